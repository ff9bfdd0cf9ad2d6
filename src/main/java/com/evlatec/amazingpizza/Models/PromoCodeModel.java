/*
 * Immutable holder for one promo code. The constructor stores all nine strings exactly as given.
 * Getters expose six of them; the start date, end date and status are kept but have no getter.
 */
package com.evlatec.amazingpizza.Models;

/**
 * One promo code as get_promocode sends it. Description and terms are HTML; min_price and
 * p_discount are whole numbers as text.
 */
public class PromoCodeModel {

    String p_id;
    String p_name;
    String p_desc;
    String p_tandc;
    String p_start_date;
    String p_end_date;
    /**
     * This value stays text, so a caller comparing it with a cart total has to parse it first.
     * Nothing here rejects a null or non-numeric value.
     */
    String min_price;
    String p_discount;
    String p_status;

    public PromoCodeModel(String p_id, String p_name, String p_desc, String p_tandc, String p_start_date, String p_end_date, String min_price, String p_discount, String p_status) {
        this.p_id = p_id;
        this.p_name = p_name;
        this.p_desc = p_desc;
        this.p_tandc = p_tandc;
        this.p_start_date = p_start_date;
        this.p_end_date = p_end_date;
        this.min_price = min_price;
        this.p_discount = p_discount;
        this.p_status = p_status;
    }

    public String getP_id() {
        return p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public String getP_desc() {
        return p_desc;
    }

    public String getP_tandc() {
        return p_tandc;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getP_discount() {
        return p_discount;
    }
}

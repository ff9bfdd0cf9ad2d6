/*
 * An immutable carrier for one product; its values are fixed by the constructor and read through
 * getters. BestSelllerModel reuses this constructor unchanged. An instance can be passed in an
 * Intent extra because the class is Serializable.
 */
package com.evlatec.amazingpizza.Models;

import java.io.Serializable;

/**
 * One product of a category as get_product sends it. Prices are strings; a single-size item has
 * p_med_price and p_lar_price "0". Serializable so it can travel in an Intent extra.
 */
public class ProductModel implements Serializable {

    String p_id;
    String c_id;
    String c_name;
    String p_name;
    String p_dec;
    String p_reg_price;
    String p_med_price;
    String p_lar_price;
    String p_image;
    String p_status;

    /**
     * Ten positional Strings, all of the same type. A swapped argument, such as the medium and
     * large prices, compiles and goes unnoticed.
     */
    public ProductModel(String p_id, String c_id, String c_name, String p_name, String p_dec, String p_reg_price, String p_med_price, String p_lar_price, String p_image, String p_status) {
        this.p_id = p_id;
        this.c_id = c_id;
        this.c_name = c_name;
        this.p_name = p_name;
        this.p_dec = p_dec;
        this.p_reg_price = p_reg_price;
        this.p_med_price = p_med_price;
        this.p_lar_price = p_lar_price;
        this.p_image = p_image;
        this.p_status = p_status;
    }

    public String getP_id() {
        return p_id;
    }

    public String getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public String getP_name() {
        return p_name;
    }

    public String getP_dec() {
        return p_dec;
    }

    /**
     * Returned as text; a caller that adds or compares prices must parse it first.
     */
    public String getP_reg_price() {
        return p_reg_price;
    }

    /**
     * May be "0" for a single-size item, so a caller that shows sizes must treat "0" as absent
     * rather than as a free size.
     */
    public String getP_med_price() {
        return p_med_price;
    }

    public String getP_lar_price() {
        return p_lar_price;
    }

    public String getP_image() {
        return p_image;
    }
}

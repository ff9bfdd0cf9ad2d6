/*
 * Carries everything add_order needs except payment_type and payment_id, which PaymentActivity
 * adds itself once the gateway answers. Fields are stored and returned unchanged, so
 * PaymentActivity posts exactly what the summary screen put in.
 */
package com.evlatec.amazingpizza;

import java.io.Serializable;

/**
 * An order waiting for online payment, with the add_order fields OrderSummaryActivity worked out.
 * Serializable so it can travel to PaymentActivity as an Intent extra.
 */
public class OrderOnlineModel implements Serializable {
    String user_id;
    String order_details;
    String a_id;
    String o_date;
    String o_time;
    String o_type;
    String ori_amount;
    String p_price;
    String pro_id;
    /**
     * PaymentActivity uses this one value both as the amount the gateway charges and as the
     * dis_amount it posts. The two therefore always agree.
     */
    String dis_amount;

    /**
     * Argument order follows the parameter order in PaymentActivity.getParams. All ten arguments
     * are Strings, so a misplaced argument is not caught by the compiler.
     */
    public OrderOnlineModel(String user_id, String order_details, String a_id, String o_date, String o_time, String o_type, String ori_amount, String p_price, String pro_id, String dis_amount) {
        this.user_id = user_id;
        this.order_details = order_details;
        this.a_id = a_id;
        this.o_date = o_date;
        this.o_time = o_time;
        this.o_type = o_type;
        this.ori_amount = ori_amount;
        this.p_price = p_price;
        this.pro_id = pro_id;
        this.dis_amount = dis_amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOrder_details() {
        return order_details;
    }

    public String getA_id() {
        return a_id;
    }

    public String getO_date() {
        return o_date;
    }

    public String getO_time() {
        return o_time;
    }

    public String getO_type() {
        return o_type;
    }

    public String getOri_amount() {
        return ori_amount;
    }

    public String getP_price() {
        return p_price;
    }

    public String getPro_id() {
        return pro_id;
    }

    public String getDis_amount() {
        return dis_amount;
    }
}

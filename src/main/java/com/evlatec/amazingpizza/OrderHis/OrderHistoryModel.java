/*
 * Plain holder for one past order. The constructor copies all twenty-three values, including the
 * list of line items, and sixteen getters read them back. The delivery address is flattened into
 * a_ fields rather than held as an AddressModel. Every amount, date and id is a string.
 * Serializing an order also walks its OrderDetails list, so that type has to stay Serializable
 * too.
 */
package com.evlatec.amazingpizza.OrderHis;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One order as get_order sends it, with its line items. Serializable so OrderDetailActivity can
 * receive it as an Intent extra.
 */
public class OrderHistoryModel implements Serializable {
    String o_id;
    String user_id;
    String pro_id;
    String p_name;
    String p_desc;
    String f_name;
    /**
     * The list is kept by reference, not copied. Changes to the list passed in, or to the one
     * getOrderDetailsArrayList returns, show up in this order.
     */
    ArrayList<OrderDetails> orderDetailsArrayList;
    String a_id;
    String a_name;
    String a_number;
    String a_houser_no;
    String a_lendmark;
    String a_adderss;
    String o_cdate;
    String o_date;
    String o_time;
    String ori_amount;
    String p_price;
    String dis_amount;
    /**
     * This is the same key that PaymentActivity fills with "2" when it places an order paid
     * through the gateway.
     */
    String payment_type;
    String payment_id;
    String o_type;
    String o_status;

    /**
     * Argument order matches field order. All but one argument are Strings, so swapping two
     * neighbours still compiles; callers must keep the order exactly.
     */
    public OrderHistoryModel(String o_id, String user_id, String pro_id, String p_name, String p_desc, String f_name, ArrayList<OrderDetails> orderDetailsArrayList, String a_id, String a_name, String a_number, String a_houser_no, String a_lendmark, String a_adderss, String o_cdate, String o_date, String o_time, String ori_amount, String p_price, String dis_amount, String payment_type, String payment_id, String o_type, String o_status) {
        this.o_id = o_id;
        this.user_id = user_id;
        this.pro_id = pro_id;
        this.p_name = p_name;
        this.p_desc = p_desc;
        this.f_name = f_name;
        this.orderDetailsArrayList = orderDetailsArrayList;
        this.a_id = a_id;
        this.a_name = a_name;
        this.a_number = a_number;
        this.a_houser_no = a_houser_no;
        this.a_lendmark = a_lendmark;
        this.a_adderss = a_adderss;
        this.o_cdate = o_cdate;
        this.o_date = o_date;
        this.o_time = o_time;
        this.ori_amount = ori_amount;
        this.p_price = p_price;
        this.dis_amount = dis_amount;
        this.payment_type = payment_type;
        this.payment_id = payment_id;
        this.o_type = o_type;
        this.o_status = o_status;
    }

    public String getO_id() {
        return o_id;
    }

    public String getPro_id() {
        return pro_id;
    }

    public String getP_name() {
        return p_name;
    }

    public ArrayList<OrderDetails> getOrderDetailsArrayList() {
        return orderDetailsArrayList;
    }

    public String getA_name() {
        return a_name;
    }

    public String getA_number() {
        return a_number;
    }

    public String getA_houser_no() {
        return a_houser_no;
    }

    public String getA_lendmark() {
        return a_lendmark;
    }

    public String getA_adderss() {
        return a_adderss;
    }

    public String getO_cdate() {
        return o_cdate;
    }

    public String getO_date() {
        return o_date;
    }

    public String getO_time() {
        return o_time;
    }

    public String getOri_amount() {
        return ori_amount;
    }

    public String getDis_amount() {
        return dis_amount;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getO_type() {
        return o_type;
    }
}

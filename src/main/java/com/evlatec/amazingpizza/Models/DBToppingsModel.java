/*
 * Holds a topping record with a number, id, name, image string and three size prices, the same
 * fields as ToppingsModel except its selection flag.
 */
package com.evlatec.amazingpizza.Models;

public class DBToppingsModel {

    int serialNumber;
    String t_id;
    String t_name;
    String t_image;
    /**
     * Prices are text; callers must parse them before adding them to a total.
     */
    String t_reg_price;
    String t_mid_price;
    String t_lar_price;

    /**
     * Leaves serialNumber at 0 and every string null, so the getters return null until set.
     */
    public DBToppingsModel() {
    }

    /**
     * All arguments after the number are strings in field order, so mixing up the three prices is
     * not caught at compile time.
     */
    public DBToppingsModel(int serialNumber, String t_id, String t_name, String t_image, String t_reg_price, String t_mid_price, String t_lar_price) {
        this.serialNumber = serialNumber;
        this.t_id = t_id;
        this.t_name = t_name;
        this.t_image = t_image;
        this.t_reg_price = t_reg_price;
        this.t_mid_price = t_mid_price;
        this.t_lar_price = t_lar_price;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_image() {
        return t_image;
    }

    public void setT_image(String t_image) {
        this.t_image = t_image;
    }

    public String getT_reg_price() {
        return t_reg_price;
    }

    public void setT_reg_price(String t_reg_price) {
        this.t_reg_price = t_reg_price;
    }

    public String getT_mid_price() {
        return t_mid_price;
    }

    public void setT_mid_price(String t_mid_price) {
        this.t_mid_price = t_mid_price;
    }

    public String getT_lar_price() {
        return t_lar_price;
    }

    public void setT_lar_price(String t_lar_price) {
        this.t_lar_price = t_lar_price;
    }
}

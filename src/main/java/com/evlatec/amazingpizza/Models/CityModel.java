package com.evlatec.amazingpizza.Models;

/**
 * One city of the address form, as get_city sends it.
 */
public class CityModel {

    String c_id;
    String c_name;

    public CityModel(String c_id, String c_name) {
        this.c_id = c_id;
        this.c_name = c_name;
    }

    public String getC_id() {
        return c_id;
    }

    public String getC_name() {
        return c_name;
    }
}

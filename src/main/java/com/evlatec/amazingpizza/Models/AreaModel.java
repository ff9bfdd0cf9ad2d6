package com.evlatec.amazingpizza.Models;

/**
 * One area of a city, as get_area sends it.
 */
public class AreaModel {

    String ar_id;
    String c_id;
    String ar_name;

    public AreaModel(String ar_id, String c_id, String ar_name) {
        this.ar_id = ar_id;
        this.c_id = c_id;
        this.ar_name = ar_name;
    }

    public String getAr_id() {
        return ar_id;
    }

    public String getAr_name() {
        return ar_name;
    }
}

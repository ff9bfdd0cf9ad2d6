/*
 * Only the name and image URL are exposed; the id, thumbnail and status are kept in the object but
 * have no getter.
 */
package com.evlatec.amazingpizza.Models;

/**
 * One menu category as get_category sends it.
 */
public class MenuModel {

    String c_id;
    String c_name;
    String c_image;
    String c_image_thumb;
    String c_status;

    public MenuModel(String c_id, String c_name, String c_image, String c_image_thumb, String c_status) {
        this.c_id = c_id;
        this.c_name = c_name;
        this.c_image = c_image;
        this.c_image_thumb = c_image_thumb;
        this.c_status = c_status;
    }

    public String getC_name() {
        return c_name;
    }

    public String getC_image() {
        return c_image;
    }
}

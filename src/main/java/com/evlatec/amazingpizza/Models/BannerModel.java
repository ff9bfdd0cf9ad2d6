/*
 * Only the full image URL is exposed; the id, thumbnail and status are stored but have no getter.
 */
package com.evlatec.amazingpizza.Models;

/**
 * One banner image as get_banner and get_Newbanner send it.
 */
public class BannerModel {

    String b_id;
    String b_image;
    String b_image_thumb;
    String b_status;

    public BannerModel(String b_id, String b_image, String b_image_thumb, String b_status) {
        this.b_id = b_id;
        this.b_image = b_image;
        this.b_image_thumb = b_image_thumb;
        this.b_status = b_status;
    }

    public String getB_image() {
        return b_image;
    }
}

package com.evlatec.amazingpizza.Models;

/**
 * A featured product from get_featured; it carries the same ten fields as ProductModel.
 */
public class BestSelllerModel extends ProductModel {

    public BestSelllerModel(String p_id, String c_id, String c_name, String p_name, String p_dec, String p_reg_price, String p_med_price, String p_lar_price, String p_image, String p_status) {
        super(p_id, c_id, c_name, p_name, p_dec, p_reg_price, p_med_price, p_lar_price, p_image, p_status);
    }
}

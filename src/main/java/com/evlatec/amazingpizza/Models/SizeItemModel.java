package com.evlatec.amazingpizza.Models;

/**
 * A size name paired with its price, one row of the size pop-up.
 */
public class SizeItemModel {

    private String size;
    private String price;

    public SizeItemModel(String size, String price) {
        this.size = size;
        this.price = price;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }
}

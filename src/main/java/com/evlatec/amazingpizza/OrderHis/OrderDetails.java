/*
 * Value object for one line item of a past order. OrderHistoryModel keeps a list of these, so they
 * must be Serializable for that order to serialize. Every field except cat has a getter.
 */
package com.evlatec.amazingpizza.OrderHis;

import java.io.Serializable;

/**
 * Holds one ordered item's choices, all as strings; the constructor stores them as given without
 * checking.
 */
public class OrderDetails implements Serializable {
    String cat;
    String product;
    /**
     * Quantity stays a string, as do size and price. Anyone summing lines has to parse them. A
     * null or non-numeric value is stored without complaint.
     */
    String qunt;
    String crust;
    String toppings;
    String cheez;
    String size;
    String price;

    public OrderDetails(String cat, String product, String qunt, String crust, String toppings, String cheez, String size, String price) {
        this.cat = cat;
        this.product = product;
        this.qunt = qunt;
        this.crust = crust;
        this.toppings = toppings;
        this.cheez = cheez;
        this.size = size;
        this.price = price;
    }

    public String getProduct() {
        return product;
    }

    public String getQunt() {
        return qunt;
    }

    public String getCrust() {
        return crust;
    }

    public String getToppings() {
        return toppings;
    }

    public String getCheez() {
        return cheez;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }
}

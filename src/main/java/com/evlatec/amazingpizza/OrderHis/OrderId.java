package com.evlatec.amazingpizza.OrderHis;

/**
 * Holds one ordered item's choices, all as strings; the constructor stores them as given without
 * checking.
 */
public class OrderId {
    String cat;
    String product;
    String qunt;
    String crust;
    String toppings;
    String cheez;
    String size;

    public OrderId(String cat, String product, String qunt, String crust, String toppings, String cheez, String size) {
        this.cat = cat;
        this.product = product;
        this.qunt = qunt;
        this.crust = crust;
        this.toppings = toppings;
        this.cheez = cheez;
        this.size = size;
    }
}

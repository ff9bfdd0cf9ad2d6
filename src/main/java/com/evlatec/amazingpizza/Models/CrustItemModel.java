/*
 * Pairs a crust name with its price, both kept as text, so the price must be parsed before any
 * arithmetic.
 */
package com.evlatec.amazingpizza.Models;

public class CrustItemModel {

    private String crustname;
    private String crustprice;

    /**
     * Both values can later be replaced through the setters.
     */
    public CrustItemModel(String crustname, String crustprice) {
        this.crustname = crustname;
        this.crustprice = crustprice;
    }

    public String getCrustname() {
        return crustname;
    }

    public void setCrustname(String crustname) {
        this.crustname = crustname;
    }

    public String getCrustprice() {
        return crustprice;
    }

    public void setCrustprice(String crustprice) {
        this.crustprice = crustprice;
    }
}

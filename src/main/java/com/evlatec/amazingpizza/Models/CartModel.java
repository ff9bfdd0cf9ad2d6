/*
 * A mutable carrier for one cart line. It can be built field by field through the no-argument
 * constructor and its setters, or all at once through the thirteen-argument constructor. Every
 * field has a matching getter and setter, and nothing is validated or derived here. Quantity and
 * price are kept as text exactly as stored, so any arithmetic on them is the caller's to parse and
 * format.
 */
package com.evlatec.amazingpizza.Models;

import java.io.Serializable;

/**
 * One cart line as PizzaCARTDatabase stores it. Serializable so a line can travel in an Intent
 * extra to EditSingleProductActivity.
 */
public class CartModel implements Serializable {

    /**
     * The only numeric field; every other value is a String.
     */
    int serialNumber;
    String catid;
    String catName;
    String productid;
    String productName;
    String productDescription;
    String size;
    String crust;
    String cheese;
    String toppings;
    /**
     * Kept as text; a caller multiplying by it must parse it first, and a non-numeric value will
     * fail there.
     */
    String quantity;
    /**
     * Kept as text like quantity; this class never recomputes it when quantity changes.
     */
    String price;
    String image;

    /**
     * Leaves every String null and serialNumber at 0 until the setters are called.
     */
    public CartModel() {
    }

    /**
     * All twelve arguments after serialNumber are Strings taken in this order, so two swapped
     * arguments compile without error; callers must match the order exactly.
     */
    public CartModel(int serialNumber, String catid, String catName, String productid, String productName, String productDescription, String size, String crust, String cheese, String toppings, String quantity, String price, String image) {
        this.serialNumber = serialNumber;
        this.catid = catid;
        this.catName = catName;
        this.productid = productid;
        this.productName = productName;
        this.productDescription = productDescription;
        this.size = size;
        this.crust = crust;
        this.cheese = cheese;
        this.toppings = toppings;
        this.quantity = quantity;
        this.price = price;
        this.image = image;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCrust() {
        return crust;
    }

    public void setCrust(String crust) {
        this.crust = crust;
    }

    public String getCheese() {
        return cheese;
    }

    public void setCheese(String cheese) {
        this.cheese = cheese;
    }

    public String getToppings() {
        return toppings;
    }

    public void setToppings(String toppings) {
        this.toppings = toppings;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

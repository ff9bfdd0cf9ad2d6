/*
 * Holds one address record as nine strings and is serializable, so a whole instance fits in a
 * Bundle or Intent extra.
 */
package com.evlatec.amazingpizza.Models;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String, which is itself serializable.
 */
public class AddressModel implements Serializable {

    /**
     * Fields are package-private and all strings, identifiers and status included, so classes in
     * this package may read or change them without the setters, and any comparison is on text.
     */
    String a_id;
    String user_id;
    String a_type;
    String a_name;
    String a_number;
    String a_houser_no;
    String a_lendmark;
    String a_adderss;
    String a_status;

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getA_type() {
        return a_type;
    }

    public void setA_type(String a_type) {
        this.a_type = a_type;
    }

    public String getA_name() {
        return a_name;
    }

    public void setA_name(String a_name) {
        this.a_name = a_name;
    }

    public String getA_number() {
        return a_number;
    }

    public void setA_number(String a_number) {
        this.a_number = a_number;
    }

    public String getA_houser_no() {
        return a_houser_no;
    }

    public void setA_houser_no(String a_houser_no) {
        this.a_houser_no = a_houser_no;
    }

    public String getA_lendmark() {
        return a_lendmark;
    }

    public void setA_lendmark(String a_lendmark) {
        this.a_lendmark = a_lendmark;
    }

    public String getA_adderss() {
        return a_adderss;
    }

    public void setA_adderss(String a_adderss) {
        this.a_adderss = a_adderss;
    }

    public String getA_status() {
        return a_status;
    }

    public void setA_status(String a_status) {
        this.a_status = a_status;
    }
    /**
     * This is the only constructor, so every instance needs all nine values; since each parameter
     * is a String, passing them in the wrong order compiles and silently fills the wrong fields.
     */
    public AddressModel(String a_id, String user_id, String a_type, String a_name, String a_number, String a_houser_no, String a_lendmark, String a_adderss, String a_status) {
        this.a_id = a_id;
        this.user_id = user_id;
        this.a_type = a_type;
        this.a_name = a_name;
        this.a_number = a_number;
        this.a_houser_no = a_houser_no;
        this.a_lendmark = a_lendmark;
        this.a_adderss = a_adderss;
        this.a_status = a_status;
    }
}

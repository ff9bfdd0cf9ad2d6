/*
 * Holds a crust record with a numbering field plus an id, a name and three size prices, all but
 * the number kept as strings.
 */
package com.evlatec.amazingpizza.Models;

public class CrustModel {

    int serialNumber;
    String cid;
    String cname;
    /**
     * Prices are strings, so sums need parsing first, and a malformed value fails only at that
     * point.
     */
    String regprice;
    String medprice;
    String largeprice;

    /**
     * Leaves serialNumber at 0 and all five strings null until the setters are called.
     */
    public CrustModel() {
    }

    /**
     * Parameters follow field order; the five trailing strings are positional, so swapping two
     * prices compiles without error.
     */
    public CrustModel(int serialNumber, String cid, String cname, String regprice, String medprice, String largeprice) {
        this.serialNumber = serialNumber;
        this.cid = cid;
        this.cname = cname;
        this.regprice = regprice;
        this.medprice = medprice;
        this.largeprice = largeprice;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getRegprice() {
        return regprice;
    }

    public void setRegprice(String regprice) {
        this.regprice = regprice;
    }

    public String getMedprice() {
        return medprice;
    }

    public void setMedprice(String medprice) {
        this.medprice = medprice;
    }

    public String getLargeprice() {
        return largeprice;
    }

    public void setLargeprice(String largeprice) {
        this.largeprice = largeprice;
    }
}

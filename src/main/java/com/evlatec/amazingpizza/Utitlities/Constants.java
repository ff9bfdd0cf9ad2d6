package com.evlatec.amazingpizza.Utitlities;

public interface Constants {
    public static final String imageUrl = "https://shop.example/app/images/";
    String paytmbaseurl ="https://shop.example/app/";

    /**
     * Ends with a question mark, so callers append query parameters directly.
     */
    String baseurl = paytmbaseurl + "api.php?";
}

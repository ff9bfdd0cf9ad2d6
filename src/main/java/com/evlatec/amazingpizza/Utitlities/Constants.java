package com.evlatec.amazingpizza.Utitlities;

public interface Constants {
    /**
     * The shop's address, from the Java system property "amazingpizza.baseurl" (ending in a slash);
     * runs and tests set it to the API stand-in on this machine.
     */
    String shopbaseurl = System.getProperty("amazingpizza.baseurl", "https://shop.example/app/");
    public static final String imageUrl = shopbaseurl + "images/";

    /**
     * Ends with a question mark, so callers append query parameters directly.
     */
    String baseurl = shopbaseurl + "api.php?";

    /**
     * Place suggestions of the address form, from the system property "amazingpizza.placesurl";
     * ends with a question mark like baseurl.
     */
    String placesurl = System.getProperty("amazingpizza.placesurl", "https://maps.example/place/autocomplete/json?");
}

/*
 * Stores the app's settings, prices, user details and shop texts in one private SharedPreferences
 * file, through static getters and setters that each reopen that file by key. A SavePref must be
 * constructed once with a Context before any static call, because all methods read that shared
 * static field. Every getter supplies a fixed default when its key has never been written: 0 for
 * prices, false for flags, an empty string for most texts, and set strings for the location and
 * time fields. Every setter writes one key and commits it with apply.
 */
package com.evlatec.amazingpizza.Utitlities;

import android.content.Context;
import android.content.SharedPreferences;

public class SavePref {
    /**
     * Shared by every static method and replaced by each new SavePref; until one is constructed it
     * is null and any getter or setter throws NullPointerException when it calls
     * getSharedPreferences.
     */
    private static Context context;
    /**
     * Only records the context and reads or writes nothing, so the instance itself can be
     * discarded after construction.
     */
    public SavePref(Context mContext) {
        SavePref.context = mContext;
    }
    /**
     * All keys below live in this one file, opened in MODE_PRIVATE, so a key written by one setter
     * is read back by its getter after the app restarts.
     */
    public static final String PREFS_NAME = "Pizza_prefs";

    /**
     * getInt yields 0 while RegCheesePrice is unset, so a caller cannot tell a stored zero price
     * from a missing one.
     */
    public static int getRegCheesePrice(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getInt("RegCheesePrice",0);}
    /**
     * Each setter follows the same three steps: open an editor on the file, put one key, then
     * apply.
     */
    public static void setRegCheesePrice(int value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putInt("RegCheesePrice",value);
        // apply updates the in-memory preferences at once, so the next getter already returns the
        // new value, and it writes to disk in the background without reporting failure.
        editor.apply();}

    public static int getMedCheesePrice(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getInt("MedCheesePrice",0);}
    public static void setMedCheesePrice(int value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putInt("MedCheesePrice",value);
        editor.apply();}

    /**
     * The three sizes are independent keys, and setting one never changes the others.
     */
    public static int getLarCheesePrice(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getInt("LarCheesePrice",0);}
    public static void setLarCheesePrice(int value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putInt("LarCheesePrice",value);
        editor.apply();}
   //location

    public static String getDestLat(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("destlat","12.345678");}
    /**
     * Latitude is kept as a String, not parsed, and getDestLat returns its fixed default string
     * until this setter has run once.
     */
    public static void setDestLat(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("destlat",value);
        editor.apply();}

    public static String getDestLong(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("destlong","45.678901");}
    /**
     * Longitude is written by a separate apply from latitude, so updating a destination takes both
     * setDestLat and setDestLong.
     */
    public static void setDestLong(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("destlong",value);
        editor.apply();}

    // Privacy Policy
    public static String getPrivacyText(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("PrivacyText","");}
    /**
     * Writes the key PrivacyText, which is separate from PrivacyPolicyText below, and each getter
     * reads only its own key.
     */
    public static void setPrivacyText(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("PrivacyText",value);
        editor.apply();}

    /**
     * The time is kept as text; nothing here checks its format or that it comes before EndTime,
     * and the getter falls back to 07:00:00 when unset.
     */
    public static String getStartTime(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("StartTime","07:00:00");}
    public static void setStartTime(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("StartTime",value);
        editor.apply();}

    public static String getEndTime(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("EndTime","23:59:00");}
    /**
     * Any string is accepted, even one earlier than StartTime.
     */
    public static void setEndTime(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("EndTime",value);
        editor.apply();}
    //LoginSkipped
    public static Boolean getLoginSkipped(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getBoolean("LoginSkipped",false);}
    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
     * anything is written.
     */
    public static void setLoginSkipped(Boolean value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putBoolean("LoginSkipped",value);
        editor.apply();}
    //LoggedIn
    public static Boolean getIsLoggedIn(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getBoolean("LoggedIn",false);}
    /**
     * LoggedIn and LoginSkipped are separate keys, and setting one leaves the other unchanged, so
     * both can be true at once.
     */
    public static void setIsLoggedIn(Boolean value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putBoolean("LoggedIn",value);
        editor.apply();}
    //UserId
    public static String getUserId(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("UserId","");}
    /**
     * User fields default to an empty string, so an empty result means the key was never set or
     * was set to empty.
     */
    public static void setUserId(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("UserId",value);
        editor.apply();}
    //UserPhone
    public static String getUserPhone(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("UserPhone","");}
    /**
     * The phone is stored exactly as given, with no formatting or validation.
     */
    public static void setUserPhone(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("UserPhone",value);
        editor.apply();}
    //UserEmail
    public static String getUserEmail(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("UserEmail","");}
    public static void setUserEmail(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("UserEmail",value);
        editor.apply();}
    //UserFirstName
    public static String getUserFirstName(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("UserFirstName","");}
    /**
     * First and last names are separate keys, so setting one never clears the other.
     */
    public static void setUserFirstName(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("UserFirstName",value);
        editor.apply();}
    //UserLastName
    public static String getUserLastName(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("UserLastName","");}
    public static void setUserLastName(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("UserLastName",value);
        editor.apply();}

    // Privacy Policy
    public static String getPrivacyPolicyText(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("PrivacyPolicyText","");}
    public static void setPrivacyPolicyText(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("PrivacyPolicyText",value);
        editor.apply();}
    // RefundPolicyText
    public static String getRefundPolicyText(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("RefundPolicyText","");}
    public static void setRefundPolicyText(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("RefundPolicyText",value);
        editor.apply();}
    ///About Us
    public static String getAboutUs(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("AboutUs","");}
    /**
     * The shop text keys from here on all default to an empty string and store the given text
     * unchanged.
     */
    public static void setAboutUs(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("AboutUs",value);
        editor.apply();}

    //Terms
    public static String getTerms(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("Terms","");}
    public static void setTerms(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("Terms",value);
        editor.apply();}
    //ContactUs
    public static String getContactUs(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("ContactUs","");}
    public static void setContactUs(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("ContactUs",value);
        editor.apply();}
    //AppLogo
    public static String getAppLogo(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("AppLogo","");}
    /**
     * The logo value is stored as plain text, and this class does not load or check it.
     */
    public static void setAppLogo(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("AppLogo",value);
        editor.apply();}
    //AppName
    public static String getAppName(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("AppName","");}
    public static void setAppName(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("AppName",value);
        editor.apply();}
    //AppContact
    public static String getAppContact(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("AppContact","");}
    public static void setAppContact(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("AppContact",value);
        editor.apply();}
    //AppEmail
    public static String getAppEmail(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("AppEmail","");}
    public static void setAppEmail(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("AppEmail",value);
        editor.apply();}
    //AppDeveloper
    public static String getAppDeveloper(){return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString("AppDeveloper","");}
    public static void setAppDeveloper(String value)
    {SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).edit();
        editor.putString("AppDeveloper",value);
        editor.apply();}

}

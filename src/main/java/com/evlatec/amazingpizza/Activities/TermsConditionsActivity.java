package com.evlatec.amazingpizza.Activities;

import android.os.Bundle;

import com.evlatec.amazingpizza.Utitlities.SavePref;

/**
 * The shop's terms and conditions, opened from the login screen; shown as WVActivity shows its
 * pages.
 */
public class TermsConditionsActivity extends WVActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new SavePref(this);
        getIntent().putExtra("text", SavePref.getTerms());
        getIntent().putExtra("header", "Terms and Conditions");
        super.onCreate(savedInstanceState);
    }
}

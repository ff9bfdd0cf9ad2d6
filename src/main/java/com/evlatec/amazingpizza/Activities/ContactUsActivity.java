/*
 * Fills a contact screen from values saved in SavePref: the logo comes from Constants.imageUrl
 * plus the saved logo name, with the bundled logo as a placeholder, and the name, contact number,
 * email and developer value are shown as text.
 */
package com.evlatec.amazingpizza.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.SavePref;

public class ContactUsActivity extends AppCompatActivity {

    ImageView applogoiv;
    TextView appnametv,contactnumbertv,emailidtv,addresstv;
    SavePref savePref;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Contact Us");

        // Created before any view is filled, since every field below reads from it.
        savePref=new SavePref(ContactUsActivity.this);

        applogoiv=findViewById(R.id.applogoiv);
        appnametv=findViewById(R.id.appnametv);
        contactnumbertv=findViewById(R.id.contactnumbertv);
        emailidtv=findViewById(R.id.emailidtv);
        addresstv=findViewById(R.id.addresstv);

        // The URL is the base image URL with the saved logo value appended; the placeholder shows
        // while loading.
        Glide.with(ContactUsActivity.this).load(Constants.imageUrl+savePref.getAppLogo()).placeholder(R.drawable.logo).into(applogoiv);
        appnametv.setText(savePref.getAppName());
        contactnumbertv.setText(savePref.getAppContact());
        emailidtv.setText(savePref.getAppEmail());
        // The address view is filled from getAppDeveloper.
        addresstv.setText(savePref.getAppDeveloper());
    }
}

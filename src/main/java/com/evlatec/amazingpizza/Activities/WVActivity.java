package com.evlatec.amazingpizza.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlatec.amazingpizza.R;

/**
 * Shows one of the shop's text pages: the "text" extra as HTML under the "header" extra as title.
 */
public class WVActivity extends AppCompatActivity {
    WebView webview;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wv);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getIntent().getStringExtra("header"));
        webview = findViewById(R.id.webview);
        webview.loadDataWithBaseURL(null, "" + getIntent().getStringExtra("text"), "text/html", "utf-8", null);
    }
}

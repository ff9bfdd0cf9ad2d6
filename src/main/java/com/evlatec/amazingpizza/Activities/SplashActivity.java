/*
 * Runs once at launch. It requests get_settings and writes each value into SavePref's static
 * store. Success, failure and malformed JSON all lead to openNextScreen, which picks the main or
 * login screen from SavePref's login flags and finishes the splash. It also provides two static
 * helpers used across the app: a one-second tap guard for views, and an open-hours check that
 * reads StartTime and EndTime from SavePref.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Loads the shop's settings into SavePref, then opens MainActivity for a user who is
 * logged in or skipped login, and LoginActivity otherwise. Without an answer it moves on with the
 * settings stored before.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Constructed in onCreate before the request is queued, so it exists before any response
     * callback writes through SavePref.
     */
    SavePref savePref;

    /**
     * Disables the view for one second, so a double tap does not start a screen twice.
     */
    public static void disablefor1sec(final View view) {
        view.setEnabled(false);
        // A Handler created with no Looper argument posts to the calling thread's looper, which is
        // the main thread for view clicks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Whether the time now lies within the shop's hours, StartTime to EndTime (HH:mm:ss) in
     * SavePref; hours that end before they start run past midnight.
     */
    public static boolean isTimeBetweenTwoTime() throws ParseException {
        // Times are parsed without a date, so all three values fall on the same base day and
        // compare by time of day only. A stored value not in HH:mm:ss makes parse throw
        // ParseException to the caller.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date start = format.parse(SavePref.getStartTime());
        Date end = format.parse(SavePref.getEndTime());
        // Formatting now and then parsing it again drops today's date, so it can be compared with
        // start and end.
        Date now = format.parse(format.format(new Date()));
        if (end.before(start)) {
            // Example: with hours 22:00:00 to 02:00:00, 23:30 is open because it is not before
            // start, and 01:00 is open because it is not after end. 12:00 fails both tests, so it
            // is closed.
            return !now.before(start) || !now.after(end);
        }
        // Both ends are inclusive; with hours 10:00:00 to 22:00:00, exactly 22:00:00 counts as
        // open.
        return !now.before(start) && !now.after(end);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        savePref = new SavePref(this);
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_settings", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If any key below is missing, the JSONException stops at that key. Earlier
                    // settings are already stored, and later ones keep their previous values.
                    JSONObject object = new JSONObject(response).getJSONArray("pizza_app").getJSONObject(0);
                    SavePref.setAboutUs(object.getString("about_us"));
                    SavePref.setPrivacyPolicyText(object.getString("privacy_policy"));
                    SavePref.setRefundPolicyText(object.getString("refund_policy"));
                    SavePref.setTerms(object.getString("terms"));
                    SavePref.setContactUs(object.getString("contact_us"));
                    SavePref.setAppLogo(object.getString("app_logo"));
                    SavePref.setAppName(object.getString("app_name"));
                    SavePref.setAppContact(object.getString("app_contact"));
                    SavePref.setAppEmail(object.getString("app_email"));
                    SavePref.setAppDeveloper(object.getString("app_developer"));
                    SavePref.setStartTime(object.getString("start_time"));
                    SavePref.setEndTime(object.getString("end_time"));
                } catch (JSONException e) {
                }
                // Placed outside the try, so navigation happens even when the reply cannot be
                // parsed.
                openNextScreen();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still moves on; the screens then use whatever settings were
                // stored before.
                openNextScreen();
            }
        });
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    private void openNextScreen() {
        // Either flag is enough to skip the login screen.
        if (SavePref.getIsLoggedIn() || SavePref.getLoginSkipped()) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }
        // Finishing removes the splash from the back stack, so back does not return to it.
        finish();
    }
}

/*
 * Signs a user in by posting a mobile number and password to postUserLogin, and also leads to
 * registration, the terms screen or a skipped sign-in. On a reply with success "1" it stores the
 * user's id, names, phone and logged-in flag through SavePref's static setters. It then opens
 * MainActivity and finishes itself so back does not return here. A failed call with status 400
 * still has its body parsed in the same format and handled like a normal reply. An int extra named
 * dontexitapp decides whether back leaves the app or returns to the caller.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    Button loginbtn, registerbtn, skiploginbtn;
    TextView forgotpasswordtv, termsandconditionstv;
    EditText etmobilenum, etpassword;
    SavePref savePref;
    /**
     * Set once from the launching intent; 0 means back closes the app instead of returning to a
     * previous screen.
     */
    int dontexitapp;

    /**
     * With dontexitapp at 0, finishAffinity closes this screen and every activity below it in the
     * task. A caller that passes any other value, such as 1, gets ordinary back navigation to
     * itself.
     */
    @Override
    public void onBackPressed() {
        if (dontexitapp == 0) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent i = getIntent();
        // getIntExtra returns the default 0 when the launcher supplied no such extra.
        dontexitapp = i.getIntExtra("dontexitapp", 0);
        savePref = new SavePref(this);
        etpassword = findViewById(R.id.etpassword);
        etmobilenum = findViewById(R.id.etmobilenum);
        forgotpasswordtv = findViewById(R.id.forgotpasswordtv);
        termsandconditionstv = findViewById(R.id.termsandconditionstv);
        loginbtn = findViewById(R.id.loginbtn);
        registerbtn = findViewById(R.id.registerbtn);
        skiploginbtn = findViewById(R.id.skiploginbtn);

        registerbtn.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Registration opens on top without finishing this
                                               // screen, so back from it returns to the filled-in
                                               // form.
                                               SplashActivity.disablefor1sec(registerbtn);
                                               Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                               startActivity(intent);
                                           }
                                       }


        );
        skiploginbtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SplashActivity.disablefor1sec(skiploginbtn);
                                                // Records that the user chose to continue without
                                                // signing in, then replaces this screen with
                                                // MainActivity; finish keeps the login form off the
                                                // back stack.
                                                SavePref.setLoginSkipped(true);
                                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }


        );
        termsandconditionstv.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The terms screen opens on top, leaving the form
                                                        // and its input in place.
                                                        SplashActivity.disablefor1sec(termsandconditionstv);
                                                        Intent intent = new Intent(LoginActivity.this, TermsConditionsActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }


        );
        loginbtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SplashActivity.disablefor1sec(loginbtn);
                                            try {
                                                // Nothing is sent unless validation passes, and
                                                // validation shows its own message otherwise.
                                                if (validation()) {
                                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "postUserLogin", new Response.Listener<String>() {

                                                        @Override
                                                        public void onResponse(String response) {
                                                            try {
                                                                // The reply is an object holding a pizza_app array.
                                                                // Its first element has msg and success, and when
                                                                // success is "1" it also has id, f_name, l_name and
                                                                // mobile.
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                JSONArray jsonArray2 = jsonObject.getJSONArray("pizza_app");
                                                                JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                                                                String msg = jsonObject2.getString("msg");
                                                                String success = jsonObject2.getString("success");
                                                                // success is compared as text ignoring case, so only
                                                                // "1" signs in; any other value shows the server's
                                                                // msg and keeps the form.
                                                                if (success.equalsIgnoreCase("1")) {
                                                                    Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                                                                    String id = jsonObject2.getString("id");
                                                                    String name = jsonObject2.getString("f_name");
                                                                    String lname = jsonObject2.getString("l_name");
                                                                    String mobile = jsonObject2.getString("mobile");
                                                                    // The five values are saved through SavePref's
                                                                    // static setters before MainActivity is started.
                                                                    SavePref.setUserId(id);
                                                                    SavePref.setUserFirstName(name);
                                                                    SavePref.setUserLastName(lname);
                                                                    SavePref.setIsLoggedIn(true);
                                                                    SavePref.setUserPhone(mobile);
                                                                    // finish removes the login form from the back stack,
                                                                    // so back from MainActivity does not return to it.
                                                                    Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                                                                    startActivity(intent);
                                                                    finish();
                                                                }else {
                                                                    Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (JSONException e1) {
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            // This generic message is shown for every failure,
                                                            // even one whose body is then parsed below.
                                                            Toast.makeText(LoginActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                                                            //handle the error response wrt status & api response
                                                            if (error.networkResponse != null) {

                                                                int statuscode = error.networkResponse.statusCode;
                                                                if (error.networkResponse.data != null) {
                                                                    // The raw body bytes are decoded as UTF-8 so they
                                                                    // can be parsed like a normal reply.
                                                                    String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                                                    // Only status 400 is examined. Its body goes through
                                                                    // the same steps as onResponse, including signing in
                                                                    // when success is "1", while any other code, such as
                                                                    // 500, ends with the generic message.
                                                                    switch (statuscode) {
                                                                        case 400:
                                                                            try {
                                                                                JSONObject jsonObject = new JSONObject(jsonError);
                                                                                JSONArray jsonArray2 = jsonObject.getJSONArray("pizza_app");
                                                                                JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                                                                                String msg = jsonObject2.getString("msg");
                                                                                String success = jsonObject2.getString("success");
                                                                                if (success.equalsIgnoreCase("1")) {
                                                                                    Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                                                                                    String id = jsonObject2.getString("id");
                                                                                    String name = jsonObject2.getString("f_name");
                                                                                    String lname = jsonObject2.getString("l_name");
                                                                                    String mobile = jsonObject2.getString("mobile");
                                                                                    SavePref.setUserId(id);
                                                                                    SavePref.setUserFirstName(name);
                                                                                    SavePref.setUserLastName(lname);
                                                                                    SavePref.setIsLoggedIn(true);
                                                                                    SavePref.setUserPhone(mobile);
                                                                                    Intent intent=new Intent(LoginActivity.this, MainActivity.class);
                                                                                    startActivity(intent);
                                                                                    finish();
                                                                                }else {
                                                                                    Toast.makeText(LoginActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                                                                                }
                                                                            } catch (JSONException e) {
                                                                            }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }) {

                                                        @Override
                                                        protected Map<String, String> getParams() throws AuthFailureError {
                                                            Map<String, String> params = new HashMap<>();

                                                            params.put("mobile", etmobilenum.getText().toString());
                                                            params.put("password", etpassword.getText().toString());

                                                            return params;
                                                        }
                                                    };
                                                    MyApplication.getAppInstance().addToRequestQueue(stringRequest);

                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }

        );
    }

    /**
     * Checks the number first, then the password; the first failed check shows its message and
     * returns false.
     */
    private boolean validation() {
        // The number must be non-empty and match Patterns.PHONE as a whole. For example,
        // 98765-43210 passes, while input containing letters fails.
        if (etmobilenum.getText().toString().equalsIgnoreCase("") || !isValidMobile(etmobilenum.getText().toString())) {
            Toast.makeText(LoginActivity.this, "Please Enter Valid Phone Number", Toast.LENGTH_LONG).show();
            return false;
        } else if (etpassword.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(LoginActivity.this, "Please Enter Valid Password", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Patterns.PHONE accepts digits with an optional leading + and code, optional parentheses, and
     * spaces, dashes or dots between digits; matches requires the whole input to fit, not just
     * part of it.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }


}

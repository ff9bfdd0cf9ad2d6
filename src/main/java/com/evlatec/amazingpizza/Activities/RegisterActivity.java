/*
 * Registration form: on a tap it checks the fields locally, then posts the name, e-mail, mobile
 * number and password to the server. While the request runs, a non-cancelable progress dialog is
 * up and the button is disabled. A reply, a malformed reply or an error each dismiss the dialog
 * and enable the button again. A reply with success "1" shows the server's message, opens
 * PhoneActivity with the typed mobile number and finishes this screen; any other value only shows
 * the message.
 */
package com.evlatec.amazingpizza.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Non-cancelable, so back can't dismiss it while the request is pending.
     */
    ProgressDialog dialog;
    EditText etpassword,etconfirmpassword;
    EditText etfirstname,etlastname,etemailid,etmobilenum;
    TextView logintv;
    Button registerbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        logintv=findViewById(R.id.logintv);
        registerbtn=findViewById(R.id.registerbtn);

        etpassword = findViewById(R.id.etpassword);
        etconfirmpassword = findViewById(R.id.etconfirmpassword);
        etfirstname = findViewById(R.id.etfirstname);
        etlastname = findViewById(R.id.etlastname);
        etmobilenum = findViewById(R.id.etmobilenum);
        etemailid = findViewById(R.id.etemailid);


        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(registerbtn);
                try {
                    // validation() shows its own toast when it returns false.
                    if (validation()) {
                        dialog.show();
                        // The button stays disabled for the whole request. It is re-enabled when
                        // the reply or an error arrives.
                        registerbtn.setEnabled(false);
                        registerbtn.setClickable(false);
                        postRegistration();
                    }
                } catch (Exception e) {

                }
            }
        });



    }
    /**
     * The expected reply is an object whose "pizza_app" array holds, at index 0, the strings "msg"
     * and "success". The request is only queued here, and every outcome is handled in the
     * callbacks.
     */
    private void postRegistration() {

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "postUsermobileRegister",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e("JSONObject", response);
                                // An empty array makes getJSONObject(0) throw, which lands in the
                                // JSONException handler like any other shape mismatch.
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("pizza_app");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                String message = jsonObject.getString("msg");
                                String success = jsonObject.getString("success");
                                // The dialog is dismissed before the result is acted on, so it is
                                // gone even when this screen finishes just below.
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                // Compared as text: "1" succeeds, while "0" or any other value
                                // keeps the user on the form.
                                if (success.equalsIgnoreCase("1")) {
                                    Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(RegisterActivity.this, PhoneActivity.class);
                                    // The number is read from the field when the reply arrives,
                                    // not when the form was sent.
                                    intent.putExtra("phone", etmobilenum.getText().toString());
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(RegisterActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                }
                                registerbtn.setEnabled(true);
                                registerbtn.setClickable(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply in another shape frees the form as an error does.
                                if (dialog.isShowing())
                                    dialog.dismiss();
                                registerbtn.setEnabled(true);
                                registerbtn.setClickable(true);
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        // No message is shown for network or server errors; the form simply
                        // becomes usable again.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (dialog.isShowing())
                                dialog.dismiss();
                            registerbtn.setEnabled(true);
                            registerbtn.setClickable(true);

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("f_name", etfirstname.getText().toString());
                    params.put("l_name", etlastname.getText().toString());
                    params.put("email", etemailid.getText().toString()+"");
                    params.put("mobile", etmobilenum.getText().toString());
                    params.put("password", etpassword.getText().toString());
                    return params;
                }

            };
            MyApplication.getAppInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {

        }
    }


    /**
     * Checks run in order, and only the first failure shows its toast. A field counts as empty
     * only when it is exactly "", so whitespace passes. The confirm password must match exactly,
     * case included. The e-mail may be left empty, but one that is typed must look like an address.
     */
    private boolean validation() {
        if (etpassword.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(RegisterActivity.this, "Please Enter Valid Password", Toast.LENGTH_LONG).show();
            return false;
        } else if (etconfirmpassword.getText().toString().equalsIgnoreCase("") || !etconfirmpassword.getText().toString().equals(etpassword.getText().toString() )) {
            Toast.makeText(RegisterActivity.this, "Please Enter Valid Confirm Password", Toast.LENGTH_LONG).show();
            return false;
        } else if (etfirstname.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(RegisterActivity.this, "Please Enter Valid First Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (etlastname.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(RegisterActivity.this, "Please Enter Valid Last Name", Toast.LENGTH_LONG).show();
            return false;
        } else if (etmobilenum.getText().toString().equalsIgnoreCase("") || !isValidMobile(etmobilenum.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        } else if (!etemailid.getText().toString().equals("") && !isValidMail(etemailid.getText().toString())) {
            Toast.makeText(RegisterActivity.this, "Please Enter Valid Email", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
    /**
     * matches() requires the whole string to fit the pattern, not just a part of it, so extra
     * letters after a number fail.
     */
    private boolean isValidMobile(String phone)
    {
        return Patterns.PHONE.matcher(phone).matches();
    }
    private boolean isValidMail(String email) {

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}

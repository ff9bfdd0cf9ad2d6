/*
 * Verifies a one-time code for the phone number passed in the "phone" intent extra. On submit, a
 * non-empty code is posted together with that phone number to the mobilenumberverify_setting
 * endpoint. A reply with success "1" stores the returned id, names and mobile in SavePref, marks
 * the user as logged in, opens MainActivity and finishes this screen. A progress dialog that
 * cannot be cancelled stays up until a reply, a parse failure or a network error arrives.
 */
package com.evlatec.amazingpizza.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends AppCompatActivity {
    EditText etmobileno, etotp;
    Button submitbtn;
    /**
     * This is the number from the intent, and it is what the request sends. Text typed into
     * etmobileno is never read back.
     */
    String phone;
    SavePref savePref;
    /**
     * Because the dialog cannot be cancelled, the user cannot dismiss it while a request is
     * pending.
     */
    ProgressDialog dialog;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_phone);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Enter OTP");
            phone = getIntent().getStringExtra("phone");

            savePref = new SavePref(this);

            dialog = new ProgressDialog(this);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);

            etotp = findViewById(R.id.etotp);
            etmobileno = findViewById(R.id.etmobileno);
            submitbtn = findViewById(R.id.submitbtn);

            // The field only displays the number, and edits to it do not change what is submitted.
            etmobileno.setText(phone);

            submitbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(submitbtn);
                    try {
                        if (validation()) {
                            dialog.show();
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "mobilenumberverify_setting", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Log.e("JSONObject", response);
                                        JSONObject object = new JSONObject(response);
                                        // The dialog is dismissed only after the reply parses as
                                        // JSON. On a parse failure the catch below dismisses it
                                        // instead.
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        JSONArray array = object.getJSONArray("pizza_app");
                                        JSONObject obj = array.getJSONObject(0);

                                        String msg = obj.getString("msg");
                                        String success = obj.getString("success");
                                        if (success.equalsIgnoreCase("1")) {
                                            Toast.makeText(PhoneActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                            String id = obj.getString("id");
                                            String f_name = obj.getString("f_name");
                                            String l_name = obj.getString("l_name");
                                            String mobile = obj.getString("mobile");

                                            // The user data is stored before MainActivity starts,
                                            // so the saved values already exist when it opens.
                                            savePref.setUserId(id);
                                            savePref.setUserFirstName(f_name);
                                            savePref.setUserLastName(l_name);
                                            savePref.setIsLoggedIn(true);
                                            savePref.setUserPhone(mobile);

                                            Intent intent = new Intent(PhoneActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            // finish removes this screen, so going back from
                                            // MainActivity does not return to the code entry.
                                            finish();
                                        } else {
                                            // A failed verification shows the server's message,
                                            // and the user can correct the code and submit again.
                                            Toast.makeText(PhoneActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network error only closes the dialog, with no message
                                    // shown to the user.
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    HashMap<String, String> data = new HashMap<>();
                                    data.put("phone", phone);
                                    // The code is sent exactly as typed, including any spaces.
                                    data.put("confirm_code", etotp.getText().toString());
                                    return data;
                                }
                            };
                            MyApplication.getAppInstance().addToRequestQueue(stringRequest);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The only check is that the code is non-empty. A single space, or a code of any length,
     * passes and is sent to the server.
     */
    private boolean validation() {
        if (etotp.getText().toString().equals("")) {
            Toast.makeText(PhoneActivity.this, "Please Enter Valid OTP", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}

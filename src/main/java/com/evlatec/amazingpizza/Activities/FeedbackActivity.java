/*
 * Collects customer feedback and posts it to the add_feedback endpoint: a star rating snapped to
 * whole stars, one of six category labels, and a free-text description. Touches on the rating bar
 * set the shared ratestars field and refresh the label, prompt and image. Taps on the category
 * views set ratetype and restyle the row. The submit handler runs validation, which needs all
 * three inputs, before building a request whose getParams reads those fields when Volley sends it.
 * A reply whose success is "1" closes the screen.
 */
package com.evlatec.amazingpizza.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import hyogeun.github.com.colorratingbarlib.ColorRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
    ColorRatingBar ratingBar;
    TextView ratetv, commentstv,tv1,tv2,tv3,tv4,tv5,tv6;
    ImageView smileyiv;
    /**
     * ratetype holds the text of the chosen category view, and ratestars holds a whole-star count
     * from "1" to "5"; both stay empty until the user picks one, and validation checks that they
     * are set.
     */
    String ratetype = "",ratestars="",ratedesc="";
    SavePref savePref;
    Button submitbtn;
    EditText et_description;
    /**
     * Holds the six category views in order, tv1 to tv6; each click handler finds its own view by
     * its index in this list when it restyles the row.
     */
    ArrayList<TextView> arrayList = new ArrayList<>();

    /**
     * The action-bar up arrow behaves like the back key; returning true reports the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        savePref = new SavePref(this);
        ratingBar = findViewById(R.id.ratingBar);
        // A click only logs the current rating; the touch listener below is what records it.
        ratingBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("ratings", "" + ratingBar.getRating());
            }

        });
        // Runs for each touch event on the bar before the bar handles it, and returns false so the
        // bar still moves its stars. It uses ratetv, commentstv and smileyiv, which are looked up
        // further down in onCreate; this works because no touch can arrive until onCreate has
        // returned.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float rating = ratingBar.getRating();
                Log.e("ratings", "" + rating);
                // The float is turned into text and matched on its leading digit, so any value
                // from 1.0 up to below 2.0 maps to one star. For example, 1.5 prints as "1.5",
                // matches "1." and is snapped back to 1. A rating of 0.0 matches no branch and
                // leaves ratestars as it was.
                if (("" + rating).contains("1.")) {
                    ratetv.setText("Not So Good");
                    commentstv.setText("Sorry to hear that. What went wrong");
                    // Setting the bar to the whole number keeps the stars shown in step with
                    // ratestars.
                    ratingBar.setRating(1);
                    Glide.with(FeedbackActivity.this).load(R.drawable.onestar).into(smileyiv);
                    ratestars="1";
                }
                if (("" + rating).contains("2.")) {
                    ratetv.setText("Can be Better");

                    commentstv.setText("Sorry to hear that. What went wrong");
                    Glide.with(FeedbackActivity.this).load(R.drawable.twostar).into(smileyiv);
                    ratingBar.setRating(2);
                    ratestars="2";
                }
                // From three stars up, the prompt changes from an apology to a thank-you.
                if (("" + rating).contains("3.")) {
                    ratetv.setText("Good");

                    commentstv.setText("Thank You. Let us know how we can improve further...");

                    Glide.with(FeedbackActivity.this).load(R.drawable.threestar).into(smileyiv);
                    ratingBar.setRating(3);
                    ratestars="3";
                }
                if (("" + rating).contains("4.")) {
                    ratetv.setText("Liked It");
                    ratingBar.setRating(4);
                    commentstv.setText("Thank You. Let us what you liked about us?");
                    Glide.with(FeedbackActivity.this).load(R.drawable.foourstar).into(smileyiv);
                    ratestars="4";
                }
                if (("" + rating).contains("5.")) {
                    ratetv.setText("Loved It");
                    ratingBar.setRating(5);
                    commentstv.setText("Thank You. Let us what you liked about us?");
                    Glide.with(FeedbackActivity.this).load(R.drawable.fivestar).into(smileyiv);
                    ratestars="5";
                }
                return false;
            }
        });

        submitbtn = findViewById(R.id.submitbtn);
        et_description = findViewById(R.id.et_description);
        commentstv = findViewById(R.id.commentstv);
        ratetv = findViewById(R.id.ratetv);
        smileyiv = findViewById(R.id.smileyiv);
        // Shows the up arrow that onSupportNavigateUp handles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Feedback");
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        arrayList.add(tv1);
        arrayList.add(tv2);
        arrayList.add(tv3);
        arrayList.add(tv4);
        arrayList.add(tv5);
        arrayList.add(tv6);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validation shows its own message and returns false when an input is missing, so
                // nothing is sent until rating, description and category are all set.
                if (validation()) {
                    // The endpoint name is appended to Constants.baseurl. The reply is expected to
                    // be an object holding a pizza_app array whose first element carries msg and
                    // success.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "add_feedback", new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray2 = jsonObject.getJSONArray("pizza_app");
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(0);
                                String msg = jsonObject2.getString("msg");
                                String success = jsonObject2.getString("success");
                                // The server's msg is shown whatever success says; only success
                                // "1" closes the screen, and otherwise the form stays filled in.
                                Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
                                if (success.equalsIgnoreCase("1")) {

                                    onBackPressed();

                                }
                            } catch (JSONException e1) {
                                // A reply that is not in the expected shape, such as one missing
                                // the pizza_app key, ends here and shows the parser's message.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(FeedbackActivity.this, "Json parsing error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                        // Network and HTTP errors show a message and keep the form as filled in, so
                        // it can be sent again.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(FeedbackActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // user_id comes from stored preferences; f_cat is the displayed text
                            // of whichever category view was tapped last.
                            params.put("user_id", savePref.getUserId());
                            params.put("f_star", ratestars);
                            params.put("f_cat", ratetype);
                            params.put("f_desc", et_description.getText().toString());

                            return params;
                        }
                    };
                    // Sends the request through the queue held by MyApplication; the listeners
                    // above run when it answers.
                    MyApplication.getAppInstance().addToRequestQueue(stringRequest);

                }
            }


        });

        // Gives each category view a click handler; finalI copies the loop index because the
        // anonymous class can only capture an effectively final value.
        for (int i = 0; i <arrayList.size() ; i++) {
            try {
                final int finalI = i;
                arrayList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Walks the whole row so that only the tapped view ends up highlighted.
                        // For example, tapping tv2 after tv5 turns tv2 white on the selected
                        // background and restores tv5 to black on the plain one.
                        for (int i = 0; i <arrayList.size() ; i++) {
                            if (finalI==i){
                                arrayList.get(i).setBackground(getResources().getDrawable(R.drawable.selectfeedbackbg));
                                arrayList.get(i).setTextColor(getResources().getColor(R.color.white));
                                // ratetype takes the label text, so a later tap on another view
                                // replaces it.
                                ratetype = ""+arrayList.get(i).getText().toString();

                            }else {
                                arrayList.get(i).setBackground(getResources().getDrawable(R.drawable.feedbackbg));
                                arrayList.get(i).setTextColor(getResources().getColor(R.color.black));

                            }
                        }
                    }
                });
            }catch (Exception e){}
        }

    }
    /**
     * Checks rating, then description, then category, and shows a message for the first one
     * missing. A description made only of spaces is not empty and passes both checks.
     */
    private boolean validation() {
        if (ratestars.equals("")) {
            Toast.makeText(FeedbackActivity.this, "Please Select Rating", Toast.LENGTH_LONG).show();
            return false;
        } else if (et_description.getText().toString().equals("") ||TextUtils.isEmpty(et_description.getText().toString())) {
            Toast.makeText(FeedbackActivity.this, "Please Enter Description", Toast.LENGTH_LONG).show();
            return false;
        }else if (ratetype.equalsIgnoreCase("")) {
            Toast.makeText(FeedbackActivity.this, "Please Select Rating Type", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }
}

/*
 * Loads the promo codes for the saved user and lists them. Tapping a row's apply control copies
 * that code's values into static fields of OrderSummaryActivity and closes this screen.
 * getPromoCode covers the screen with the loader and posts the user id. It turns the reply's
 * "pizza_app" array into PromoCodeModel objects held in arrayList, which the adapter then shows as
 * the same list object. The loader is hidden on success, on a malformed reply and on any request
 * error.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Models.PromoCodeModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoCodeActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    /**
     * Filled by the reply handler and passed to the adapter as the same list object.
     */
    ArrayList<PromoCodeModel> arrayList = new ArrayList<>();
    LinearLayout loaderlayout;
    SavePref savePref;
    /**
     * Visible and clickable, the overlay takes taps meant for the list beneath it while a request
     * runs.
     */
    public void showLoader() {
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    public void hideLoader() {
        loaderlayout.setVisibility(View.GONE);
        loaderlayout.setClickable(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception anywhere in setup is swallowed, leaving the rest undone, including the
        // request.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_promo_code);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Promo Code");
            savePref = new SavePref(this);
            recyclerview = findViewById(R.id.recyclerview);
            loaderlayout = findViewById(R.id.loaderlayout);
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            // Sent last, after the list and loader views are found, because showLoader and the
            // reply handler use them.
            getPromoCode();
        } catch (Exception e) {

        }
    }
    private void getPromoCode() {
        showLoader();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "get_promocode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONArray jsonArray = jsonObject1.getJSONArray("pizza_app");
                            // Every entry must carry all nine fields as strings. A missing one
                            // throws before the adapter is set, so the list stays blank even
                            // though the entries parsed before it remain in arrayList.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String promoId = jsonObject.getString("p_id");
                                String promoName = jsonObject.getString("p_name");
                                String promoDesc = jsonObject.getString("p_desc");
                                String promotermsandCond = jsonObject.getString("p_tandc");
                                String promStartDate = jsonObject.getString("p_start_date");
                                String promoEndDate = jsonObject.getString("p_end_date");
                                String promminPrice = jsonObject.getString("min_price");
                                String promoDiscount = jsonObject.getString("p_discount");
                                String promoStatus = jsonObject.getString("p_status");
                                arrayList.add(new PromoCodeModel(promoId,promoName,promoDesc,promotermsandCond,promStartDate,promoEndDate,promminPrice,promoDiscount,promoStatus));
                            }

                            // The adapter is set once, after the whole array is parsed, and only
                            // then is the loader hidden.
                            recyclerview.setAdapter(new PromoCodeAdapter(PromoCodeActivity.this,arrayList));
                            hideLoader();
                        } catch (JSONException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoader();

                                }
                            });
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Every failure hides the loader. Only a 400 response whose body is JSON
                        // with a "msg" field is reported.
                        hideLoader();
                        try {
                            // Timeouts and connection failures carry no networkResponse, so for
                            // them the loader is hidden and nothing is shown.
                            if (error.networkResponse != null) {
                                int statusCode = error.networkResponse.statusCode;
                                if (error.networkResponse.data != null) {
                                    String errorBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                    if (statusCode == 400) {
                                        JSONObject jsonObject = new JSONObject(errorBody);
                                        String message = jsonObject.getString("msg");
                                        Toast.makeText(PromoCodeActivity.this, message, Toast.LENGTH_SHORT).show();

                                        hideLoader();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when a 400 body isn't JSON or lacks "msg"; the user then
                            // sees a generic message instead.
                            e.printStackTrace();
                            Toast.makeText(PromoCodeActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", savePref.getUserId());
                return params;
            }

        };
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);

    }
    public class PromoCodeAdapter extends RecyclerView.Adapter<PromoCodeAdapter.ViewHolder> {
        ArrayList<PromoCodeModel> arrayList;
        Context context;

        public PromoCodeAdapter(Context promoCodeActivity, ArrayList<PromoCodeModel> arrayList) {
            try {
                this.arrayList = arrayList;
                this.context = promoCodeActivity;
            } catch (Exception e) {

            }
        }

        @Override
        public PromoCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_item_promocode, parent, false);

            return new PromoCodeAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PromoCodeAdapter.ViewHolder holder, final int position) {
            // The description and terms are stored as HTML. Android N and later parse them with
            // FROM_HTML_MODE_COMPACT, and older versions use the one-argument fromHtml. An
            // exception here leaves the row partly bound and without a click listener.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.promodesctv.setText(Html.fromHtml(arrayList.get(position).getP_desc(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.promodesctv.setText((Html.fromHtml(arrayList.get(position).getP_desc())));
                }
                // The code's name appears twice: alone here and with a "PROMO CODE : " prefix
                // below.
                holder.promocode.setText(arrayList.get(position).getP_name());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.tancctv.setText(Html.fromHtml(arrayList.get(position).getP_tandc(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.tancctv.setText((Html.fromHtml(arrayList.get(position).getP_tandc())));
                }

                holder.promocodetv.setText("PROMO CODE : "+arrayList.get(position).getP_name());
                // min_price is shown as the raw string from the server, without formatting.
                holder.promoonamttv.setText("On Minimum Amount of "+arrayList.get(position).getMin_price());
                // The listener keeps the position it was bound with and reads that entry each time
                // it fires.
                holder.applybtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("uedjhkcnx",arrayList.get(position).getP_name());
                        SplashActivity.disablefor1sec(holder.applybtn);
                        // Exact, case-sensitive match: MINUS100 is applied with a discount of 0,
                        // and every other code with its parsed p_discount. With min_price "500"
                        // and p_discount "100", MINUS100 sets minAmount 500 and discount 0, while
                        // any other name sets minAmount 500 and discount 100.
                        if(arrayList.get(position).getP_name().equals("MINUS100")){
                            try {
                                // parseInt throws on a non-integer such as "500.00". minAmount is
                                // the first assignment, so nothing has changed yet and the screen
                                // stays open.
                                OrderSummaryActivity.minAmount = Integer.parseInt(arrayList.get(position).getMin_price());
                                OrderSummaryActivity.discount = 0;
                                OrderSummaryActivity.promocode = arrayList.get(position).getP_name();
                                OrderSummaryActivity.promoId = arrayList.get(position).getP_id();
                                // Set after the four values, so it turns true only when all of
                                // them were assigned; finish() then closes this screen.
                                OrderSummaryActivity.promocodeapplied = true;
                                finish();

                            } catch (Exception e) {

                            }


                        }else {
                            try {
                                // If min_price parses but p_discount does not, minAmount is
                                // already overwritten when the exception is swallowed, and the
                                // screen stays open without setting the flag.
                                OrderSummaryActivity.minAmount = Integer.parseInt(arrayList.get(position).getMin_price());
                                OrderSummaryActivity.discount = Integer.parseInt(arrayList.get(position).getP_discount());
                                OrderSummaryActivity.promocode = arrayList.get(position).getP_name();
                                OrderSummaryActivity.promoId = arrayList.get(position).getP_id();
                                OrderSummaryActivity.promocodeapplied = true;
                                finish();

                            } catch (Exception e) {

                            }
                        }

                    }
                });

            } catch (Exception e) {

            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Looks up the row's six views once per inflated row, so binding doesn't search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView promodesctv;
            TextView tancctv;
            TextView promocodetv,promoonamttv,promocode;
            TextView applybtn;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                tancctv = itemLayoutView.findViewById(R.id.tancctv);
                promocodetv = itemLayoutView.findViewById(R.id.promocodetv);
                promodesctv = itemLayoutView.findViewById(R.id.promodesctv);
                promoonamttv = itemLayoutView.findViewById(R.id.promoonamttv);
                promocode = itemLayoutView.findViewById(R.id.promocode);
                applybtn=itemLayoutView.findViewById(R.id.applybtn);
            }

        }

    }
}

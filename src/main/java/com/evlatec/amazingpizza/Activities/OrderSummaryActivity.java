/*
 * Shows the checkout screen for the cart stored in PizzaCARTDatabase. It lists the cart rows
 * through the inner CartAdapter, prints the delivery address passed in the launching Intent, and
 * works out the bill in getBill, which applies the promo held in the static promo fields or falls
 * back to the delivery-charge rule in setNormalCart. The static promo fields are reset in onCreate
 * and reread on every onResume. They are cleared again whenever a promo cannot be applied or the
 * remove button is tapped. Placing an order first checks SplashActivity.isTimeBetweenTwoTime; cash
 * on delivery then posts the order to the add_order endpoint through Volley, while online payment
 * packs the same figures into an OrderOnlineModel for PaymentActivity. Because the amounts sent
 * are parsed back out of the total and deduction TextViews, getBill must have run before the
 * place-order button is used.
 */
package com.evlatec.amazingpizza.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Models.AddressModel;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.OrderOnlineModel;
import com.evlatec.amazingpizza.PaymentActivity;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryActivity extends AppCompatActivity {

    //UI
    RecyclerView recyclerview;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a fresh CartAdapter on every onResume, so the list always mirrors the cart table
     * at the time the screen last came to the front.
     */
    RecyclerView.Adapter adapter;
    /**
     * promocodecv opens the promo picker; billcv is made visible only by setNormalCart, and only
     * when the subtotal is positive.
     */
    CardView promocodecv, billcv;

    /**
     * The place-order handler tests only codrb, so any state in which it is unchecked goes down
     * the online-payment path.
     */
    RadioButton codrb, onlinerb;
    /**
     * grandtotaltv and promocodededucttv double as data: the order code parses its amounts back
     * out of their text, for example '₹ 300' and '- 200'.
     */
    TextView subtotaltv, deliverychargetv, grandtotaltv, promocodetv, promocodededucttv, addnametv, addphonenumbertv, addresstv, tv_placeorder;

    /**
     * Visible only while a promo is applied; promocodecv also reads this visibility to refuse a
     * second promo.
     */
    Button removebtn;

    //Objects
    SavePref savePref;

    PizzaCARTDatabase pizzaCARTDatabase;
    /**
     * Filled once in onCreate, and getOrderDetails builds the order from this list; the rows
     * reloaded in onResume go only to the adapter.
     */
    ArrayList<CartModel> arrayList = new ArrayList<>();
    /**
     * Taken from the 'AddressModel' Intent extra; its id is sent as a_id and the object itself is
     * forwarded to PaymentActivity.
     */
    AddressModel addressModel;
    /**
     * The promo fields are static, so every instance of this activity and any other code in the
     * app share them; onCreate clears them and onResume rereads them.
     */
    public static String promocode = "";
    /**
     * Sent as pro_id with the order and stays empty when no promo is applied.
     */
    public static String promoId = "";
    /**
     * Gate for getBill's promo branches; when it is false, the bill is always the plain
     * setNormalCart result.
     */
    public static Boolean promocodeapplied = false;
    /**
     * Percentage for the percent-off branches of getBill: 40 means 40 percent of the subtotal that
     * branch uses.
     */
    public static int discount = 0;
    /**
     * Threshold that the relevant subtotal must strictly exceed. A value of 0 makes getBill price
     * the cart as if no promo were set, while the remove button is still shown.
     */
    public static int minAmount = 0;
    /**
     * Made visible and clickable while work is pending, and hidden again by hideLoader.
     */
    LinearLayout loaderlayout;


    /**
     * Makes the action-bar Up arrow act like the back button; returning true marks the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showLoader() {
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    public void hideLoader() {
        loaderlayout.setVisibility(View.GONE);
        loaderlayout.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Every step, super.onCreate included, sits in one try block. The first exception silently
        // ends setup and skips whatever follows it, such as loading the cart or wiring the
        // place-order button.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order_summary);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Order Summary");
            //init
            savePref = new SavePref(this);
            loaderlayout = findViewById(R.id.loaderlayout);
            hideLoader();
            // Clears promo state left from an earlier visit before any bill is drawn.
            promoId = "";
            promocode = "";
            discount = 0;
            minAmount = 0;
            promocodeapplied = false;

            // Required. Its getters are called further down without a null check, so a missing
            // extra ends setup through the outer catch.
            addressModel = (AddressModel) getIntent().getSerializableExtra("AddressModel");

            promocodededucttv = findViewById(R.id.promocodededucttv);
            promocodetv = findViewById(R.id.promocodetv);
            tv_placeorder = findViewById(R.id.tv_placeorder);
            billcv = findViewById(R.id.billcv);
            grandtotaltv = findViewById(R.id.grandtotaltv);
            subtotaltv = findViewById(R.id.subtotaltv);
            deliverychargetv = findViewById(R.id.deliverychargetv);
            promocodecv = findViewById(R.id.promocodecv);
            removebtn = findViewById(R.id.removebtn);
            // Stays hidden until getBill finds an applied promo.
            removebtn.setVisibility(View.GONE);
            addnametv = findViewById(R.id.addnametv);
            addphonenumbertv = findViewById(R.id.addphonenumbertv);
            addresstv = findViewById(R.id.addresstv);
            recyclerview = findViewById(R.id.recyclerview);
            onlinerb = findViewById(R.id.onlinerb);
            codrb = findViewById(R.id.codrb);
            // promocode was cleared a few lines above, so on a fresh start this always shows the
            // placeholder text.
            if (OrderSummaryActivity.promocode.equals("")) {
                try {
                    promocodetv.setText("No Promo Code Selected");
                } catch (Exception e) {
                }
            }
            removebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears every promo field and the deduction text, then recomputes the bill so
                    // it falls back to the plain subtotal and delivery rule.
                    SplashActivity.disablefor1sec(OrderSummaryActivity.this.removebtn);
                    try {
                        OrderSummaryActivity.promocode = "";
                        OrderSummaryActivity.discount = 0;
                        OrderSummaryActivity.minAmount = 0;
                        OrderSummaryActivity.promoId = "";
                        OrderSummaryActivity.promocodeapplied = false;
                        promocodededucttv.setText("0");
                        promocodetv.setText("No Promo Code Selected");
                        removebtn.setVisibility(View.GONE);
                        getBill();
                    } catch (Exception e) {
                    }

                }
            });
            promocodecv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(OrderSummaryActivity.this.promocodecv);
                    // Treats the remove button's visibility as the 'promo applied' flag, so a
                    // second code cannot be stacked on the first.
                    if (removebtn.getVisibility() == View.VISIBLE) {
                        Toast.makeText(OrderSummaryActivity.this, "Promo Code Already Applied", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Started without expecting a result; onResume reads the static promo
                            // fields when this screen returns.
                            Intent intent = new Intent(OrderSummaryActivity.this, PromoCodeActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }

                }
            });
            addnametv.setText(addressModel.getA_name());
            addphonenumbertv.setText(addressModel.getA_number());
            // Shows house number and landmark on the first line and the full address on the
            // second, for example '12, Near Park' followed by the street address.
            addresstv.setText(addressModel.getA_houser_no() + ", " + addressModel.getA_lendmark() + " \n" + addressModel.getA_adderss());
            layoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(layoutManager);

            pizzaCARTDatabase = new PizzaCARTDatabase(this);
            // This snapshot is what getOrderDetails later serialises.
            arrayList = pizzaCARTDatabase.getAllCartDatas();
            adapter = new CartAdapter(this, arrayList);
            recyclerview.setAdapter(adapter);

            // First bill calculation; onResume calls getBill again right after onCreate finishes.
            getBill();

            tv_placeorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Outside the window checked by isTimeBetweenTwoTime, the not-accepting
                        // dialog is shown instead. A ParseException from that check is only
                        // logged, and no order or dialog follows.
                        if (SplashActivity.isTimeBetweenTwoTime()) {
                            showLoader();
                            SplashActivity.disablefor1sec(tv_placeorder);
                            if (codrb.isChecked()) {
                                //cash on delivery: place order directly

                                try {
                                    showLoader();
                                    // Built before the request is queued and captured by
                                    // getParams, so it reflects arrayList at the moment of the
                                    // tap.
                                    final JSONArray orderDetails = getOrderDetails();
                                    showLoader();
                                    Response.Listener<String> listener = new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // Expects a body shaped like
                                            // {"pizza_app":[{"msg":...}]}. On success it shows
                                            // msg, opens MainActivity, empties the cart table and
                                            // finishes, so Back does not return to this summary.
                                            try {
                                                showLoader();
                                                JSONObject jsonObject1 = new JSONObject(response);
                                                JSONArray jsonArray = jsonObject1.getJSONArray("pizza_app");
                                                String messagestr = jsonArray.getJSONObject(0).getString("msg");
                                                Toast.makeText(OrderSummaryActivity.this, "" + messagestr, Toast.LENGTH_SHORT).show();

                                                Intent intent = new Intent(OrderSummaryActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                pizzaCARTDatabase.clearCart();
                                                hideLoader();
                                                finish();

                                            } catch (JSONException e) {
                                                // A reply without that shape only hides the loader;
                                                // the cart is kept and the user stays on this
                                                // screen.
                                                hideLoader();
                                            }
                                        }
                                    };

                                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            // Only an HTTP 400 that carries a body gets its 'msg'
                                            // shown. Other failures, including those with no
                                            // networkResponse at all, just hide the loader.
                                            hideLoader();
                                            try {
                                                if (error.networkResponse != null) {
                                                    int statusCode = error.networkResponse.statusCode;
                                                    if (error.networkResponse.data != null) {
                                                        // The raw error body is decoded as UTF-8 before it
                                                        // is parsed as JSON.
                                                        final String jsonError = new String(error.networkResponse.data, StandardCharsets.UTF_8);

                                                        if (statusCode == 400) {

                                                            JSONObject jsonObject = new JSONObject(jsonError);
                                                            final String messagestr = jsonObject.getString("msg");
                                                            hideLoader();
                                                            Toast.makeText(OrderSummaryActivity.this, messagestr, Toast.LENGTH_SHORT).show();
                                                            hideLoader();
                                                        }
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                // Reached when a 400 body is not JSON or has no
                                                // 'msg' key.
                                                e.printStackTrace();
                                                hideLoader();
                                                Toast.makeText(OrderSummaryActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                    };


                                    // Volley calls getParams when it builds the request body, so
                                    // the date, time and amounts reflect the screen at that
                                    // moment, not at tap time.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "add_order", listener, errorListener) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {

                                            showLoader();
                                            // Date is formatted as day-month-year and time as
                                            // 24-hour hours:minutes, both from the device clock
                                            // and default locale.
                                            String o_date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                                            String o_time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

                                            // Strips spaces and the rupee sign, so '₹ 300' becomes
                                            // '300'.
                                            String disamount = grandtotaltv.getText().toString().replace(" ", "").replace("₹", "");
                                            // Strips spaces and the minus sign, so '- 200' becomes
                                            // '200'. ori_amount adds the two back together: 300 +
                                            // 200 = 500.0, sent as '500.0' because the sum is a
                                            // Double.
                                            String p_price = promocodededucttv.getText().toString().replace(" ", "").replace("-", "");
                                            Double oriamount = Double.parseDouble(disamount) + Double.parseDouble(p_price);

                                            Map<String, String> params = new HashMap<>();
                                            params.put("user_id", SavePref.getUserId());
                                            params.put("order_details", "" + orderDetails);
                                            params.put("a_id", addressModel.getA_id());
                                            params.put("o_date", o_date);
                                            params.put("o_time", o_time);
                                            // o_type, payment_type and payment_id are fixed values
                                            // on the cash-on-delivery path.
                                            params.put("o_type", "1");
                                            params.put("ori_amount", "" + oriamount);
                                            params.put("p_price", p_price);
                                            params.put("pro_id", OrderSummaryActivity.promoId);
                                            params.put("dis_amount", disamount);
                                            params.put("payment_type", "1");
                                            params.put("payment_id", "0");

                                            return params;
                                        }
                                    };
                                    // Replaces the default policy with a 0 ms initial timeout,
                                    // keeping Volley's default retry count and backoff multiplier.
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    // Queued on the app-wide queue held by MyApplication; the
                                    // listeners above run later, after this click handler has
                                    // returned.
                                    MyApplication.getAppInstance().addToRequestQueue(stringRequest);

                                } catch (Exception e) {
                                    // Any exception while building or queueing the request only
                                    // hides the loader, with no message to the user.
                                    hideLoader();
                                }

                            } else {
                                //online payment
                                hideLoader();
                                // Nothing is sent from here, which is why the loader was hidden
                                // first; the order data is handed to PaymentActivity instead.
                                final JSONArray orderDetails = getOrderDetails();
                                String o_date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                                String o_time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

                                String disamount = grandtotaltv.getText().toString().replace(" ", "").replace("₹", "");
                                String p_price = promocodededucttv.getText().toString().replace(" ", "").replace("-", "");
                                // Same parsing as the cash path: '₹ 300' and '- 200' give
                                // disamount '300', p_price '200' and ori_amount 500.0.
                                Double oriamount = Double.parseDouble(disamount) + Double.parseDouble(p_price);

                                // Carries the same fields as the cash request except payment_type
                                // and payment_id, with o_type again set to '1'.
                                OrderOnlineModel orderOnlineModel = new OrderOnlineModel(SavePref.getUserId(),
                                        "" + orderDetails,
                                        addressModel.getA_id(),
                                        o_date,
                                        o_time,
                                        "1",
                                        "" + oriamount,
                                        p_price,
                                        OrderSummaryActivity.promoId,
                                        disamount);

                                Intent intent = new Intent(OrderSummaryActivity.this, PaymentActivity.class);
                                intent.putExtra("OrderOnlineModel", orderOnlineModel);
                                intent.putExtra("AddressModel", addressModel);
                                // This activity is not finished here, so coming back from
                                // PaymentActivity lands on this summary again.
                                startActivity(intent);

                            }
                        } else {
                            // Called on the button in this branch too, before the dialog is shown.
                            SplashActivity.disablefor1sec(tv_placeorder);

                            // Full-width dialog whose only button sends the user to MainActivity
                            // and closes this screen.
                            final Dialog dialog = new Dialog(OrderSummaryActivity.this);
                            dialog.setContentView(R.layout.dialog_notaccepting);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            final TextView okbtn = dialog.findViewById(R.id.okbtn);
                            okbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    SplashActivity.disablefor1sec(okbtn);
                                    Intent intent = new Intent(OrderSummaryActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            dialog.show();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
        }
    }

    /**
     * Recomputes the deduction and grand total from the cart table. With no promo applied, or with
     * minAmount 0, it defers to setNormalCart. Otherwise the first matching branch wins, in this
     * order: UPTO40 on the whole cart, MINUS100 on getTotalAmountexbev, other codes on the
     * promo-item subtotal, BUY1GET1 on promo items, then two reset branches. Promo branches write
     * only the deduction and grand total, with no delivery charge added.
     */
    public void getBill() {

        // Four figures drive the branches: the cart total, the promo-item price sum and unit
        // count, and the getTotalAmountexbev total.
        int subtotal = pizzaCARTDatabase.getTotalAmount();
        double promoitemssubtotal = pizzaCARTDatabase.getPromoItemsPrices();
        int promoitemsqty = pizzaCARTDatabase.getPromoItemsQty();
        Log.e("Fdsckxmfdc", "" + promoitemsqty);
        double totalofcart = subtotal;
        double totalofcartnotbev = pizzaCARTDatabase.getTotalAmountexbev();

        if (OrderSummaryActivity.promocodeapplied == true) {

            removebtn.setVisibility(View.VISIBLE);

            // A zero threshold means no percent or flat discount is computed, but the promo fields
            // stay set.
            if (OrderSummaryActivity.minAmount == 0) {


                try {
                    setNormalCart(subtotal);

                } catch (Exception e) {

                }

            } else {


                // Example: cart 500, minAmount 300 and discount 40 give 500 / 100 × 40 = 200 off,
                // for a grand total of ₹ 300. UPTO40 with a cart at or below minAmount skips this
                // branch but can still match the promo-item branch below.
                if (totalofcart > OrderSummaryActivity.minAmount && OrderSummaryActivity.promocode.equals("UPTO40") && !OrderSummaryActivity.promocode.equals("MINUS100") && !OrderSummaryActivity.promocode.equals("BUY1GET1")) {

                    try {
                        double disAmount = (totalofcart / 100.0) * OrderSummaryActivity.discount;
                        // The cast drops the fraction: 12.5 percent of 333 is 41.625, shown as 41.
                        int disInt = (int) disAmount;

                        promocodededucttv.setText("- " + disInt);
                        int revenueInt = (int) totalofcart;
                        grandtotaltv.setText("₹ " + (revenueInt - disInt));

                    } catch (Exception e) {

                    }

                } else if (totalofcartnotbev > OrderSummaryActivity.minAmount && OrderSummaryActivity.promocode.equals("MINUS100") && !OrderSummaryActivity.promocode.equals("BUY1GET1")) {

                    try {
                        // MINUS100 gives a flat 100 off when the getTotalAmountexbev figure
                        // exceeds minAmount, so a cart of 450 shows ₹ 350. If that figure is too
                        // small, one of the reset branches below clears the code.
                        int disInt = 100;

                        promocodededucttv.setText("- " + disInt + "");
                        int revenueInt = (int) totalofcart;
                        grandtotaltv.setText("₹ " + (revenueInt - disInt));

                    } catch (Exception e) {

                    }

                } else if (promoitemssubtotal > OrderSummaryActivity.minAmount && !OrderSummaryActivity.promocode.equals("BUY1GET1") && !OrderSummaryActivity.promocode.equals("MINUS100")) {

                    try {
                        // Any code other than MINUS100 and BUY1GET1 lands here when the promo-item
                        // subtotal exceeds minAmount. For example, promo items of 300 with
                        // discount 20 give 60 off, subtracted from the whole cart total.
                        double disAmount = (promoitemssubtotal / 100.0) * OrderSummaryActivity.discount;
                        int disInt = (int) disAmount;

                        promocodededucttv.setText("- " + disInt);
                        int revenueInt = (int) totalofcart;
                        grandtotaltv.setText("₹ " + (revenueInt - disInt));

                    } catch (Exception e) {

                    }

                } else if (promoitemssubtotal > OrderSummaryActivity.minAmount && OrderSummaryActivity.promocode.equals("BUY1GET1") && !OrderSummaryActivity.promocode.equals("MINUS100")) {

                    Log.e("fdkxcnm", "abcdddd1BUY1GET1");
                    // BUY1GET1 needs at least two promo-item units. A single unit drops the promo
                    // with a toast, and zero units leave the deduction and totals as they were.
                    if (promoitemsqty == 1) {
                        try {
                            Toast.makeText(this, "Unable to Apply The Promo Code", Toast.LENGTH_SHORT).show();

                            // Same clearing as the remove button, followed by the plain bill.
                            OrderSummaryActivity.promocode = "";
                            OrderSummaryActivity.discount = 0;
                            OrderSummaryActivity.minAmount = 0;
                            OrderSummaryActivity.promoId = "";
                            OrderSummaryActivity.promocodeapplied = false;
                            promocodededucttv.setText("0");
                            promocodetv.setText("No Promo Code Selected");
                            removebtn.setVisibility(View.GONE);
                            Log.e("fdkxcnm", "abcdddd1BUY1GET11");
                            setNormalCart(subtotal);
                        } catch (Exception e) {

                        }
                    } else {
                        if (promoitemsqty > 1) {

                            // Requires MinusPricegetPromoItemsPricesBOGO to return at least one
                            // row, since this logging line reads the first row outside the try.
                            Log.e(" MinusPricegetPromoIte", pizzaCARTDatabase.MinusPricegetPromoItemsPricesBOGO().get(0).getPrice());
                            try {
                                ArrayList<CartModel> bogolist = pizzaCARTDatabase.getPromoItemsPricesBOGO();
                                // Sum of unit prices before any item is made free, computed with
                                // getBOGOAmount.
                                int beforeBOGOAMT = getBOGOAmount(bogolist);

                                // group promo items by "category-size"
                                HashMap<String, ArrayList<CartModel>> hashMap = new HashMap<>();
                                // Groups promo rows by category name and size with spaces removed,
                                // so rows such as 'Veg' with 'Regular' share the key
                                // 'Veg-Regular'.
                                for (int i = 0; i < bogolist.size(); i++) {

                                    String sizestr = bogolist.get(i).getSize().replace(" ", "");
                                    if (!hashMap.containsKey(bogolist.get(i).getCatName() + "-" + sizestr)) {
                                        ArrayList<CartModel> arrayList = new ArrayList<>();
                                        arrayList.add(bogolist.get(i));
                                        hashMap.put(bogolist.get(i).getCatName() + "-" + sizestr, arrayList);
                                    } else {
                                        ArrayList<CartModel> arrayList = hashMap.get(bogolist.get(i).getCatName() + "-" + sizestr);
                                        arrayList.add(bogolist.get(i));
                                    }
                                }


                                // i counts the groups whose first row has been copied at price
                                // '0'. Only the first two groups with more than one row get this,
                                // and HashMap iteration order decides which groups those are.
                                int i = 0;
                                ArrayList<CartModel> newlist = new ArrayList<>();
                                for (Map.Entry<String, ArrayList<CartModel>> entry : hashMap.entrySet()) {
                                    Log.e("ProductNmaw", entry.getKey() + " | " + entry.getValue().size() + " ");

                                    for (CartModel cartModele : entry.getValue()) {
                                        Log.e("ProductNmaw", entry.getKey() + " | " + cartModele.getProductName() + " ");

                                    }


                                    // In groups of two or more, only the first row (k == 0) can be
                                    // zero-priced; every other row, and every single-row group, is
                                    // copied at its own price.
                                    for (int k = 0; k < entry.getValue().size(); k++) {
                                        if (entry.getValue().size() > 1) {
                                            CartModel cartModel = entry.getValue().get(k);
                                            if (k == 0 && i < 2) {
                                                i++;
                                                Log.e("PRICE___UP", cartModel.getProductName());
                                                newlist.add(new CartModel(cartModel.getSerialNumber(), cartModel.getCatid(), cartModel.getCatName(), cartModel.getProductid(), cartModel.getProductName(), cartModel.getProductDescription(), cartModel.getSize(), cartModel.getCrust(), cartModel.getCheese(), cartModel.getToppings(), cartModel.getQuantity(), "0", cartModel.getImage()));

                                            } else {
                                                Log.e("PRICE___DOWN", cartModel.getProductName());
                                                newlist.add(new CartModel(cartModel.getSerialNumber(), cartModel.getCatid(), cartModel.getCatName(), cartModel.getProductid(), cartModel.getProductName(), cartModel.getProductDescription(), cartModel.getSize(), cartModel.getCrust(), cartModel.getCheese(), cartModel.getToppings(), cartModel.getQuantity(), cartModel.getPrice(), cartModel.getImage()));
                                            }
                                        } else {
                                            CartModel cartModel = entry.getValue().get(k);
                                            Log.e("PRICE___DOWN", cartModel.getProductName());
                                            newlist.add(new CartModel(cartModel.getSerialNumber(), cartModel.getCatid(), cartModel.getCatName(), cartModel.getProductid(), cartModel.getProductName(), cartModel.getProductDescription(), cartModel.getSize(), cartModel.getCrust(), cartModel.getCheese(), cartModel.getToppings(), cartModel.getQuantity(), cartModel.getPrice(), cartModel.getImage()));
                                        }
                                    }
                                }
                                // Logs the total of newlist, which is the sum getBOGOAmount gives
                                // once the zero-priced copies are included.
                                Log.e("NEWBOGOAMT",""+getBOGOAmount(newlist));

                                // The deduction shown is the price of the first row from
                                // MinusPricegetPromoItemsPricesBOGO. For example, '180' shows '-
                                // 180' and a cart of 600 becomes ₹ 420.
                                int MinusPrice = Integer.parseInt(pizzaCARTDatabase.MinusPricegetPromoItemsPricesBOGO().get(0).getPrice());


                                promocodededucttv.setText("- " + MinusPrice);
                                int revenueInt = (int) totalofcart;
                                grandtotaltv.setText("₹ " + (revenueInt - MinusPrice));



                            } catch (Exception e) {

                            }


                        }
                    }

                } else if (promoitemssubtotal <= OrderSummaryActivity.minAmount) {

                    // Drops the promo with a toast when the promo-item subtotal does not exceed
                    // minAmount, clearing the same fields as the remove button and restoring the
                    // plain bill.
                    try {
                        Toast.makeText(this, "Unable to Apply The Promo Code", Toast.LENGTH_SHORT).show();

                        OrderSummaryActivity.promocode = "";
                        OrderSummaryActivity.discount = 0;
                        OrderSummaryActivity.minAmount = 0;
                        OrderSummaryActivity.promoId = "";
                        OrderSummaryActivity.promocodeapplied = false;
                        promocodededucttv.setText("0");
                        promocodetv.setText("No Promo Code Selected");
                        removebtn.setVisibility(View.GONE);
                        setNormalCart(subtotal);
                    } catch (Exception e) {

                    }

                } else if (totalofcartnotbev <= OrderSummaryActivity.minAmount) {

                    // Last fallback, reached for example by MINUS100 when getTotalAmountexbev is
                    // at or below minAmount while the promo-item subtotal is above it.
                    try {
                        Toast.makeText(this, "Unable to Apply The Promo Code", Toast.LENGTH_SHORT).show();

                        OrderSummaryActivity.promocode = "";
                        OrderSummaryActivity.discount = 0;
                        OrderSummaryActivity.minAmount = 0;
                        OrderSummaryActivity.promoId = "";
                        OrderSummaryActivity.promocodeapplied = false;
                        promocodededucttv.setText("0");
                        promocodetv.setText("No Promo Code Selected");
                        removebtn.setVisibility(View.GONE);
                        setNormalCart(subtotal);
                    } catch (Exception e) {

                    }

                }

            }


        } else {

            try {
                // No promo applied: the remove button is hidden and the plain delivery rule
                // applies.
                removebtn.setVisibility(View.GONE);
                setNormalCart(subtotal);

            } catch (Exception e) {

            }
        }


    }

    /**
     * Sums unit prices as ints and ignores quantity, so rows priced '200' and '150' give 350. A
     * non-numeric price throws NumberFormatException back to the caller.
     */
    int getBOGOAmount(ArrayList<CartModel> list) {

        int updtedAMT = 0;
        for (int z = 0; z < list.size(); z++) {
            updtedAMT = updtedAMT + Integer.parseInt(list.get(z).getPrice());
        }
        return updtedAMT;
    }

    /**
     * Delivery rule: a subtotal from 1 to 199 adds ₹ 20, so 150 becomes ₹ 170, while 200 or more
     * ships free. A subtotal of 0 or below changes nothing, leaving the list and bill card as they
     * were.
     */
    private void setNormalCart(int subtotal) {

        //Setting data

        if (subtotal < 200 && subtotal != 0) {

            subtotaltv.setText("₹ " + subtotal);
            deliverychargetv.setText("₹ 20");
            grandtotaltv.setText("₹ " + (subtotal + 20));

            recyclerview.setVisibility(View.VISIBLE);
            billcv.setVisibility(View.VISIBLE);

        } else {
            if (subtotal >= 200) {
                grandtotaltv.setText("₹ " + subtotal);
                subtotaltv.setText("₹ " + subtotal);
                deliverychargetv.setText("₹ 0");

                recyclerview.setVisibility(View.VISIBLE);
                billcv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs after onCreate and every time the screen returns from another activity. It reopens the
     * database, rebuilds the adapter from fresh rows, recomputes the bill with whatever promo is
     * now set and relabels the promo card.
     */
    @Override
    protected void onResume() {
        try {
            // Replaces the field, so getBill below reads through this new instance.
            pizzaCARTDatabase = new PizzaCARTDatabase(this);
            ArrayList<CartModel> cartDatas = pizzaCARTDatabase.getAllCartDatas();
            adapter = new CartAdapter(this, cartDatas);
            recyclerview.setAdapter(adapter);
            getBill();
            if (OrderSummaryActivity.promocode.equals("")) {
                promocodetv.setText("No Promo Code Selected");
            } else {
                // Shows the chosen code, for example 'Promo Code : UPTO40'.
                promocodetv.setText("Promo Code : " + OrderSummaryActivity.promocode);
            }
        } catch (Exception e) {

        }
        // Called after the try block, so it still runs if refreshing the screen throws.
        super.onResume();
    }

    /**
     * Read-only list of cart rows. Each row shows the image, name, quantity and line total, plus a
     * details section that expands and collapses.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
        Context context;
        ArrayList<CartModel> data;
        PizzaCARTDatabase pizzaCARTDatabase;

        public CartAdapter(Context context, ArrayList<CartModel> data) {
            try {
                this.context = context;
                this.data = data;
                this.pizzaCARTDatabase = new PizzaCARTDatabase(context);
            } catch (Exception e) {

            }
        }

        @NonNull
        @Override
        public CartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_cart_summary, parent, false);
            return new CartAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            try {
                final CartModel mpojo = data.get(position);

                Glide.with(context).load(mpojo.getImage()).into(holder.pizzaimageiv);
                holder.productnametv.setText(mpojo.getProductName());
                holder.quantitytv.setText("Qty : " + mpojo.getQuantity());
                // Line total is unit price times quantity, for example '250' × '2' shows ₹ 500. A
                // non-numeric value throws, and the outer catch leaves the rest of this row
                // unbound.
                int price = Integer.parseInt(mpojo.getPrice()) * Integer.parseInt(mpojo.getQuantity());
                holder.totalpricetv.setText("₹ " + price);
                holder.productdesctv.setText(mpojo.getProductDescription());

                try {
                    // Extras line is hidden when there are no toppings and cheese is 'No', or when
                    // size is empty or 'null'; otherwise it lists the toppings and/or 'Extra
                    // Cheese'.
                    if (mpojo.getToppings().equals("") && mpojo.getCheese().equals("No")) {
                        holder.toppingscheesell.setVisibility(View.GONE);
                    } else {
                        if (mpojo.getSize().equals("") || ("" + mpojo.getSize()).equals("null")) {
                            holder.toppingscheesell.setVisibility(View.GONE);
                        } else {

                            holder.toppingscheesell.setVisibility(View.VISIBLE);
                            if (!mpojo.getToppings().equals("") && mpojo.getCheese().equals("Yes")) {
                                holder.toppingscheesetv.setText("Added :  " + mpojo.getToppings() + ", Extra Cheese");
                            } else {
                                if (mpojo.getCheese().equals("Yes") && mpojo.getToppings().equals("")) {
                                    holder.toppingscheesetv.setText("Added :  Extra Cheese");
                                } else {
                                    // With toppings and cheese 'No', only the toppings text is
                                    // shown.
                                    if (mpojo.getCheese().equals("No")) {
                                        holder.toppingscheesetv.setText("Added :  " + mpojo.getToppings());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                try {
                    // A crust is shown only for Regular and Medium, with any 'null' text inside it
                    // replaced by 'None'; Large shows the size alone.
                    if (!("" + mpojo.getCrust()).equals("") && !("" + mpojo.getCrust()).equals("null")) {
                        if (mpojo.getSize().equals("Regular")) {
                            String str = mpojo.getCrust().replace("null", "None");
                            holder.sizeandcrusttv.setText("Regular | " + str);
                        } else {
                            if (mpojo.getSize().equals("Medium")) {
                                String str = mpojo.getCrust().replace("null", "None");
                                holder.sizeandcrusttv.setText("Medium | " + str);
                            } else {
                                if (mpojo.getSize().equals("Large")) {
                                    holder.sizeandcrusttv.setText("Large");
                                }
                            }
                        }
                    } else {
                        // Without a crust, only the size name is shown. Sizes other than Regular,
                        // Medium and Large leave the text as it was.
                        if (mpojo.getSize().equals("Regular")) {
                            holder.sizeandcrusttv.setText("Regular");
                        } else if (mpojo.getSize().equals("Medium")) {
                            holder.sizeandcrusttv.setText("Medium");
                        } else if (mpojo.getSize().equals("Large")) {
                            holder.sizeandcrusttv.setText("Large");
                        }

                    }
                } catch (Exception e) {

                }

                // Toggles the details section and swaps the arrow icon between down and up to
                // match.
                holder.dropdowniv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SplashActivity.disablefor1sec(holder.dropdowniv);
                        try {
                            if (holder.linearlay.getVisibility() == View.VISIBLE) {
                                holder.linearlay.setVisibility(View.GONE);
                                Glide.with(context).load(R.drawable.dropdownic).into(holder.dropdowniv);
                            } else {
                                holder.linearlay.setVisibility(View.VISIBLE);
                                Glide.with(context).load(R.drawable.uparr).into(holder.dropdowniv);
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                // The whole details area toggles the same section, so a tap on either view has the
                // same effect.
                holder.detailsll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SplashActivity.disablefor1sec(holder.detailsll);
                        try {
                            if (holder.linearlay.getVisibility() == View.VISIBLE) {
                                holder.linearlay.setVisibility(View.GONE);
                                Glide.with(context).load(R.drawable.dropdownic).into(holder.dropdowniv);
                            } else {
                                holder.linearlay.setVisibility(View.VISIBLE);
                                Glide.with(context).load(R.drawable.uparr).into(holder.dropdowniv);
                            }
                        } catch (Exception e) {

                        }
                    }
                });


            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // One list entry for each cart row passed in.
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            CardView cardview;
            ImageView pizzaimageiv, dropdowniv;
            TextView productnametv, sizeandcrusttv, quantitytv, totalpricetv, productdesctv, toppingscheesetv;
            LinearLayout linearlay, toppingscheesell, detailsll;

            /**
             * Looks up every child view once per holder so that onBindViewHolder can reuse them.
             */
            public ViewHolder(@NonNull final View itemView) {
                super(itemView);
                cardview = itemView.findViewById(R.id.cardview);
                pizzaimageiv = itemView.findViewById(R.id.pizzaimageiv);
                productnametv = itemView.findViewById(R.id.productnametv);
                sizeandcrusttv = itemView.findViewById(R.id.sizeandcrusttv);
                dropdowniv = itemView.findViewById(R.id.dropdowniv);
                quantitytv = itemView.findViewById(R.id.quantitytv);
                totalpricetv = itemView.findViewById(R.id.totalpricetv);
                productdesctv = itemView.findViewById(R.id.productdesctv);
                toppingscheesetv = itemView.findViewById(R.id.toppingscheesetv);
                toppingscheesell = itemView.findViewById(R.id.toppingscheesell);
                linearlay = itemView.findViewById(R.id.linearlay);
                detailsll = itemView.findViewById(R.id.detailsll);

            }
        }


    }

    /**
     * Serialises arrayList into the order_details JSON array, one object per cart row with the
     * keys cat, product, qunt, crust, toppings, cheez, size and price, holding the model's values
     * as they are. A row whose put throws JSONException is left out, and an empty cart gives [].
     */
    private JSONArray getOrderDetails() {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < arrayList.size(); i++) {
            JSONObject productObject = new JSONObject();
            try {
                productObject.put("cat", arrayList.get(i).getCatid());
                productObject.put("product", arrayList.get(i).getProductid());
                productObject.put("qunt", arrayList.get(i).getQuantity());
                productObject.put("crust", arrayList.get(i).getCrust());
                productObject.put("toppings", arrayList.get(i).getToppings());
                productObject.put("cheez", arrayList.get(i).getCheese());
                productObject.put("size", arrayList.get(i).getSize());
                productObject.put("price", arrayList.get(i).getPrice());
                jsonArray.put(productObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }
}

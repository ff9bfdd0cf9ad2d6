/*
 * Payment starts straight from onCreate, with no button. The screen reads its two Intent extras,
 * shows the amount and delivery address, and hands the gateway a fresh order reference. The
 * gateway callback drives everything after that. placeOrder is reached only from onPaid; it posts
 * add_order through the shared Volley queue while a loader covers the screen. The order and
 * address come only from the Intent, so both extras must be present or onCreate fails on the first
 * getter.
 */
package com.evlatec.amazingpizza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Activities.MainActivity;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Models.AddressModel;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import paymentgateway.PaymentGateway;

/**
 * Online payment of an order from OrderSummaryActivity. The gateway is asked to take dis_amount;
 * once it answers paid, the order is placed with payment_type "2" and the gateway's transaction
 * id, the cart is cleared and the home screen opens. A payment that fails places no order and
 * returns to the summary.
 */
public class PaymentActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the Intent. getParams reads it later, when Volley builds the
     * request body.
     */
    OrderOnlineModel orderOnlineModel;
    AddressModel addressModel;
    TextView amounttv, addresstv;
    LinearLayout loaderlayout;
    PizzaCARTDatabase pizzaCARTDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setTitle("Payment");
        // The extra keys "OrderOnlineModel" and "AddressModel" must match the keys the starting
        // screen used. A missing extra comes back as null.
        orderOnlineModel = (OrderOnlineModel) getIntent().getSerializableExtra("OrderOnlineModel");
        addressModel = (AddressModel) getIntent().getSerializableExtra("AddressModel");
        pizzaCARTDatabase = new PizzaCARTDatabase(this);
        amounttv = findViewById(R.id.amounttv);
        addresstv = findViewById(R.id.addresstv);
        loaderlayout = findViewById(R.id.loaderlayout);
        amounttv.setText("Amount : ₹ " + orderOnlineModel.getDis_amount());
        addresstv.setText(addressModel.getA_name() + "\n" + addressModel.getA_adderss());
        // The reference is "ORDER" followed by the current epoch milliseconds. The amount is
        // passed as the model's text, with no parsing or rounding.
        PaymentGateway.getInstance().startPayment("ORDER" + System.currentTimeMillis(), orderOnlineModel.getDis_amount(), new PaymentGateway.PaymentCallback() {
            @Override
            public void onPaid(String transactionId) {
                placeOrder(transactionId);
            }

            @Override
            public void onFailed(String reason) {
                // Only a toast appears here; the gateway's reason text is not shown. No request is
                // sent, and finish uncovers the previous screen as it was.
                Toast.makeText(PaymentActivity.this, "Payment Failed", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Posts add_order with the model's ten fields, plus payment_type and the gateway's transaction
     * id. The loader stays up until a reply arrives. A reply with a readable msg clears the cart
     * and opens MainActivity. An unreadable reply or any error hides the loader and leaves the
     * user on this screen.
     */
    private void placeOrder(final String transactionId) {
        loaderlayout.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "add_order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Success is judged only by reading msg from the first element of the
                    // pizza_app array. A missing key, an empty array or a non-JSON body throws and
                    // lands in the catch below.
                    String msg = new JSONObject(response).getJSONArray("pizza_app").getJSONObject(0).getString("msg");
                    Toast.makeText(PaymentActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // The cart is emptied before the next screen starts, so it is already clear
                    // when MainActivity opens.
                    pizzaCARTDatabase.clearCart();
                    startActivity(new Intent(PaymentActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    // A malformed success body only hides the loader; no toast is shown and the
                    // screen stays open.
                    loaderlayout.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loaderlayout.setVisibility(View.GONE);
                try {
                    // Only a 400 reply produces a message for the user. Timeouts, no connection
                    // and other status codes just hide the loader. For a 400, the body must be a
                    // JSON object with a top-level msg, unlike the pizza_app array a success
                    // carries.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                        String msg = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString("msg");
                        Toast.makeText(PaymentActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PaymentActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", orderOnlineModel.getUser_id());
                params.put("order_details", orderOnlineModel.getOrder_details());
                params.put("a_id", orderOnlineModel.getA_id());
                params.put("o_date", orderOnlineModel.getO_date());
                params.put("o_time", orderOnlineModel.getO_time());
                params.put("o_type", orderOnlineModel.getO_type());
                params.put("ori_amount", orderOnlineModel.getOri_amount());
                params.put("p_price", orderOnlineModel.getP_price());
                params.put("pro_id", orderOnlineModel.getPro_id());
                params.put("dis_amount", orderOnlineModel.getDis_amount());
                // "2" is the fixed payment_type for this gateway path. payment_id links the order
                // to the transaction id that onPaid received.
                params.put("payment_type", "2");
                params.put("payment_id", transactionId);
                return params;
            }
        };
        // Goes through the app-wide queue, which MyApplication builds on first use.
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }
}

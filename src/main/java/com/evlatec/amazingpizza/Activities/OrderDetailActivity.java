/*
 * Shows one past order that the caller passes in the intent as a serialized OrderHistoryModel. Its
 * line items fill a RecyclerView through OrderDetailAdapter, and its date, contact, address,
 * amounts, payment method and promo code fill text views. Tapping the cancel button opens a
 * confirmation dialog. The dialog's OK button posts the user id, the order id and o_type "3" to
 * the cancel_order endpoint through the app-wide Volley queue. When the reply carries a success
 * flag of "1", the screen closes back to the previous one.
 */
package com.evlatec.amazingpizza.Activities;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Adapters.OrderDetailAdapter;
import com.evlatec.amazingpizza.OrderHis.OrderDetails;
import com.evlatec.amazingpizza.OrderHis.OrderHistoryModel;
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

public class OrderDetailActivity extends AppCompatActivity {

    /**
     * These views are filled once in onCreate from orderHistoryModel, and nothing in this class
     * updates them later.
     */
    TextView tv_date,tv_time,tv_name,tv_phone,tv_housenum,tv_address,tv_orderid,tv_totalamount,tv_servicecost,tvpromoname;
    Button cancelorderbtn;
    RecyclerView recyclerview;
    LinearLayout ll_promodetails;
    /**
     * This is the order passed in by the caller. The cancel request reads its o_id again later,
     * when OK is tapped, not when the dialog is built.
     */
    OrderHistoryModel orderHistoryModel;
    /**
     * This empty list is replaced in onCreate by the model's own details list, and that list is
     * what the adapter shows.
     */
    ArrayList<OrderDetails> arrayList=new ArrayList<>();
    /**
     * savePref supplies the user id that the cancel request sends.
     */
    SavePref savePref;TextView tvpaymentmethod;

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow behaves like the back button. Returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_orderdetail);
            // getSupportActionBar returns null when the theme has no action bar. The resulting
            // exception would land in the outer catch before any view is filled.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Order Details");
            savePref=new SavePref(this);
            ll_promodetails=findViewById(R.id.ll_promodetails);
            cancelorderbtn=findViewById(R.id.cancelorderbtn);
            tv_date=findViewById(R.id.tv_date);
            tv_time=findViewById(R.id.tv_time);
            tv_name=findViewById(R.id.tv_name);
            tv_phone=findViewById(R.id.tv_phone);
            tv_housenum=findViewById(R.id.tv_housenum);
            tv_address=findViewById(R.id.tv_address);
            tv_orderid=findViewById(R.id.tv_orderid);
            tv_totalamount=findViewById(R.id.tv_totalamount);
            tv_servicecost=findViewById(R.id.tv_servicecost);
            tvpromoname=findViewById(R.id.tvpromoname);
            recyclerview=findViewById(R.id.recyclerview);
            tvpaymentmethod=findViewById(R.id.tvpaymentmethod);

            // The extra must be present. If it is missing, orderHistoryModel is null, the next line
            // throws, and the outer catch skips the rest of setup without any message.
            orderHistoryModel=(OrderHistoryModel) getIntent().getSerializableExtra("OrderHistoryModel");
            // The adapter receives the model's list object itself, not a copy built here.
            arrayList=orderHistoryModel.getOrderDetailsArrayList();
            RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(OrderDetailActivity.this);
            recyclerview.setLayoutManager(layoutManager);
            RecyclerView.Adapter adapter =new OrderDetailAdapter(OrderDetailActivity.this,arrayList);
            recyclerview.setAdapter(adapter);
            // Prefixing with "" makes a null value show as the text "null" instead of reaching
            // setText as null.
            tv_date.setText(""+orderHistoryModel.getO_date());
            tv_time.setText(""+orderHistoryModel.getO_time());
            tv_name.setText(""+orderHistoryModel.getA_name());
            tv_phone.setText(""+orderHistoryModel.getA_number());
            // The house number and landmark are joined by a bare comma. For example, "12" and
            // "Near Park" show as "12,Near Park".
            tv_housenum.setText(orderHistoryModel.getA_houser_no()+","+orderHistoryModel.getA_lendmark());
            tv_address.setText(orderHistoryModel.getA_adderss());
            // Amounts are shown exactly as the server sent them, with no number parsing or
            // formatting.
            tv_totalamount.setText("₹ "+orderHistoryModel.getDis_amount());
            tv_servicecost.setText("₹ "+orderHistoryModel.getOri_amount());
            tv_orderid.setText("Order id : "+orderHistoryModel.getO_id());

            //set payment method
            if (orderHistoryModel.getPayment_type().equals("1")){
                // Only payment_type "1" counts as cash on delivery. Every other value, including an
                // empty string, is shown as online payment.
                tvpaymentmethod.setText("Cash On Delivery");
            }else{
                tvpaymentmethod.setText("Online Payment");
            }

            //check promo code is applied or not
            boolean noPromo = orderHistoryModel.getPro_id().equals("0");
            // An exception while showing the promo views is swallowed here, so the setup below
            // still runs and the cancel button still gets its listener.
            try {
                if (noPromo){
                    ll_promodetails.setVisibility(View.GONE);
                }else{
                    ll_promodetails.setVisibility(View.VISIBLE);
                    tvpromoname.setText("CODE : "+orderHistoryModel.getP_name());
                }
            }catch (Exception e){}

            //cancel button is hidden for every order type
            if (orderHistoryModel.getO_type().equals("3")){
                cancelorderbtn.setVisibility(View.GONE);
            }else{
                cancelorderbtn.setVisibility(View.GONE);
            }

            /*cancel the Order*/
            cancelorderbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(cancelorderbtn);
                    //popup for cancel the Order Dialog
                    Dialog dialog = new Dialog(OrderDetailActivity.this);
                    dialog.setContentView(R.layout.dialog_delete_order);
                    // The window size is set after setContentView: full width, with the height
                    // wrapping the content.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView okbtn = dialog.findViewById(R.id.okbtn);
                    TextView cancelbtn = dialog.findViewById(R.id.cancelbtn);

                    //ok button for cancel the Order
                    okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SplashActivity.disablefor1sec(okbtn);

                            // This posts form fields to baseurl + "cancel_order", and getParams
                            // below supplies those fields.
                            StringRequest stringRequest=new StringRequest(Request.Method.POST, Constants.baseurl + "cancel_order", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // The reply is expected as
                                        // {"pizza_app":[{"msg":...,"success":...}]}, and only the
                                        // first array element is read.
                                        JSONObject object = new JSONObject(response);
                                        JSONArray array = object.getJSONArray("pizza_app");
                                        JSONObject obj = array.getJSONObject(0);
                                        String msg = obj.getString("msg");
                                        String success = obj.getString("success");
                                        // The server's msg is shown whether or not the
                                        // cancellation succeeded.
                                        Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        // When success is "1", the screen leaves through
                                        // onBackPressed. Any other value keeps the screen open and
                                        // only closes the dialog.
                                        if (success.equalsIgnoreCase("1")) {
                                           onBackPressed();
                                        }
                                        // The dialog is dismissed in both cases. On a JSON parse
                                        // error the dialog stays open and only a log line is
                                        // written.
                                        dialog.dismiss();
                                    } catch (JSONException e) {
                                        Log.e("tagg","Json parsing error: " + e.getMessage());
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    try {
                                        String statusCode = null;
                                  // Without a networkResponse, as happens with a timeout or no
                                  // connection, nothing is shown to the user.
                                  if (error.networkResponse != null) {
                                        statusCode = String.valueOf(error.networkResponse.statusCode);
                                        if (error.networkResponse.data != null) {
                                            String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                            // Only an HTTP 400 body is parsed, and it is expected
                                            // as {"msg":...}. Other status codes are ignored
                                            // without a message.
                                            if (statusCode.equals("400")) {
                                                JSONObject obj = new JSONObject(body);
                                                String msg = obj.getString("msg");
                                                Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                Log.d("TAG","error message"+msg);
                                            }
                                        }
                                    }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e("TAG", "UNKNOWN ERROR :" + e.getMessage());
                                        Toast.makeText(OrderDetailActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }){
                                @RequiresApi(api = Build.VERSION_CODES.N)
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    HashMap<String,String> map=new HashMap<>();
                                    try {
                                        // The o_type sent here, "3", is the same value onCreate
                                        // compares the order's o_type against.
                                        map.put("user_id",savePref.getUserId());
                                        map.put("o_id",orderHistoryModel.getO_id());
                                        map.put("o_type","3");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    return map;
                                }
                            };

                            // Volley delivers the listener callbacks on the main thread, so they
                            // can touch views and show toasts directly.
                            MyApplication.getAppInstance().addToRequestQueue(stringRequest);


                        }
                    });

                    //close button for Cancel the Order
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(View v) {
                            SplashActivity.disablefor1sec(cancelbtn);
                            // Closing only dismisses the dialog, and no request is sent.
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            });
        }catch (Exception e){}
    }
}

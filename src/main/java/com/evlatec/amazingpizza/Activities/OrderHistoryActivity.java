/*
 * Lists the signed-in user's orders. Each onResume posts the saved user id to the get_order
 * endpoint through the shared Volley queue. The reply is parsed into OrderHistoryModel objects,
 * each holding its own OrderDetails lines, and a fresh OrderHistoryAdapter shows them. A
 * full-screen loader layout is shown in onCreate and hidden when either a reply or an error
 * arrives.
 */
package com.evlatec.amazingpizza.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Adapters.OrderHistoryAdapter;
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

public class OrderHistoryActivity extends AppCompatActivity {
    RecyclerView recyclerview;
    LinearLayout loaderlayout;

    /**
     * The adapter stays null until the first reply parses completely, and the parse-error path
     * checks for that.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    SavePref savePref;
    /**
     * A single list object is kept for the activity's lifetime and handed to every adapter created
     * from it.
     */
    ArrayList<OrderHistoryModel> orderHistoryModels =new ArrayList<>();

    //show loader
    public void showLoader(){
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    //hide loader
    public void hideLoader(){
        // The overlay is hidden and stops consuming touches, so the list can be used again.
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
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order_history);
            savePref=new SavePref(this);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Order History");
            loaderlayout=findViewById(R.id.loaderlayout);
            recyclerview=findViewById(R.id.recyclerview);
            // The loader is shown only here. Reloads triggered by later onResume calls run without
            // showing it again.
            showLoader();
            layoutManager=new LinearLayoutManager(OrderHistoryActivity.this);
            recyclerview.setLayoutManager(layoutManager);
        }catch (Exception e){}
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the first one right after onCreate, so returning
        // from another screen refetches the list.
        getOrderHistory();
        super.onResume();
    }

    //get order history data from server
    private void getOrderHistory(){
        //use StringRequest for make server request
        StringRequest stringRequest=new StringRequest(Request.Method.POST,Constants.baseurl + "get_order", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //get all data in try catch
                try {
                    JSONObject object=new JSONObject(response);

                    //get all orders from this object
                    JSONArray jsonArray=object.getJSONArray("pizza_app");
                    // Each reply replaces the list, so replies to two quick reloads do not
                    // duplicate entries, and a failed reload keeps the orders shown. The current
                    // adapter holds this same list object; the catch tells it of a partial list.
                    orderHistoryModels.clear();
                    // The reply is {"pizza_app":[order,...]}, and each order holds a nested
                    // "order_details" array. getString throws on any missing key, which abandons
                    // the whole load, not just that order. The catch then hides the loader and
                    // leaves the previous adapter in place, holding the orders read so far.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String o_id = jsonObject.getString("o_id");
                        String user_id = jsonObject.getString("user_id");
                        String pro_id = jsonObject.getString("pro_id");
                        String p_name = jsonObject.getString("p_name");
                        String p_desc = jsonObject.getString("p_desc");
                        String f_name = jsonObject.getString("f_name");


                        //fetch the array (Another array) //order_details in JsonObject now
                        ArrayList<OrderDetails> orderDetailsArrayList=new ArrayList<>();

                        JSONArray jsonArray1=jsonObject.getJSONArray("order_details");

                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                            String cat = jsonObject1.getString("cat");
                            String product = jsonObject1.getString("product");
                            String qunt = jsonObject1.getString("qunt");
                            String crust = jsonObject1.getString("crust");
                            String toppings = jsonObject1.getString("toppings");
                            String cheez = jsonObject1.getString("cheez");
                            String size = jsonObject1.getString("size");
                            String price = jsonObject1.getString("price");

                            // Every value is passed as the string received. For example, qunt and
                            // price are not turned into numbers here.
                            OrderDetails orderDetails=new OrderDetails(cat,product,qunt,crust,toppings,cheez,size,price);
                            orderDetailsArrayList.add(orderDetails);
                        }

                        String a_id = jsonObject.getString("a_id");
                        String a_name = jsonObject.getString("a_name");
                        String a_number = jsonObject.getString("a_number");
                        String a_houser_no = jsonObject.getString("a_houser_no");
                        String a_lendmark = jsonObject.getString("a_lendmark");
                        String a_adderss = jsonObject.getString("a_adderss");
                        String o_cdate = jsonObject.getString("o_cdate");
                        String o_date = jsonObject.getString("o_date");
                        String o_time = jsonObject.getString("o_time");
                        String ori_amount = jsonObject.getString("ori_amount");
                        String p_price = jsonObject.getString("p_price");
                        String dis_amount = jsonObject.getString("dis_amount");
                        String payment_type = jsonObject.getString("payment_type");
                        String payment_id = jsonObject.getString("payment_id");
                        String o_type = jsonObject.getString("o_type");
                        String o_status = jsonObject.getString("o_status");

                        //put all value in the model class
                        OrderHistoryModel orderHistoryModel=new OrderHistoryModel(o_id,user_id,pro_id,p_name,p_desc,f_name,orderDetailsArrayList,a_id,a_name,a_number,a_houser_no,a_lendmark,a_adderss,o_cdate,o_date,o_time,ori_amount,p_price,dis_amount,payment_type,payment_id,o_type,o_status);
                        // The model constructor above takes 22 strings and one list, all by
                        // position. Swapping two string arguments would still compile but would
                        // put data in the wrong fields.
                        orderHistoryModels.add(orderHistoryModel);//Add in list
                    }

                    //for show the data in Recyclerview
                    adapter=new OrderHistoryAdapter(orderHistoryModels,OrderHistoryActivity.this);
                    recyclerview.setAdapter(adapter);
                    hideLoader();

                } catch (JSONException e) {
                    hideLoader();
                    // On the first load no adapter exists yet, so nothing is notified and the list
                    // stays empty.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    hideLoader();
                    String statusCode = null;
                    // With no networkResponse, as on a timeout, only the loader is hidden and no
                    // message appears.
                    if (error.networkResponse != null) {
                        statusCode = String.valueOf(error.networkResponse.statusCode);
                        if (error.networkResponse.data != null) {
                            String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            // Only an HTTP 400 body is parsed, and it is expected as {"msg":...}.
                            // Any other status code shows nothing.
                            if (statusCode.equals("400")) {
                                JSONObject obj = new JSONObject(body);
                                String msg = obj.getString("msg");
                                Toast.makeText(OrderHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                                hideLoader();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This toast appears when a 400 body is not JSON or has no "msg" key.
                    Toast.makeText(OrderHistoryActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //for pass the parametr....
                HashMap<String,String> data=new HashMap<>();
                // Volley calls getParams when it builds the POST body, and only the stored user id
                // is sent.
                data.put("user_id",savePref.getUserId());
                return data;
            }
        };
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }
}

/*
 * Lets the user change one pizza line already in the cart (size, crust, extra cheese and toppings)
 * while a running price is shown, then writes the edited line back to the cart database and leaves
 * the screen. onCreate fills the header from the CartModel passed in the intent and posts a
 * view_product request. Only when the reply has been parsed into productModel does
 * onCreateandBindDatas build the crust and topping lists, restore the stored size and attach the
 * listeners in manageClicks. Every price change goes through reflectToppingsPriceinMain, which
 * adds the shared fields crustprice, cheeseprice and toppingsprice times totaltoppings to the base
 * price for the current size. The two inner adapters read and write those same activity fields,
 * and the save button builds the final line from them.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.evlatec.amazingpizza.Databases.CrustDatabase;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Databases.ToppingsDatabase;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.Models.CrustModel;
import com.evlatec.amazingpizza.Models.ProductModel;
import com.evlatec.amazingpizza.Models.ToppingsModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in activity fields rather than in a model object. sizestr, crustprice,
 * cheeseprice, toppingsprice, totaltoppings and cruststring are written by the size routines, the
 * adapters and the cheese listener, and read by the price sum and the save button.
 */
public class EditSingleProductActivity extends AppCompatActivity {
    /**
     * The cart line being edited, read from the "CartModel" extra in onCreate. Its serial number,
     * ids, names, quantity and image are carried unchanged into the saved line.
     */
    CartModel cartModel;
    /**
     * Overlay shown while the product request is in flight.
     */
    public LinearLayout loaderlayout;

    /**
     * Making the overlay clickable lets it take taps meant for the views beneath it while it is
     * visible.
     */
    public void showLoader() {
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    /**
     * Clearing clickable along with hiding means the hidden overlay no longer claims touches.
     */
    public void hideLoader() {
        loaderlayout.setVisibility(View.GONE);
        loaderlayout.setClickable(false);
    }


    LinearLayout crustll;
    CheckBox cheesecheckBox;
    TextView cheesetexttv;
    AppBarLayout appbar;
    ImageView productimageiv;
    TextView toppingstv;
    ImageView iv_back;
    ImageView largeiv, mediumiv, smalliv;
    RelativeLayout largerl, mediumrl, smallrl;
    TextView largetv1, largetv2, smalltv1, smalltv2, mediumtv1, mediumtv2;
    TextView productdesctv, productnametv;
    RecyclerView recyclerviewtoppings;
    TextView totalpricetv, bottomtotalpricetv;
    RecyclerView recyclerviewcrust;
    Button addtocartbtn;
    CrustDatabase crustDatabase;
    ToppingsDatabase toppingsDatabase;
    ProductModel productModel;
    PizzaCARTDatabase pizzaCARTDatabase;
    SavePref savePref;
    /**
     * crustprice is the crust surcharge on top of the base price, and is zero when no crust is
     * picked. totaltoppings counts the selected toppings and is multiplied by toppingsprice in the
     * total.
     */
    int crustprice = 0, totaltoppings = 0;
    /**
     * "Yes" or "No", the cheese flag written to the saved line. The save button sets it again from
     * the checkbox just before saving.
     */
    String addcheese = "No";
    /**
     * Cheese charge for the current size, or zero when the box is unticked.
     */
    int cheeseprice = 0;
    /**
     * Holds "Regular", "Medium" or "Large". The price sum, the cheese listener and the save button
     * branch on it, and any other value falls into their Large branches.
     */
    String sizestr = "Regular";
    /**
     * Price of one topping at the current size, set by each size routine and size click.
     */
    int toppingsprice;
    /**
     * Name of the picked crust as shown in its row. Empty means no crust.
     */
    String cruststring = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_singleproduct_update);
            crustDatabase = new CrustDatabase(EditSingleProductActivity.this);
            toppingsDatabase = new ToppingsDatabase(EditSingleProductActivity.this);
            pizzaCARTDatabase = new PizzaCARTDatabase(EditSingleProductActivity.this);
            savePref = new SavePref(EditSingleProductActivity.this);
            // The header and price come from the cart line before the server answers, so they are
            // visible even if the request fails.
            cartModel = (CartModel) getIntent().getSerializableExtra("CartModel");
            loaderlayout = findViewById(R.id.loaderlayout);
            crustll = findViewById(R.id.crustll);
            cheesecheckBox = findViewById(R.id.cheesecheckBox);
            cheesetexttv = findViewById(R.id.cheesetexttv);
            appbar = findViewById(R.id.appbar);
            productimageiv = findViewById(R.id.productimageiv);
            toppingstv = findViewById(R.id.toppingstv);
            iv_back = findViewById(R.id.iv_back);
            largeiv = findViewById(R.id.largeiv);
            mediumiv = findViewById(R.id.mediumiv);
            smalliv = findViewById(R.id.smalliv);
            largerl = findViewById(R.id.largerl);
            mediumrl = findViewById(R.id.mediumrl);
            smallrl = findViewById(R.id.smallrl);
            largetv1 = findViewById(R.id.largetv1);
            largetv2 = findViewById(R.id.largetv2);
            smalltv1 = findViewById(R.id.smalltv1);
            smalltv2 = findViewById(R.id.smalltv2);
            mediumtv1 = findViewById(R.id.mediumtv1);
            mediumtv2 = findViewById(R.id.mediumtv2);
            productdesctv = findViewById(R.id.productdesctv);
            productnametv = findViewById(R.id.productnametv);
            recyclerviewtoppings = findViewById(R.id.recyclerviewtoppings);
            totalpricetv = findViewById(R.id.totalpricetv);
            bottomtotalpricetv = findViewById(R.id.bottomtotalpricetv);
            recyclerviewcrust = findViewById(R.id.recyclerviewcrust);
            addtocartbtn = findViewById(R.id.addtocartbtn);
            // Starts hidden while the header is filled, and is shown again just before the request
            // goes out.
            hideLoader();
            productdesctv.setText(cartModel.getProductDescription());
            productnametv.setText(cartModel.getProductName());
            Glide.with(EditSingleProductActivity.this).load(cartModel.getImage()).into(productimageiv);
            // Shows the stored total unchanged. Nothing is recomputed until the first size, crust,
            // cheese or topping change calls reflectToppingsPriceinMain.
            totalpricetv.setText("₹ " + cartModel.getPrice());
            bottomtotalpricetv.setText("₹ " + cartModel.getPrice());

            // The cheese listener is only attached later, in manageClicks, so setting the box here
            // does not run any price logic.
            if (cartModel.getCheese().equals("Yes")) {
                try {
                    cheesecheckBox.setChecked(true);
                    addcheese = "Yes";
                } catch (Exception e) {

                }
            } else {
                try {
                    cheesecheckBox.setChecked(false);
                    addcheese = "No";
                } catch (Exception e) {

                }
            }
            // The loader stays up until one second after the lists are bound, or until a parse or
            // network error.
            showLoader();
            // Posts the category and product ids to view_product. Volley delivers listener calls
            // on the main thread, so the handlers below update views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "view_product", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("pizza_app");

                        // Only the first element of the "pizza_app" array is read. An empty array
                        // throws JSONException and ends in the toast branch.
                        JSONObject productjsonobject = jsonArray.getJSONObject(0);
                        String p_id = productjsonobject.getString("p_id");
                        String c_id = productjsonobject.getString("c_id");
                        String c_name = productjsonobject.getString("c_name");
                        String p_name = productjsonobject.getString("p_name");
                        String p_dec = productjsonobject.getString("p_dec");
                        String p_reg_price = productjsonobject.getString("p_reg_price");
                        String p_med_price = productjsonobject.getString("p_med_price");
                        String p_lar_price = productjsonobject.getString("p_lar_price");
                        String p_image = productjsonobject.getString("p_image");
                        String p_status = productjsonobject.getString("p_status");
                        // productModel must be set before onCreateandBindDatas runs, because the
                        // crust adapter and the size routines parse its price strings.
                        productModel = new ProductModel(p_id, c_id, c_name, p_name, p_dec, p_reg_price, p_med_price, p_lar_price, p_image, p_status);
                        onCreateandBindDatas();

                        // The delay gives the lists a moment to fill before the overlay is
                        // removed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideLoader();
                            }
                        }, 1000);

                    } catch (JSONException e) {
                        // Shows the parse message and removes the loader so the screen can be
                        // used.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoader();
                                Toast.makeText(EditSingleProductActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the loader is hidden without a message, and the
                    // header fields from the cart line remain.
                    hideLoader();
                }
            }) {

                // Volley sends these as form fields in the POST body.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("c_id", cartModel.getCatid());
                    parameters.put("p_id", cartModel.getProductid());
                    return parameters;
                }
            };
            // Queues the request on the application-wide queue. onCreate returns at once, and
            // binding waits for the reply.
            MyApplication.getAppInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {

        }

    }

    /**
     * Set up in onCreateandBindDatas. adaptercrust stays null until the product reply arrives, and
     * the size routines and size clicks call it.
     */
    RecyclerView.LayoutManager layoutManager, layoutManagercrust;
    CrustAdapter adaptercrust;
    ToppingsAdapter adapter;

    /**
     * Runs once per successful reply. The crust adapter must exist before the size routine runs,
     * because each routine calls adaptercrust.setData. The toppings adapter counts the stored
     * toppings into totaltoppings and wires the save button. manageClicks comes last, so none of
     * the restore steps fire the listeners.
     */
    private void onCreateandBindDatas() {

        // Crusts scroll sideways in a single row.
        layoutManagercrust = new LinearLayoutManager(EditSingleProductActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewcrust.setLayoutManager(layoutManagercrust);
        ArrayList<CrustModel> crustModelArrayList = crustDatabase.getAllCrustList();
        // The adapter is built with "Regular" and the regular base price whatever the stored size,
        // because sizestr still holds its initial "Regular" here. The size routine below then
        // calls setData with the real size.
        adaptercrust = new CrustAdapter(EditSingleProductActivity.this, crustModelArrayList, "Regular", Integer.parseInt(productModel.getP_reg_price()));
        recyclerviewcrust.setAdapter(adaptercrust);
        // Any stored size other than "Regular" or "Medium" is restored as Large.
        if (cartModel.getSize().equals("Regular")) {
            try {
                setRegularSize();
            } catch (Exception e) {

            }
        } else if (cartModel.getSize().equals("Medium")) {
            try {
                setMediumSize();
            } catch (Exception e) {

            }
        } else {
            try {
                setLargeSize();
            } catch (Exception e) {

            }
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(iv_back);
                try {
                    onBackPressed();
                } catch (Exception e) {

                }
            }
        });

        // Toppings also scroll sideways in a single row.
        layoutManager = new LinearLayoutManager(EditSingleProductActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerviewtoppings.setLayoutManager(layoutManager);
        ArrayList<ToppingsModel> toppingsModelArrayList = toppingsDatabase.newgetAllToppingsList();
        // Building this adapter restores the stored toppings into totaltoppings and attaches the
        // save button listener.
        adapter = new ToppingsAdapter(EditSingleProductActivity.this, toppingsModelArrayList);
        recyclerviewtoppings.setAdapter(adapter);
        manageClicks();

    }

    /**
     * Attaches the cheese and size listeners. The three size handlers repeat what setRegularSize,
     * setMediumSize and setLargeSize do, except that they take the cheese charge from the checkbox
     * rather than from the stored cart line, and they recompute the total.
     */
    private void manageClicks() {
        cheesecheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cheese charge follows the current size. For example, ticking the box at
                // Medium takes savePref.getMedCheesePrice(), and unticking sets the charge to zero
                // before the total is redrawn.
                try {
                    if (isChecked) {
                        if (sizestr.equals("Regular")) {
                            cheeseprice = savePref.getRegCheesePrice();
                        } else if (sizestr.equals("Medium")) {
                            cheeseprice = savePref.getMedCheesePrice();
                        } else {
                            cheeseprice = savePref.getLarCheesePrice();
                        }
                    } else {
                        cheeseprice = 0;
                    }
                } catch (Exception e) {

                }

                try {

                    reflectToppingsPriceinMain();

                } catch (Exception e) {

                }
            }
        });
        smallrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(smallrl);
                try {
                    // Only the tapped size gets the selected background. The other two are reset,
                    // because a previous selection may be on either of them.
                    smallrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));
                    mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
                    largerl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));

                    smalltv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    smalltv2.setTextColor(getResources().getColor(R.color.colorPrimary));

                    mediumtv1.setTextColor(getResources().getColor(R.color.black));
                    mediumtv2.setTextColor(getResources().getColor(R.color.black));

                    largetv1.setTextColor(getResources().getColor(R.color.black));
                    largetv2.setTextColor(getResources().getColor(R.color.black));

                    // The blue icon marks the chosen size and black icons mark the others.
                    Glide.with(EditSingleProductActivity.this).load(R.drawable.smallblue).into(smalliv);
                    Glide.with(EditSingleProductActivity.this).load(R.drawable.mediumblack).into(mediumiv);
                    Glide.with(EditSingleProductActivity.this).load(R.drawable.largeblack).into(largeiv);

                    // setData keeps the picked crust index and resets crustprice to that crust's
                    // regular surcharge, so the total below uses the new size's crust price.
                    adaptercrust.setData("Regular", Integer.parseInt(productModel.getP_reg_price()));
                    sizestr = "Regular";
                    // toppingsprice must change before the total is recomputed, because the
                    // topping count stays the same across sizes. For example, 3 toppings at a
                    // regular price of 20 add 60.
                    toppingsprice = toppingsDatabase.getRegToppingPrice();
                    toppingstv.setText("Add Veg Toppings @ ₹ " + toppingsDatabase.getRegToppingPrice() + " each");
                    if (cheesecheckBox.isChecked()) {
                        try {
                            cheeseprice = savePref.getRegCheesePrice();
                        } catch (Exception e) {

                        }
                    } else {
                        cheeseprice = 0;
                    }
                    cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getRegCheesePrice());
                    reflectToppingsPriceinMain();
                    // Regular and Medium both show the crust section.
                    crustll.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        });
        // Same steps as the Regular handler, using medium prices for crust, toppings and cheese.
        mediumrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(mediumrl);
                try {
                    smallrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
                    mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));
                    largerl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));

                    mediumtv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mediumtv2.setTextColor(getResources().getColor(R.color.colorPrimary));

                    smalltv1.setTextColor(getResources().getColor(R.color.black));
                    smalltv2.setTextColor(getResources().getColor(R.color.black));

                    largetv1.setTextColor(getResources().getColor(R.color.black));
                    largetv2.setTextColor(getResources().getColor(R.color.black));

                    Glide.with(EditSingleProductActivity.this).load(R.drawable.smallblack).into(smalliv);
                    Glide.with(EditSingleProductActivity.this).load(R.drawable.mediumblue).into(mediumiv);
                    Glide.with(EditSingleProductActivity.this).load(R.drawable.largeblack).into(largeiv);
                    adaptercrust.setData("Medium", Integer.parseInt(productModel.getP_med_price()));
                    sizestr = "Medium";
                    toppingsprice = toppingsDatabase.getMedToppingPrice();
                    toppingstv.setText("Add Veg Toppings @ ₹ " + toppingsDatabase.getMedToppingPrice() + " each");
                    if (cheesecheckBox.isChecked()) {
                        try {
                            cheeseprice = savePref.getMedCheesePrice();
                        } catch (Exception e) {

                        }
                    } else {
                        cheeseprice = 0;
                    }
                    cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getMedCheesePrice());
                    reflectToppingsPriceinMain();
                    crustll.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            }
        });
        // Same steps again with large prices, except that the crust section is hidden.
        largerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(largerl);
                try {
                    smallrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
                    mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
                    largerl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));

                    largetv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    largetv2.setTextColor(getResources().getColor(R.color.colorPrimary));

                    mediumtv1.setTextColor(getResources().getColor(R.color.black));
                    mediumtv2.setTextColor(getResources().getColor(R.color.black));

                    smalltv1.setTextColor(getResources().getColor(R.color.black));
                    smalltv2.setTextColor(getResources().getColor(R.color.black));

                    Glide.with(EditSingleProductActivity.this).load(R.drawable.smallblack).into(smalliv);
                    Glide.with(EditSingleProductActivity.this).load(R.drawable.mediumblack).into(mediumiv);
                    Glide.with(EditSingleProductActivity.this).load(R.drawable.largeblue).into(largeiv);
                    // For Large, setData sets crustprice to zero, and crustll is hidden below, so
                    // no crust is charged or saved at this size.
                    adaptercrust.setData("Large", Integer.parseInt(productModel.getP_lar_price()));

                    sizestr = "Large";
                    toppingsprice = toppingsDatabase.getLargeToppingPrice();
                    toppingstv.setText("Add Veg Toppings @ ₹ " + toppingsDatabase.getLargeToppingPrice() + " each");

                    if (cheesecheckBox.isChecked()) {
                        try {
                            cheeseprice = savePref.getLarCheesePrice();
                        } catch (Exception e) {

                        }
                    } else {
                        cheeseprice = 0;
                    }
                    cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getLarCheesePrice());
                    reflectToppingsPriceinMain();
                    crustll.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Adds the cheese charge, the crust surcharge, the base price for sizestr, and the topping
     * count times the per-topping price, and writes the same figure to both price labels. Example:
     * a Medium base of "250", crust 40, cheese 30 and 2 toppings at 25 give 30 + 40 + 250 + 50 =
     * 370. A base price string that is not an integer makes parseInt throw, and the labels keep
     * their old text.
     */
    public void reflectToppingsPriceinMain() {
        if (cheesecheckBox.isChecked()) {
            if (sizestr.equals("Regular")) {
                try {
                    totalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                } catch (Exception e) {

                }
            } else if (sizestr.equals("Medium")) {
                try {
                    totalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                } catch (Exception e) {

                }
            } else {
                try {
                    totalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                } catch (Exception e) {

                }
            }
        } else {

            // Without cheese the charge is left out of the sum, whatever cheeseprice holds.
            if (sizestr.equals("Regular")) {
                try {
                    totalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                } catch (Exception e) {

                }
            } else if (sizestr.equals("Medium")) {
                try {
                    totalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                } catch (Exception e) {

                }
            } else {
                try {
                    totalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Restores the Regular selection for the stored line without touching the price labels. It is
     * called from onCreateandBindDatas after adaptercrust exists.
     */
    public void setRegularSize() {
        try {
            smallrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));
            mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
            largerl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));

            smalltv1.setTextColor(getResources().getColor(R.color.colorPrimary));
            smalltv2.setTextColor(getResources().getColor(R.color.colorPrimary));

            mediumtv1.setTextColor(getResources().getColor(R.color.black));
            mediumtv2.setTextColor(getResources().getColor(R.color.black));

            largetv1.setTextColor(getResources().getColor(R.color.black));
            largetv2.setTextColor(getResources().getColor(R.color.black));

            Glide.with(EditSingleProductActivity.this).load(R.drawable.smallblue).into(smalliv);
            Glide.with(EditSingleProductActivity.this).load(R.drawable.mediumblack).into(mediumiv);
            Glide.with(EditSingleProductActivity.this).load(R.drawable.largeblack).into(largeiv);

            adaptercrust.setData("Regular", Integer.parseInt(productModel.getP_reg_price()));
            sizestr = "Regular";
            toppingsprice = toppingsDatabase.getRegToppingPrice();
            toppingstv.setText("Add Veg Toppings @ ₹ " + toppingsDatabase.getRegToppingPrice() + " each");
            // The cheese charge here comes from the stored line rather than the checkbox. onCreate
            // has already set the box to match that same value.
            if (cartModel.getCheese().equals("Yes")) {
                try {
                    cheeseprice = savePref.getRegCheesePrice();
                } catch (Exception e) {

                }
            } else {
                cheeseprice = 0;
            }

            cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getRegCheesePrice());
            crustll.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Restores the Large selection. The crust section is hidden, and setData drops the crust
     * surcharge to zero.
     */
    public void setLargeSize() {
        try {

            smallrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
            mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
            largerl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));

            largetv1.setTextColor(getResources().getColor(R.color.colorPrimary));
            largetv2.setTextColor(getResources().getColor(R.color.colorPrimary));

            mediumtv1.setTextColor(getResources().getColor(R.color.black));
            mediumtv2.setTextColor(getResources().getColor(R.color.black));

            smalltv1.setTextColor(getResources().getColor(R.color.black));
            smalltv2.setTextColor(getResources().getColor(R.color.black));

            Glide.with(EditSingleProductActivity.this).load(R.drawable.smallblack).into(smalliv);
            Glide.with(EditSingleProductActivity.this).load(R.drawable.mediumblack).into(mediumiv);
            Glide.with(EditSingleProductActivity.this).load(R.drawable.largeblue).into(largeiv);

            adaptercrust.setData("Large", Integer.parseInt(productModel.getP_lar_price()));

            sizestr = "Large";
            toppingsprice = toppingsDatabase.getLargeToppingPrice();
            toppingstv.setText("Add Veg Toppings @ ₹ " + toppingsDatabase.getLargeToppingPrice() + " each");

            if (cartModel.getCheese().equals("Yes")) {
                try {
                    cheeseprice = savePref.getLarCheesePrice();
                } catch (Exception e) {

                }
            } else {
                cheeseprice = 0;
            }

            cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getLarCheesePrice());
            crustll.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Restores the Medium selection, using medium prices for crust, toppings and cheese, with the
     * crust section shown.
     */
    private void setMediumSize() {
        try {

            smallrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
            mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));
            largerl.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));

            mediumtv1.setTextColor(getResources().getColor(R.color.colorPrimary));
            mediumtv2.setTextColor(getResources().getColor(R.color.colorPrimary));

            smalltv1.setTextColor(getResources().getColor(R.color.black));
            smalltv2.setTextColor(getResources().getColor(R.color.black));

            largetv1.setTextColor(getResources().getColor(R.color.black));
            largetv2.setTextColor(getResources().getColor(R.color.black));

            Glide.with(EditSingleProductActivity.this).load(R.drawable.smallblack).into(smalliv);
            Glide.with(EditSingleProductActivity.this).load(R.drawable.mediumblue).into(mediumiv);
            Glide.with(EditSingleProductActivity.this).load(R.drawable.largeblack).into(largeiv);

            adaptercrust.setData("Medium", Integer.parseInt(productModel.getP_med_price()));

            sizestr = "Medium";
            toppingsprice = toppingsDatabase.getMedToppingPrice();
            toppingstv.setText("Add Veg Toppings @ ₹ " + toppingsDatabase.getMedToppingPrice() + " each");

            if (cartModel.getCheese().equals("Yes")) {
                try {
                    cheeseprice = savePref.getMedCheesePrice();
                } catch (Exception e) {

                }
            } else {
                cheeseprice = 0;
            }

            cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getMedCheesePrice());

            crustll.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }


    /**
     * Lists each crust with its surcharge for the current size already added to the pizza's base
     * price. It tracks a single picked row in prevSelection, with -1 for none.
     */
    public class CrustAdapter extends RecyclerView.Adapter<CrustAdapter.ViewHolder> {
        ArrayList<CrustModel> arrayList;
        Context context;
        String size;
        int originalprice;
        /**
         * Index of the picked row, or -1. It is not changed by size switches, only by taps and the
         * constructor.
         */
        int prevSelection = -1;

        public CrustAdapter(Context context, ArrayList<CrustModel> arrayList, String size, int originalprice) {
            this.arrayList = arrayList;
            this.context = context;
            this.size = size;
            this.originalprice = originalprice;
            // Preselect the crust already stored in the cart item
            for (int i = 0; i < arrayList.size(); i++) {

                // An empty or "null" stored crust means nothing is preselected.
                if (cartModel.getCrust().equals("") || ("" + cartModel.getCrust()).equals("null")) {
                    try {
                        prevSelection = -1;
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        // Matching is by substring of the crust name, and a later matching row
                        // overrides an earlier one. Because sizestr is still "Regular" when this
                        // runs, the regular surcharge is taken, and setData later replaces it for
                        // the real size.
                        if (arrayList.get(i).getCname().contains(cartModel.getCrust())) {
                            if (sizestr.equals("Regular")) {
                                crustprice = Integer.parseInt(arrayList.get(i).getRegprice());
                                prevSelection = i;
                            } else if (sizestr.equals("Medium")) {
                                crustprice = Integer.parseInt(arrayList.get(i).getMedprice());
                                prevSelection = i;
                            } else if (sizestr.equals("Large")) {
                                crustprice = Integer.parseInt(arrayList.get(i).getLargeprice());
                                prevSelection = i;
                            } else {
                                prevSelection = -1;
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            }
        }

        /**
         * Called on size changes so rows rebind with the new base price. The selected index is
         * kept, and crustprice follows the size (none for Large, which is saved without a crust).
         */
        public void setData(String size, int originalprice) {
            try {

                this.size = size;
                this.originalprice = originalprice;
                // Example: picked row 1 with medprice "60" and size "Medium" gives crustprice 60.
                // Size "Large", or no pick, gives 0. Any size other than "Regular" or "Large"
                // reads the medium price.
                crustprice = prevSelection == -1 || size.equals("Large") ? 0 : Integer.parseInt(size.equals("Regular") ? arrayList.get(prevSelection).getRegprice() : arrayList.get(prevSelection).getMedprice());
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        @Override
        public CrustAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_item_crust, parent, false);
            return new CrustAdapter.ViewHolder(view);
        }

        /**
         * Binding also copies the picked crust's name into cruststring. This is how a crust
         * restored from the cart gets its name before any tap.
         */
        @Override
        public void onBindViewHolder(final CrustAdapter.ViewHolder holder, final int position) {
            try {
                holder.crusttv.setText(arrayList.get(position).getCname());
                if (size.equals("Regular")) {
                    try {
                        // Example: a crust regprice of "50" with a base of 200 shows "₹ 250".
                        holder.crustprice.setText("₹ " + (Integer.parseInt(arrayList.get(position).getRegprice()) + originalprice));
                    } catch (Exception e) {

                    }
                } else if (size.equals("Medium")) {
                    try {
                        holder.crustprice.setText("₹ " + (Integer.parseInt(arrayList.get(position).getMedprice()) + originalprice));
                    } catch (Exception e) {

                    }
                } else if (size.equals("Large")) {
                    try {
                        holder.crustprice.setText("₹ " + (Integer.parseInt(arrayList.get(position).getLargeprice()) + originalprice));
                    } catch (Exception e) {

                    }
                }
                holder.crustll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.crustll);
                        try {
                            // Tapping the picked row again clears both the pick and the surcharge.
                            // The background is reset directly because no rebind is requested
                            // here.
                            if (prevSelection == position) {
                                holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
                                prevSelection = -1;
                                cruststring = "";
                                crustprice = 0;
                                reflectToppingsPriceinMain();
                            } else {
                                holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));
                                // Strips the "₹ " prefix written during binding. A label in any
                                // other form fails parseInt, which skips the rest of the handler.
                                String crustpricestr = holder.crustprice.getText().toString().replace("₹ ", "");
                                cruststring = holder.crusttv.getText().toString();
                                // The crust surcharge is the shown price minus the base pizza price
                                if (size.equals("Regular")) {
                                    // Example: the label "₹ 250" with a regular base of "200"
                                    // gives a surcharge of 50.
                                    crustprice = Integer.parseInt(crustpricestr) - Integer.parseInt(productModel.getP_reg_price());
                                    reflectToppingsPriceinMain();
                                } else if (size.equals("Medium")) {
                                    crustprice = Integer.parseInt(crustpricestr) - Integer.parseInt(productModel.getP_med_price());
                                    reflectToppingsPriceinMain();
                                } else {
                                    crustprice = Integer.parseInt(crustpricestr) - Integer.parseInt(productModel.getP_lar_price());
                                    reflectToppingsPriceinMain();
                                }
                                // Rebinding all rows removes the old row's highlight and marks the
                                // new one.
                                prevSelection = position;
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // Rows are recycled, so both branches must set the background.
                if (prevSelection == position) {
                    cruststring = holder.crusttv.getText().toString();
                    holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.selectbg));
                } else {
                    holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(EditSingleProductActivity.this, R.drawable.unselectbg));
                }
            } catch (Exception e) {

            }

        }

        @Override
        public int getItemCount() {
            // One row per crust returned by crustDatabase.
            return arrayList.size();
        }

        /**
         * Holds the name label, the price label and the clickable container of one crust row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView crusttv, crustprice;
            LinearLayout crustll;

            public ViewHolder(View view) {
                super(view);
                crustll = view.findViewById(R.id.crustll);
                crusttv = view.findViewById(R.id.crusttv);
                crustprice = view.findViewById(R.id.crustprice);
            }
        }
    }

    /**
     * Shows each topping with a tick. The selection is kept in the ToppingsModel objects
     * themselves, so it survives row recycling and is what the save button reads.
     */
    public class ToppingsAdapter extends RecyclerView.Adapter<ToppingsAdapter.ViewHolder> {
        Context context;
        ArrayList<ToppingsModel> toppingsModelArrayList;

        public ToppingsAdapter(Context context, ArrayList<ToppingsModel> toppingsModelArrayList) {
            try {
                this.context = context;
                this.toppingsModelArrayList = toppingsModelArrayList;
                // The line's toppings are restored, and counted into totaltoppings, once here,
                // whatever rows are on screen. Matching is by substring of the stored toppings
                // text, so a topping whose name appears inside another name also matches.
                for (ToppingsModel toppingsModel : toppingsModelArrayList) {
                    toppingsModel.setSelected(cartModel.getToppings().contains(toppingsModel.getT_name()));
                    if (toppingsModel.getSelected()) {
                        totaltoppings++;
                    }
                }
                // The save button gets its listener here, once, so it works whether or not any
                // topping row is ever bound.
                addtocartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(addtocartbtn);
                        try {
                            if (cheesecheckBox.isChecked()) {
                                addcheese = "Yes";
                            } else {
                                addcheese = "No";
                            }

                            // The price is taken from the bottom label, so the saved price is
                            // whatever onCreate or reflectToppingsPriceinMain last displayed. For
                            // example, "₹ 370" is saved as "370".
                            String finalprice = bottomtotalpricetv.getText().toString().replace("₹", "").replace(" ", "");
                            // Large is always saved without a crust, whatever cruststring holds.
                            String crust = sizestr.equals("Large") ? "" : cruststring;

                            String totaltoppingsstr = "";
                            // Each selected name is placed in front of the string built so far.
                            // With list order Onion then Corn, this yields "Corn,Onion,", and the
                            // trailing comma is cut below.
                            for (int i = 0; i < toppingsModelArrayList.size(); i++) {
                                if (toppingsModelArrayList.get(i).getSelected()) {
                                    totaltoppingsstr = toppingsModelArrayList.get(i).getT_name() + "," + totaltoppingsstr;
                                }
                            }

                            // With no toppings selected the string stays empty and nothing is cut.
                            if (totaltoppingsstr.endsWith(",")) {
                                totaltoppingsstr = totaltoppingsstr.substring(0, totaltoppingsstr.length() - 1);
                            }

                            // Writes the edited line back under the same serial number, keeping
                            // the stored ids, names, quantity and image alongside the new size,
                            // crust, cheese, toppings and price.
                            pizzaCARTDatabase.updateCart(new CartModel(cartModel.getSerialNumber(), cartModel.getCatid(), cartModel.getCatName(), cartModel.getProductid(), cartModel.getProductName(), cartModel.getProductDescription(), sizestr, crust, addcheese, totaltoppingsstr, cartModel.getQuantity(), finalprice, cartModel.getImage()));
                            // Returns to the previous screen once the update call has returned.
                            onBackPressed();
                        } catch (Exception e) {

                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ToppingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_item_toppings, parent, false);
            return new ToppingsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // Declared final so the click and check listeners below capture this row's model.
                final ToppingsModel toppingsModel = toppingsModelArrayList.get(position);
                holder.toppingsnametv.setText(toppingsModel.getT_name());
                // Glide loads this row's image into the possibly recycled view, replacing what the
                // previous row showed.
                Glide.with(context).load(toppingsModel.getT_image()).into(holder.toppingsimageiv);

                // The holder may come from another row, so its old listener is removed before
                // setChecked. Otherwise, setting the box would change the previous row's model.
                holder.checkBox.setOnCheckedChangeListener(null);
                // The row's tick follows its toppings model.
                if (toppingsModel.getSelected()) {
                    try {
                        holder.checkimageiv.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(true);
                    } catch (Exception e) {

                    }
                } else {
                    holder.checkimageiv.setVisibility(View.INVISIBLE);
                    holder.checkBox.setChecked(false);
                }
                // The card tap is the path that changes totaltoppings and the total. For example,
                // ticking a third topping at 25 each raises the toppings part from 50 to 75.
                holder.cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.cardview);
                        try {
                            if (toppingsModel.getSelected()) {
                                // setChecked also fires the checkbox listener below, which sets
                                // the same selected flag that the next lines set.
                                holder.checkBox.setChecked(false);
                                holder.checkimageiv.setVisibility(View.INVISIBLE);
                                totaltoppings--;
                                reflectToppingsPriceinMain();
                                toppingsModel.setSelected(false);
                            } else {
                                holder.checkBox.setChecked(true);
                                holder.checkimageiv.setVisibility(View.VISIBLE);
                                totaltoppings++;
                                reflectToppingsPriceinMain();
                                toppingsModel.setSelected(true);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // Direct checkbox changes update only the tick and the model's flag. The count and
                // the price are changed by the card tap above.
                holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        try {
                            if (b) {
                                holder.checkimageiv.setVisibility(View.VISIBLE);
                                toppingsModel.setSelected(true);
                            } else {
                                holder.checkimageiv.setVisibility(View.INVISIBLE);
                                toppingsModel.setSelected(false);
                            }
                        } catch (Exception e) {

                        }

                        try {
                            toppingsModel.setSelected(b);
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        public int getItemCount() {
            // One row per topping from toppingsDatabase.
            return toppingsModelArrayList.size();
        }

        /**
         * Holds the card, name, checkbox, tick image and topping image of one topping row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardview;
            public TextView toppingsnametv;
            public CheckBox checkBox;
            ImageView checkimageiv, toppingsimageiv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                checkimageiv = itemView.findViewById(R.id.checkimageiv);
                cardview = itemView.findViewById(R.id.cardview);
                toppingsnametv = itemView.findViewById(R.id.toppingsnametv);
                checkBox = itemView.findViewById(R.id.checkBox);
                toppingsimageiv = itemView.findViewById(R.id.toppingsimageiv);
            }
        }
    }


}

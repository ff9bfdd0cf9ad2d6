/*
 * Shows the menu as swipeable tabs, one per category fetched from the server, with a bottom bar
 * giving the cart's item count and amount read from PizzaCARTDatabase. onCreate reads the starting
 * tab and an item name from the intent, covers the screen with the loader and sends a GET for the
 * categories. The reply fills two parallel lists, which feed MainPagerItemAdapter, and then
 * selects the starting tab. Each page is a MenuListFragment built from a category id and the
 * shared item name. The loader, the bottom labels and their helpers are static, so they refer to
 * the views of whichever instance last ran onCreate.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Fragments.MenuListFragment;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.NetworkStateReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends AppCompatActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    PizzaCARTDatabase pizzaCARTDatabase;
    /**
     * Assigned in onCreate; before that it is null, so showLoader and hideLoader throw a
     * NullPointerException if called earlier.
     */
    public static LinearLayout loaderlayout;
    public static TextView bottomtotalpricetv, bottomcartamttv;
    Button viewcartbtn;
    public static RelativeLayout relativelay;

    /**
     * A visible, clickable overlay takes the taps meant for the views beneath it, so the screen
     * can't be used while it shows.
     */
    public static void showLoader() {
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    public static void hideLoader() {
        loaderlayout.setVisibility(View.GONE);
        loaderlayout.setClickable(false);
    }

    /**
     * Re-reads both totals from the given database and rewrites the bottom labels. Any exception,
     * including one from labels not yet assigned, is swallowed and leaves the labels as they were.
     */
    public  static  void newupdateitems(PizzaCARTDatabase pizzaCARTDatabase) {
        try {
            int cartitems = pizzaCARTDatabase.getTotalItems();
            int price = pizzaCARTDatabase.getTotalAmount();
            // With 3 items totalling 450 the labels read "Cart    : 3 Items" and "Amount  : "
            // followed by the rupee sign and 450.
            bottomtotalpricetv.setText("Cart    : "+ cartitems +" Items");
            bottomcartamttv.setText("Amount  : \u20b9 "+ price);
        } catch (Exception e) {

        }
    }

    /**
     * Parallel lists: the name at index i belongs to the category id at index i, and the adapter
     * reads both by page position.
     */
    ArrayList<String> itemslist = new ArrayList<>();
    ArrayList<String> itemidslist = new ArrayList<>();
    ViewPager viewpager;
    SmartTabLayout viewpagertab;
    MainPagerItemAdapter adapter;
    /**
     * position is the tab shown once the categories arrive; it is 0 when the extra is absent.
     */
    int position, totalsize;
    /**
     * Passed unchanged to every page; getStringExtra gives null when the extra is missing.
     */
    String itemname = "";
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here silently ends the rest of the setup, so a step that throws leaves
        // later views unbound and listeners unset.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_product_list);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Explore Menu");
            position = getIntent().getIntExtra("position", 0);
            totalsize = getIntent().getIntExtra("totalsize", 0);
            itemname = getIntent().getStringExtra("itemname");

            pizzaCARTDatabase = new PizzaCARTDatabase(this);
            loaderlayout = findViewById(R.id.loaderlayout);
            // The loader goes up before the request is sent, so the tabs can't be touched while
            // the categories load.
            showLoader();
            viewpagertab = findViewById(R.id.viewpagertab);
            viewpager = findViewById(R.id.viewpager);
            bottomtotalpricetv = findViewById(R.id.bottomtotalpricetv);
            bottomcartamttv = findViewById(R.id.bottomcartamttv);
            relativelay = findViewById(R.id.relativelay);
            viewcartbtn = findViewById(R.id.viewcartbtn);

            // The request runs asynchronously; the bottom labels below are filled at once, without
            // waiting for the reply.
            getMenuItemsLists(Constants.baseurl + "get_category");
            int cartitems = pizzaCARTDatabase.getTotalItems();
            int price = pizzaCARTDatabase.getTotalAmount();
            bottomtotalpricetv.setText("Cart    : "+ cartitems +" Items");
            bottomcartamttv.setText("Amount  : \u20b9 "+ price);

            viewcartbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(viewcartbtn);
                    try {
                        Intent intent = new Intent(ProductListActivity.this, CartActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {

        }
    }
    @Override
    protected void onResume() {
        // Refreshing here makes totals that changed while this screen was hidden show up when it
        // returns.
        try {
            int cartitems = pizzaCARTDatabase.getTotalItems();
            int price = pizzaCARTDatabase.getTotalAmount();
            bottomtotalpricetv.setText("Cart    : "+ cartitems +" Items");
            bottomcartamttv.setText("Amount  : \u20b9 "+ price);
        } catch (Exception e) {

        }
        super.onResume();
    }
    private void getMenuItemsLists(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response);
                            JSONArray jsonArray = jsonObject1.getJSONArray("pizza_app");
                            // Each entry must hold c_id, c_name, c_image, c_image_thumb and
                            // c_status as strings; the last three are read only to require them. A
                            // missing one throws and skips the adapter. The lists are only
                            // appended to, so entries parsed before the throw stay in them.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(j);
                                String c_id = jsonObject.getString("c_id");
                                String c_name = jsonObject.getString("c_name");
                                jsonObject.getString("c_image");
                                jsonObject.getString("c_image_thumb");
                                jsonObject.getString("c_status");

                                itemslist.add(c_name);
                                itemidslist.add(c_id);
                            }

                            adapter = new MainPagerItemAdapter(getSupportFragmentManager(), itemslist, itemidslist, itemname);
                            viewpager.setAdapter(adapter);
                            viewpagertab.setViewPager(viewpager);
                            // ViewPager clamps an out-of-range index, so a position past the last
                            // category selects the last tab.
                            viewpager.setCurrentItem(position);

                        } catch (JSONException e) {
                            // On a malformed reply no adapter is set, so no tabs appear, and the
                            // loader is hidden so the screen can be used again.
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
                        // No tab will come to hide the loader, so the failure hides it.
                        hideLoader();
                    }
                });

        // Each attempt waits up to 5000 ms; the retry count and backoff multiplier stay at
        // Volley's defaults.
        int MY_SOCKET_TIMEOUT_MS = 5000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getAppInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {

    }

    /**
     * One page per category name. FragmentPagerAdapter keeps each created fragment in the manager,
     * so getItem runs only when a page's fragment isn't already there.
     */
    public class MainPagerItemAdapter extends FragmentPagerAdapter {
        ArrayList<String> ViewPagerItems, ViewPagerItemsids;
        String itemname;

        public MainPagerItemAdapter(FragmentManager supportFragmentManager, ArrayList<String> itemslist, ArrayList<String> itemslistids, String itemname) {
            super(supportFragmentManager);
            ViewPagerItems=itemslist;
            ViewPagerItemsids=itemslistids;
            this.itemname=itemname;
        }


        @Override
        public int getCount() {
            return ViewPagerItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets its own category id but the same item name.
            return MenuListFragment.newInstance(ViewPagerItemsids.get(position), itemname);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ViewPagerItems.get(position);
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }
    }

}

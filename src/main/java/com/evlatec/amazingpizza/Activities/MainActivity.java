/*
 * Runs the app's main screen: it puts HomeFragment in the container, sets up a left navigation
 * drawer whose rows open the other screens, and starts three server fetches for crust, topping and
 * cheese prices. Login state is read from SavePref by checkLoginorNot, which shows either the user
 * header with a logout row or the login row. It runs once in onCreate, after the views it touches
 * are found, and again on every onResume, so the drawer is current after the login screen closes.
 * The three fetches are separate Volley GET requests. Each successful response replaces the crust
 * table, replaces the toppings table, or overwrites the stored cheese prices.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Databases.CrustDatabase;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Databases.ToppingsDatabase;
import com.evlatec.amazingpizza.Fragments.HomeFragment;
import com.evlatec.amazingpizza.Models.CrustModel;
import com.evlatec.amazingpizza.Models.DBToppingsModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Drawer layout from activity_main; the row listeners and the drawer icon use it to open and
     * close the left drawer.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * Rebuilt by every call to setupDrawerToggle and registered as the drawer's listener each
     * time.
     */
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer rows; each one closes the drawer and then opens a screen, or logs out.
     */
    LinearLayout menull, cartll, historyll,
            feedbackll,
            termsandconditionsll, refundpolicyll, privacypolicyll,aboutusll,contactusll;
    ImageView draweropenicon;
    /**
     * Only one of these two headers is visible at a time, chosen by checkLoginorNot from the
     * stored login flag.
     */
    RelativeLayout loginll, userll;
    TextView usernametv;
    /**
     * Local stores: the crust and toppings tables are refilled from the server in onCreate, and
     * the cart is emptied on logout.
     */
    CrustDatabase crustDatabase;
    PizzaCARTDatabase pizzaCARTDatabase;
    ToppingsDatabase toppingsDatabase;
    SavePref savePref;
    LinearLayout logoutll;
    Button loginbtn;

    /**
     * Both string arguments are app_name, so the open and close descriptions are the same text.
     * syncState sets the toggle's indicator to match whether the drawer is open right now.
     */
    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }

    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; it is read only
     * in onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        // Presses at 0 s and 1.5 s exit, because the flag is still true. Presses at 0 s and 2.5 s
        // do not, because the reset ran at 2 s and the second press starts a new window.
        if (doubleBackToExitPressedOnce) {
            // finishAffinity finishes this activity and every activity below it in the same task,
            // rather than only this one.
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // a second back press within 2 seconds exits the app
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        // Refreshes the drawer header on each return to this screen. For example, after
        // LoginActivity opened from loginbtn closes, the user's name and the logout row appear
        // without recreating the activity.
        checkLoginorNot();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // SavePref and the databases are created before any listener or checkLoginorNot can
            // use them.
            savePref = new SavePref(this);
            crustDatabase = new CrustDatabase(this);
            toppingsDatabase = new ToppingsDatabase(this);
            pizzaCARTDatabase=new PizzaCARTDatabase(this);
            logoutll=findViewById(R.id.logoutll);
            usernametv=findViewById(R.id.usernametv);
            contactusll=findViewById(R.id.contactusll);
            aboutusll=findViewById(R.id.aboutusll);
            refundpolicyll=findViewById(R.id.refundpolicyll);
            privacypolicyll=findViewById(R.id.privacypolicyll);
            // The About Us, Privacy Policy, Refund Policy, Terms and Contact Us rows all send
            // WVActivity the same two extras. "text" is read from SavePref and "header" is the
            // fixed screen title.
            aboutusll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(aboutusll);
                    try {
                        Intent intent=new Intent(MainActivity.this,WVActivity.class);
                        intent.putExtra("text",savePref.getAboutUs());
                        intent.putExtra("header","About Us");
                        startActivity(intent);
                    }catch (Exception e){}
                }
            });
            privacypolicyll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(privacypolicyll);
                    try {
                        Intent intent=new Intent(MainActivity.this,WVActivity.class);
                        intent.putExtra("text",savePref.getPrivacyPolicyText());
                        intent.putExtra("header","Privacy Policy");
                        startActivity(intent);
                    }catch (Exception e){}
                }
            });
            refundpolicyll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(refundpolicyll);
                    try {
                        Intent intent=new Intent(MainActivity.this,WVActivity.class);
                        intent.putExtra("text",savePref.getRefundPolicyText());
                        intent.putExtra("header","Refund Policy");
                        startActivity(intent);
                    }catch (Exception e){}
                }
            });
            userll = findViewById(R.id.userll);
            loginll = findViewById(R.id.loginll);
            loginbtn = findViewById(R.id.loginbtn);
            mDrawerLayout = findViewById(R.id.drawer_layout);
            draweropenicon = findViewById(R.id.draweropenicon);
            menull = findViewById(R.id.menull);
            cartll = findViewById(R.id.cartll);
            historyll = findViewById(R.id.historyll);
            feedbackll = findViewById(R.id.feedbackll);
            termsandconditionsll = findViewById(R.id.termsandconditionsll);
            // Called only here, after userll, loginll, logoutll and usernametv have all been
            // found; an earlier call would reach views not yet assigned.
            checkLoginorNot();

            contactusll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(contactusll);
                    try {
                        Intent intent=new Intent(MainActivity.this,WVActivity.class);
                        intent.putExtra("text",savePref.getContactUs());
                        intent.putExtra("header","Contact Us");
                        startActivity(intent);
                    }catch (Exception e){}
                }
            });

            // Feedback and order history need a logged-in user. Without one, the tap opens
            // LoginActivity with the extra "dontexitapp" set to 1 in place of the requested
            // screen.
            feedbackll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(feedbackll);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);

                    try {
                        if (savePref.getIsLoggedIn()) {
                            Intent intent = new Intent(MainActivity.this, FeedbackActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("dontexitapp",1);
                            startActivity(intent);
                        }
                    }catch (Exception e){

                    }
                }
            });


            // Logout resets the login flag and the stored id, names and phone to empty strings,
            // and empties the cart. It then opens LoginActivity.
            logoutll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(logoutll);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    savePref.setIsLoggedIn(false);
                    savePref.setUserId("");
                    savePref.setUserFirstName("");
                    savePref.setUserLastName("");
                    savePref.setUserPhone("");
                    pizzaCARTDatabase.clearCart();
                    Intent intent=new Intent(MainActivity.this,LoginActivity.class);
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack, so pressing back on
                    // the login screen does not return to a drawer still showing the old user.
                    finish();
                }
            });

            // Unlike logout, this leaves MainActivity running underneath, so onResume refreshes
            // the header when the user comes back.
            loginbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(loginbtn);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("dontexitapp",1);
                    startActivity(intent);
                }
            });

            termsandconditionsll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(termsandconditionsll);
                    try {
                        Intent intent=new Intent(MainActivity.this,WVActivity.class);
                        intent.putExtra("text",savePref.getTerms());
                        intent.putExtra("header","Terms and Conditions");
                        startActivity(intent);
                    }catch (Exception e){}
                }
            });

            historyll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(historyll);
                    try {
                        if (savePref.getIsLoggedIn()) {
                            Intent intent = new Intent(MainActivity.this, OrderHistoryActivity.class);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("dontexitapp",1);
                            startActivity(intent);
                        }
                    }catch (Exception e){

                    }
                }
            });

            setupDrawerToggle();
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            // Each tap builds a new toggle and registers it before opening the drawer, replacing
            // the one set up in onCreate.
            draweropenicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(draweropenicon);
                    try {

                        setupDrawerToggle();
                        mDrawerLayout.setDrawerListener(mDrawerToggle);
                        mDrawerLayout.openDrawer(Gravity.LEFT);
                    } catch (Exception e) {

                    }
                }
            });

            cartll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(cartll);
                    try {
                        Intent intent = new Intent(MainActivity.this, CartActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });


            menull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    SplashActivity.disablefor1sec(menull);

                    try {
                        Intent intent = new Intent(MainActivity.this, ProductListActivity.class);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });

            // Puts HomeFragment in the container as the main content. This runs before the price
            // fetches are queued, so the fragment is committed whether or not those requests
            // succeed.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
            // The three requests are queued independently, and their responses can arrive in any
            // order.
            parseCrustList();
            parseToppingsList();
            parseCheesePrice();
        }catch (Exception e){

        }
    }

    /**
     * Reads only the stored flag and names, with no network call. The name is first and last
     * joined by one space, so "Ann" and "Lee" show as "Ann Lee".
     */
    private void checkLoginorNot(){
        if(savePref.getIsLoggedIn()){
            userll.setVisibility(View.VISIBLE);
            loginll.setVisibility(View.GONE);
            logoutll.setVisibility(View.VISIBLE);
            usernametv.setText(savePref.getUserFirstName()+" "+savePref.getUserLastName());
        }else{
            userll.setVisibility(View.GONE);
            logoutll.setVisibility(View.GONE);
            loginll.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Fetches baseurl plus "get_crust". It expects a JSON object with a "pizza_app" array whose
     * items carry cid, c_name and regular, medium and large prices, all read as strings.
     */
    private void parseCrustList() {
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_crust", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray pizzaArray = mainObject.getJSONArray("pizza_app");
                    // The table is cleared only after the "pizza_app" array has been found, so a
                    // response without that key leaves the old rows. If a later item lacks a
                    // field, the exception ends the loop and keeps only the items added before it.
                    crustDatabase.clearCrustDB();
                    for (int i = 0; i < pizzaArray.length(); i++) {
                        JSONObject object = pizzaArray.getJSONObject(i);
                        String cid = object.getString("cid");
                        String c_name = object.getString("c_name");
                        String c_reg_price = object.getString("c_reg_price");
                        String c_mid_price = object.getString("c_mid_price");
                        String c_lar_price = object.getString("c_lar_price");
                        // Prices stay as strings here; the leading 1 is passed to CrustModel
                        // unchanged for every row.
                        crustDatabase.addCrustDatas(new CrustModel(1,cid,c_name,c_reg_price,c_mid_price,c_lar_price));
                    }

                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Sets a 5000 ms initial timeout and uses Volley's default retry count and backoff
        // multiplier. The request is then added to the queue held by the application instance.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }



    /**
     * Fetches baseurl plus "get_toppings". The response carries one set of size prices at the top
     * level and a "pizza_app" array holding each topping's id, name and image.
     */
    private void parseToppingsList() {
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_toppings", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    // The three size prices are read once and copied into every topping row. If
                    // t_reg_price is "30", each topping stored below gets "30" as its regular
                    // price.
                    String priceregular=mainObject.getString("t_reg_price");
                    String pricemedium=mainObject.getString("t_mid_price");
                    String pricelarge=mainObject.getString("t_lar_price");
                    JSONArray pizzaArray = mainObject.getJSONArray("pizza_app");
                    // As with crust, the table is emptied only once the top-level prices and the
                    // array have all been read. A failure on one item keeps the rows inserted
                    // before it.
                    toppingsDatabase.clearToppingsDB();
                    for (int i = 0; i < pizzaArray.length(); i++) {
                        JSONObject object = pizzaArray.getJSONObject(i);
                        String t_id = object.getString("t_id");
                        String t_name = object.getString("t_name");
                        String t_image = object.getString("t_image");
                        toppingsDatabase.addToppingsDatas(new DBToppingsModel(1,t_id,t_name,t_image,priceregular,pricemedium,pricelarge));
                    }

                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Same timeout and retry settings as the crust request, on the same shared queue.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }


    /**
     * Fetches baseurl plus "get_cheese" and reads only the first element of "pizza_app". An empty
     * array throws JSONException at getJSONObject(0), and then nothing is saved.
     */
    private void parseCheesePrice() {
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_cheese", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray pizzaArray = mainObject.getJSONArray("pizza_app");
                        JSONObject object = pizzaArray.getJSONObject(0);
                        String c_reg_price = object.getString("c_reg_price");
                        String c_mid_price = object.getString("c_mid_price");
                        String c_lar_price = object.getString("c_lar_price");
                        // The prices must be whole-number text, because they are parsed with
                        // Integer.parseInt before storing; "49" is saved as 49. The three values
                        // are written in order: regular, then medium, then large.
                        savePref.setRegCheesePrice(Integer.parseInt(c_reg_price));
                        savePref.setMedCheesePrice(Integer.parseInt(c_mid_price));
                        savePref.setLarCheesePrice(Integer.parseInt(c_lar_price));

                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Same 5000 ms timeout and default retry settings as the other two fetches.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

}

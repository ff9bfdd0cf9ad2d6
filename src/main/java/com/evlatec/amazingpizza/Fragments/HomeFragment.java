/*
 * Builds the home screen: a banner pager that scrolls by itself, one header banner image, a
 * three-column category grid and a horizontal row of featured items. onCreateView registers a
 * connectivity receiver and queues four Volley GET requests. Their replies are parsed from the
 * "pizza_app" array into model lists and handed to adapters. All four requests share one loader
 * overlay: each shows it when it starts and hides it on its own reply or error. The category list
 * filled by one request is searched later by getmenuIndex when a featured item is tapped, to pick
 * the category position sent to ProductListActivity.
 */
package com.evlatec.amazingpizza.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.evlatec.amazingpizza.Activities.ProductListActivity;
import com.evlatec.amazingpizza.Adapters.MenuAdapter;
import com.evlatec.amazingpizza.Adapters.ViewPagerAdapter;
import com.evlatec.amazingpizza.Models.BannerModel;
import com.evlatec.amazingpizza.Models.BestSelllerModel;
import com.evlatec.amazingpizza.Models.MenuModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.NetworkStateReceiver;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener{

    ViewPager viewpager;
    /**
     * Banner entries shown in the pager; its size also sets where the auto-scroll counter wraps.
     */
    ArrayList<BannerModel> arrayList = new ArrayList<>();
    ImageView firstbanrimage;
    LinearLayout loaderlayout;
    /**
     * Category entries, filled by the get_category reply and searched by getmenuIndex.
     */
    ArrayList<MenuModel> menuarrayList = new ArrayList<>();
    RecyclerView recyclerviewbestseller;
    RecyclerView menurecyclerview;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Featured products listed in the horizontal row; BestSellerAdapter reads this same list.
     */
    ArrayList<BestSelllerModel> bestSelllerModels = new ArrayList<>();
    RecyclerView.Adapter adapterbestseller;
    DotsIndicator dotsIndicator;
    /**
     * Next page the banner auto-scroll moves to; only the Update runnable changes it.
     */
    int currentPage = 0;
    Timer timer;
    /**
     * The first banner step runs 500 ms after scheduling, then one runs every PERIOD_MS, 3000 ms.
     */
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000;

    //Network Layout
    LinearLayout internetlayout;
    //Main Layout
    LinearLayout mainlayout;

    public HomeFragment() {
        // Required empty public constructor
    }

    //Show Loader
    public void showLoader() {
        // A clickable overlay takes the touches, so the views under it can't be tapped while it
        // shows.
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    //Hide Loader
    public void hideLoader() {
        // GONE also removes the overlay from layout, and it stops taking touches.
        loaderlayout.setVisibility(View.GONE);
        loaderlayout.setClickable(false);
    }


    private NetworkStateReceiver networkStateReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        internetlayout = view.findViewById(R.id.internetlayout);
        mainlayout = view.findViewById(R.id.mainlayout);
        new RecyclerViewDisabler();
        // This fragment is the receiver's listener, so connectivity changes reach networkAvailable
        // and networkUnavailable; onDestroyView unregisters it.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        viewpager = view.findViewById(R.id.viewpager);
        loaderlayout=view.findViewById(R.id.loaderlayout);
        firstbanrimage=view.findViewById(R.id.firstbanrimage);
        menurecyclerview = view.findViewById(R.id.menurecyclerview);
        // Three categories per row.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        menurecyclerview.setLayoutManager(layoutManager);
        showLoader();
        firstbanrimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the Firebase messaging token only to log whether one exists; the token
                // value itself is not written to the log.
                String token = FirebaseInstanceId.getInstance().getToken();
                Log.e("fdjiwk", token != null ? "token available" : "no token");
            }
        });
        // Each call shows the loader and queues one request. The first reply or error to arrive
        // hides it, even while the others are still pending.
        getBannerImagesLists();
        getImage();
        getMenuItemsLists();
        getFeauturedItems();

        recyclerviewbestseller = view.findViewById(R.id.recyclerviewbestseller);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerviewbestseller.setLayoutManager(linearLayoutManager);
        dotsIndicator = view.findViewById(R.id.dots_indicator);
        return view;
    }

    /**
     * The receiver and the banner timer start with this view, so they end with it.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(networkStateReceiver);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }


    private void getMenuItemsLists() {
        // Cleared before refilling so a repeated call doesn't add duplicate categories.
        menuarrayList.clear();
        showLoader();
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_category", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // A reply that lands after this view is gone has nothing left to fill.
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "pizza_app" key or any missing field throws JSONException. Entries
                    // added before the failure stay in menuarrayList, where getmenuIndex can still
                    // find them, but no adapter is set.
                    JSONArray jsonArray = jsonObject.getJSONArray("pizza_app");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String c_id = object.getString("c_id");
                        String c_name = object.getString("c_name");
                        String c_image = object.getString("c_image");
                        String c_image_thumb = object.getString("c_image_thumb");
                        String c_status = object.getString("c_status");
                        menuarrayList.add(new MenuModel(c_id, c_name, c_image, c_image_thumb, c_status));
                    }
                    // A new adapter is built over the filled list on each reply; no old adapter is
                    // notified.
                    adapter = new MenuAdapter(menuarrayList, getActivity());
                    menurecyclerview.setAdapter(adapter);
                    hideLoader();
                } catch (JSONException e) {
                    hideLoader();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only hides the loader; the grid stays empty.
                hideLoader();
            }
        });
        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    private void getBannerImagesLists() {
        arrayList.clear();
        showLoader();
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_banner", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Same guard as the category reply: the pager and the indicator belong to the
                // view.
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("pizza_app");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String b_id = object.getString("b_id");
                        String b_image = object.getString("b_image");
                        String b_image_thumb = object.getString("b_image_thumb");
                        String b_status = object.getString("b_status");
                        arrayList.add(new BannerModel(b_id,b_image,b_image_thumb,b_status));
                    }
                    ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(),arrayList);
                    viewpager.setAdapter(adapter);
                    // The indicator is attached after the adapter, so it can count the banner
                    // pages.
                    dotsIndicator.setViewPager(viewpager);
                    // Handler() binds to the looper of the thread that creates it, so Update runs
                    // on this callback's thread and not on the Timer's own thread.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // Goes back to page 0 once every banner has been shown.
                            if (currentPage == arrayList.size()) {
                                currentPage = 0;
                            }
                            // Post-increment shows currentPage and then advances it. With 3
                            // banners the pages go 0, 1, 2; the counter then reaches 3, resets,
                            // and page 0 shows again. With no banners the counter stays at 0.
                            viewpager.setCurrentItem(currentPage++, true);
                        }
                    };

                    // Kept in the field so onDestroyView can cancel it.
                    timer = new Timer(); // This will create a new Thread
                    timer .schedule(new TimerTask() { // task to be scheduled
                        @Override
                        public void run() {
                            // Only posts Update; no view is touched from the Timer thread.
                            handler.post(Update);
                        }
                    }, DELAY_MS, PERIOD_MS);
                    hideLoader();
                } catch (JSONException e) {
                    hideLoader();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoader();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    private void getImage() {
        showLoader();
        // get_Newbanner fills the single header image, not the pager.
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_Newbanner", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("pizza_app");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String b_id = object.getString("b_id");
                        String b_image = object.getString("b_image");
                        String b_image_thumb = object.getString("b_image_thumb");
                        String b_status = object.getString("b_status");
                        try {
                            // Every entry loads into the same ImageView, so the image of the last
                            // entry is the one that stays. Any exception Glide throws here is
                            // ignored and leaves the view as it was.
                            Glide.with(getActivity()).load(b_image).into(firstbanrimage);
                        } catch (Exception ignored) {
                        }
                    }
                    hideLoader();
                } catch (JSONException e) {
                    hideLoader();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoader();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    @Override
    public void networkAvailable() {
        // Shows the content and hides the offline notice; networkUnavailable does the reverse.
        mainlayout.setVisibility(View.VISIBLE);
        internetlayout.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        mainlayout.setVisibility(View.GONE);
        internetlayout.setVisibility(View.VISIBLE);
    }


    /**
     * Non-static inner class, so its click handlers can use the fragment's loader, getmenuIndex
     * and startActivity.
     */
    public class BestSellerAdapter extends RecyclerView.Adapter<BestSellerAdapter.ViewHolder> {
        ArrayList<BestSelllerModel> data;
        Context context;

        public BestSellerAdapter(ArrayList<BestSelllerModel> data, Context context) {
            this.data = data;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_bestselller, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            try {
                // An exception from Glide is ignored, so a failed image still leaves the name and
                // click handlers bound.
                Glide.with(context).load(data.get(position).getP_image()).into(holder.bestsellerimageiv);
            } catch (Exception ignored) {
            }
            holder.bestsellertv.setText(data.get(position).getP_name());
            // The card and the image start the same screen with the same extras, so a tap on
            // either does the same thing.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showLoader and hideLoader run back to back around startActivity, which
                    // returns before the new screen opens.
                    showLoader();
                    Intent intent = new Intent(getActivity(), ProductListActivity.class);
                    intent.putExtra("itemname", data.get(position).getP_name());
                    // The position extra is the category index from getmenuIndex. It is 0 when no
                    // category name matches or when the category list has not loaded yet.
                    intent.putExtra("position", getmenuIndex(data.get(position).getC_name()));
                    startActivity(intent);
                    hideLoader();
                }
            });
            holder.bestsellerimageiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoader();
                    Intent intent = new Intent(getActivity(), ProductListActivity.class);
                    intent.putExtra("itemname", data.get(position).getP_name());
                    intent.putExtra("position", getmenuIndex(data.get(position).getC_name()));
                    startActivity(intent);
                    hideLoader();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView bestsellertv;
            ImageView bestsellerimageiv;
            CardView cardview;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                bestsellertv = itemView.findViewById(R.id.bestsellertv);
                bestsellerimageiv = itemView.findViewById(R.id.bestsellerimageiv);
                cardview = itemView.findViewById(R.id.cardview);
            }
        }
    }

    private void getFeauturedItems() {
        // Cleared first so a repeated call doesn't append duplicate featured items.
        bestSelllerModels.clear();
        showLoader();
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_featured", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("pizza_app");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String p_id = object.getString("p_id");
                        String c_id = object.getString("c_id");
                        String c_name = object.getString("c_name");
                        String p_name = object.getString("p_name");
                        String p_dec = object.getString("p_dec");
                        String p_reg_price = object.getString("p_reg_price");
                        String p_med_price = object.getString("p_med_price");
                        String p_lar_price = object.getString("p_lar_price");
                        String p_image = object.getString("p_image");
                        String p_status = object.getString("p_status");
                        // Each featured product keeps its category name; a tap later matches it
                        // against menuarrayList.
                        bestSelllerModels.add(new BestSelllerModel(p_id, c_id, c_name,p_name,p_dec,p_reg_price,p_med_price,p_lar_price,p_image,p_status));
                    }
                    adapterbestseller = new BestSellerAdapter(bestSelllerModels, getActivity());
                    recyclerviewbestseller.setAdapter(adapterbestseller);
                    hideLoader();
                } catch (JSONException e) {
                    hideLoader();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the featured row stays empty; only the loader is hidden.
                hideLoader();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    /**
     * Returns the index of the first category whose name equals or contains i_name, or 0 if none
     * does. With categories ["Veg Pizza", "Pizza"] and i_name "Pizza", it returns 0, because "Veg
     * Pizza" already contains "Pizza".
     */
    public int getmenuIndex(String i_name) {
        int index = 0;
        if (menuarrayList != null) {
            for (int i = 0; i < menuarrayList.size(); i++) {
                // Logs each comparison under the same tag used for the match.
                Log.e("feascjnx", menuarrayList.get(i).getC_name() + "  " + i_name);
                if (check(menuarrayList.get(i), i_name)) {
                    Log.e("feascjnx", menuarrayList.get(i) + "  " + i_name);
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public boolean check(MenuModel model, String i_name) {
        // contains is also true on an exact match. An empty i_name matches any category, so it
        // resolves to index 0.
        if (model.getC_name().equals(i_name) || model.getC_name().contains(i_name)) {
            Log.e("feascjnx", model.getC_name() + "  " + i_name);
            return true;
        } else {
            return false;
        }
    }
}

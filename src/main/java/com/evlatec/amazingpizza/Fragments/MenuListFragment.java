/*
 * Shows the products of one category in a vertical list and scrolls to one named product.
 * newInstance stores the category id and product name as arguments, and onCreateView reads them
 * back. getDatas then posts the category id to the get_product endpoint through the app-wide
 * Volley queue. The reply's pizza_app array fills the shared arrayList, which feeds both a new
 * ProductListAdapter and getProductIndex. The fragment's own loader overlay is shown before each
 * request and hidden on success, on a parse failure or on a network error.
 */
package com.evlatec.amazingpizza.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Activities.ProductListActivity;
import com.evlatec.amazingpizza.Adapters.ProductListAdapter;
import com.evlatec.amazingpizza.Models.ProductModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreateView; both sides must use the
     * same constants.
     */
    public static final String CAT_ID = "categoryid";
    public static final String ITEM_NAME = "ItemName";
    String catid,itemname;

    LinearLayout newloaderlayout;

    RecyclerView.Adapter adapter;
    RecyclerView recyclerview;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Reused across requests: each successful reply clears it before refilling, and
     * getProductIndex searches whatever it currently holds.
     */
    ArrayList<ProductModel> arrayList = new ArrayList<>();

    /**
     * The fragment must be built here, since onCreateView reads both values from getArguments()
     * without a null check.
     */
    public static MenuListFragment newInstance(String catid,String itemname) {
        MenuListFragment fragment = new MenuListFragment();
        Bundle args = new Bundle();
        args.putString(CAT_ID,catid);
        args.putString(ITEM_NAME,itemname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Making the overlay clickable lets it consume taps, so the list underneath cannot be touched
     * while loading.
     */
    public void newshowLoader(){
        newloaderlayout.setVisibility(View.VISIBLE);
        newloaderlayout.setClickable(true);
    }

    public void newhideLoader(){
        newloaderlayout.setVisibility(View.GONE);
        newloaderlayout.setClickable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_menu_list, container, false);
        newloaderlayout = view.findViewById(R.id.newloaderlayout);
        // Also called after the adapter is set and on every failure path, so this call runs
        // however the fetch ends.
        ProductListActivity.hideLoader();

        catid = getArguments().getString(CAT_ID);
        itemname = getArguments().getString(ITEM_NAME);

        recyclerview = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);

        // onResume also calls getDatas, so a newly shown fragment sends the request twice and
        // every later resume refetches the list.
        getDatas();
        return view;
    }


    private void getDatas() {

        newshowLoader();

        // The request is a POST whose form body carries only c_id, supplied by getParams below.
        String url = Constants.baseurl + "get_product";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that lands after this view is gone has nothing left to fill.
                if (getView() == null) {
                    return;
                }
                // Clearing before parsing means a reply replaces the previous list instead of
                // appending to it; if parsing fails midway, the entries read so far stay in the
                // list.
                arrayList.clear();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Each element needs all ten keys read below; a missing one makes getString
                    // throw and jumps to the catch block.
                    JSONArray menuListarray = obj.getJSONArray("pizza_app");

                    for (int i = 0; i < menuListarray.length(); i++) {
                        JSONObject menuListArrayJSONObject = menuListarray.getJSONObject(i);
                        String p_id=menuListArrayJSONObject.getString("p_id");
                        String c_id=menuListArrayJSONObject.getString("c_id");
                        String c_name=menuListArrayJSONObject.getString("c_name");
                        String p_name=menuListArrayJSONObject.getString("p_name");
                        String p_dec=menuListArrayJSONObject.getString("p_dec");
                        String p_reg_price=menuListArrayJSONObject.getString("p_reg_price");
                        String p_med_price=menuListArrayJSONObject.getString("p_med_price");
                        String p_lar_price=menuListArrayJSONObject.getString("p_lar_price");
                        String p_image=menuListArrayJSONObject.getString("p_image");
                        String p_status=menuListArrayJSONObject.getString("p_status");

                        ProductModel menuListModel=new ProductModel(p_id,c_id,c_name,p_name,p_dec,p_reg_price,p_med_price,p_lar_price,p_image,p_status);
                        arrayList.add(menuListModel);
                    }
                    // Example: with products named Margherita, Farmhouse and Veggie and itemname
                    // Farmhouse, itempos is 1; an unknown name gives -1.
                    int itempos=getProductIndex(itemname);
                    adapter = new ProductListAdapter(getActivity(), arrayList,itempos);
                    recyclerview.setAdapter(adapter);
                    ProductListActivity.hideLoader();
                    // The overlay stays up for one more second after the adapter is set, and the
                    // scroll to itempos happens when the overlay is hidden.
                    new Handler().postDelayed(new Runnable() {
                        // Using handler with postDelayed called runnable run method
                        @Override
                        public void run() {
                            newhideLoader();
                            if(itempos!=-1) {
                                recyclerview.smoothScrollToPosition(itempos);
                            }
                        }
                    }, 1*1000); // wait for 1 second

                } catch (JSONException e) {
                    // The current adapter holds the cleared list, so it is told of what is left.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            ProductListActivity.hideLoader();
                            newhideLoader();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProductListActivity.hideLoader();
                newhideLoader();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("c_id", catid);
                return params;
            }
        };
        // The shared queue sends the request, and the listeners above run when it completes.
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
        getDatas();
    }
    /**
     * Linear search for the first product whose name equals childName exactly, case included;
     * returns -1 when none does.
     */
    public int getProductIndex(String childName) {
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++)
                if (check(arrayList.get(i), childName)) //check if name's are equalant with given
                    return i;
            return -1; //in list available but given child name is unavailable
        } else
            return -1; //no list
    }
    /**
     * Uses equals on the product's name, so a null childName never matches, while a product with a
     * null name throws.
     */
    public boolean check(ProductModel model, String childName) {
        if (model.getP_name().equals(childName))
            return true;
        else
            return false;
    }
}

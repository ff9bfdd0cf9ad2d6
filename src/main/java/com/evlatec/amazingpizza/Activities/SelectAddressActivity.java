/*
 * Lists the user's saved addresses fetched from the server, lets one be ticked, and forwards the
 * ticked AddressModel to OrderSummaryActivity. onCreate wires the views and, when online, calls
 * getAddressMehtod, whose Volley reply fills addressModelArrayList and builds an AddressAdapter
 * over that same list object. The adapter holds the single selection index that the proceed button
 * reads. Its row menu either opens EditAddressActivity or posts a delete that removes the row
 * locally once the server confirms it. The add button first stores the last GPS fix in SavePref
 * and then opens AddAddressActivity, raising GPS-settings and permission prompts when location
 * access is missing.
 */
package com.evlatec.amazingpizza.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Models.AddressModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.ConnectionDetector;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends AppCompatActivity {
    private TextView tv_addaddress, tv_proceed;
    private RecyclerView recyclerview;
    AddressAdapter addressAdapter;
    private ConnectionDetector connectionDetector;
    SavePref savePref;
    /**
     * The last GPS fix read when the add button is tapped; null when the device has no cached fix.
     */
    Location loc;

    /**
     * Shared with the adapter by reference, so the adapter's deletions shrink this same list,
     * which the proceed check reads. getAddressMehtod only appends to it, so a second call would
     * add rows after those already present.
     */
    ArrayList<AddressModel> addressModelArrayList=new ArrayList<>();
    /**
     * Reassigned for each parsed row before it is appended to the list.
     */
    AddressModel addressModel;
    private LinearLayout loaderlayout;
    public LinearLayout ll_noaddress;

    /**
     * Making the overlay clickable lets it consume taps while a request runs; hideLoader reverses
     * both settings.
     */
    public void showLoader() {
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    public void hideLoader() {
        loaderlayout.setVisibility(View.GONE);
        loaderlayout.setClickable(false);
    }


    /**
     * Returns true to mark the Up press as handled after delegating to normal back navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); // Navigate back
        return true;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_selectaddress);
            // The Up arrow enabled here is handled by onSupportNavigateUp, which treats it like
            // Back.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Select Address");
            savePref = new SavePref(SelectAddressActivity.this);
            tv_addaddress = findViewById(R.id.tv_addaddress);
            tv_proceed = findViewById(R.id.tv_proceed);
            loaderlayout = findViewById(R.id.loaderlayout);
            tv_addaddress.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.M)
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(tv_addaddress);
                    try {
                        // The runtime permission is checked only on API 23 and above; below that,
                        // only the GPS-enabled check runs and AddAddressActivity is not opened
                        // from this tap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(SelectAddressActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                if (locationManager != null) {
                                    // The cached GPS fix can be null; then the stored destination
                                    // coordinates keep their earlier values and the add screen
                                    // still opens.
                                    loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                    if (loc != null) {
                                        final double latitude = loc.getLatitude();
                                        final double longitude = loc.getLongitude();
                                        // Coordinates are saved as text by string concatenation,
                                        // so a latitude of 12.5 is stored as "12.5".
                                        savePref.setDestLat(""+latitude);
                                        savePref.setDestLong(""+longitude);
                                    }
                                }
                                // connectionDetector is assigned further down in onCreate, but
                                // clicks are only dispatched after onCreate returns, so it is set
                                // by the time this runs.
                                if (connectionDetector.isConnectingToInternet()) {
                                    Intent intent = new Intent(SelectAddressActivity.this, AddAddressActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(SelectAddressActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Without fine-location permission, both the GPS-setting prompt
                                // and the permission request are raised. The add screen opens only
                                // on a later tap, after the permission is granted.
                                statusCheck();
                                checkLocationPermission();
                            }
                        } else {
                            statusCheck();
                        }
                    }catch (Exception ex){

                    }
                }
            });

            connectionDetector=new ConnectionDetector(SelectAddressActivity.this);
            recyclerview = findViewById(R.id.recyclerview);
            // A vertical list with one row per address.
            LinearLayoutManager layoutManager = new LinearLayoutManager(SelectAddressActivity.this);
            recyclerview.setLayoutManager(layoutManager);

            ll_noaddress = findViewById(R.id.ll_noaddress);
            // A readable reply, an error or the offline branch hides the loader.
            showLoader();
            // The fetch runs only when online. Offline, the loader is hidden and a toast is shown
            // instead.
            if (connectionDetector.isConnectingToInternet()) {
                getAddressMehtod();
            } else {
                hideLoader();
                Toast.makeText(SelectAddressActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }

            tv_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(tv_proceed);
                    try {
                        // This size check runs first because addressAdapter is only created once a
                        // non-empty reply has arrived, so the adapter may still be null here. An
                        // empty list covers both the case where no addresses were loaded and the
                        // case where all of them were deleted.
                        if (addressModelArrayList.size()==0){
                            Toast.makeText(SelectAddressActivity.this,"Please Add Address",Toast.LENGTH_SHORT).show();
                        }else {
                            // -1 is the adapter's value for "nothing ticked".
                            int position = addressAdapter.getSelectedPosition();
                            if (position==-1){
                                Toast.makeText(SelectAddressActivity.this,"Please Select the Address",Toast.LENGTH_SHORT).show();
                            }else {
                                Intent intent=new Intent(SelectAddressActivity.this,OrderSummaryActivity.class);
                                // The ticked model is passed under the key "AddressModel", the
                                // same key the adapter uses when opening the edit screen.
                                intent.putExtra("AddressModel",addressModelArrayList.get(position));
                                startActivity(intent);
                            }
                        }
                    }catch (Exception ex){
                        try {
                            ex.printStackTrace();
                        }catch (Exception e){
                        }
                    }
                }
            });
        }catch (Exception ex){
        }
    }
    /**
     * Posts the stored user id to the get_adderss endpoint and turns each element of the reply's
     * "pizza_app" array into an AddressModel. Results are appended to addressModelArrayList, and a
     * fresh adapter is set on the RecyclerView.
     */
    private void getAddressMehtod() {
        showLoader();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "get_adderss", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Expected reply shape: an object whose "pizza_app" key holds an array of
                    // address objects. A missing key or a non-JSON body throws JSONException,
                    // which skips everything below.
                    JSONArray jsonArray=jsonObject.getJSONArray("pizza_app");
                        // An empty array shows the no-address view and leaves addressAdapter
                        // unset.
                        if (jsonArray.length()==0){
                            ll_noaddress.setVisibility(View.VISIBLE);
                            hideLoader();
                        }else {
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object=jsonArray.getJSONObject(i);
                                String a_id=object.getString("a_id");
                                String userid=object.getString("user_id");
                                String a_type=object.getString("a_type");
                                String a_name=object.getString("a_name");
                                String a_number=object.getString("a_number");
                                // Keys are read exactly as the server spells them, for example
                                // "a_houser_no", "a_lendmark" and "a_adderss". getString throws if
                                // any key is absent, which ends the loop and skips the adapter
                                // setup.
                                String a_house_nu=object.getString("a_houser_no");
                                String a_lend=object.getString("a_lendmark");
                                String a_add=object.getString("a_adderss");
                                String a_status = object.getString("a_status");
                                // The argument order must match the AddressModel constructor's
                                // parameter order.
                                addressModel=new AddressModel(a_id,userid,a_type,a_name,a_number,a_house_nu,a_lend,a_add,a_status);
                                addressModelArrayList.add(addressModel);
                            }
                            // A new adapter is created rather than updated, so its selection
                            // starts at -1.
                            addressAdapter=new AddressAdapter(SelectAddressActivity.this,addressModelArrayList);
                            recyclerview.setAdapter(addressAdapter);
                            hideLoader();
                            ll_noaddress.setVisibility(View.GONE);
                        }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoader();
                try {
                    // A server message is shown only for an HTTP 400 that has a body containing
                    // JSON with a "msg" field. Other statuses, timeouts, or a missing response
                    // only hide the loader. A 400 body that is not JSON, or that lacks "msg",
                    // shows the generic toast instead.
                    if (error.networkResponse != null ) {
                        int errorCode = error.networkResponse.statusCode;
                        if (error.networkResponse.data != null) {
                            String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            if (errorCode == 400) {
                                JSONObject obj = new JSONObject(body);
                                String msg = obj.getString("msg");
                                Toast.makeText(SelectAddressActivity.this, msg, Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                        Toast.makeText(SelectAddressActivity.this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }

        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", savePref.getUserId());
                return params;
            }
        };
        // The request is queued on the app-wide queue. Volley delivers both callbacks on the main
        // thread, so they can update views directly.
        MyApplication.getAppInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Does nothing if fine location is already granted. If the system reports that a rationale
     * should be shown, a non-cancelable dialog explains the need and requests the permission when
     * OK is tapped; otherwise the permission is requested at once. Both paths use request code 1.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Asking user if explanation is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                //Prompt the user once explanation has been shown
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission Required")
                        .setMessage("Allow Evolution to automatically detect your current location...")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(SelectAddressActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        1);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            } else {
                // Permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            }
        }
    }


    /**
     * Tests only the GPS provider; if it is off, a dialog offers to open the location settings.
     * Any exception while getting the service or querying the provider is swallowed.
     */
    public void statusCheck() {
        try {
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                buildAlertMessageNoGps();
            }
        } catch (Exception e) {

        }
    }

    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is not cancelable and has only a Yes button, so it closes only by opening the
        // location settings screen.
        builder.setMessage("To find your pick up location you need to turn on the your location service.")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
         builder.create().show();
    }

    /**
     * Binds AddressModel rows and keeps single-choice state in selectedPosition. As a non-static
     * inner class it also reaches the activity's ll_noaddress view.
     */
    public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
        Context mContext;
        ArrayList<AddressModel> addressModelArrayList;
        /**
         * Index into addressModelArrayList of the ticked row, or -1 when nothing is ticked. It is
         * the only selection state; every bind redraws the checkboxes from it.
         */
        private int selectedPosition = -1;
        public AddressAdapter(Context context, ArrayList<AddressModel> addressModelArrayList){
            mContext=context;
            this.addressModelArrayList=addressModelArrayList;
        }

        /**
         * Called after a delete, with the same list object. When the list becomes empty, the
         * no-address view is shown; this method never hides that view.
         */
        public void setData(ArrayList<AddressModel> addressModelArrayList) {
            this.addressModelArrayList = addressModelArrayList;
            if (this.addressModelArrayList.size() == 0) {
                ll_noaddress.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.single_addresslist_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            try {
                holder.checkbox.setTag(position);
                // Checkbox state is recomputed from selectedPosition on every bind because views
                // are recycled; without this, a reused row could keep a stale tick.
                if (position == selectedPosition) {
                    holder.checkbox.setChecked(true);
                } else {
                    holder.checkbox.setChecked(false);
                }

                // The position captured here is the index at bind time. Every selection change and
                // delete calls notifyDataSetChanged, which rebinds the rows so that captured
                // indices match the list again.
                holder.checkbox.setOnClickListener(onStateChangedListener(holder.checkbox, position));
                // Type codes map "1" to Home, "2" to Work and "3" to Other. Any other value leaves
                // tv_type untouched, so a recycled row keeps the previous row's label.
                if (addressModelArrayList.get(position).getA_type().equalsIgnoreCase("1")){
                    holder.tv_type.setText("Home");
                }else if (addressModelArrayList.get(position).getA_type().equalsIgnoreCase("2")){
                    holder.tv_type.setText("Work");
                }else if (addressModelArrayList.get(position).getA_type().equalsIgnoreCase("3")){
                    holder.tv_type.setText("Other");
                }
                holder.tv_address.setText(addressModelArrayList.get(position).getA_adderss());
                // House number and landmark are joined by a comma, so "12" and "Park" display as
                // "12,Park".
                holder.tv_housenum.setText(addressModelArrayList.get(position).getA_houser_no() + ","+addressModelArrayList.get(position).getA_lendmark());
                holder.tv_name.setText(addressModelArrayList.get(position).getA_name());
                holder.tv_phone.setText(addressModelArrayList.get(position).getA_number());
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.card);
                        try {
                            holder.checkbox.setTag(position);
                            // Tapping the card always ticks this row, so selectedPosition becomes
                            // position; a second tap keeps it ticked rather than clearing it. The
                            // rebind that follows unticks every other row.
                            holder.checkbox.setChecked(true);
                            if (holder.checkbox.isChecked()) {
                                selectedPosition = position;
                            } else {
                                selectedPosition = -1;
                            }
                            notifyDataSetChanged();
                        }catch (Exception ex){
                        }
                    }
                });
                holder.iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.iv_more);
                        try {
                            PopupMenu popupMenu = new PopupMenu(mContext, holder.iv_more);
                            popupMenu.getMenuInflater().inflate(R.menu.poupup_menu, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // Returns true for the edit and delete items; any other menu
                                    // id returns false.
                                    switch (menuItem.getItemId()) {
                                        case R.id.edit:
                                            try {
                                                editAddress(position);
                                            }catch (Exception ex){
                                            }
                                            return true;
                                        case R.id.delete:
                                            try {
                                                // Deletion is confirmed in a custom dialog. Only OK
                                                // starts the server call, and the row is removed
                                                // later, in callDeleteMethod's reply.
                                                final Dialog dialog=new Dialog(mContext);
                                                dialog.setContentView(R.layout.dialog_delete_address);
                                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                TextView okbtn=dialog.findViewById(R.id.okbtn);
                                                TextView cancelbtn=dialog.findViewById(R.id.cancelbtn);
                                                cancelbtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        SplashActivity.disablefor1sec(cancelbtn);
                                                        dialog.dismiss();
                                                    }
                                                });
                                                okbtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        SplashActivity.disablefor1sec(okbtn);
                                                        deleteAddress(position);
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }catch (Exception ex){
                                            }
                                            return true;
                                    }
                                    return false;
                                }
                            });
                            popupMenu.show();
                        }catch (Exception e){
                        }
                    }
                });
            } catch (Exception ex) {
            }
        }

        private void deleteAddress(final int position) {
            callDeleteMethod(position);
        }

        /**
         * Posts the row's a_id to the Deleteaddress endpoint. The reply is read as the first
         * object of a "pizza_app" array that carries "msg" and "success". Only a success of "1"
         * removes the row locally; any other value just shows msg. JSON errors are only logged.
         */
        private void callDeleteMethod(final int position) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.baseurl + "Deleteaddress", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("pizza_app");
                            JSONObject object = jsonArray.getJSONObject(0);
                            String msg = object.getString("msg");
                            String success = object.getString("success");
                            if (success.equalsIgnoreCase("1")) {
                                Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                                // Removing an index shifts every later row down by one. For
                                // example, with rows 0 to 4 and row 3 ticked, deleting row 1 moves
                                // the ticked address to index 2, so selectedPosition drops to 2.
                                // Deleting row 4 leaves it at 3.
                                addressModelArrayList.remove(position);
                                // The selection stays on the ticked address, or is cleared when
                                // that address is the one deleted.
                                if (selectedPosition == position) {
                                    selectedPosition = -1;
                                } else if (selectedPosition > position) {
                                    selectedPosition--;
                                }
                                // Passing the same list triggers a full rebind, so every row's
                                // listeners capture the new indices.
                                setData(addressModelArrayList);
                            } else {
                                Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                            }
                    } catch (JSONException e) {
                        Log.e("tagg", "Json parsing error: " + e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    try {
                        // This follows the same policy as the fetch's error handler: only a 400
                        // with a JSON "msg" is shown, and a non-JSON 400 body gives the generic
                        // toast.
                        if (e.networkResponse != null ) {
                            int errorCode = e.networkResponse.statusCode;
                            if (e.networkResponse.data != null) {
                                String body = new String(e.networkResponse.data, StandardCharsets.UTF_8);
                                if (errorCode == 400) {
                                    JSONObject obj = new JSONObject(body);
                                    String msg = obj.getString("msg");
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                          Log.d("TAG","error message"+msg);
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                                    Log.e("TAG","UNKNOWN ERROR :"+e1.getMessage());
                        Toast.makeText(mContext, "Something went Wrong!", Toast.LENGTH_SHORT).show();
                    }
                }

            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // Read when Volley builds the body, using the index captured at bind time. The
                    // list is not changed until the reply arrives.
                    params.put("a_id", addressModelArrayList.get(position).getA_id());
                    return params;
                }
            };
            MyApplication.getAppInstance().addToRequestQueue(stringRequest);
        }

        /**
         * Opens EditAddressActivity with the row's model under the key "AddressModel".
         */
        private void editAddress(final int position) {
            Intent intent=new Intent(mContext,EditAddressActivity.class);
            intent.putExtra("AddressModel",addressModelArrayList.get(position));
            mContext.startActivity(intent);
        }

        /**
         * A CheckBox flips its checked state before its click listener runs, so isChecked reports
         * the new state. Ticking selects this position, and unticking clears the selection to -1;
         * the rebind then unticks any other row.
         */
        private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {
            return new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (checkBox.isChecked()) {
                            selectedPosition = position;
                        } else {
                            selectedPosition = -1;
                        }
                        notifyDataSetChanged();
                    } catch (Exception ex) {
                    }
                }
            };
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so deletions are reflected once notifyDataSetChanged runs.
            return addressModelArrayList.size();
        }
        /**
         * Holds each row's child views, looked up once when the row is inflated and reused on
         * every bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tv_name, tv_phone, tv_type, tv_address, tv_housenum;
            CheckBox checkbox;
            LinearLayout card;
            ImageView iv_more;
            ViewHolder(View itemView){
                super(itemView);
                tv_name=itemView.findViewById(R.id.tv_name);
                tv_phone=itemView.findViewById(R.id.tv_phone);
                tv_type=itemView.findViewById(R.id.tv_type);
                tv_housenum=itemView.findViewById(R.id.tv_housenum);
                tv_address=itemView.findViewById(R.id.tv_address);
                checkbox=itemView.findViewById(R.id.checkbox);
                card=itemView.findViewById(R.id.card);
                iv_more=itemView.findViewById(R.id.iv_more);
            }
        }
        /**
         * Read by the proceed button; stays -1 until a row is ticked and returns to -1 when the
         * ticked row is unticked or deleted.
         */
        public int getSelectedPosition() {
            return selectedPosition;
        }
    }
}

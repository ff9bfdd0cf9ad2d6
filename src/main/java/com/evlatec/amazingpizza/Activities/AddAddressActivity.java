/*
 * Builds and submits one address through a chain of network calls. getCities fills the city
 * spinner. The spinner's selection then triggers getAreas for that city. Each change to the
 * address text triggers getPlaces. The save tap runs validation and then saveAddress. The model
 * lists cityModels and areaModels are index-aligned with their spinners, so a spinner position is
 * read back as a list index. Saving therefore depends on both lists having loaded. Subclasses
 * change the save target through saveaction and extend the request through getAddressParams.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evlatec.amazingpizza.Adapters.AreaAdapter;
import com.evlatec.amazingpizza.Adapters.CityAdapter;
import com.evlatec.amazingpizza.Models.AreaModel;
import com.evlatec.amazingpizza.Models.CityModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.Constants;
import com.evlatec.amazingpizza.Utitlities.GoEditText;
import com.evlatec.amazingpizza.Utitlities.GoEditTextListener;
import com.evlatec.amazingpizza.Utitlities.MyApplication;
import com.evlatec.amazingpizza.Utitlities.PlaceJSONParser;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address form: type, name, number, house number, landmark, city and area, and the address
 * with place suggestions. Saving sends it with the stored DestLat/DestLong to add_adderss and
 * reopens the address list. EditAddressActivity uses the same form to change an address.
 */
public class AddAddressActivity extends AppCompatActivity {
    /**
     * The type is sent as "1" when homerb is checked and "2" when workrb is; otherrb is never read
     * when saving.
     */
    RadioButton homerb, workrb, otherrb;
    EditText et_name, et_number, et_houseno, et_landmark;
    GoEditText et_address;
    Spinner cityspinner, areaspinner;
    TextView tv_save;
    SavePref savePref;
    /**
     * Position i of cityspinner is cityModels.get(i); getCities replaces the contents, and
     * getAddressParams reads them by the spinner's selected position.
     */
    ArrayList<CityModel> cityModels = new ArrayList<>();
    /**
     * Holds only the areas of the city most recently passed to getAreas, aligned with areaspinner
     * positions.
     */
    ArrayList<AreaModel> areaModels = new ArrayList<>();
    /**
     * The API action the form is saved with.
     */
    String saveaction = "add_adderss";

    /**
     * Makes the action-bar up arrow behave like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Add Address");
        savePref = new SavePref(this);
        homerb = findViewById(R.id.homerb);
        workrb = findViewById(R.id.workrb);
        otherrb = findViewById(R.id.otherrb);
        et_name = findViewById(R.id.et_name);
        et_number = findViewById(R.id.et_number);
        et_houseno = findViewById(R.id.et_houseno);
        et_landmark = findViewById(R.id.et_landmark);
        et_address = findViewById(R.id.et_address);
        cityspinner = findViewById(R.id.cityspinner);
        areaspinner = findViewById(R.id.areaspinner);
        tv_save = findViewById(R.id.tv_save);

        // setText also fires this watcher, so a prefilled address triggers a suggestions request.
        // Requests are not cancelled, so whichever response arrives last sets the drop-down.
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getPlaces(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_address.addListener(new GoEditTextListener() {
            @Override
            public void onUpdate() {
                getPlaces(et_address.getText().toString());
            }
        });
        // Setting the city adapter makes the spinner select position 0 on its own, so areas for
        // the first city load without a user tap.
        cityspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getAreas(cityModels.get(position).getC_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a double tap sending the same save twice within one second.
                SplashActivity.disablefor1sec(tv_save);
                // saveAddress runs only after validation, which guarantees that both spinner
                // positions are non-negative for the index lookups in getAddressParams.
                if (validation()) {
                    saveAddress();
                }
            }
        });
        // Cities are requested after the listeners are attached, so the first automatic city
        // selection reaches getAreas.
        getCities();
    }

    private void getCities() {
        // A GET with no parameters; the cities sit in the "pizza_app" array of the JSON reply.
        StringRequest request = new StringRequest(Request.Method.GET, Constants.baseurl + "get_city", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("pizza_app");
                    // Clearing first keeps a repeated call from duplicating entries.
                    cityModels.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        cityModels.add(new CityModel(object.getString("c_id"), object.getString("c_name")));
                    }
                    // A fresh adapter resets the selection, which again fires the city listener
                    // and reloads the areas.
                    cityspinner.setAdapter(new CityAdapter(AddAddressActivity.this, R.layout.spinner_item_city, cityModels));
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure of this request shows the same connectivity message, whatever its
                // cause.
                Toast.makeText(AddAddressActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    private void getAreas(final String c_id) {
        // A POST whose form body carries only c_id, supplied by getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.baseurl + "get_area", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("pizza_app");
                    // Replaces the previous city's areas, keeping areaModels aligned with the new
                    // adapter.
                    areaModels.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        areaModels.add(new AreaModel(object.getString("ar_id"), object.getString("c_id"), object.getString("ar_name")));
                    }
                    areaspinner.setAdapter(new AreaAdapter(AddAddressActivity.this, R.layout.spinner_item_area, areaModels));
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 400 reply carrying a message is shown to the user; see showErrorMessage.
                showErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("c_id", c_id);
                return params;
            }
        };
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    /**
     * Asks the place-suggestion service for addresses matching the text and offers them in the
     * address field's drop-down.
     */
    private void getPlaces(String input) {
        String url;
        try {
            // The text is URL-encoded before being appended; for example, "12 Main St" becomes
            // input=12+Main+St.
            url = Constants.placesurl + "input=" + URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this early return is not
            // expected to be reached.
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<String> descriptions = new ArrayList<>();
                    // Only entries from PlaceJSONParser that contain a "description" key become
                    // suggestions; others are dropped.
                    for (HashMap<String, String> place : new PlaceJSONParser().parse(new JSONObject(response))) {
                        if (place.containsKey("description")) {
                            descriptions.add(place.get("description"));
                        }
                    }
                    et_address.setAdapter(new ArrayAdapter<>(AddAddressActivity.this, android.R.layout.simple_dropdown_item_1line, descriptions));
                    // The list opens only for a focused field with at least one suggestion, so a
                    // programmatic setText does not pop it up on an unfocused field.
                    if (et_address.hasFocus() && !descriptions.isEmpty()) {
                        et_address.showDropDown();
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    /**
     * Checks the fields in form order; only the first empty one is reported.
     */
    private boolean validation() {
        // Only an exactly empty string fails; a name of a single space passes this check.
        if (et_name.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_number.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_houseno.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter House Number", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_landmark.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Landmark", Toast.LENGTH_SHORT).show();
            return false;
        } else if (cityspinner.getSelectedItemPosition() < 0 || areaspinner.getSelectedItemPosition() < 0) {
            Toast.makeText(this, "Please Select City and Area", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_address.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Address", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The form's fields as add_adderss and update_adderss take them.
     */
    protected Map<String, String> getAddressParams() {
        // Latitude and longitude are not taken from this form but from SavePref, so whatever
        // destination was stored last is sent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", SavePref.getUserId());
        // Example: with workrb checked, the nested conditional yields "2"; with neither home nor
        // work checked, "3" is sent.
        params.put("a_type", homerb.isChecked() ? "1" : workrb.isChecked() ? "2" : "3");
        params.put("a_name", et_name.getText().toString());
        params.put("a_number", et_number.getText().toString());
        params.put("a_houser_no", et_houseno.getText().toString());
        params.put("a_lendmark", et_landmark.getText().toString());
        params.put("a_adderss", et_address.getText().toString());
        // The selected positions index straight into the model lists; validation keeps them from
        // being -1.
        params.put("c_id", cityModels.get(cityspinner.getSelectedItemPosition()).getC_id());
        params.put("ar_id", areaModels.get(areaspinner.getSelectedItemPosition()).getAr_id());
        params.put("a_lat", SavePref.getDestLat());
        params.put("a_long", SavePref.getDestLong());
        return params;
    }

    private void saveAddress() {
        // The parameters are read once on the main thread at tap time; later edits to the form do
        // not change this request.
        final Map<String, String> params = getAddressParams();
        // saveaction decides the endpoint, so the same request serves adding and, in a subclass,
        // updating.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.baseurl + saveaction, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply's first "pizza_app" element carries "msg", which is shown whether
                    // or not the save succeeded.
                    JSONObject object = new JSONObject(response).getJSONArray("pizza_app").getJSONObject(0);
                    Toast.makeText(AddAddressActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    // Only the exact string "1" counts as success; any other value leaves the user
                    // on the form.
                    if (object.getString("success").equals("1")) {
                        // The list screen is started afresh so it loads the saved address.
                        Intent intent = new Intent(AddAddressActivity.this, SelectAddressActivity.class);
                        // If no list screen is on the stack, a new one is started; the finish call
                        // below closes this form in either case.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorMessage(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the snapshot taken before queuing rather than re-reading the views.
                return params;
            }
        };
        MyApplication.getAppInstance().addToRequestQueue(request);
    }

    /**
     * Example: a 400 reply with body {"msg":"Invalid area"} shows "Invalid area". A 400 reply
     * whose body is not JSON or lacks "msg" shows the generic text. Any other status, or no
     * response at all, shows nothing.
     */
    private void showErrorMessage(VolleyError error) {
        try {
            if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                String msg = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8)).getString("msg");
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Something went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}

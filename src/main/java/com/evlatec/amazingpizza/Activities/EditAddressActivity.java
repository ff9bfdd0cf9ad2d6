/*
 * Reuses the address form for an existing address. It fills the fields from the passed model after
 * the parent has built the form. It switches the save endpoint and adds the address id to the
 * parameters the parent sends.
 */
package com.evlatec.amazingpizza.Activities;

import android.os.Bundle;

import com.evlatec.amazingpizza.Models.AddressModel;

import java.util.Map;

/**
 * The address form filled from the "AddressModel" extra; saving changes that address through
 * update_adderss.
 */
public class EditAddressActivity extends AddAddressActivity {
    AddressModel addressModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate must run first; it finds the views, attaches the listeners and
        // starts loading the cities.
        super.onCreate(savedInstanceState);
        setTitle("Edit Address");
        // Setting this after the parent's setup is enough, because saveaction is read only when
        // the user taps save.
        saveaction = "update_adderss";
        addressModel = (AddressModel) getIntent().getSerializableExtra("AddressModel");
        homerb.setChecked(addressModel.getA_type().equals("1"));
        workrb.setChecked(addressModel.getA_type().equals("2"));
        otherrb.setChecked(addressModel.getA_type().equals("3"));
        et_name.setText(addressModel.getA_name());
        et_number.setText(addressModel.getA_number());
        et_houseno.setText(addressModel.getA_houser_no());
        et_landmark.setText(addressModel.getA_lendmark());
        // This setText passes through the parent's text watcher and starts a suggestions request.
        et_address.setText(addressModel.getA_adderss());
    }

    @Override
    protected Map<String, String> getAddressParams() {
        Map<String, String> params = super.getAddressParams();
        // The update request differs from an add only by this id, which names the record to
        // change.
        params.put("a_id", addressModel.getA_id());
        return params;
    }
}

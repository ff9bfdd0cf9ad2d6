package com.evlatec.amazingpizza.Adapters;

import com.evlatec.amazingpizza.Models.CrustItemModel;

import java.util.List;

/**
 * Rows of the crust pop-up on a product card: "None" first, then each crust with the price of
 * the pizza in that crust.
 */
public class CrustPopUpAdapter extends PopUpAdapter<CrustItemModel> {

    public CrustPopUpAdapter(List<CrustItemModel> crustItemModels) {
        super(crustItemModels);
    }

    @Override
    String name(CrustItemModel crust) {
        return crust.getCrustname();
    }

    @Override
    String price(CrustItemModel crust) {
        return crust.getCrustprice().equals("None") ? "" : "₹ " + crust.getCrustprice();
    }
}

package com.evlatec.amazingpizza.Adapters;

import com.evlatec.amazingpizza.Models.SizeItemModel;

import java.util.List;

/**
 * Rows of the size pop-up on a product card: the size and its price.
 */
public class SizePopUpAdapter extends PopUpAdapter<SizeItemModel> {

    public SizePopUpAdapter(List<SizeItemModel> sizeItemModels) {
        super(sizeItemModels);
    }

    @Override
    String name(SizeItemModel size) {
        return size.getSize();
    }

    @Override
    String price(SizeItemModel size) {
        return "₹ " + size.getPrice();
    }
}

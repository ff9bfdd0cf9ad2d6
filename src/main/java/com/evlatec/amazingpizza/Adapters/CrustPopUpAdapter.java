package com.evlatec.amazingpizza.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlatec.amazingpizza.Models.CrustItemModel;
import com.evlatec.amazingpizza.R;

import java.util.List;

/**
 * Rows of the crust pop-up on a product card: "None" first, then each crust with the price of
 * the pizza in that crust.
 */
public class CrustPopUpAdapter extends BaseAdapter {
    List<CrustItemModel> crustItemModels;

    public CrustPopUpAdapter(List<CrustItemModel> crustItemModels) {
        this.crustItemModels = crustItemModels;
    }

    @Override
    public int getCount() {
        return crustItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return crustItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_popup, parent, false);
        CrustItemModel crust = crustItemModels.get(position);
        ((TextView) view.findViewById(R.id.popupnametv)).setText(crust.getCrustname());
        ((TextView) view.findViewById(R.id.popuppricetv)).setText(crust.getCrustprice().equals("None") ? "" : "₹ " + crust.getCrustprice());
        return view;
    }
}

package com.evlatec.amazingpizza.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlatec.amazingpizza.Models.SizeItemModel;
import com.evlatec.amazingpizza.R;

import java.util.List;

/**
 * Rows of the size pop-up on a product card: the size and its price.
 */
public class SizePopUpAdapter extends BaseAdapter {
    List<SizeItemModel> sizeItemModels;

    public SizePopUpAdapter(List<SizeItemModel> sizeItemModels) {
        this.sizeItemModels = sizeItemModels;
    }

    @Override
    public int getCount() {
        return sizeItemModels.size();
    }

    @Override
    public Object getItem(int position) {
        return sizeItemModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_popup, parent, false);
        ((TextView) view.findViewById(R.id.popupnametv)).setText(sizeItemModels.get(position).getSize());
        ((TextView) view.findViewById(R.id.popuppricetv)).setText("₹ " + sizeItemModels.get(position).getPrice());
        return view;
    }
}

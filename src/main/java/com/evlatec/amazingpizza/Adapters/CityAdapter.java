/*
 * Fills a spinner with city names. Closed and dropped-down rows both go through createItemView,
 * which inflates the given layout and writes the CityModel name at that position into
 * spinnercitynametv. The same list goes to ArrayAdapter, so its size sets the row count.
 */
package com.evlatec.amazingpizza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evlatec.amazingpizza.Models.CityModel;
import com.evlatec.amazingpizza.R;

import java.util.List;

public class CityAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final List<CityModel> items;
    private final int mResource;
    private final LayoutInflater mInflater;

    /**
     * The raw List lets a list of CityModel pass to ArrayAdapter<String>. items points at that
     * same list, and createItemView reads each element as a CityModel.
     */
    public CityAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List objects) {
        super(context, resource, 0, objects);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        items = objects;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Each call inflates a new row from mResource. The layout must contain spinnercitynametv, or
     * setText fails on a null view.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view = mInflater.inflate(mResource, parent, false);
        TextView textView = view.findViewById(R.id.spinnercitynametv);
        String name = items.get(position).getC_name();
        textView.setText(name);
        return view;
    }
}

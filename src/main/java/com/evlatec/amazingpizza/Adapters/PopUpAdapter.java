/*
 * Base for product-card pop-up lists. Subclasses supply only a row's name and price text. The base
 * class handles counting, item lookup and row inflation from a single shared layout.
 */
package com.evlatec.amazingpizza.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlatec.amazingpizza.R;

import java.util.List;

/**
 * Rows of a pop-up on a product card, each a name and a price.
 */
public abstract class PopUpAdapter<T> extends BaseAdapter {
    /**
     * Held by reference; a change to the list shows up once the adapter is refreshed.
     */
    List<T> items;

    PopUpAdapter(List<T> items) {
        this.items = items;
    }

    abstract String name(T item);

    abstract String price(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list view offers one, and inflates the shared layout only
        // otherwise.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_popup, parent, false);
        ((TextView) view.findViewById(R.id.popupnametv)).setText(name(items.get(position)));
        ((TextView) view.findViewById(R.id.popuppricetv)).setText(price(items.get(position)));
        return view;
    }
}

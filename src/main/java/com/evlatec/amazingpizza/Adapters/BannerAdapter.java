/*
 * Shows one banner image per RecyclerView row. Each row is inflated from single_item_banner, and
 * Glide loads the BannerModel image reference at that position into the row's imageiv.
 */
package com.evlatec.amazingpizza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.Models.BannerModel;
import com.evlatec.amazingpizza.R;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder>{
    ArrayList<BannerModel> data;
    Context context;

    public BannerAdapter(ArrayList<BannerModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_banner, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // An exception thrown while starting the load is caught here, so the row stays bound with
        // whatever image it already showed.
        try {
            Glide.with(context).load(data.get(position).getB_image()).into(holder.imageiv);
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up imageiv once when the row is created, so binding only has to start a Glide load
     * into it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageiv;
        public ViewHolder(View itemView) {
            super(itemView);
            imageiv = itemView.findViewById(R.id.imageiv);
        }
    }
}

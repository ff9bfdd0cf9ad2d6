/*
 * Binds the category list to a grid of image and name cards. Tapping a card starts
 * ProductListActivity with the tapped position and the total count as extras. The adapter keeps
 * the caller's list reference rather than a copy, so any change to it must be followed by a notify
 * call before the grid reflects it.
 */
package com.evlatec.amazingpizza.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.Activities.ProductListActivity;
import com.evlatec.amazingpizza.Activities.SplashActivity;
import com.evlatec.amazingpizza.Models.MenuModel;
import com.evlatec.amazingpizza.R;

import java.util.ArrayList;

/**
 * Category grid of the home screen. A tap opens ProductListActivity at that category's tab.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    /**
     * The caller's list, used as is; getItemCount and every bind read it directly.
     */
    ArrayList<MenuModel> data;
    Context context;

    public MenuAdapter(ArrayList<MenuModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            // An image load failure is swallowed so that the name below is still set.
            Glide.with(context).load(data.get(position).getC_image()).into(holder.menuimageiv);
        } catch (Exception ignored) {
        }
        holder.menunametv.setText(data.get(position).getC_name());
        // A new listener is set on each bind, capturing the position this view holder was bound
        // for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks a second tap for one second so the product screen is not opened twice.
                SplashActivity.disablefor1sec(holder.itemView);
                Intent intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("position", position);
                // The category count is sent together with the tapped index.
                intent.putExtra("totalsize", data.size());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView menuimageiv;
        TextView menunametv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            menuimageiv = itemView.findViewById(R.id.menuimageiv);
            menunametv = itemView.findViewById(R.id.menunametv);
        }
    }
}

/*
 * Shows a customer's past orders as cards. Each card shows the total, date, order id, summed item
 * count and a coloured status. It also holds a collapsible nested list of line items, drawn by the
 * inner SubAdapter, and opens OrderDetailActivity with the order when tapped. The nested list
 * starts collapsed and is toggled by the dropdown icon. All outer binding runs inside one try, so
 * a throw skips the remaining steps for that card.
 */
package com.evlatec.amazingpizza.Adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.Activities.OrderDetailActivity;
import com.evlatec.amazingpizza.Activities.SplashActivity;
import com.evlatec.amazingpizza.OrderHis.OrderDetails;
import com.evlatec.amazingpizza.OrderHis.OrderHistoryModel;
import com.evlatec.amazingpizza.R;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    ArrayList<OrderHistoryModel> arrayList;
    Context context;

    public OrderHistoryAdapter(ArrayList<OrderHistoryModel> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The card's total is the order's ori_amount value, shown as returned.
            holder.ordertotalamttv.setText("Order Total : " + arrayList.get(position).getOri_amount());
            holder.datetv.setText("Date : " + arrayList.get(position).getO_cdate());
            holder.orderidtv.setText("Order Id : " + arrayList.get(position).getO_id());
            // totalItem parses every quantity. A non-numeric one throws, and the outer catch then
            // skips the listeners, status and nested list for this card.
            holder.totalitemtv.setText("Total Items: " + totalItem(arrayList.get(position).getOrderDetailsArrayList()));
            // The listener reads recll's visibility when tapped, not when bound. disablefor1sec is
            // called on the icon first. Collapsing shows dropdownic and expanding shows uparr.
            holder.dropdowniv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(holder.dropdowniv);
                    if (holder.recll.getVisibility() == View.VISIBLE) {
                        holder.recll.setVisibility(View.GONE);
                        Glide.with(context).load(R.drawable.dropdownic).into(holder.dropdowniv);
                    } else {
                        holder.recll.setVisibility(View.VISIBLE);
                        Glide.with(context).load(R.drawable.uparr).into(holder.dropdowniv);
                    }
                }
            });
            // The codes "1", "2" and "3" map to Open/green, In Process/blue and Cancelled/red.
            // These three checks are separate ifs, and at most one matches. Any other code leaves
            // the label's text and colour as the layout or an earlier bind of this holder set
            // them. A null type throws into the outer catch.
            if (arrayList.get(position).getO_type().equalsIgnoreCase("1")) {
                holder.tv_orderstatus.setText("Open");
                holder.tv_orderstatus.setTextColor(context.getResources().getColor(R.color.green));
            }
            if (arrayList.get(position).getO_type().equalsIgnoreCase("2")) {
                holder.tv_orderstatus.setText("In Process");
                holder.tv_orderstatus.setTextColor(context.getResources().getColor(R.color.blue));
            }
            if (arrayList.get(position).getO_type().equalsIgnoreCase("3")) {
                holder.tv_orderstatus.setText("Cancelled");
                holder.tv_orderstatus.setTextColor(context.getResources().getColor(R.color.red));
            }

            // position is captured at bind time. This putExtra overload takes the model object, so
            // OrderHistoryModel must be Serializable or Parcelable for this line to compile.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(holder.cardview);
                    try {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("OrderHistoryModel", arrayList.get(position));
                        context.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            // A new SubAdapter is attached on every bind, holding this order's line items. The
            // layout manager is already set in the ViewHolder.
            holder.recyclerview.setAdapter(new SubAdapter( context, arrayList.get(position).getOrderDetailsArrayList()));

        } catch (Exception e) {

        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardview,recll;
        TextView tv_orderstatus, ordertotalamttv, datetv, orderidtv, totalitemtv;
        RecyclerView recyclerview;
        ImageView dropdowniv;

        public ViewHolder(View itemView) {
            super(itemView);
            cardview = itemView.findViewById(R.id.cardview);
            tv_orderstatus = itemView.findViewById(R.id.tv_orderstatus);
            ordertotalamttv = itemView.findViewById(R.id.ordertotalamttv);
            datetv = itemView.findViewById(R.id.datetv);
            totalitemtv = itemView.findViewById(R.id.totalitemtv);
            orderidtv = itemView.findViewById(R.id.orderidtv);
            recyclerview = itemView.findViewById(R.id.recyclerview);
            // Setting the layout manager here, once per holder, ensures the nested list can lay
            // out rows before any adapter is attached in binding.
            recyclerview.setLayoutManager(new LinearLayoutManager(context));

            recll = itemView.findViewById(R.id.recll);
            // The collapsed state is set only when the holder is created. Binding does not reset
            // it, so a reused holder keeps the expanded or collapsed state it had.
            recll.setVisibility(View.GONE);

            dropdowniv = itemView.findViewById(R.id.dropdowniv);
        }
    }

    /**
     * Adds up the parsed quantity of every line item. For example, "2" and "3" give 5, and an
     * empty list gives 0. A non-numeric or null quantity throws NumberFormatException, and sums
     * beyond int range wrap.
     */
    public int totalItem(ArrayList<OrderDetails> arrayList) {
        int total = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            int qty = Integer.parseInt(arrayList.get(i).getQunt());
            total = total + qty;
        }
        return total;
    }

    /**
     * Draws the line items inside one order card. Each row shows the product name, price and a
     * description line with its absent parts cut out.
     */
    public class SubAdapter extends RecyclerView.Adapter<SubAdapter.ViewHolder> {

        ArrayList<OrderDetails> arrayList;
        Context context;

        public SubAdapter(Context context, ArrayList<OrderDetails> arrayList) {
            this.arrayList = arrayList;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_sub_pizza, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The empty-string prefix turns a null product into the text "null" instead of passing
            // null to setText.
            holder.pizzanametv.setText("" + arrayList.get(position).getProduct());
            // The full description is built first, then absent parts are removed. For example,
            // size L with an empty crust gives "Size : L \nToppings : ..."
            String desc = "Size : " + arrayList.get(position).getSize() + " | Crust : " + arrayList.get(position).getCrust() + " \nToppings : " + arrayList.get(position).getToppings() + " | Added Cheese : " + arrayList.get(position).getCheez();
            if (TextUtils.isEmpty(arrayList.get(position).getCrust())) {
                Log.e("dfscx", arrayList.get(position).getCrust() + "Fwedfwed");
            }
            // Each check calls equals on the getter first, so crust, toppings, cheese and size
            // must be non-null here. The "null" comparison matches that text when it comes back as
            // a value.
            // An absent part loses its label and its value, so the text "null" is not shown.
            if (arrayList.get(position).getCrust().equals("") || (arrayList.get(position).getCrust() + "").equals("null")) {
                desc = desc.replace(" | Crust : " + arrayList.get(position).getCrust(), "");
            }

            if (arrayList.get(position).getToppings().equals("") || (arrayList.get(position).getToppings() + "").equals("null")) {
                // Only the toppings label goes, and the separator before cheese stays. For
                // example, size L, crust thin, empty toppings and cheese Yes give "Size : L |
                // Crust : thin \n | Added Cheese : Yes".
                desc = desc.replace("Toppings : " + arrayList.get(position).getToppings(), "");
            }

            if (arrayList.get(position).getCheez().equals("") || (arrayList.get(position).getCheez() + "").equals("null")) {
                desc = desc.replace(" | Added Cheese : " + arrayList.get(position).getCheez(), "");
            }
            // A line item with no size hides the whole description line; one with a size shows it.
            if (arrayList.get(position).getSize().equals("") || (arrayList.get(position).getSize() + "").equals("null")) {
                holder.restdesc.setVisibility(View.GONE);
            } else {
                holder.restdesc.setVisibility(View.VISIBLE);
            }
            // The description is set even when hidden, so a later bind that shows it starts from
            // current text.
            holder.restdesc.setText(desc);
            holder.pricetv.setText("Price : ₹ " + arrayList.get(position).getPrice());
        }


        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        /**
         * Caches the price, description and name views once per created row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView pricetv, restdesc, pizzanametv;

            public ViewHolder(View itemView) {
                super(itemView);
                pricetv = itemView.findViewById(R.id.pricetv);
                restdesc = itemView.findViewById(R.id.restdesc);
                pizzanametv = itemView.findViewById(R.id.pizzanametv);

            }
        }
    }
}

/*
 * Lists the line items of one order. Each row shows the product name, quantity and price, plus a
 * size-and-crust line and a toppings-and-cheese line. Both detail lines turn the text "null" into
 * "None" and are hidden together when the item has no size. All binding runs inside one try, in
 * order.
 */
package com.evlatec.amazingpizza.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatec.amazingpizza.OrderHis.OrderDetails;
import com.evlatec.amazingpizza.R;

import java.util.ArrayList;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.ViewHolder> {
    ArrayList<OrderDetails> arrayList;
    Context mContext;

    public OrderDetailAdapter(Context mContext, ArrayList<OrderDetails> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_orderdetail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        // The steps run in sequence, so a throw at any step skips every later step for this row,
        // price text included.
        try {
            // The replace acts on the whole built line. A null toppings value gives "Toppings :
            // None   |   Cheese : ..." and a null cheese value is handled the same way.
            String top = "Toppings : " + arrayList.get(position).getToppings() + "   |   Cheese : " + arrayList.get(position).getCheez();
            holder.toppingsandcheesetv.setText(top.replace("null", "None"));
            holder.tvPizzaName.setText(arrayList.get(position).getProduct());
            // The quantity is shown exactly as the getter returns it, with no parsing.
            holder.quantitytv.setText("Quantity : " + arrayList.get(position).getQunt());
            String siz = "Size : " + arrayList.get(position).getSize() + "   |   Crust : " + arrayList.get(position).getCrust();
            // If the size is empty or the string "null", both detail lines are hidden, and shown
            // again for a row that has a size. The equals call comes first, so a null size throws
            // into the catch.
            if (arrayList.get(position).getSize().equals("") || (arrayList.get(position).getSize() + "").equals("null")) {
                holder.toppingsandcheesetv.setVisibility(View.GONE);
                holder.sizeandcrusttv.setVisibility(View.GONE);
            } else {
                holder.toppingsandcheesetv.setVisibility(View.VISIBLE);
                holder.sizeandcrusttv.setVisibility(View.VISIBLE);
            }
            // The text is set even when the line was just hidden, so it is already current if a
            // later bind shows it.
            holder.sizeandcrusttv.setText(siz.replace("null", "None"));
            holder.pricetv.setText("Price : ₹ " + arrayList.get(position).getPrice());
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the five text views once per created row, so binding only sets text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pricetv, tvPizzaName, quantitytv, sizeandcrusttv, toppingsandcheesetv;

        ViewHolder(View itemView) {
            super(itemView);
            pricetv = itemView.findViewById(R.id.pricetv);
            tvPizzaName = itemView.findViewById(R.id.tvPizzaName);
            sizeandcrusttv = itemView.findViewById(R.id.sizeandcrusttv);
            quantitytv = itemView.findViewById(R.id.quantitytv);
            toppingsandcheesetv = itemView.findViewById(R.id.toppingsandcheesetv);

        }
    }
}

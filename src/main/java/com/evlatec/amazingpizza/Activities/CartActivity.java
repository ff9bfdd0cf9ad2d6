/*
 * Shows the rows stored in the cart database as a list with a bill card, and lets the user change
 * quantities, expand details, delete rows or open a row for editing. onCreate and onResume each
 * read every row from PizzaCARTDatabase, build a fresh CartAdapter over them and call getBill,
 * which reads the stored total again and switches between the bill and the empty-cart message.
 * Each quantity or delete tap writes to the database first and then calls getBill, so the bill
 * follows the stored rows, not the list in memory. The proceed button opens address selection or
 * login, depending on a saved login flag.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.ConnectionDetector;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.util.ArrayList;

public class CartActivity extends AppCompatActivity {

    ConnectionDetector connectionDetector;
    TextView emptycarttv,grandtotaltv,subtotaltv,deliverychargetv;
    CardView billcv;
    RecyclerView recyclerview;
    TextView tv_proceed;
    /**
     * The activity's own database handle, which getBill reads totals through; the adapter opens a
     * separate instance for its writes, and onResume replaces this one.
     */
    PizzaCARTDatabase pizzaCARTDatabase;
    SavePref savePref;

    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced with a new CartAdapter on every onResume, so changes made on another screen show up
     * when the user comes back.
     */
    RecyclerView.Adapter adapter;
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back button, returning to whichever screen opened the
        // cart; returning true marks the event as handled.
        onBackPressed();
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try, so any exception leaves the screen partly built and gives
        // no message.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_cart);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            setTitle("Manage Cart");
            connectionDetector=new ConnectionDetector(CartActivity.this);

            emptycarttv=findViewById(R.id.emptycarttv);

            billcv=findViewById(R.id.billcv);
            grandtotaltv=findViewById(R.id.grandtotaltv);
            subtotaltv=findViewById(R.id.subtotaltv);
            deliverychargetv=findViewById(R.id.deliverychargetv);

            recyclerview=findViewById(R.id.recyclerview);
            tv_proceed=findViewById(R.id.tv_proceed);



            layoutManager = new LinearLayoutManager(CartActivity.this);
            recyclerview.setLayoutManager(layoutManager);
            pizzaCARTDatabase=new PizzaCARTDatabase(CartActivity.this);
            // The cart is loaded here once; onResume, which runs straight after onCreate, loads it
            // again and replaces this adapter.
            ArrayList<CartModel>data = pizzaCARTDatabase.getAllCartDatas();
            adapter = new CartActivity.CartAdapter(CartActivity.this,data);
            recyclerview.setAdapter(adapter);


            tv_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(tv_proceed);
                    connectionDetector.isConnectingToInternet();
                    try {
                        // Logged-in users go to SelectAddressActivity; everyone else goes to
                        // LoginActivity with the extra "dontexitapp" set to 1. In both cases the
                        // cart is not finished, so it stays on the back stack.
                        if (savePref.getIsLoggedIn()==true){
                            Intent intent=new Intent(CartActivity.this,SelectAddressActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(CartActivity.this,LoginActivity.class);
                            intent.putExtra("dontexitapp",1);
                            startActivity(intent);
                        }
                    }catch (Exception e){

                    }
                }
            });



            getBill();

        }catch (Exception e){

        }
    }

    /**
     * Builds the bill from the database total, not from the adapter's list. A total below 200 that
     * is not zero gets a flat delivery charge of 20, a total of 200 or more gets free delivery,
     * and zero hides the list, bill and proceed button and shows the empty-cart text. For example,
     * 150 gives subtotal ₹ 150, delivery ₹ 20 and grand total ₹ 170, while 200 gives ₹ 200 for
     * both with delivery ₹ 0.
     */
    public void getBill(){

        try {
            int total=pizzaCARTDatabase.getTotalAmount();
            // The != 0 test keeps an empty cart out of the delivery branch.
            if (total< 200 && total!=0){
                subtotaltv.setText("₹ "+total);
                deliverychargetv.setText("₹ 20");
                // The charge is added only after the subtotal text is set, so the subtotal shows
                // goods alone and the grand total includes the 20.
                total=total+20;
                grandtotaltv.setText("₹ "+total);
                recyclerview.setVisibility(View.VISIBLE);
                billcv.setVisibility(View.VISIBLE);
                emptycarttv.setVisibility(View.GONE);
                tv_proceed.setVisibility(View.VISIBLE);
            }else if (total>= 200){
                grandtotaltv.setText("₹ "+total);
                subtotaltv.setText("₹ "+total);
                deliverychargetv.setText("₹ 0");
                recyclerview.setVisibility(View.VISIBLE);
                billcv.setVisibility(View.VISIBLE);
                emptycarttv.setVisibility(View.GONE);
                tv_proceed.setVisibility(View.VISIBLE);
            }else {
                recyclerview.setVisibility(View.GONE);
                billcv.setVisibility(View.GONE);
                emptycarttv.setVisibility(View.VISIBLE);
                tv_proceed.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Inner, not static, so its click handlers can call the enclosing activity's getBill after
     * each change. It binds each CartModel to a card and keeps its own PizzaCARTDatabase for
     * updates and deletes.
     */
    public class CartAdapter extends RecyclerView.Adapter<CartActivity.CartAdapter.ViewHolder> {
        Context context;
        ArrayList<CartModel> data;
        PizzaCARTDatabase pizzaCARTDatabase;

        /**
         * The context is used for Glide loads and for starting the edit screen. The list reference
         * passed in is stored as it is.
         */
        public CartAdapter(Context applicationContext, ArrayList<CartModel> cartdata) {
            try {
                this.context=applicationContext;
                this.data=cartdata;
                pizzaCARTDatabase=new PizzaCARTDatabase(applicationContext);
            }catch (Exception e){

            }
        }

        /**
         * Swaps the whole list and redraws every row. It is used after a delete, because the
         * positions of the remaining rows shift.
         */
        public void setData(ArrayList<CartModel> data) {
            try {
                this.data = data;
                notifyDataSetChanged();

            }catch (Exception e){

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


            // attachToRoot is false because the RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_item_cart,viewGroup,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            try {

                // The click handlers below capture this cartModel, so each acts on the row bound
                // at this moment; rebinding a reused holder installs new handlers over the old
                // ones.
                CartModel cartModel = data.get(position);

                Glide.with(context).load(cartModel.getImage()).into(holder.pizzaimageiv);

                // Each bind resets the details section to collapsed with the down arrow, because a
                // reused holder could still show another row's expanded state.
                holder.linearlay.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.dropdownic).into(holder.dropdowniv);


                holder.productnametv.setText(cartModel.getProductName());
                holder.quantitytv.setText(cartModel.getQuantity());
                // The row total is unit price times quantity, both parsed from strings: price
                // "250" and quantity "2" give ₹ 500. A non-numeric value throws here, and the
                // outer catch skips the rest of the bind, including setting the handlers.
                int total=Integer.parseInt(cartModel.getPrice())*Integer.parseInt(cartModel.getQuantity());

                holder.totalpricetv.setText("₹ "+total);
                holder.productdesctv.setText(cartModel.getProductDescription());

                // The extras line is hidden when there are no toppings and cheese is "No", and
                // also when size is empty. Otherwise it reads "Added :" followed by the toppings,
                // ", Extra Cheese", or just "Extra Cheese", depending on which of the two are
                // present.
                if (cartModel.getToppings().equals("")&&cartModel.getCheese().equals("No")){
                    try {
                        holder.toppingscheesell.setVisibility(View.GONE);
                    }catch (Exception e){

                    }
                }else {
                    if (cartModel.getSize().equals("")){
                            holder.toppingscheesell.setVisibility(View.GONE);
                    }else {
                        try {
                            holder.toppingscheesell.setVisibility(View.VISIBLE);
                            if (!cartModel.getToppings().equals("")&&cartModel.getCheese().equals("Yes")){
                                holder.toppingscheesetv.setText("Added :  "+cartModel.getToppings()+", Extra Cheese");
                            }else if (cartModel.getCheese().equals("Yes")&&cartModel.getToppings().equals("")){
                                holder.toppingscheesetv.setText("Added :  Extra Cheese");
                            }else if (cartModel.getCheese().equals("No")){
                                holder.toppingscheesetv.setText("Added :  "+cartModel.getToppings());
                            }
                        }catch (Exception e){

                        }
                    }

                }

                try {
                // The crust is concatenated with "" before the test, so a null crust becomes the
                // text "null" and takes the crust branch. Large shows only the size, even when a
                // crust is set.
                if (!(cartModel.getCrust()+"").equals("")){
                    if (cartModel.getSize().equals("Regular")){
                        holder.sizeandcrusttv.setText("Regular | "+cartModel.getCrust());
                    }
                    else if (cartModel.getSize().equals("Medium")){
                        holder.sizeandcrusttv.setText("Medium | "+cartModel.getCrust());
                    }
                    else if (cartModel.getSize().equals("Large")){
                        holder.sizeandcrusttv.setText("Large");
                    }
                }else {
                    if (cartModel.getSize().equals("Regular")){
                        holder.sizeandcrusttv.setText("Regular");
                    }
                    else if (cartModel.getSize().equals("Medium")){
                        holder.sizeandcrusttv.setText("Medium");
                    }
                    else if (cartModel.getSize().equals("Large")){
                        holder.sizeandcrusttv.setText("Large");
                    }
                }
                }catch (Exception e){

                }



                // Toggles the details section and swaps the arrow icon between down and up;
                // tapping detailsll does the same toggle.
                holder.dropdowniv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.dropdowniv);
                        try {
                            if (holder.linearlay.getVisibility() == View.VISIBLE){
                                holder.linearlay.setVisibility(View.GONE);
                                Glide.with(context).load(R.drawable.dropdownic).into(holder.dropdowniv);
                            }else {
                                holder.linearlay.setVisibility(View.VISIBLE);
                                Glide.with(context).load(R.drawable.uparr).into(holder.dropdowniv);
                            }
                        }catch (Exception e){

                        }
                    }
                });
                holder.plusiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.plusiv);
                        try {
                            // The quantity is read back from the TextView, so repeated taps count
                            // from what is on screen. cartModel is kept in step, because a tap
                            // on the line hands it to the editor.
                            int quantity=Integer.parseInt(holder.quantitytv.getText().toString());
                            // The plus button has no upper limit.
                            quantity++;
                            holder.quantitytv.setText(quantity+"");

                            int total=Integer.parseInt(cartModel.getPrice())*quantity;
                            holder.totalpricetv.setText("₹ "+total);

                            // The row is written back as a new CartModel copied field by field
                            // from cartModel with only the quantity replaced, and getBill runs
                            // after the write so the bill includes the change.
                            pizzaCARTDatabase.updateCart(new CartModel(cartModel.getSerialNumber(),cartModel.getCatid(),cartModel.getCatName(),
                                    cartModel.getProductid(),cartModel.getProductName(),cartModel.getProductDescription(),cartModel.getSize(),cartModel.getCrust(),cartModel.getCheese(),
                                    cartModel.getToppings(),quantity+"",cartModel.getPrice(),cartModel.getImage()));
                            cartModel.setQuantity(quantity+"");
                            getBill();
                        }catch (Exception e){

                        }
                    }
                });
                holder.minusiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.minusiv);
                        try {
                            // The minus button stops at 1 by comparing the displayed text with
                            // "1", so this handler never takes a row below one; the delete button
                            // is the way to remove it.
                            if (!holder.quantitytv.getText().toString().equals("1")){
                                int quantity=Integer.parseInt(holder.quantitytv.getText().toString());
                                quantity--;
                                holder.quantitytv.setText(quantity+"");

                                int total=Integer.parseInt(cartModel.getPrice())*quantity;
                                holder.totalpricetv.setText("₹ "+total);
                                pizzaCARTDatabase.updateCart(new CartModel(cartModel.getSerialNumber(),cartModel.getCatid(),cartModel.getCatName(),
                                        cartModel.getProductid(),cartModel.getProductName(),cartModel.getProductDescription(),cartModel.getSize(),cartModel.getCrust(),cartModel.getCheese(),
                                        cartModel.getToppings(),quantity+"",cartModel.getPrice(),cartModel.getImage()));
                                cartModel.setQuantity(quantity+"");

                                getBill();


                        }
                        }catch (Exception e){

                        }
                    }
                });

                holder.detailsll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.detailsll);
                        try {
                            if (holder.linearlay.getVisibility() == View.VISIBLE){
                                holder.linearlay.setVisibility(View.GONE);
                                Glide.with(context).load(R.drawable.dropdownic).into(holder.dropdowniv);
                            }else {
                                holder.linearlay.setVisibility(View.VISIBLE);
                                Glide.with(context).load(R.drawable.uparr).into(holder.dropdowniv);
                            }
                        }catch (Exception e){

                        }

                    }
                });

                holder.deleteiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.deleteiv);
                        try {
                            // Deletes by serial number, then reloads the full list from the
                            // database into this adapter, so both the list and the bill come from
                            // storage afterwards.
                            pizzaCARTDatabase.deleteCartItem(cartModel.getSerialNumber());
                            ArrayList<CartModel>updateddata = pizzaCARTDatabase.getAllCartDatas();
                            setData(updateddata);

                            getBill();
                        }catch (Exception e){

                        }
                    }
                });
                holder.cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(holder.cardview);

                        try {


                            // Rows with an empty size do nothing on tap. Others pass the whole
                            // CartModel as the extra "CartModel", which requires the model to be
                            // Serializable or Parcelable.
                            if (cartModel.getSize().equals("")){
                                //dont edit
                            }else {
                                Intent intent = new Intent(context, EditSingleProductActivity.class);
                                intent.putExtra("CartModel", cartModel);
                                context.startActivity(intent);
                            }
                        }catch (Exception e){

                        }
                    }
                });
            }catch (Exception e){

            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
        /**
         * Looks up every view of a row once, when the holder is created, so binding does not
         * search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            CardView cardview;
            ImageView pizzaimageiv,minusiv,deleteiv,plusiv,dropdowniv;
            TextView productnametv,totalpricetv,productdesctv,quantitytv,sizeandcrusttv,toppingscheesetv;
            LinearLayout linearlay,detailsll,toppingscheesell;

            public ViewHolder(View itemView) {
                super(itemView);
                cardview = itemView.findViewById(R.id.cardview);
                pizzaimageiv=itemView.findViewById(R.id.pizzaimageiv);

                productnametv=itemView.findViewById(R.id.productnametv);
                sizeandcrusttv=itemView.findViewById(R.id.sizeandcrusttv);

                plusiv=itemView.findViewById(R.id.plusiv);
                minusiv=itemView.findViewById(R.id.minusiv);
                dropdowniv=itemView.findViewById(R.id.dropdowniv);

                quantitytv=itemView.findViewById(R.id.quantitytv);
                totalpricetv=itemView.findViewById(R.id.totalpricetv);
                deleteiv=itemView.findViewById(R.id.deleteiv);
                productdesctv=itemView.findViewById(R.id.productdesctv);
                toppingscheesetv=itemView.findViewById(R.id.toppingscheesetv);
                toppingscheesell=itemView.findViewById(R.id.toppingscheesell);

                linearlay=itemView.findViewById(R.id.linearlay);
                detailsll=itemView.findViewById(R.id.detailsll);


            }



        }
    }

    /**
     * Reloads the cart from the database each time the screen comes to the front, picking up edits
     * made in EditSingleProductActivity; because this also runs right after onCreate, the first
     * display loads the cart twice.
     */
    @Override
    protected void onResume() {
        try {
            // Opens a new database object, replacing the one getBill uses.
            pizzaCARTDatabase=new PizzaCARTDatabase(CartActivity.this);
            ArrayList<CartModel>data = pizzaCARTDatabase.getAllCartDatas();
            adapter = new CartActivity.CartAdapter(CartActivity.this,data);
            recyclerview.setAdapter(adapter);

            getBill();
        }catch (Exception e){

        }
        super.onResume();
    }
}

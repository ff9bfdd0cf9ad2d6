/*
 * Shows one pizza product and lets the user choose a size, an optional crust, extra cheese and any
 * number of toppings, then saves that choice to the cart. The product comes in as a serialized
 * ProductModel extra; crust rows, topping rows and per-size topping prices come from local
 * database helpers, and cheese prices come from SavePref. The activity fields hold the running
 * state (size, crust surcharge, cheese price, topping count and unit price), and the size
 * handlers, both adapters and the cheese box all write to them. After each change they call
 * reflectToppingsPriceinMain, which rebuilds both total labels. The add-to-cart click reads the
 * total back from the bottom label, so that label must be current when the cart record is written.
 */
package com.evlatec.amazingpizza.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.evlatec.amazingpizza.Databases.CrustDatabase;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Databases.ToppingsDatabase;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.Models.CrustModel;
import com.evlatec.amazingpizza.Models.ProductModel;
import com.evlatec.amazingpizza.Models.ToppingsModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.SavePref;

import java.util.ArrayList;

public class SingleProductActivity extends AppCompatActivity {
    ImageView iv_back, mediumiv, smalliv, productimageiv;
    TextView largetv1, largetv2, mediumtv1, mediumtv2, smalltv1, smalltv2;
    RelativeLayout mediumrl, smallrl, largerl;
    RecyclerView recyclerviewtoppings, recyclerviewcrust;
    TextView bottomtotalpricetv, totalpricetv;
    TextView productdesctv, productnametv, toppingstv, cheesetexttv;
    Button addtocartbtn;
    AppBarLayout appbar;
    CheckBox cheesecheckBox;
    public LinearLayout loaderlayout;
    ToppingsDatabase toppingsDatabase;
    PizzaCARTDatabase pizzaCARTDatabase;
    CrustDatabase crustDatabase;
    RecyclerView.LayoutManager layoutManager, layoutManagercrust;
    ToppingsAdapter adapter;
    CrustAdapter adaptercrust;
    ProductModel productModel;
    SavePref savePref;
    LinearLayout crustll;
    ImageView largeiv;
    /**
     * totaltoppings counts the selected toppings and is changed only by the topping card click;
     * toppingsprice is the per-topping price for the current size, set by setToppingsText.
     */
    int totaltoppings = 0, toppingsprice;
    /**
     * cruststring holds the name of the tapped crust row, or "" when none is selected; newcruststr
     * is the crust actually stored in the cart and is forced to "" for Large.
     */
    String cruststring = "", newcruststr = "";
    /**
     * crustprice is the surcharge over the base size price, not the full crust price; cheeseprice
     * is the extra-cheese price for the current size and is added to the total only while the
     * cheese box is checked.
     */
    int crustprice = 0, cheeseprice = 0;
    /**
     * sizestr is compared against the literals "Regular" and "Medium", and any other value is
     * priced as large. It starts at "Regular" to match the small tile, which is shown selected on
     * entry.
     */
    String addcheese = "No", sizestr = "Regular";


    /**
     * Making the overlay clickable while it is visible lets it consume taps, so the views beneath
     * it do not react while it is shown.
     */
    public void showLoader() {
        loaderlayout.setVisibility(View.VISIBLE);
        loaderlayout.setClickable(true);
    }

    public void hideLoader() {
        loaderlayout.setVisibility(View.GONE);
        loaderlayout.setClickable(false);
    }

    /**
     * Picks the cheese price that matches sizestr and shows it on the label. It must run before
     * the total is rebuilt after a size change, otherwise the total would still use the previous
     * size's cheese price.
     */
    public void changeCheeseText() {
        try {


            if (sizestr.equals("Regular")) {
                cheeseprice = savePref.getRegCheesePrice();
                cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getRegCheesePrice());
            } else if (sizestr.equals("Medium")) {
                cheeseprice = savePref.getMedCheesePrice();
                cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getMedCheesePrice());
            } else {
                cheeseprice = savePref.getLarCheesePrice();
                cheesetexttv.setText("Add Extra Cheese @ ₹ " + savePref.getLarCheesePrice());
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The whole setup sits in one try block, so the first exception (for example a null
        // product extra or a non-numeric price) silently skips every later step, including the
        // listeners set up further down.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_singleproduct);


            loaderlayout = findViewById(R.id.loaderlayout);
            // The loader starts hidden; showLoader is not called anywhere in this activity.
            hideLoader();

            crustDatabase = new CrustDatabase(this);
            toppingsDatabase = new ToppingsDatabase(this);
            pizzaCARTDatabase = new PizzaCARTDatabase(this);

            savePref=new SavePref(this);

            // Every price below is read from this model as a String and parsed with
            // Integer.parseInt, so a non-numeric price throws and ends the setup early.
            productModel = (ProductModel) getIntent().getSerializableExtra("ProductModel");

            crustll = findViewById(R.id.crustll);
            cheesecheckBox = findViewById(R.id.cheesecheckBox);
            cheesetexttv = findViewById(R.id.cheesetexttv);
            appbar = findViewById(R.id.appbar);
            productimageiv = findViewById(R.id.productimageiv);
            toppingstv = findViewById(R.id.toppingstv);
            iv_back = findViewById(R.id.iv_back);
            largeiv = findViewById(R.id.largeiv);
            mediumiv = findViewById(R.id.mediumiv);
            smalliv = findViewById(R.id.smalliv);
            largerl = findViewById(R.id.largerl);
            mediumrl = findViewById(R.id.mediumrl);
            smallrl = findViewById(R.id.smallrl);
            largetv1 = findViewById(R.id.largetv1);
            largetv2 = findViewById(R.id.largetv2);
            smalltv1 = findViewById(R.id.smalltv1);
            smalltv2 = findViewById(R.id.smalltv2);
            mediumtv1 = findViewById(R.id.mediumtv1);
            mediumtv2 = findViewById(R.id.mediumtv2);

            productdesctv = findViewById(R.id.productdesctv);
            productnametv = findViewById(R.id.productnametv);

            recyclerviewtoppings = findViewById(R.id.recyclerviewtoppings);
            totalpricetv = findViewById(R.id.totalpricetv);
            bottomtotalpricetv = findViewById(R.id.bottomtotalpricetv);
            recyclerviewcrust = findViewById(R.id.recyclerviewcrust);
            addtocartbtn = findViewById(R.id.addtocartbtn);

            productdesctv.setText(productModel.getP_dec());
            productnametv.setText(productModel.getP_name());

            Glide.with(SingleProductActivity.this).load(productModel.getP_image()).into(productimageiv);

            layoutManagercrust = new LinearLayoutManager(SingleProductActivity.this,
                    RecyclerView.HORIZONTAL, false);
            recyclerviewcrust.setLayoutManager(layoutManagercrust);
            ArrayList<CrustModel> arrayList = crustDatabase.getAllCrustList();
            // The crust list starts out priced for Regular, with the regular base price added to
            // each crust's regular surcharge, which matches sizestr being set to "Regular" further
            // down.
            adaptercrust = new CrustAdapter(SingleProductActivity.this, arrayList, "Regular", Integer.parseInt(productModel.getP_reg_price()));
            recyclerviewcrust.setAdapter(adaptercrust);

            // Toggling cheese only recomputes the totals. Whether cheese is included is read from
            // the box itself each time, and cheeseprice already holds the current size's value.
            cheesecheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        reflectToppingsPriceinMain();
                    } catch (Exception e) {

                    }
                }
            });


            // Initial styling marks the small tile as selected. It repeats the small-tile click
            // handler but skips its crust rebase, because the crust adapter was just created for
            // Regular.
            smallrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.selectbg));
            mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
            largerl .setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
            smalltv1.setTextColor(getResources().getColor(R.color.colorPrimary));
            smalltv2.setTextColor(getResources().getColor(R.color.colorPrimary));
            mediumtv1.setTextColor(getResources().getColor(R.color.black));
            mediumtv2.setTextColor(getResources().getColor(R.color.black));
            largetv1.setTextColor(getResources().getColor(R.color.black));
            largetv2.setTextColor(getResources().getColor(R.color.black));

            Glide.with(this).load(R.drawable.smallblue).into(smalliv);
            Glide.with(this).load(R.drawable.mediumblack).into(mediumiv);
            Glide.with(this).load(R.drawable.largeblack).into(largeiv);

            sizestr = "Regular";
            // setToppingsText stores the regular topping price and then rebuilds the totals. On
            // entry no toppings, crust or cheese are selected, so the total equals the regular
            // base price.
            setToppingsText(toppingsDatabase.getRegToppingPrice() + "");

            // The cheese price is set after the first total is drawn; this does not change that
            // total because the cheese box starts unchecked.
            changeCheeseText();


            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(iv_back);
                    try {
                        onBackPressed();
                    } catch (Exception e) {

                    }
                }

            });

            layoutManager = new LinearLayoutManager(SingleProductActivity.this,
                    RecyclerView.HORIZONTAL, false);
            recyclerviewtoppings.setLayoutManager(layoutManager);
            ArrayList<ToppingsModel> toppingsModelArrayList = toppingsDatabase.newgetAllToppingsList();
            // Building this adapter also attaches the add-to-cart listener, so addtocartbtn must
            // already have been found above. The listener reads toppingsModelArrayList, which is
            // the same list the adapter changes when toppings are tapped.
            adapter = new ToppingsAdapter(SingleProductActivity.this, toppingsModelArrayList);
            recyclerviewtoppings.setAdapter(adapter);

            // The size tiles only respond after this call, so any exception earlier in onCreate
            // leaves them without listeners.
            manageClicks();
        } catch (Exception e) {

        }
    }

    /**
     * each size handler follows the same order: restyle the three size tiles, rebase the crust
     * list on the new size price, set sizestr and the cheese price, then update the topping price
     * (which also recomputes the total)
     */
    private void manageClicks() {
        smallrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(smallrl);
                try {

                    // The tile background, both text colours and the blue/black icon are swapped
                    // together so that exactly one size looks selected.
                    smallrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.selectbg));
                    mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
                    largerl .setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));

                    smalltv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    smalltv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mediumtv1.setTextColor(getResources().getColor(R.color.black));
                    mediumtv2.setTextColor(getResources().getColor(R.color.black));
                    largetv1.setTextColor(getResources().getColor(R.color.black));
                    largetv2.setTextColor(getResources().getColor(R.color.black));


                    Glide.with(SingleProductActivity.this).load(R.drawable.smallblue).into(smalliv);
                    Glide.with(SingleProductActivity.this).load(R.drawable.mediumblack).into(mediumiv);
                    Glide.with(SingleProductActivity.this).load(R.drawable.largeblack).into(largeiv);

                    // Rebasing the crust adapter first recomputes crustprice for the kept crust
                    // selection, so the total rebuilt by setToppingsText below includes the
                    // correct surcharge for this size.
                    adaptercrust.setData("Regular", Integer.parseInt(productModel.getP_reg_price()));
                    sizestr = "Regular";
                    changeCheeseText();
                    setToppingsText(toppingsDatabase.getRegToppingPrice() + "");

                    // The crust row is shown again in case Large had hidden it.
                    crustll.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        });

        mediumrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(mediumrl);
                try {
                    smallrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
                    mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.selectbg));
                    largerl .setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));

                    mediumtv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mediumtv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    smalltv1.setTextColor(getResources().getColor(R.color.black));
                    smalltv2.setTextColor(getResources().getColor(R.color.black));
                    largetv1.setTextColor(getResources().getColor(R.color.black));
                    largetv2.setTextColor(getResources().getColor(R.color.black));


                    Glide.with(SingleProductActivity.this).load(R.drawable.smallblack).into(smalliv);
                    Glide.with(SingleProductActivity.this).load(R.drawable.mediumblue).into(mediumiv);
                    Glide.with(SingleProductActivity.this).load(R.drawable.largeblack).into(largeiv);

                    // For Medium, a kept crust selection switches to its medium surcharge. For
                    // example, a crust at 40 regular and 60 medium moves crustprice from 40 to 60
                    // before the total is rebuilt.
                    adaptercrust.setData("Medium", Integer.parseInt(productModel.getP_med_price()));
                    sizestr = "Medium";
                    changeCheeseText();
                    setToppingsText(toppingsDatabase.getMedToppingPrice() + "");

                    crustll.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }
            }
        });

        largerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(largerl);
                try {

                    smallrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
                    mediumrl.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
                    largerl .setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.selectbg));

                    largetv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    largetv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    mediumtv1.setTextColor(getResources().getColor(R.color.black));
                    mediumtv2.setTextColor(getResources().getColor(R.color.black));
                    smalltv1.setTextColor(getResources().getColor(R.color.black));
                    smalltv2.setTextColor(getResources().getColor(R.color.black));

                    Glide.with(SingleProductActivity.this).load(R.drawable.smallblack).into(smalliv);
                    Glide.with(SingleProductActivity.this).load(R.drawable.mediumblack).into(mediumiv);
                    Glide.with(SingleProductActivity.this).load(R.drawable.largeblue).into(largeiv);

                    // For Large, setData sets crustprice to 0 even when a crust row stays
                    // highlighted, so no crust surcharge is added to large totals.
                    adaptercrust.setData("Large", Integer.parseInt(productModel.getP_lar_price()));
                    sizestr = "Large";
                    changeCheeseText();
                    setToppingsText(toppingsDatabase.getLargeToppingPrice() + "");
                    // The crust row is hidden for Large, and the add-to-cart handler also stores
                    // an empty crust for this size.
                    crustll.setVisibility(View.GONE);


                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Binds the topping rows and keeps each ToppingsModel's selected flag in step with its row.
     * The flags live in the shared list, so recycled rows show the right state and the cart
     * handler can collect the selected names.
     */
    public class ToppingsAdapter extends RecyclerView.Adapter<ToppingsAdapter.ViewHolder> {

        Context context;
        ArrayList<ToppingsModel> toppingsModelArrayList;

        public ToppingsAdapter(Context context, ArrayList<ToppingsModel> toppingsModelArrayList) {
            try {
                this.context = context;
                this.toppingsModelArrayList = toppingsModelArrayList;
                // the cart button gets its listener here, once, so it works whether or not any
                // topping row is ever bound
                addtocartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SplashActivity.disablefor1sec(addtocartbtn);
                        try {

                            // The cheese choice is stored as the text "Yes" or "No", read from the
                            // box at the moment of the tap.
                            if (cheesecheckBox.isChecked()) {
                                addcheese = "Yes";
                            } else {
                                addcheese = "No";
                            }

                            // The cart price is taken from the displayed total rather than
                            // recomputed; for example "₹ 350" becomes "350" once the symbol and
                            // the space are removed.
                            String total = bottomtotalpricetv.getText().toString();
                            total = total.replace("₹", "");
                            total = total.replace(" ", "");

                            // Large never carries a crust name into the cart, even if a crust row
                            // was selected before switching size.
                            if (sizestr.equals("Large")) {
                                newcruststr = "";
                            } else {
                                newcruststr = cruststring;
                            }
                            String toppingslistString = "";
                            // Each selected name is put in front of the string built so far, so
                            // the stored order is the reverse of the list. For example, selected A
                            // then B gives "B,A," before the trailing comma is removed.
                            for (int i = 0; i < toppingsModelArrayList.size(); i++) {
                                if (toppingsModelArrayList.get(i).getSelected()) {
                                    toppingslistString = toppingsModelArrayList.get(i).getT_name() + "," + toppingslistString;
                                }
                            }

                            // Removes the single trailing comma left by the last name added. With
                            // no toppings selected the string stays "".
                            if (toppingslistString.endsWith(",")) {
                                toppingslistString = toppingslistString.substring(0, toppingslistString.length() - 1);
                            }
                            Log.e("AddtoCartDatas", "CatId " + productModel.getC_id());
                            Log.e("AddtoCartDatas", "CatName " + productModel.getC_name());
                            Log.e("AddtoCartDatas", "Pid " + productModel.getP_id());
                            Log.e("AddtoCartDatas", "Name " + productModel.getP_name());
                            Log.e("AddtoCartDatas", "Desc " + productModel.getP_dec());
                            Log.e("AddtoCartDatas", "Size " + sizestr);
                            Log.e("AddtoCartDatas", "Crust " + newcruststr);
                            Log.e("AddtoCartDatas", "Cheese " + addcheese);
                            Log.e("AddtoCartDatas", "Toppings " + toppingslistString);
                            Log.e("AddtoCartDatas", "QTy 1");
                            Log.e("AddtoCartDatas", "TotalPrice " + total);
                            // The cart record combines the product's category and product fields,
                            // the chosen size, crust, cheese and toppings, the quantity text "1"
                            // and the total taken from the label.
                            pizzaCARTDatabase.addItemIntoCart(new CartModel(1, productModel.getC_id(), productModel.getC_name(), productModel.getP_id(),
                                    productModel.getP_name(), productModel.getP_dec(), sizestr, newcruststr, addcheese,
                                    toppingslistString, "1", total, productModel.getP_image()));

                            // After the item is saved, the screen closes and the user returns to
                            // the previous one.
                            onBackPressed();
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_toppings, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {
                // The model is captured as final so both listeners below change this row's own
                // entry in the shared list.
                final ToppingsModel toppingsModel = toppingsModelArrayList.get(position);
                holder.toppingsnametv.setText(toppingsModel.getT_name());
                Glide.with(context).load(toppingsModel.getT_image()).into(holder.toppingsimageiv);


                // The old listener is removed before setChecked so that restoring a recycled row's
                // state does not fire the listener left over from the row it previously showed.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(toppingsModel.getSelected());
                if (toppingsModel.getSelected()) {
                    holder.checkimageiv.setVisibility(View.VISIBLE);
                } else {
                    holder.checkimageiv.setVisibility(View.INVISIBLE);
                }


                // Tapping the card flips the selection. setChecked fires the checkbox listener
                // below, which updates the flag and the icon, while this handler changes the
                // topping count and rebuilds the totals. reflectToppingsPriceinMain runs before
                // setSelected, but the total depends only on totaltoppings, so the order does not
                // change the price.
                holder.cardview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SplashActivity.disablefor1sec(holder.cardview);
                        try {
                            if (toppingsModel.getSelected()) {
                                holder.checkBox.setChecked(false);
                                holder.checkimageiv.setVisibility(View.INVISIBLE);
                                totaltoppings = totaltoppings - 1;
                                reflectToppingsPriceinMain();
                                toppingsModel.setSelected(false);

                            } else {
                                holder.checkBox.setChecked(true);
                                holder.checkimageiv.setVisibility(View.VISIBLE);
                                totaltoppings = totaltoppings + 1;
                                reflectToppingsPriceinMain();
                                toppingsModel.setSelected(true);
                            }
                        } catch (Exception e) {

                        }
                    }
                });


                // This listener updates only the icon and the model's flag; totaltoppings and the
                // totals are changed only by the card click above.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            if (isChecked) {
                                holder.checkimageiv.setVisibility(View.VISIBLE);
                                toppingsModel.setSelected(true);
                            } else {
                                holder.checkimageiv.setVisibility(View.INVISIBLE);
                                toppingsModel.setSelected(false);
                            }
                            // Sets the same flag that the branch above already set, so the result
                            // does not depend on which branch ran.
                            toppingsModel.setSelected(isChecked);
                        } catch (Exception e) {
                        }
                    }
                });


            } catch (Exception e) {

            }

        }

        @Override
        public int getItemCount() {
            return toppingsModelArrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView toppingsnametv;
            public CheckBox checkBox;
            ImageView toppingsimageiv, checkimageiv;
            CardView cardview;

            public ViewHolder(View itemView) {
                super(itemView);
                checkimageiv = itemView.findViewById(R.id.checkimageiv);
                cardview = itemView.findViewById(R.id.cardview);
                toppingsnametv = itemView.findViewById(R.id.toppingsnametv);
                checkBox = itemView.findViewById(R.id.checkBox);
                toppingsimageiv = itemView.findViewById(R.id.toppingsimageiv);
            }
        }
    }

    /**
     * Stores the per-topping price for the new size and rebuilds the totals, so already selected
     * toppings are repriced at once. A non-numeric price leaves both toppingsprice and the label
     * unchanged.
     */
    public void setToppingsText(String toppingspricestr) {
        try {
            toppingsprice = Integer.parseInt(toppingspricestr);
            toppingstv.setText("Add Veg Toppings @ ₹ " + toppingspricestr + " each");
            reflectToppingsPriceinMain();
        } catch (Exception e){

        }

    }


    /**
     * Both total labels get the same value: base price for sizestr, plus crustprice, plus
     * totaltoppings × toppingsprice, plus cheeseprice when the box is checked. For example,
     * Regular at 200 with a 50 surcharge, 2 toppings at 30 and cheese at 40 gives 200 + 50 + 60 +
     * 40 = 350.
     */
    public void reflectToppingsPriceinMain() {
        if (cheesecheckBox.isChecked()) {
            try {
                // As in changeCheeseText, only "Regular" and "Medium" are matched by name and
                // every other size uses the large base price.
                if (sizestr.equals("Regular")) {
                    totalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                } else if (sizestr.equals("Medium")) {
                    totalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                } else {
                    totalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (cheeseprice + crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                }
            } catch (Exception e) {

            }
        } else {
            // This branch is the same sum without cheeseprice, so unchecking the box takes the
            // cheese price out of the total without resetting cheeseprice.
            try {


                if (sizestr.equals("Regular")) {
                    Log.e("Prices","CRUST    PRODUCT  ITEMS  TOPPINGS");
                    Log.e("Prices",(crustprice+"")+"  "+(Integer.parseInt(productModel.getP_reg_price())+"")+" "+ (totaltoppings + "")+"  "+(totaltoppings * toppingsprice+""));
                    // For example, with Regular at 200, no crust and 3 toppings at 25, both labels
                    // show "₹ 275".
                    totalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_reg_price()) + (totaltoppings * toppingsprice))));
                } else if (sizestr.equals("Medium")) {
                    totalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_med_price()) + (totaltoppings * toppingsprice))));
                } else {
                    totalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                    bottomtotalpricetv.setText("₹ " + (crustprice + (Integer.parseInt(productModel.getP_lar_price()) + (totaltoppings * toppingsprice))));
                }
            } catch (Exception e) {

            }
            Log.e("crusttt", crustprice + "");
        }
    }


    /**
     * Shows each crust with its full price for the current size (surcharge plus base price) and
     * tracks a single selected row. A selection sets cruststring and crustprice on the activity,
     * and the totals are then rebuilt.
     */
    public class CrustAdapter extends RecyclerView.Adapter<CrustAdapter.ViewHolder> {

        Context context;
        ArrayList<CrustModel> arrayList;
        String size;
        int originalprice;
        /**
         * Position of the highlighted crust row, or -1 for none. It survives size changes because
         * setData keeps it.
         */
        int prevSelection = -1;

        public CrustAdapter(Context context, ArrayList<CrustModel> arrayList, String size, int originalprice) {
            try {
                this.arrayList = arrayList;
                this.context = context;
                this.size = size;
                this.originalprice = originalprice;
            } catch (Exception e) {

            }
        }

        /**
         * changes the size and base price and rebinds all rows so the shown crust prices follow
         * the new size; the current selection index is kept, and the surcharge follows the size
         * (none for Large, which is stored without a crust)
         */
        public void setData(String size, int originalprice) {
            try {
                this.size = size;
                this.originalprice = originalprice;
                // For example, with prevSelection pointing at a crust priced 40 regular and 60
                // medium, setData("Medium", …) makes crustprice 60. With no selection, or for
                // Large, it becomes 0.
                crustprice = prevSelection == -1 || size.equals("Large") ? 0 : Integer.parseInt(size.equals("Regular") ? arrayList.get(prevSelection).getRegprice() : arrayList.get(prevSelection).getMedprice());
                notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_crust, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // The shown price is the crust's surcharge for the size plus the base size price,
                // so each row reads as the full pizza price with that crust.
                holder.crusttv.setText(arrayList.get(position).getCname());
                if (size.equals("Regular")) {
                    holder.crustprice.setText("₹ " + (Integer.parseInt(arrayList.get(position).getRegprice()) + originalprice));
                } else if (size.equals("Medium")) {
                    holder.crustprice.setText("₹ " + (Integer.parseInt(arrayList.get(position).getMedprice()) + originalprice));
                } else {
                    // Large rows use the large surcharge for display, although setData keeps
                    // crustprice at 0 for Large and the crust row is hidden at that size.
                    holder.crustprice.setText("₹ " + (Integer.parseInt(arrayList.get(position).getLargeprice()) + originalprice));
                }
            } catch (Exception e) {

            }
            // The listener is attached on every bind, so each recycled row always uses the
            // position it currently shows.
            holder.crustll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(holder.crustll);
                    // Tapping the highlighted row again clears the selection and the surcharge,
                    // and the totals drop back to the base price.
                    if (prevSelection == position) {
                        try {
                            holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
                            prevSelection = -1;
                            cruststring = "";
                            crustprice = 0;
                            reflectToppingsPriceinMain();
                        } catch (Exception e) {

                        }
                    } else {
                        holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.selectbg));
                        // The displayed text is "₹ " followed by the number, so removing that
                        // exact prefix leaves a plain integer for parsing.
                        String price = holder.crustprice.getText().toString();
                        price = price.replace("₹ ", "");

                        cruststring = holder.crusttv.getText().toString();

                        // the crust surcharge is the shown price minus the base pizza price
                        if (size.equals("Regular")) {

                            try {
                                // For example, a row showing "₹ 250" with a regular base of 200
                                // gives crustprice = 250 − 200 = 50.
                                crustprice = Integer.parseInt(price) - Integer.parseInt(productModel.getP_reg_price());
                                reflectToppingsPriceinMain();
                            } catch (Exception e) {

                            }
                        } else if (size.equals("Medium")) {

                            try {
                                crustprice = Integer.parseInt(price) - Integer.parseInt(productModel.getP_med_price());
                                reflectToppingsPriceinMain();
                            } catch (Exception e) {

                            }
                        } else {

                            try {
                                crustprice = Integer.parseInt(price) - Integer.parseInt(productModel.getP_lar_price());
                                reflectToppingsPriceinMain();
                            } catch (Exception e) {

                            }
                        }

                        // Recording the position and rebinding all rows moves the highlight,
                        // because the bind step below highlights only prevSelection.
                        prevSelection = position;
                        notifyDataSetChanged();
                    }

                }
            });


            // The highlight is reapplied on every bind from prevSelection, so recycled rows do not
            // keep a stale background.
            if (prevSelection == position) {
                try {
                    holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.selectbg));
                } catch (Exception e) {
                }
            } else {
                try {
                    holder.crustll.setBackgroundDrawable(ContextCompat.getDrawable(SingleProductActivity.this,R.drawable.unselectbg));
                } catch (Exception e) {
                }
            }

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView crusttv, crustprice;
            LinearLayout crustll;

            public ViewHolder(View itemView) {
                super(itemView);
                crustll = itemView.findViewById(R.id.crustll);
                crusttv = itemView.findViewById(R.id.crusttv);
                crustprice = itemView.findViewById(R.id.crustprice);
            }
        }
    }
}

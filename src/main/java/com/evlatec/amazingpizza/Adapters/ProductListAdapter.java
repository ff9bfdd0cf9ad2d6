/*
 * Shows a list of products as cards in a RecyclerView and lets the user add a product to the cart
 * or change its quantity without leaving the list. Each bind goes from onBindViewHolder to
 * labelPrice and then to checkIfExist. A product whose medium and large prices are both "0" goes
 * to showBeverageUI. Any other product is looked up in the cart by its size and crust labels
 * through checkIfInCart and check, and the card then gets quantity controls from updateExistView
 * or an add button from updateNonExists. Every cart write happens in a click or animation callback
 * and ends with ProductListActivity.newupdateitems and setData(arrayList, -1), which rebinds all
 * rows from the cart. The three price fields are shared between the size and crust popups.
 */
package com.evlatec.amazingpizza.Adapters;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evlatec.amazingpizza.Activities.ProductListActivity;
import com.evlatec.amazingpizza.Activities.SingleProductActivity;
import com.evlatec.amazingpizza.Activities.SplashActivity;
import com.evlatec.amazingpizza.Databases.CrustDatabase;
import com.evlatec.amazingpizza.Databases.PizzaCARTDatabase;
import com.evlatec.amazingpizza.Models.CartModel;
import com.evlatec.amazingpizza.Models.CrustItemModel;
import com.evlatec.amazingpizza.Models.ProductModel;
import com.evlatec.amazingpizza.Models.SizeItemModel;
import com.evlatec.amazingpizza.R;
import com.evlatec.amazingpizza.Utitlities.CircleAnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    /**
     * Products shown, indexed by adapter position. The click handlers read this field when they
     * run, not when they are bound, so after setData they see the new list at the same position.
     */
    ArrayList<ProductModel> arrayList;
    Context context;
    /**
     * Cart store. Each checkIfInCart call reads every cart row from it, so every bind scans the
     * whole cart.
     */
    PizzaCARTDatabase pizzaCARTDatabase;
    /**
     * Adapter position to flash once. -1 matches no row, because positions start at 0, and
     * setData(arrayList, -1) uses it to clear the highlight.
     */
    int highlightpos;
    /**
     * Starts true and is only ever set to false, so one adapter flashes a row at most once, even
     * if a later setData passes a new highlight position.
     */
    Boolean highlightPending = true;

    /**
     * Gives the crust choices for one size, looked up by that size's base price as an int.
     */
    CrustDatabase crustDatabase;

    /**
     * Both database helpers are built from the given context. The add and plus handlers cast this
     * context to Activity for the animation. If it is not an Activity, the cast throws inside
     * their try and the click does nothing.
     */
    public ProductListAdapter(Context context, ArrayList<ProductModel> arrayList, int highlightpos) {
        this.arrayList = arrayList;
        this.context = context;
        pizzaCARTDatabase = new PizzaCARTDatabase(context);
        this.highlightpos = highlightpos;
        crustDatabase = new CrustDatabase(context);
    }

    /**
     * Replaces the list and the highlight position and rebinds every visible row. Cart handlers
     * pass the same list with -1 just to force that rebind, so each card re-reads its cart state.
     */
    public void setData(ArrayList<ProductModel> arrayList, int highlightpos) {
        this.arrayList = arrayList;
        this.highlightpos = highlightpos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.single_item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListAdapter.ViewHolder holder, int position) {
        // Only the first bind of the highlight row, while the flag is still pending, paints it
        // black. A later bind of that same position while highlightpos still equals it leaves the
        // background as it was.
        if (highlightpos == position) {
            if (highlightPending) {
                holder.itemView.setBackgroundColor(Color.parseColor("#000000"));
                highlightPending = false;
                // Handler() uses the looper of the binding thread, the main thread. After 1000 ms
                // it clears the highlight position and rebinds, and that rebind takes the else
                // branch and paints the row #F8F8F8.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setData(arrayList, -1);
                    }
                }, 1000);
            }
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F8F8F8"));

        }
        // Binding starts from the price of the card's size and crust labels. If the product or the
        // cart lookup throws, the row is left as the recycled view had it.
        try {
            checkIfExist(holder, position, labelPrice(holder, position));
        } catch (Exception e) {
        }


    }

    /**
     * Shows the add button and hides the quantity row. It fills the image, name and description
     * from the product and the price from the caller, then wires the image, size, crust and add
     * handlers. The size and crust labels are not written here, so the card keeps the labels the
     * view already had.
     */
    public void updateNonExists(ViewHolder holder, int position, String price) {
        holder.qtyll.setVisibility(View.GONE);
        holder.addtocartbtn.setVisibility(View.VISIBLE);
        Glide.with(context).load(arrayList.get(position).getP_image()).into(holder.productiv);
        holder.menutitletv.setText(arrayList.get(position).getP_name());
        holder.menudetailstv.setText(arrayList.get(position).getP_dec());
        holder.totalpricetv.setText("₹ " + price);
        // Opens the product screen with the model as the "ProductModel" extra. putExtra only
        // accepts it because ProductModel is Serializable or Parcelable.
        holder.productiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(holder.productiv);
                try {
                    Intent intent = new Intent(context, SingleProductActivity.class);
                    intent.putExtra("ProductModel", arrayList.get(position));
                    context.startActivity(intent);
                } catch (Exception e) {

                }

            }
        });
        // The size popup always lists Regular, Medium and Large in that order with their prices,
        // so the clicked index posi maps straight into sizeItemModels.
        holder.sizell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(holder.sizell);
                try {
                    List<SizeItemModel> sizeItemModels = new ArrayList<>();
                    sizeItemModels.add(new SizeItemModel("Regular", arrayList.get(position).getP_reg_price()));
                    sizeItemModels.add(new SizeItemModel("Medium", arrayList.get(position).getP_med_price()));
                    sizeItemModels.add(new SizeItemModel("Large", arrayList.get(position).getP_lar_price()));
                    // These shared fields are overwritten each time any card opens a popup. The
                    // crust handlers read them later for the "None" choice.
                    mediumprice = arrayList.get(position).getP_med_price();
                    regularprice = arrayList.get(position).getP_reg_price();
                    largeprice = arrayList.get(position).getP_lar_price();
                    final ListPopupWindow sizelistPopupWindow = createSizePopUp(holder.sizell, ListPopupWindow.WRAP_CONTENT, sizeItemModels);
                    sizelistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                            try {
                                sizelistPopupWindow.dismiss();
                                // Picking a size shows that size's base price and resets the crust
                                // label to "None". checkIfExist then decides whether this size
                                // with no crust is already in the cart. For example, with Medium
                                // at "299" and such a row present, the card switches to quantity
                                // controls.
                                holder.totalpricetv.setText("₹ " + sizeItemModels.get(posi).getPrice());
                                holder.sizetv.setText("" + sizeItemModels.get(posi).getSize());
                                // Large turns the crust picker off. Regular and Medium turn it
                                // back on. Either way the crust goes back to "None".
                                if (sizeItemModels.get(posi).getSize().equals("Large")) {
                                    holder.crustll.setEnabled(false);
                                    holder.crusttv.setText("None");
                                    checkIfExist(holder, position, sizeItemModels.get(posi).getPrice());
                                } else {
                                    holder.crustll.setEnabled(true);
                                    holder.crusttv.setText("None");
                                    checkIfExist(holder, position, sizeItemModels.get(posi).getPrice());
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                    sizelistPopupWindow.show();
                } catch (Exception e) {

                }
            }
        });
        // The crust popup lists the crusts for the size on the size label. Integer.parseInt on a
        // non-numeric price throws, which is caught, and then no popup opens.
        holder.crustll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(holder.crustll);
                try {
                    mediumprice = arrayList.get(position).getP_med_price();
                    regularprice = arrayList.get(position).getP_reg_price();
                    largeprice = arrayList.get(position).getP_lar_price();

                    List<CrustItemModel> finalCrustItemModels;
                    // Only the labels "Regular" and "Medium" are tested. Any other label text uses
                    // the large crust list.
                    if (holder.sizetv.getText().toString().equals("Regular")) {
                        finalCrustItemModels = crustDatabase.getCrustofReg(Integer.parseInt(arrayList.get(position).getP_reg_price()));

                        final ListPopupWindow crustlistPopupWindow = createCrustPopUp(holder.crustll, ListPopupWindow.WRAP_CONTENT, finalCrustItemModels);
                        crustlistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                crustlistPopupWindow.dismiss();
                                holder.crusttv.setText("" + finalCrustItemModels.get(posi).getCrustname());
                                // "None" falls back to the size's base price from the shared
                                // field. Any other crust shows its own crust price as the whole
                                // card price. For example, Regular "199" with a crust priced "249"
                                // shows ₹ 249.
                                if (finalCrustItemModels.get(posi).getCrustname().equals("None")) {
                                    holder.totalpricetv.setText("₹ " + regularprice);
                                    checkIfExist(holder, position, regularprice);
                                } else {
                                    holder.totalpricetv.setText("₹ " + finalCrustItemModels.get(posi).getCrustprice());
                                    checkIfExist(holder, position, finalCrustItemModels.get(posi).getCrustprice());
                                }

                            }
                        });
                        crustlistPopupWindow.show();
                    } else if (holder.sizetv.getText().toString().equals("Medium")) {
                        finalCrustItemModels = crustDatabase.getCrustofMed(Integer.parseInt(arrayList.get(position).getP_med_price()));

                        final ListPopupWindow crustlistPopupWindow = createCrustPopUp(holder.crustll, ListPopupWindow.WRAP_CONTENT, finalCrustItemModels);
                        crustlistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                crustlistPopupWindow.dismiss();
                                holder.crusttv.setText("" + finalCrustItemModels.get(posi).getCrustname());
                                if (finalCrustItemModels.get(posi).getCrustname().equals("None")) {
                                    holder.totalpricetv.setText("₹ " + mediumprice);
                                    checkIfExist(holder, position, mediumprice);
                                } else {
                                    holder.totalpricetv.setText("₹ " + finalCrustItemModels.get(posi).getCrustprice());
                                    checkIfExist(holder, position, finalCrustItemModels.get(posi).getCrustprice());
                                }


                            }
                        });
                        crustlistPopupWindow.show();
                    } else {
                        finalCrustItemModels = crustDatabase.getCrustofLarge(Integer.parseInt(arrayList.get(position).getP_lar_price()));

                        final ListPopupWindow crustlistPopupWindow = createCrustPopUp(holder.crustll, ListPopupWindow.WRAP_CONTENT, finalCrustItemModels);
                        crustlistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                crustlistPopupWindow.dismiss();
                                holder.crusttv.setText("" + finalCrustItemModels.get(posi).getCrustname());
                                if (finalCrustItemModels.get(posi).getCrustname().equals("None")) {
                                    holder.totalpricetv.setText("₹ " + largeprice);
                                    checkIfExist(holder, position, largeprice);
                                } else {
                                    holder.totalpricetv.setText("₹ " + finalCrustItemModels.get(posi).getCrustprice());
                                    checkIfExist(holder, position, finalCrustItemModels.get(posi).getCrustprice());
                                }


                            }
                        });
                        crustlistPopupWindow.show();
                    }

                } catch (Exception e) {
                }
            }
        });
        // The cart is written only in onAnimationEnd, after the image has flown for 700 ms toward
        // ProductListActivity.relativelay. Until then nothing is stored.
        holder.addtocartbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(holder.addtocartbtn);
                try {
                    // Read when the button is clicked. The end callback uses this captured model
                    // even if the list changes during the animation.
                    ProductModel productModel = arrayList.get(position);
                    new CircleAnimationUtil().attachActivity((Activity) context).setTargetView(holder.productiv).setMoveDuration(700).setDestView(ProductListActivity.relativelay)
                            .setAnimationListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    String price, size;
                                    // The crust label "None" becomes "", which is the form
                                    // checkIfExist strips the label to before it looks up the
                                    // cart, so the new row can be found again.
                                    String crust = holder.crusttv.getText().toString();
                                    crust = crust.replace("None", "");
                                    // The unit price comes back from the label by removing the
                                    // rupee sign and the spaces. For example, "₹ 279" becomes
                                    // "279", so the label must hold only that prefix and a number.
                                    price = holder.totalpricetv.getText().toString();
                                    price = price.replace("₹", "");
                                    price = price.replace(" ", "");
                                    // Only "Regular" and "Medium" are kept as they are. Any other
                                    // label is stored as "Large".
                                    if (holder.sizetv.getText().toString().equals("Regular")) {
                                        size = "Regular";
                                    } else if (holder.sizetv.getText().toString().equals("Medium")) {
                                        size = "Medium";
                                    } else {
                                        size = "Large";
                                    }
                                    // The new row has quantity "1", cheese "No" and empty
                                    // toppings. check only matches rows whose toppings are "", so
                                    // the empty toppings let this card find the row again.
                                    pizzaCARTDatabase.addItemIntoCart(new CartModel(1, productModel.getC_id(), productModel.getC_name(), productModel.getP_id(), productModel.getP_name(), productModel.getP_dec(), size, crust, "No", "", "1", price, productModel.getP_image()));
                                    // Updates the activity's cart display, then rebinds so this
                                    // card reads the new row and switches to quantity controls.
                                    ProductListActivity.newupdateitems(pizzaCARTDatabase);
                                    setData(arrayList, -1);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).startAnimation();

                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * These are set when a size or crust popup opens. The crust popups read them for the "None"
     * choice, so they hold the prices of the product whose popup was opened last.
     */
    String mediumprice, regularprice, largeprice;

    /**
     * The price of the size on the card's size label, or of the crust on its crust label for that
     * size, as the size and crust popups show it.
     */
    private String labelPrice(ViewHolder holder, int position) {
        // Example: with the size label "Medium", base price "299" and the crust label equal to an
        // entry priced "349", this returns "349". If no entry after the first matches, it returns
        // "299".
        ProductModel productModel = arrayList.get(position);
        String size = holder.sizetv.getText().toString();
        // Only "Regular" and "Medium" are tested. Any other size label uses the large price.
        String price = size.equals("Regular") ? productModel.getP_reg_price() : size.equals("Medium") ? productModel.getP_med_price() : productModel.getP_lar_price();
        // Integer.parseInt throws on a non-numeric base price. That exception reaches
        // onBindViewHolder's catch, and the row is not refreshed.
        List<CrustItemModel> crustItemModels = size.equals("Regular") ? crustDatabase.getCrustofReg(Integer.parseInt(price)) : size.equals("Medium") ? crustDatabase.getCrustofMed(Integer.parseInt(price)) : crustDatabase.getCrustofLarge(Integer.parseInt(price));
        // The first crust entry is skipped. An empty list makes subList(1, 0) throw. The loop does
        // not stop at a match, so if two entries share a name the last one wins.
        for (CrustItemModel crustItemModel : crustItemModels.subList(1, crustItemModels.size())) {
            if (crustItemModel.getCrustname().equals(holder.crusttv.getText().toString())) {
                price = crustItemModel.getCrustprice();
            }
        }
        return price;
    }

    /**
     * A product counts as single-size only when both its medium and large prices are exactly the
     * string "0". Any other product is matched by its size label and its crust label with "None"
     * removed, the same form the add handler stores.
     */
    public void checkIfExist(ViewHolder holder, int position, String price) {
        if (arrayList.get(position).getP_med_price().equals("0") && arrayList.get(position).getP_lar_price().equals("0")) {
            showBeverageUI(holder, position);
        } else {
            // A recycled card may have shown a single-size product, which hides both selectors.
            holder.sizell.setVisibility(View.VISIBLE);
            holder.crustll.setVisibility(View.VISIBLE);
            String crust = holder.crusttv.getText().toString();
            crust = crust.replace("None", "");
            // This is -1 when no cart row matches the card's current size and crust.
            int checkvalue = checkIfInCart(arrayList.get(position), holder.sizetv.getText().toString(), crust);
            try {
                if (checkvalue != -1) {
                    // updateExistView re-reads the size and crust labels from the cart row.
                    // updateNonExists shows the price passed in, which is the label price or the
                    // one a popup chose.
                    updateExistView(holder, position, crust);
                } else {
                    updateNonExists(holder, position, price);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Single-size products hide both selectors. They are looked up and stored with an empty size
     * and crust, and bind takes its price from the regular price.
     */
    private void showBeverageUI(ViewHolder holder, int pos) {
        int checkvalue = checkIfInCart(arrayList.get(pos), "", "");
        if (checkvalue != -1) {
            holder.qtyll.setVisibility(View.VISIBLE);
            holder.addtocartbtn.setVisibility(View.GONE);
            holder.sizell.setVisibility(View.GONE);
            holder.crustll.setVisibility(View.GONE);

            // This rescans the whole cart with the same empty size and crust to get the serial
            // number.
            CartModel cartModelfromDB = pizzaCARTDatabase.getCartItem(checkIfInCart(arrayList.get(pos), "", ""));
            Glide.with(context).load(cartModelfromDB.getImage()).into(holder.productiv);
            holder.menutitletv.setText(cartModelfromDB.getProductName());
            holder.menudetailstv.setText(cartModelfromDB.getProductDescription());
            holder.quantitytv.setText(cartModelfromDB.getQuantity());
            // The total is the unit price times the quantity. For example, "50" and "3" show ₹
            // 150.
            int price = Integer.parseInt(cartModelfromDB.getPrice()) * Integer.parseInt(cartModelfromDB.getQuantity());
            holder.totalpricetv.setText("₹ " + price);
            // The new quantity comes from the quantity label, not from the cart. After the
            // animation it is the label value plus one, saved under the same serial number with
            // the unit price read at bind time. For example, "2" at "50" becomes 3 and ₹ 150.
            holder.plusiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(holder.plusiv);
                    try {
                        new CircleAnimationUtil().attachActivity((Activity) context).setTargetView(holder.productiv).setMoveDuration(700).setDestView(ProductListActivity.relativelay)
                                .setAnimationListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        int quantity = Integer.parseInt(holder.quantitytv.getText().toString()) + 1;
                                        holder.quantitytv.setText("" + quantity);
                                        int price = Integer.parseInt(cartModelfromDB.getPrice()) * quantity;
                                        holder.totalpricetv.setText("₹ " + price);
                                        pizzaCARTDatabase.updateCart(new CartModel(cartModelfromDB.getSerialNumber(), cartModelfromDB.getCatid(), cartModelfromDB.getCatName(), cartModelfromDB.getProductid(), cartModelfromDB.getProductName(), cartModelfromDB.getProductDescription(), "", "", "", "", "" + quantity, cartModelfromDB.getPrice(), cartModelfromDB.getImage()));
                                        ProductListActivity.newupdateitems(pizzaCARTDatabase);
                                        setData(arrayList, -1);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                }).startAnimation();

                    } catch (Exception e) {

                    }
                }
            });

            holder.minusiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(holder.minusiv);
                    try {
                        // At quantity "1", minus deletes the cart row, and the rebind brings back
                        // the add button. Otherwise it lowers the quantity by one and saves it,
                        // with no animation.
                        if (holder.quantitytv.getText().toString().equals("1")) {
                            pizzaCARTDatabase.deleteCartItem(cartModelfromDB.getSerialNumber());
                            ProductListActivity.newupdateitems(pizzaCARTDatabase);
                            setData(arrayList, -1);
                        } else {
                            int quantity = Integer.parseInt(holder.quantitytv.getText().toString()) - 1;
                            holder.quantitytv.setText("" + quantity);
                            int price = Integer.parseInt(cartModelfromDB.getPrice()) * quantity;
                            holder.totalpricetv.setText("₹ " + price);
                            pizzaCARTDatabase.updateCart(new CartModel(cartModelfromDB.getSerialNumber(), cartModelfromDB.getCatid(), cartModelfromDB.getCatName(), cartModelfromDB.getProductid(), cartModelfromDB.getProductName(), cartModelfromDB.getProductDescription(), "", "", "", "", "" + quantity, cartModelfromDB.getPrice(), cartModelfromDB.getImage()));
                            ProductListActivity.newupdateitems(pizzaCARTDatabase);
                            setData(arrayList, -1);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            // Not yet in the cart: shows the add button with the regular price, and keeps both
            // selectors hidden.
            holder.qtyll.setVisibility(View.GONE);
            holder.addtocartbtn.setVisibility(View.VISIBLE);
            holder.sizell.setVisibility(View.GONE);
            holder.crustll.setVisibility(View.GONE);
            Glide.with(context).load(arrayList.get(pos).getP_image()).into(holder.productiv);
            holder.menutitletv.setText(arrayList.get(pos).getP_name());
            holder.menudetailstv.setText(arrayList.get(pos).getP_dec());
            holder.totalpricetv.setText("₹ " + arrayList.get(pos).getP_reg_price());
            holder.addtocartbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(holder.addtocartbtn);
                    try {
                        ProductModel productModel = arrayList.get(pos);
                        new CircleAnimationUtil().attachActivity((Activity) context).setTargetView(holder.productiv).setMoveDuration(700).setDestView(ProductListActivity.relativelay)
                                .setAnimationListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // The unit price is taken from the label, which the line
                                        // above set to the regular price. "₹ 50" becomes "50".
                                        String price = holder.totalpricetv.getText().toString();
                                        price = price.replace("₹", "");
                                        price = price.replace(" ", "");
                                        // The size, crust, cheese and toppings are all empty,
                                        // which is the key showBeverageUI looks up with "" and "".
                                        // The new row starts at quantity "1".
                                        pizzaCARTDatabase.addItemIntoCart(new CartModel(1, productModel.getC_id(), productModel.getC_name(), productModel.getP_id(), productModel.getP_name(), productModel.getP_dec(), "", "", "", "", "1", price, productModel.getP_image()));
                                        ProductListActivity.newupdateitems(pizzaCARTDatabase);
                                        setData(arrayList, -1);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                }).startAnimation();
                    } catch (Exception e) {

                    }
                }
            });
        }

    }

    /**
     * Shows the quantity controls for the cart row that matches the card's size and crust. It
     * copies that row's size, crust, quantity and total onto the card, and wires the plus, minus,
     * size, crust and image handlers against that row.
     */
    public void updateExistView(ViewHolder holder, int position, String crust) {
        holder.qtyll.setVisibility(View.VISIBLE);
        holder.addtocartbtn.setVisibility(View.GONE);
        // The serial number must be the one checkIfExist just found. If no row matches,
        // getCartItem gets -1, and what that returns decides whether the lines below throw.
        CartModel cartModelfromDB = pizzaCARTDatabase.getCartItem(checkIfInCart(arrayList.get(position), holder.sizetv.getText().toString(), crust));
        Glide.with(context).load(cartModelfromDB.getImage()).into(holder.productiv);
        holder.menutitletv.setText(cartModelfromDB.getProductName());
        holder.menudetailstv.setText(cartModelfromDB.getProductDescription());
        holder.sizetv.setText(cartModelfromDB.getSize());
        // An empty stored crust is shown as "None", so a later checkIfExist strips it back to ""
        // and finds the same row.
        if (cartModelfromDB.getCrust().equals("")) {
            holder.crusttv.setText(cartModelfromDB.getCrust() + "None");
        } else {
            holder.crusttv.setText(cartModelfromDB.getCrust());
        }

        holder.quantitytv.setText(cartModelfromDB.getQuantity());
        // The total shown is the stored unit price times the quantity. For example, "299" and "2"
        // show ₹ 598.
        int price = Integer.parseInt(cartModelfromDB.getPrice()) * Integer.parseInt(cartModelfromDB.getQuantity());
        holder.totalpricetv.setText("₹ " + price);
        holder.plusiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(holder.plusiv);
                try {
                    new CircleAnimationUtil().attachActivity((Activity) context).setTargetView(holder.productiv).setMoveDuration(700).setDestView(ProductListActivity.relativelay)
                            .setAnimationListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // Counts up from the quantity label. The save keeps the row's
                                    // size, crust, cheese and toppings, so the row still matches
                                    // this card on the next bind.
                                    int quantity = Integer.parseInt(holder.quantitytv.getText().toString()) + 1;
                                    holder.quantitytv.setText("" + quantity);
                                    int price = Integer.parseInt(cartModelfromDB.getPrice()) * quantity;
                                    holder.totalpricetv.setText("₹ " + price);
                                    pizzaCARTDatabase.updateCart(new CartModel(cartModelfromDB.getSerialNumber(), cartModelfromDB.getCatid(), cartModelfromDB.getCatName(), cartModelfromDB.getProductid(), cartModelfromDB.getProductName(), cartModelfromDB.getProductDescription(), cartModelfromDB.getSize(), cartModelfromDB.getCrust(), cartModelfromDB.getCheese(), cartModelfromDB.getToppings(), "" + quantity, cartModelfromDB.getPrice(), cartModelfromDB.getImage()));
                                    ProductListActivity.newupdateitems(pizzaCARTDatabase);
                                    setData(arrayList, -1);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).startAnimation();

                } catch (Exception e) {

                }
            }
        });

        holder.minusiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(holder.minusiv);
                try {
                    // Quantity "1" deletes the row. The rebind then finds no match and shows the
                    // add button with the label price.
                    if (holder.quantitytv.getText().toString().equals("1")) {
                        pizzaCARTDatabase.deleteCartItem(cartModelfromDB.getSerialNumber());
                        ProductListActivity.newupdateitems(pizzaCARTDatabase);
                        setData(arrayList, -1);
                    } else {
                        int quantity = Integer.parseInt(holder.quantitytv.getText().toString()) - 1;
                        holder.quantitytv.setText("" + quantity);
                        int price = Integer.parseInt(cartModelfromDB.getPrice()) * quantity;
                        holder.totalpricetv.setText("₹ " + price);
                        pizzaCARTDatabase.updateCart(new CartModel(cartModelfromDB.getSerialNumber(), cartModelfromDB.getCatid(), cartModelfromDB.getCatName(), cartModelfromDB.getProductid(), cartModelfromDB.getProductName(), cartModelfromDB.getProductDescription(), cartModelfromDB.getSize(), cartModelfromDB.getCrust(), cartModelfromDB.getCheese(), cartModelfromDB.getToppings(), "" + quantity, cartModelfromDB.getPrice(), cartModelfromDB.getImage()));
                        ProductListActivity.newupdateitems(pizzaCARTDatabase);
                        setData(arrayList, -1);
                    }
                } catch (Exception e) {

                }
            }
        });
        // This works like the size picker on an add-button card. Choosing another size resets the
        // crust and calls checkIfExist, so the card may switch to the add button when that size is
        // not in the cart.
        holder.sizell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(holder.sizell);
                try {
                    List<SizeItemModel> sizeItemModels = new ArrayList<>();
                    sizeItemModels.add(new SizeItemModel("Regular", arrayList.get(position).getP_reg_price()));
                    sizeItemModels.add(new SizeItemModel("Medium", arrayList.get(position).getP_med_price()));
                    sizeItemModels.add(new SizeItemModel("Large", arrayList.get(position).getP_lar_price()));
                    mediumprice = arrayList.get(position).getP_med_price();
                    regularprice = arrayList.get(position).getP_reg_price();
                    largeprice = arrayList.get(position).getP_lar_price();
                    final ListPopupWindow sizelistPopupWindow = createSizePopUp(holder.sizell, ListPopupWindow.WRAP_CONTENT, sizeItemModels);
                    sizelistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                            sizelistPopupWindow.dismiss();
                            holder.totalpricetv.setText("₹ " + sizeItemModels.get(posi).getPrice());
                            holder.sizetv.setText("" + sizeItemModels.get(posi).getSize());
                            if (sizeItemModels.get(posi).getSize().equals("Large")) {
                                holder.crustll.setEnabled(false);
                                holder.crusttv.setText("None");
                                checkIfExist(holder, position, sizeItemModels.get(posi).getPrice());
                            } else {
                                holder.crustll.setEnabled(true);
                                holder.crusttv.setText("None");
                                checkIfExist(holder, position, sizeItemModels.get(posi).getPrice());
                            }


                        }
                    });
                    sizelistPopupWindow.show();
                } catch (Exception e) {

                }
            }
        });
        // Same crust flow as on an add-button card. Picking a crust re-runs checkIfExist for the
        // new size and crust, so the card shows whichever cart row matches, or the add button.
        holder.crustll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(holder.crustll);
                try {
                    mediumprice = arrayList.get(position).getP_med_price();
                    regularprice = arrayList.get(position).getP_reg_price();
                    largeprice = arrayList.get(position).getP_lar_price();

                    List<CrustItemModel> finalCrustItemModels;
                    if (holder.sizetv.getText().toString().equals("Regular")) {
                        finalCrustItemModels = crustDatabase.getCrustofReg(Integer.parseInt(arrayList.get(position).getP_reg_price()));

                        final ListPopupWindow crustlistPopupWindow = createCrustPopUp(holder.crustll, ListPopupWindow.WRAP_CONTENT, finalCrustItemModels);
                        crustlistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                crustlistPopupWindow.dismiss();
                                holder.crusttv.setText("" + finalCrustItemModels.get(posi).getCrustname());
                                if (finalCrustItemModels.get(posi).getCrustname().equals("None")) {
                                    holder.totalpricetv.setText("₹ " + regularprice);
                                    checkIfExist(holder, position, regularprice);
                                } else {
                                    holder.totalpricetv.setText("₹ " + finalCrustItemModels.get(posi).getCrustprice());
                                    checkIfExist(holder, position, finalCrustItemModels.get(posi).getCrustprice());
                                }

                            }
                        });
                        crustlistPopupWindow.show();
                    } else if (holder.sizetv.getText().toString().equals("Medium")) {
                        finalCrustItemModels = crustDatabase.getCrustofMed(Integer.parseInt(arrayList.get(position).getP_med_price()));

                        final ListPopupWindow crustlistPopupWindow = createCrustPopUp(holder.crustll, ListPopupWindow.WRAP_CONTENT, finalCrustItemModels);
                        crustlistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                crustlistPopupWindow.dismiss();
                                holder.crusttv.setText("" + finalCrustItemModels.get(posi).getCrustname());
                                if (finalCrustItemModels.get(posi).getCrustname().equals("None")) {
                                    holder.totalpricetv.setText("₹ " + mediumprice);
                                    checkIfExist(holder, position, mediumprice);
                                } else {
                                    holder.totalpricetv.setText("₹ " + finalCrustItemModels.get(posi).getCrustprice());
                                    checkIfExist(holder, position, finalCrustItemModels.get(posi).getCrustprice());
                                }


                            }
                        });
                        crustlistPopupWindow.show();
                    } else {
                        finalCrustItemModels = crustDatabase.getCrustofLarge(Integer.parseInt(arrayList.get(position).getP_lar_price()));

                        final ListPopupWindow crustlistPopupWindow = createCrustPopUp(holder.crustll, ListPopupWindow.WRAP_CONTENT, finalCrustItemModels);
                        crustlistPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                                crustlistPopupWindow.dismiss();
                                holder.crusttv.setText("" + finalCrustItemModels.get(posi).getCrustname());
                                if (finalCrustItemModels.get(posi).getCrustname().equals("None")) {
                                    holder.totalpricetv.setText("₹ " + largeprice);
                                    checkIfExist(holder, position, largeprice);
                                } else {
                                    holder.totalpricetv.setText("₹ " + finalCrustItemModels.get(posi).getCrustprice());
                                    checkIfExist(holder, position, finalCrustItemModels.get(posi).getCrustprice());
                                }


                            }
                        });
                        crustlistPopupWindow.show();
                    }

                } catch (Exception e) {
                }
            }
        });
        // Opens the product screen for this position with the model passed as the "ProductModel"
        // extra.
        holder.productiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(holder.productiv);
                try {
                    Intent intent = new Intent(context, SingleProductActivity.class);
                    intent.putExtra("ProductModel", arrayList.get(position));
                    context.startActivity(intent);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Builds a size popup but does not show it. The caller attaches the item listener and calls
     * show().
     */
    private ListPopupWindow createSizePopUp(View anchorView, int width, List<SizeItemModel> sizeItemModels) {
        ListPopupWindow popup = new ListPopupWindow(context);
        SizePopUpAdapter listAdapter = new SizePopUpAdapter(sizeItemModels);
        popup.setAnchorView(anchorView);
        popup.setWidth(width);
        popup.setAdapter(listAdapter);
        return popup;
    }

    /**
     * Builds a crust popup anchored under the crust selector. The caller adds the item listener
     * and shows it.
     */
    private ListPopupWindow createCrustPopUp(View anchorView, int width, List<CrustItemModel> crustItemModels) {
        ListPopupWindow popup = new ListPopupWindow(context);
        CrustPopUpAdapter listAdapter = new CrustPopUpAdapter(crustItemModels);
        popup.setAnchorView(anchorView);
        popup.setWidth(width);
        popup.setAdapter(listAdapter);
        return popup;
    }

    @Override
    public int getItemCount() {
        // The list is never checked for null here, so a null list passed to the constructor or to
        // setData throws when the RecyclerView asks for the count.
        return arrayList.size();
    }

    /**
     * Looks up each view of single_item_product once, when the holder is created. Recycled rows
     * reuse these references, so every bind must rewrite any visibility or text it relies on.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        Button addtocartbtn;
        LinearLayout qtyll;
        ImageView productiv;
        TextView menudetailstv, menutitletv, totalpricetv;
        CardView cardview;
        TextView sizetv, crusttv;
        LinearLayout sizell, crustll;
        ImageView minusiv, plusiv;
        TextView quantitytv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            addtocartbtn = itemView.findViewById(R.id.addtocartbtn);
            qtyll = itemView.findViewById(R.id.qtyll);
            productiv = itemView.findViewById(R.id.productiv);
            menudetailstv = itemView.findViewById(R.id.menudetailstv);
            menutitletv = itemView.findViewById(R.id.menutitletv);
            totalpricetv = itemView.findViewById(R.id.totalpricetv);
            cardview = itemView.findViewById(R.id.cardview);
            sizetv = itemView.findViewById(R.id.sizetv);
            crusttv = itemView.findViewById(R.id.crusttv);
            sizell = itemView.findViewById(R.id.sizell);
            crustll = itemView.findViewById(R.id.crustll);
            minusiv = itemView.findViewById(R.id.minusiv);
            plusiv = itemView.findViewById(R.id.plusiv);
            quantitytv = itemView.findViewById(R.id.quantitytv);
        }
    }

    /**
     * Returns the serial number of the first cart row, in the order the database returns them,
     * that matches the product, size and crust. It returns -1 when nothing matches or the cart
     * list is null. check runs twice on the matching row, once to test it and once to read the
     * number.
     */
    public int checkIfInCart(ProductModel productModel, String size, String crust) {
        int serialnumber = -1;
        List<CartModel> cartModels = pizzaCARTDatabase.getAllCartDatas();
        if (cartModels != null) {
            for (CartModel cartModel : cartModels) {
                if (check(cartModel, productModel, size, crust) != -1) {
                    serialnumber = check(cartModel, productModel, size, crust);
                    break;
                }
            }
        }
        return serialnumber;
    }

    /**
     * A row matches only when the category name, product name, size and crust are all exactly
     * equal and the toppings are empty. Cart rows with toppings never appear on these cards. For
     * example, a row for Medium with crust "" matches a Medium card whose crust label reads
     * "None".
     */
    public int check(CartModel cartModel, ProductModel productModel, String size, String crust) {
        if (cartModel.getCatName().equals(productModel.getC_name()) && cartModel.getProductName().equals(productModel.getP_name()) && cartModel.getSize().equals(size) && cartModel.getCrust().equals(crust) && cartModel.getToppings().equals("")) {
            return cartModel.getSerialNumber();
        }
        return -1;
    }

}

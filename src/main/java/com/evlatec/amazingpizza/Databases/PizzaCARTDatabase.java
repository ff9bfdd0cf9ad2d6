/*
 * Stores the shopping cart in a local SQLite table, one row per line item with category, product
 * details, size, crust, cheese, toppings, quantity, price and image, all kept as text. Rows are
 * added, updated or deleted by serial number, cleared all at once, and read back as CartModel
 * objects. Several methods sum quantities or quantity times price, either over every row, over
 * rows outside the "Beverages" category, or over promo-eligible rows. A row is promo-eligible when
 * its size is neither "Regular" nor empty and its category is neither "Pizza Mania" nor "Meals and
 * Combos"; that test is written out inline in each promo method. All readers fetch columns by
 * position, so they depend on the column order set in onCreate.
 */
package com.evlatec.amazingpizza.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlatec.amazingpizza.Models.CartModel;

import java.util.ArrayList;

public class PizzaCARTDatabase extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_PIZZA = "PizzaCartDataaBase";

    // Data Item table name
    private static final String TABLE_PIZZA = "PizzaCartDataaTable";

    /**
     * Column names in table order: 0 SerialNumber, 1 CatId, 2 CatName, 3 ProductId, 4 ProductName,
     * 5 ProductDescription, 6 ProductSize, 7 ProductCrust, 8 ProductCheese, 9 ProductToppings, 10
     * Quantity, 11 Price, 12 Image.
     */
    private static final String KEY_ID = "SerialNumber";
    private static final String KEY_CID = "CatId";
    private static final String KEY_CATNAME = "CatName";
    private static final String KEY_PID = "ProductId";
    private static final String KEY_NAME = "ProductName";
    private static final String KEY_DESC = "ProductDescription";
    private static final String KEY_SIZE = "ProductSize";
    private static final String KEY_CRUST = "ProductCrust";
    private static final String KEY_CHEESE = "ProductCheese";
    private static final String KEY_TOPPINGS = "ProductToppings";
    private static final String KEY_QTY = "Quantity";
    private static final String KEY_PRICE = "Price";
    private static final String KEY_IMAGE = "Image";

    
    public PizzaCARTDatabase(Context context) {
        super(context, DATABASE_PIZZA, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Quantity and Price are TEXT, so every total below parses them with Integer.parseInt and
        // the BOGO queries cast Price to INTEGER for sorting.
        String CREATE_PIZZA_TABLE = "CREATE TABLE " + TABLE_PIZZA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CID + " TEXT,"
                + KEY_CATNAME + " TEXT," + KEY_PID + " TEXT,"
                + KEY_NAME + " TEXT," + KEY_DESC + " TEXT,"
                + KEY_SIZE + " TEXT," + KEY_CRUST + " TEXT,"
                + KEY_CHEESE + " TEXT," + KEY_TOPPINGS + " TEXT,"
                + KEY_QTY + " TEXT," + KEY_PRICE + " TEXT,"
                + KEY_IMAGE + " TEXT" +  ")";
        db.execSQL(CREATE_PIZZA_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PIZZA);

        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts a new row without setting SerialNumber, so SQLite assigns the next rowid; the
     * model's own serial number is ignored here.
     */
    public void addItemIntoCart(CartModel cartModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CID,cartModel.getCatid());
        values.put(KEY_CATNAME,cartModel.getCatName());
        values.put(KEY_PID,cartModel.getProductid());
        values.put(KEY_NAME, cartModel.getProductName());
        values.put(KEY_DESC,cartModel.getProductDescription());
        values.put(KEY_SIZE,cartModel.getSize());
        values.put(KEY_CRUST,cartModel.getCrust());
        values.put(KEY_CHEESE,cartModel.getCheese());
        values.put(KEY_TOPPINGS,cartModel.getToppings());
        values.put(KEY_QTY,cartModel.getQuantity());
        values.put(KEY_PRICE,cartModel.getPrice());
        values.put(KEY_IMAGE,cartModel.getImage());

        // Inserting Row
        db.insert(TABLE_PIZZA, null, values);
        db.close(); // Closing
    }

    // Getting All Cart Items
    public ArrayList<CartModel> getAllCartDatas() {
        // Returns an empty list when the cart is empty; items come out in the table's scan order,
        // with no ORDER BY.
        ArrayList<CartModel> cartModelArrayList = new ArrayList<CartModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CartModel cartModel = new CartModel();
                cartModel.setSerialNumber(Integer.parseInt(cursor.getString(0)));
                cartModel.setCatid(cursor.getString(1));
                cartModel.setCatName(cursor.getString(2));
                cartModel.setProductid(cursor.getString(3));
                cartModel.setProductName(cursor.getString(4));
                cartModel.setProductDescription(cursor.getString(5));
                cartModel.setSize(cursor.getString(6));
                cartModel.setCrust(cursor.getString(7));
                cartModel.setCheese(cursor.getString(8));
                cartModel.setToppings(cursor.getString(9));
                cartModel.setQuantity(cursor.getString(10));
                cartModel.setPrice(cursor.getString(11));
                cartModel.setImage(cursor.getString(12));


                // Adding cart item to list
                cartModelArrayList.add(cartModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return cart item list
        return cartModelArrayList;
    }


    /**
     * Sums quantity times unit price over promo-eligible rows only; for example a "Medium" pizza
     * with quantity 2 and price 300 adds 600, while a "Regular" one adds nothing.
     */
    public int getPromoItemsPrices() {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int v =0;
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Only non-regular items outside Pizza Mania and Meals and Combos count for the promo
                if (!cursor.getString(6).equals("Regular") && !cursor.getString(6).equals("") && !cursor.getString(2).equals("Pizza Mania") && !cursor.getString(2).equals("Meals and Combos")) {
                    v = v + (Integer.parseInt(cursor.getString(10)) * Integer.parseInt(cursor.getString(11)));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return promo total
        return v;
    }
    
    /**
     * Counts units rather than rows over the same promo-eligible rows as getPromoItemsPrices; a
     * row with quantity 3 adds 3.
     */
    public int getPromoItemsQty() {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int v =0;
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Only non-regular items outside Pizza Mania and Meals and Combos count for the promo
                if (!cursor.getString(6).equals("Regular") && !cursor.getString(6).equals("") && !cursor.getString(2).equals("Pizza Mania") && !cursor.getString(2).equals("Meals and Combos")) {
                    v = v + (Integer.parseInt(cursor.getString(10)));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return promo quantity
        return v;
    }


    /**
     * Returns promo-eligible items sorted by numeric price, cheapest first, expanded so each unit
     * is its own list entry.
     */
    public ArrayList<CartModel> getPromoItemsPricesBOGO() {
        ArrayList<CartModel> cartModelArrayList = new ArrayList<CartModel>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Casting Price to INTEGER sorts numerically, so "90" comes before "120"; a plain text
        // sort would put "120" first.
        Cursor c = db.rawQuery("SELECT  * FROM "+TABLE_PIZZA + " ORDER BY CAST(\"Price\" AS INTEGER) ASC", null);
        if(c.moveToFirst()){
            do{
                CartModel cartModel = new CartModel();
                cartModel.setSerialNumber(Integer.parseInt(c.getString(0)));
                cartModel.setCatid(c.getString(1));
                cartModel.setCatName(c.getString(2));
                cartModel.setProductid(c.getString(3));
                cartModel.setProductName(c.getString(4));
                cartModel.setProductDescription(c.getString(5));
                cartModel.setSize(c.getString(6));
                cartModel.setCrust(c.getString(7));
                cartModel.setCheese(c.getString(8));
                cartModel.setToppings(c.getString(9));
                cartModel.setQuantity(c.getString(10));
                cartModel.setPrice(c.getString(11));
                cartModel.setImage(c.getString(12));
                if (!c.getString(6).equals("Regular") && !c.getString(6).equals("") && !c.getString(2).equals("Pizza Mania") && !c.getString(2).equals("Meals and Combos")) {
                    if(Integer.parseInt(c.getString(10)) == 1){
                        cartModelArrayList.add(cartModel);
                    }else{
                        // one entry per unit, each with quantity 1
                        for (int i = 0; i<Integer.parseInt(c.getString(10));i++){
                            cartModel.setQuantity("1");
                            cartModelArrayList.add(cartModel);
                        }
                    }
                }
            }while(c.moveToNext());
        }
        c.close();
        return cartModelArrayList;
    }


    /**
     * Runs the same query and builds the same list as getPromoItemsPricesBOGO: promo-eligible
     * items, cheapest first, one entry per unit.
     */
    public ArrayList<CartModel> MinusPricegetPromoItemsPricesBOGO() {
        ArrayList<CartModel> cartModelArrayList = new ArrayList<CartModel>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM "+TABLE_PIZZA + " ORDER BY CAST(\"Price\" AS INTEGER) ASC", null);
        if(c.moveToFirst()){
            do{
                CartModel cartModel = new CartModel();
                cartModel.setSerialNumber(Integer.parseInt(c.getString(0)));
                cartModel.setCatid(c.getString(1));
                cartModel.setCatName(c.getString(2));
                cartModel.setProductid(c.getString(3));
                cartModel.setProductName(c.getString(4));
                cartModel.setProductDescription(c.getString(5));
                cartModel.setSize(c.getString(6));
                cartModel.setCrust(c.getString(7));
                cartModel.setCheese(c.getString(8));
                cartModel.setToppings(c.getString(9));
                cartModel.setQuantity(c.getString(10));
                cartModel.setPrice(c.getString(11));
                cartModel.setImage(c.getString(12));
                if (!c.getString(6).equals("Regular") && !c.getString(6).equals("") && !c.getString(2).equals("Pizza Mania") && !c.getString(2).equals("Meals and Combos")) {
                    if(Integer.parseInt(c.getString(10)) == 1){
                        cartModelArrayList.add(cartModel);
                    }else{
                        // A row with quantity 3 yields three entries here, each showing quantity
                        // "1".
                        for (int i = 0; i<Integer.parseInt(c.getString(10));i++){
                            cartModel.setQuantity("1");
                            cartModelArrayList.add(cartModel);
                        }
                    }
                }
            }while(c.moveToNext());
        }
        c.close();
        return cartModelArrayList;
    }



    /**
     * Like getPromoItemsPricesBOGO but with a broader filter: every category except "Beverages"
     * qualifies, whatever the size.
     */
    public ArrayList<CartModel> getPromoItemsPrices101() {
        ArrayList<CartModel> cartModelArrayList = new ArrayList<CartModel>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT  * FROM "+TABLE_PIZZA + " ORDER BY CAST(\"Price\" AS INTEGER) ASC", null);
        if(c.moveToFirst()){
            do{
                CartModel cartModel = new CartModel();
                cartModel.setSerialNumber(Integer.parseInt(c.getString(0)));
                cartModel.setCatid(c.getString(1));
                cartModel.setCatName(c.getString(2));
                cartModel.setProductid(c.getString(3));
                cartModel.setProductName(c.getString(4));
                cartModel.setProductDescription(c.getString(5));
                cartModel.setSize(c.getString(6));
                cartModel.setCrust(c.getString(7));
                cartModel.setCheese(c.getString(8));
                cartModel.setToppings(c.getString(9));
                cartModel.setQuantity(c.getString(10));
                cartModel.setPrice(c.getString(11));
                cartModel.setImage(c.getString(12));
                // Only the category in column 2 is checked here; size and the "Pizza Mania" and
                // "Meals and Combos" exclusions play no part.
                if (!c.getString(2).equals("Beverages")) {
                    if(Integer.parseInt(c.getString(10)) == 1){
                        cartModelArrayList.add(cartModel);
                    }else{
                        for (int i = 0; i<Integer.parseInt(c.getString(10));i++){
                            cartModel.setQuantity("1");
                            cartModelArrayList.add(cartModel);
                        }
                    }
                }
            }while(c.moveToNext());
        }
        c.close();
        return cartModelArrayList;
    }


    /**
     * Total units in the cart; for example rows with quantities 2 and 1 give 3, and an empty cart
     * gives 0.
     */
    public int getTotalItems() {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int v =0;
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Adding quantity to total
                    v = v + (Integer.parseInt(cursor.getString(10)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return total quantity
        return v;
    }

    /**
     * Price in column 11 is a unit price, so each row adds price times quantity; rows (200, 2) and
     * (150, 1) give 550.
     */
    public int getTotalAmount() {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int v =0;
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Adding price times quantity to total
                v = v + (Integer.parseInt(cursor.getString(11)) * Integer.parseInt(cursor.getString(10)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return total amount
        return v;
    }

    /**
     * Same total as getTotalAmount with rows whose category is "Beverages" skipped; rows (200, 2,
     * "Pizza") and (60, 1, "Beverages") give 400.
     */
    public int getTotalAmountexbev() {
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int v =0;
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Beverages are excluded from the total
                if (!cursor.getString(2).equals("Beverages")) {
                    v = v + (Integer.parseInt(cursor.getString(11)) * Integer.parseInt(cursor.getString(10)));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return total amount
        return v;
    }


    public void clearCart() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table in place.
        db.execSQL("DELETE FROM "+ TABLE_PIZZA);
    }

    public void deleteCartItem(int serialNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLite matches column names case-insensitively, so "serialnumber" refers to
        // SerialNumber.
        db.execSQL("DELETE FROM " + TABLE_PIZZA + " WHERE serialnumber =" + serialNumber);
    }
    
    /**
     * Overwrites every column except SerialNumber on the row whose SerialNumber equals the
     * model's, and returns the number of rows changed, 0 when no row matches.
     */
    public int updateCart(CartModel c){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues update = new ContentValues();
        update.put(KEY_CID,c.getCatid());
        update.put(KEY_CATNAME,c.getCatName());
        update.put(KEY_PID,c.getProductid());
        update.put(KEY_NAME, c.getProductName());
        update.put(KEY_DESC,c.getProductDescription());
        update.put(KEY_SIZE,c.getSize());
        update.put(KEY_CRUST,c.getCrust());
        update.put(KEY_CHEESE,c.getCheese());
        update.put(KEY_TOPPINGS,c.getToppings());
        update.put(KEY_QTY,c.getQuantity());
        update.put(KEY_PRICE,c.getPrice());
        update.put(KEY_IMAGE,c.getImage());
    
        return db.update(TABLE_PIZZA,update,KEY_ID + " = ?", new String[]{String.valueOf(c.getSerialNumber())});
    }

    public CartModel getCartItem(int id){
        // Reads one row by its SerialNumber and maps all thirteen columns into a CartModel through
        // the full constructor.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_PIZZA + " WHERE SerialNumber = " +id,null);
        if (cursor != null)
            cursor.moveToFirst();
        // Column 0 is read with getInt here, whereas the list readers parse it from text; both
        // give the same integer key.
        CartModel cartModel = new CartModel(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12));
        cursor.close();
        return cartModel;
    }

}

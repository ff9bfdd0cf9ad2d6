/*
 * Stores topping rows in one SQLite table and reads them back. addToppingsDatas inserts rows one
 * at a time. Two list readers turn every row into a DBToppingsModel or a ToppingsModel. The three
 * price getters each scan the whole table and keep the value of the last row read. Every reader
 * picks columns by position, so all of them rely on the column order set in onCreate, and
 * clearToppingsDB empties the table without dropping it.
 */
package com.evlatec.amazingpizza.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlatec.amazingpizza.Models.DBToppingsModel;
import com.evlatec.amazingpizza.Models.ToppingsModel;

import java.util.ArrayList;

public class ToppingsDatabase extends SQLiteOpenHelper {

    //Database Version
    private static final int DATABASE_VERSION = 1;
    //Database Name
    private static final String DATABASE_PIZZA = "PizzaToppingsDB";
    //Table Name
    private static final String TABLE_PIZZA = "PizzaToppingsTable";

    //Table Columns Name
    private static final String KEY_ID = "SerialNumber";
    private static final String KEY_TID = "ToppingId";
    private static final String KEY_TNAME = "ToppingName";
    private static final String KEY_TIMAGE = "ToppingIMage";
    private static final String KEY_REG = "TReg";
    private static final String KEY_MED = "TMed";
    private static final String KEY_LARGE = "TLarge";


    /**
     * Opens or creates the PizzaToppingsDB file at version 1. Raising DATABASE_VERSION sends
     * existing installs through onUpgrade, which throws all stored rows away.
     */
    public ToppingsDatabase(Context context) {
        super(context, DATABASE_PIZZA, null, DATABASE_VERSION);
    }

    //Create Table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SerialNumber is declared INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an
        // insert leaves it out. All other columns, prices included, are TEXT. The order written
        // here fixes the cursor indexes 0 to 6 that every read method uses.
        String CREATE_PIZZA_TABLE = "CREATE TABLE " + TABLE_PIZZA + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_TID + " TEXT," + KEY_TNAME + " TEXT,"
                + KEY_TIMAGE + " TEXT," + KEY_REG + " TEXT," + KEY_MED + " TEXT," + KEY_LARGE + " TEXT" + ")";
        db.execSQL(CREATE_PIZZA_TABLE);
    }

    //Drop Table
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rows are not migrated: the table is dropped and onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PIZZA);
        onCreate(db);
    }

    //Add topping details in table
    public void addToppingsDatas(DBToppingsModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // SerialNumber is not put, so SQLite assigns the key and each call adds a new row, even
        // for a topping id that is already stored.
        values.put(KEY_TID, model.getT_id());
        values.put(KEY_TNAME, model.getT_name());
        values.put(KEY_TIMAGE, model.getT_image());
        values.put(KEY_REG, model.getT_reg_price());
        values.put(KEY_MED, model.getT_mid_price());
        values.put(KEY_LARGE, model.getT_lar_price());
        db.insert(TABLE_PIZZA, null, values);
        // The connection is closed after every insert, and the next call reopens it through
        // getWritableDatabase.
        db.close();
    }

    //Get all topping details
    public ArrayList<DBToppingsModel> getAllToppingsList() {
        ArrayList<DBToppingsModel> toppinglist = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                DBToppingsModel dbToppingsModel = new DBToppingsModel();
                // Index 0 is SerialNumber, read as text and parsed back to an int; indexes 1 to 6
                // follow the column order of onCreate.
                dbToppingsModel.setSerialNumber(Integer.parseInt(cursor.getString(0)));
                dbToppingsModel.setT_id(cursor.getString(1));
                dbToppingsModel.setT_name(cursor.getString(2));
                dbToppingsModel.setT_image(cursor.getString(3));
                dbToppingsModel.setT_reg_price(cursor.getString(4));
                dbToppingsModel.setT_mid_price(cursor.getString(5));
                dbToppingsModel.setT_lar_price(cursor.getString(6));
                toppinglist.add(dbToppingsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return toppinglist;
    }

    //Get all topping details, none selected
    public ArrayList<ToppingsModel> newgetAllToppingsList() {
        ArrayList<ToppingsModel> toppingsModels = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ToppingsModel toppingsModel = new ToppingsModel();
                // Reads by the same column indexes as getAllToppingsList, into the model type that
                // carries a selection flag.
                toppingsModel.setSerialNumber(Integer.parseInt(cursor.getString(0)));
                toppingsModel.setT_id(cursor.getString(1));
                toppingsModel.setT_name(cursor.getString(2));
                toppingsModel.setT_image(cursor.getString(3));
                toppingsModel.setT_reg_price(cursor.getString(4));
                toppingsModel.setT_mid_price(cursor.getString(5));
                toppingsModel.setT_lar_price(cursor.getString(6));
                // Every row comes back unselected, whatever a screen marked before.
                toppingsModel.setSelected(false);
                toppingsModels.add(toppingsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return toppingsModels;
    }

    //Get Reg Topping Price (last row wins)
    public int getRegToppingPrice() {
        int regToppingsprice = 0;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Each row overwrites the value, so only the last row counts. With regular prices
                // "20" then "30" the result is 30, and an empty table gives 0. A price text that
                // is not a whole number makes parseInt throw NumberFormatException out of this
                // method.
                regToppingsprice = Integer.parseInt(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return regToppingsprice;
    }

    //Get Med Topping Price (last row wins)
    public int getMedToppingPrice() {
        int medToppingsprice = 0;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Same last-row scan as getRegToppingPrice, on column 5, the medium price.
                medToppingsprice = Integer.parseInt(cursor.getString(5));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return medToppingsprice;
    }

    //Get Large Topping Price (last row wins)
    public int getLargeToppingPrice() {
        int largetoppingprice = 0;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                // Same last-row scan on column 6, the large price.
                largetoppingprice = Integer.parseInt(cursor.getString(6));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return largetoppingprice;
    }

    //Clear table data
    public void clearToppingsDB() {
        final SQLiteDatabase db = this.getWritableDatabase();
        // DELETE with no WHERE clause removes every row but keeps the table, so addToppingsDatas
        // can insert again right away.
        db.execSQL("DELETE FROM " + TABLE_PIZZA);
    }
}

/*
 * Keeps a local SQLite table of pizza crusts, one row per crust holding an id, a name and three
 * prices stored as text for the regular, medium and large sizes. addCrustDatas inserts rows,
 * clearCrustDB empties the table, and getAllCrustList reads every row back into CrustModel
 * objects. The three getCrustof methods each read one price column, add a caller-supplied amount
 * to it and return name/price pairs headed by a "None" entry. Every reader fetches values by
 * column position, so they all depend on the column order fixed in onCreate.
 */
package com.evlatec.amazingpizza.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlatec.amazingpizza.Models.CrustItemModel;
import com.evlatec.amazingpizza.Models.CrustModel;

import java.util.ArrayList;
import java.util.List;

public class CrustDatabase extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_PIZZA = "PizzaCrustDB";

    // PizzaCrusts table name
    private static final String TABLE_PIZZA = "PizzaCrustTable";

    /**
     * Column names in table order; readers use positions 0 to 5 in this same order, so inserting
     * or reordering a column shifts every index used below.
     */
    private static final String KEY_ID = "SerialNumber";
    private static final String KEY_CID = "CrustId";
    private static final String KEY_CNAME = "CrustName";
    private static final String KEY_REG = "RegCrustPrice";
    private static final String KEY_MED = "MedCrustPrice";
    private static final String KEY_LARGE = "LargeCrustPrice";

    public CrustDatabase(Context context) {
        // Version 1 with the default cursor factory; onUpgrade runs only when DATABASE_VERSION is
        // raised above the version stored on the device.
        super(context, DATABASE_PIZZA, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SerialNumber is an INTEGER PRIMARY KEY and so an alias of SQLite's rowid, filled in
        // automatically because inserts never set it; all prices are TEXT and are parsed to int
        // only when read.
        String CREATE_PIZZA_TABLE = "CREATE TABLE " + TABLE_PIZZA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CID + " TEXT,"
                + KEY_CNAME + " TEXT," + KEY_REG + " TEXT,"
                + KEY_MED + " TEXT," + KEY_LARGE + " TEXT" + ")";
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

    public void addCrustDatas(CrustModel crustModel) {
        // The connection is closed after the single insert; later calls reopen it through
        // getWritableDatabase.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CID,crustModel.getCid());
        values.put(KEY_CNAME,crustModel.getCname()); // Crust Name
        values.put(KEY_REG,crustModel.getRegprice());
        values.put(KEY_MED,crustModel.getMedprice());
        values.put(KEY_LARGE,crustModel.getLargeprice());

        // Inserting Row
        db.insert(TABLE_PIZZA, null, values);
        db.close(); // Closing database connection
    }

    // Getting All Crusts
    public ArrayList<CrustModel> getAllCrustList() {
        // Returns an empty list, never null, when the table has no rows.
        ArrayList<CrustModel> crustModelArrayList = new ArrayList<CrustModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CrustModel crustModel = new CrustModel();
                // SerialNumber comes back as text and is parsed, which works because it always
                // holds the auto-assigned integer key.
                crustModel.setSerialNumber(Integer.parseInt(cursor.getString(0)));
                crustModel.setCid(cursor.getString(1));
                crustModel.setCname(cursor.getString(2));
                crustModel.setRegprice(cursor.getString(3));
                crustModel.setMedprice(cursor.getString(4));
                crustModel.setLargeprice(cursor.getString(5));


                // Adding crust to list
                crustModelArrayList.add(crustModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // return crust list
        return crustModelArrayList;
    }

    public void clearCrustDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, so serial numbers already used are not reset by
        // this alone.
        db.execSQL("DELETE FROM "+ TABLE_PIZZA);
    }

    /**
     * Builds a spinner-style list for the regular size: index 0 is always the ("None", "None")
     * pair, followed by one pair per crust in table order.
     */
    public List<CrustItemModel> getCrustofReg(int dataamount) {
        List<CrustItemModel>  crust = new ArrayList<>();
        crust.add(new CrustItemModel("None","None"));
        SQLiteDatabase db = this.getWritableDatabase();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;
        Cursor c = db.rawQuery(selectQuery, null);
        if(c.moveToFirst()){
            do{
                // Column 3 is RegCrustPrice; for example a stored "50" with dataamount 200 becomes
                // "250". A non-numeric price makes Integer.parseInt throw NumberFormatException
                // and aborts the whole list.
                int amount = Integer.parseInt(c.getString(3));
                int new_amount = amount+dataamount;
                crust.add(new CrustItemModel(c.getString(2),""+new_amount));
            }while(c.moveToNext());
        }
        c.close();
        return crust;
    }


    /**
     * Same shape as getCrustofReg, but the added amount goes onto the medium price in column 4.
     */
    public List<CrustItemModel> getCrustofMed(int dataamount) {

        List<CrustItemModel>  crust = new ArrayList<>();
        crust.add(new CrustItemModel("None","None"));
        SQLiteDatabase db = this.getWritableDatabase();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        Cursor c = db.rawQuery(selectQuery, null);
        if(c.moveToFirst()){
            do{
                // For example MedCrustPrice "80" plus dataamount 350 gives the pair (name, "430").
                int amount = Integer.parseInt(c.getString(4));
                int new_amount = amount+dataamount;
                crust.add(new CrustItemModel(c.getString(2),""+new_amount));
            }while(c.moveToNext());
        }
        c.close();
        return crust;
    }


    /**
     * Same shape as getCrustofReg, but using the large price in column 5.
     */
    public List<CrustItemModel> getCrustofLarge(int dataamount) {

        List<CrustItemModel>  crust = new ArrayList<>();
        crust.add(new CrustItemModel("None","None"));
        SQLiteDatabase db = this.getWritableDatabase();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PIZZA;

        Cursor c = db.rawQuery(selectQuery, null);
        if(c.moveToFirst()){
            do{
                // For example LargeCrustPrice "120" plus dataamount 0 gives the pair (name,
                // "120").
                int amount = Integer.parseInt(c.getString(5));
                int new_amount = amount+dataamount;
                crust.add(new CrustItemModel(c.getString(2),""+new_amount));
            }while(c.moveToNext());
        }
        c.close();
        return crust;
    }
}

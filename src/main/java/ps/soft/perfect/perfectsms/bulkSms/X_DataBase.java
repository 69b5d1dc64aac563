/*
 * Stores app state in the SQLite database "perfectbrand" through the nested helper, which creates
 * the Contact and First tables, each keyed by an integer id. setfirst and getfirst keep a single
 * flag row with id 1. setContact writes a contact row with id 1, and getContact reads every
 * Contact row into DataModel objects. Each method opens the database from the shared static
 * helper. Where a query or write throws, the missing table is created on the spot.
 */
package ps.soft.perfect.perfectsms.bulkSms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class X_DataBase {


    /**
     * Static, and replaced by each constructor call, so all instances use the helper made last.
     */
    public static VivzHalper halper;
    private ArrayList<DisplayAdapter.DataModel> mylist;
    ArrayList<SmsRecordPojo> smslist;
    Context context;

    public X_DataBase(Context context) {
        halper=new VivzHalper(context);
        this.context=context;
    }

    public void setfirst(boolean stored){
        SQLiteDatabase sqLiteDatabase=halper.getWritableDatabase();
        ContentValues cs=new ContentValues();
        cs.put("stored",stored);
        cs.put("id",1);
        // replace with id 1 overwrites the same row, so First holds one flag; the boolean is
        // stored as 1 or 0.
        sqLiteDatabase.replace("First",null,cs);
        sqLiteDatabase.close();
    }
    public boolean setContact(ContentValues contentValues){
        Log.d("BulkSms","setContact");
        SQLiteDatabase sqLiteDatabase=halper.getWritableDatabase();
        // This writes into the caller's ContentValues, and the fixed id makes each call replace
        // the same Contact row.
        contentValues.put("id",1);
        try {
            long id = sqLiteDatabase.replace("Contact", null, contentValues);
            // replace returns the new row id, or -1 on failure, so any id not above 0 counts as
            // failure.
            if (id <= 0) {
                return false;
            }
        }catch (Exception e){
            // If the write throws, the Contact table is created and the write is tried once more.
            sqLiteDatabase.execSQL(halper.CreateNewTable("Contact",new String[]{"ContactName","Number"}));
            long id = sqLiteDatabase.replace("Contact", null, contentValues);
            if (id<=0){
                return false;
            }
        }
        return true;
    }
    public boolean getfirst(){
        SQLiteDatabase sqLiteDatabase = halper.getReadableDatabase();
        int stored=0;
        try {
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM First",null);
            if (cursor.moveToFirst()) {
                // With no row, stored stays 0, so an empty First table reads as the flag not being
                // set.
                stored = cursor.getInt(cursor.getColumnIndex("stored"));
            }
            cursor.close();
            Log.i("DATA", String.valueOf(stored));
        }catch (Exception e){

            // If the query throws, the First table is created and the flag stored, and this call
            // still returns true; the next call returns false.
            sqLiteDatabase.execSQL(halper.CreateNewTable("First", new String[]{"stored"}));
            setfirst(true);
            return true;
        }
        sqLiteDatabase.close();
        // Returns false only once the stored flag is 1; e.g. after setfirst(true) the query reads
        // 1 and this returns false.
        if (stored==1){
            return false;
        }else{
            return true;
        }
    }
    public ArrayList<DisplayAdapter.DataModel> getContact(){
        SQLiteDatabase sqLiteDatabase=halper.getReadableDatabase();
        mylist = new ArrayList<>();
        Cursor cursor=sqLiteDatabase.rawQuery("SELECT * FROM Contact",null);

        if (cursor!=null) {
            // Rows are mapped in cursor order; an empty table yields an empty list.
            if (cursor.moveToFirst()) {
                Log.d("BulkSms","cursor data");
                do {
                    Log.d("BulkSms","cursor loop");
                    mylist.add(new DisplayAdapter.DataModel(
                            cursor.getString(cursor.getColumnIndex("ContactName")),
                            cursor.getString(cursor.getColumnIndex("Number"))
                    ));
                }while(cursor.moveToNext());
            }
        }else{
            Log.d("BulkSms","cursor null");
            mylist=null;
        }
        Log.d("BulkSms","cursor done");
        cursor.close();
        sqLiteDatabase.close();
        return mylist;
    }




    public static class VivzHalper extends SQLiteOpenHelper {


        private static final String DATABASE_NAME = "perfectbrand";
        /**
         * onUpgrade does nothing, so raising this version leaves existing tables as they are.
         */
        private static final int DATABASE_VERSION = 15;
        Context context;

        VivzHalper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context=context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Any SQLException from table creation is swallowed.
                AddTable(db);
                xAddFields(db);

            } catch (SQLException ignored) { }

        }

        void AddTable(SQLiteDatabase db) throws SQLException {

            // Lists of all table and its fields
            String[][] TableFields = {
                    {"Contact","ContactName","Number"},
                    {"First","stored"}
            };

            // Create sql to create table form fields
            String[] sql = new String[TableFields.length];
            // The first element of each row is the table name and the rest are its columns; e.g.
            // Contact yields "CREATE TABLE IF NOT EXISTS Contact (id INTEGER PRIMARY
            // KEY,ContactName TEXT,Number TEXT);".
            for (int i=0; i < sql.length; i++)
                sql[i] = CreateNewTable(TableFields[i][0], Arrays.copyOfRange(TableFields[i],1, TableFields[i].length));

            // Execute sql Create Table
            for (int i=0; i < sql.length; i++)
                if (!(sql[i].equals("")))
                    db.execSQL(sql[i]);

        }


        String CreateNewTable(String table, String[] fields) {
            String sql = "CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY,";

            // SMSSendProfile and First use only fields[0], typed BLOB or boolean; every other
            // table gets all fields as TEXT.
            if (table.equals("SMSSendProfile"))
                sql += fields[0] + " BLOB,";
            else if (table.equals("First"))
                sql += fields[0] + " boolean,";
            else {
                for (int i = 0; i < fields.length; i++)
                    sql += fields[i] + " TEXT,";
            }

            // Drops the trailing comma; e.g. First becomes "CREATE TABLE IF NOT EXISTS First (id
            // INTEGER PRIMARY KEY,stored boolean);".
            sql = sql.substring(0,sql.length()-1);
            sql +=  ");";

            return sql;

        }

        void xAddFields(SQLiteDatabase db) throws SQLException {
        }



        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}

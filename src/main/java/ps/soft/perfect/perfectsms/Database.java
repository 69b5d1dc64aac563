/*
 * Stores the app's SMS history in a local SQLite database and answers questions about it. It
 * checks whether a number already got a message on a day in a given mode, and how many days have
 * passed since a number's latest message. It also reads and writes how many messages went out on a
 * day, and returns the stored block list. An inner SQLiteOpenHelper defines the three tables and
 * their column names, and every query takes those names from it. The helper, the open database,
 * the last query text and the last cursor are static, so all instances share them and each new
 * instance replaces the helper.
 */
package ps.soft.perfect.perfectsms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

class Database {

    /**
     * Reassigned by every constructor, so every instance's queries use whichever helper was built
     * last.
     */
    public static DatabaseCreate create;
    private static SQLiteDatabase db;
    ContentValues contentValues;
    private static String query;
    private static Cursor cursor;

    Database(Context context) {
        // The database file is SmsRecord at version 1; DatabaseCreate.onUpgrade runs only when
        // this number is raised.
        create = new DatabaseCreate(context, "SmsRecord", null, 1);
        contentValues = new ContentValues();
    }

    void setData(ContentValues contentValues) {
        try {
            db = create.getWritableDatabase();
            // The ContentValues keys must match MessageRecord columns. insert reports a rejected
            // row by returning -1 rather than throwing, so the catch mainly logs failures to open
            // the database.
            db.insert("MessageRecord", null, contentValues);
        } catch (Exception e) {
            Log.i("Insert User", e.getMessage());
        }
    }

    int getTotal(String date) {
        int total = 0;
        // Today_Sent is keyed by DateStamp, so at most one row matches; a day with no row leaves
        // total at 0.
        query = "select " + create.total + " from " + create.messageCount + " where " + create.date + "=? ;";
        db = create.getReadableDatabase();
        cursor = db.rawQuery(query, new String[]{date});
        if (cursor.moveToFirst() || cursor.getCount() > 0) {
            total = cursor.getInt(cursor.getColumnIndex(create.total));
        }
        cursor.close();
        db.close();
        return total;
    }

    boolean setTotal(ContentValues contentValues) {
        long res;
        db = create.getWritableDatabase();
        // Because DateStamp is the primary key, replace overwrites that day's row instead of
        // adding a second one. It returns the row id, or -1 on error, so true means the row was
        // stored.
        res = db.replace(create.messageCount, null, contentValues);
        return res > 0;
    }

    boolean getToday(String no, String date, String mode) {
        boolean flag = false;
        query = "SELECT Number FROM " + create.msgrecord + " Where Number=? And DateStamp=? And Mode=?";
        db = create.getReadableDatabase();
        cursor = db.rawQuery(query, new String[]{no, date, mode});
        if (cursor.moveToFirst() || cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        db.close();
        // Inverted: true means no MessageRecord row matches this number, date and mode, so the
        // number has not yet had a message of that mode that day.
        return !flag;
    }

    Cursor getBlocked() {
        SQLiteDatabase blocked = create.getReadableDatabase();
        Cursor cursor = blocked.rawQuery("SELECT xConList FROM RistConList", null);
        // The database stays open, since the returned cursor still reads from it.
        return cursor;
    }

    String getBlockedList() {
        SQLiteDatabase blocked = create.getReadableDatabase();
        Cursor cursor = blocked.rawQuery("SELECT xConList FROM RistConList", null);
        String result = "";
        if (cursor.moveToFirst()) {
            // Only the first row's xConList is read, so the whole list lives in that one text
            // value; an empty table yields "NoData".
            result = cursor.getString(0);
        } else {
            result = "NoData";
        }
        cursor.close();
        blocked.close();
        return result;
    }

    public boolean getDiff(String no, String d, int option) {
        boolean flag = false;
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // First checks only whether the number has any row at all; the date lookup below runs just
        // when it does.
        query = "SELECT Number FROM " + create.msgrecord + " Where Number=? ";
        db = create.getReadableDatabase();
        cursor = db.rawQuery(query, new String[]{no});
        if (cursor.moveToFirst() || cursor.getCount() > 0) {
            flag = true;
        }
        if (flag) {
            cursor.close();
            // DateStamp is dd/MM/yyyy text, so it is sorted as yyyyMMdd to find the latest date.
            query = "SELECT DateStamp FROM " + create.msgrecord + " Where Number=? order by substr(DateStamp, 7, 4) || substr(DateStamp, 4, 2) || substr(DateStamp, 1, 2) Desc";
            db = create.getReadableDatabase();
            cursor = db.rawQuery(query, new String[]{no});
            cursor.moveToFirst();
            String dbDateString = cursor.getString(cursor.getColumnIndex(create.date));
            cursor.close();
            db.close();
            Date dbDate, currentDate;
            try {
                currentDate = format.parse(d);
                dbDate = format.parse(dbDateString);
                long diffMs = currentDate.getTime() - dbDate.getTime();
                // Whole days, truncated toward zero: a 36-hour gap counts as 1.
                int difDays = (int) (diffMs / (24L * 60 * 60 * 1000));
                // Example: a latest stored date 3 days before d with option 2 gives difDays 3, not
                // below 2, so true; with option 5 it gives false. A date that fails to parse lands
                // in the catch and yields false.
                return !(difDays < option);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("Compare", e.getLocalizedMessage());
                return false;
            }
        } else {
            cursor.close();
            db.close();
            // flag is false here, so a number with no history always yields true.
            return !flag;
        }
    }

    /**
     * A non-static inner class, so it can only be built through a Database instance, as the
     * constructor does.
     */
    public class DatabaseCreate extends SQLiteOpenHelper {
        private String msgrecord = "MessageRecord";
        private String msg = "Message";
        private String type = "CallType";
        private String date = "DateStamp";
        private String time = "TimeStamp";
        private String number = "Number";
        private String mode = "Mode";
        private String messageCount = "Today_Sent";
        private String total = "Total_Sent";

        String createmsgrecord = "CREATE TABLE IF NOT EXISTS " + msgrecord + " ( id INTEGER PRIMARY KEY autoincrement, "
                + type + " text, " + date + " text , " + mode + " text, " + time + " text, " + number + " text, " + msg + " text );";
        /**
         * One row per day, keyed by the date text so that setTotal's replace updates it in place.
         */
        String createmsgcount = "CREATE TABLE IF NOT EXISTS " + messageCount + " ( " + date + " text primary key, "
                + total + " integer );";
        /**
         * Holds the block list that getBlockedList reads; nothing in this class writes to it.
         */
        String createblocked = "CREATE TABLE IF NOT EXISTS RistConList (id INTEGER PRIMARY KEY,xConList TEXT)";

        DatabaseCreate(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            Log.w("query", createmsgrecord);
            Log.w("query", createmsgcount);
            database.execSQL(createmsgrecord);
            database.execSQL(createmsgcount);
            database.execSQL(createblocked);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Every statement uses IF NOT EXISTS, so an upgrade keeps existing tables and their
            // rows and only adds tables that are missing.
            onCreate(database);
        }
    }
}

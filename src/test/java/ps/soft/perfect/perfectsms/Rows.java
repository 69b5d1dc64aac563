package ps.soft.perfect.perfectsms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Input rows (call log, contacts) given to the app through Robolectric's content resolver, which
 * has no such providers: every query of the authority answers with the rows given, in that order.
 */
public class Rows extends ContentProvider {

    private MatrixCursor rows;

    public static void give(String authority, String[] columns, Object[]... values) {
        Rows provider = Robolectric.setupContentProvider(Rows.class, authority);
        provider.rows = new MatrixCursor(columns);
        for (Object[] row : values) {
            provider.rows.addRow(row);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the companion app's settings provider (another program), registered under
 * MainActivity's Authority_Name by the start and by the tests. MessageSetting, SenderDetail and
 * SimInfo keep the one row that a caller inserts, as the companion app keeps one row of each; a
 * query answers with it, or with an empty cursor. SoftStatus and SoftValidity are licence answers
 * and always refuse: one row with xStatus and xVal "expire", whatever is inserted.
 */
public class CompanionProvider extends ContentProvider {

    private final Map<String, ContentValues> rows = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getLastPathSegment();
        if ("SoftStatus".equals(path) || "SoftValidity".equals(path)) {
            MatrixCursor refusal = new MatrixCursor(new String[]{"SoftStatus".equals(path) ? "xStatus" : "xVal"});
            refusal.addRow(new Object[]{"expire"});
            return refusal;
        }
        ContentValues row = rows.get(path);
        if (row == null) {
            return new MatrixCursor(new String[0]);
        }
        String[] columns = row.keySet().toArray(new String[0]);
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            values[i] = row.get(columns[i]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.put(uri.getLastPathSegment(), new ContentValues(values));
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

/*
 * Stand-in for the phone's contacts provider (content://com.android.contacts): the phone numbers of the phone
 * book, each with its row id and display name, in ascending id order. A test adds the rows it needs.
 */
package standin.videochat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives every query all the rows a test added, in the order they were added, and ignores the uri,
 * selection, arguments and sort order, unlike the Android contacts provider, which filters and
 * sorts; getType gives null and every write throws.
 */
public class PhoneBook extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";

    private static final List<Object[]> ROWS = new ArrayList<Object[]>();

    public static synchronized void add(String name, String number) {
        ROWS.add(new Object[]{(long) ROWS.size() + 1, name, number});
    }

    public static synchronized void clear() {
        ROWS.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = {"_id", "display_name", "data1"};
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
        synchronized (PhoneBook.class) {
            for (Object[] row : ROWS) {
                Object[] out = new Object[cursor.getColumnCount()];
                for (int i = 0; i < out.length; i++) {
                    for (int c = 0; c < columns.length; c++) {
                        if (columns[c].equals(cursor.getColumnName(i))) {
                            out[i] = row[c];
                        }
                    }
                }
                cursor.addRow(out);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}

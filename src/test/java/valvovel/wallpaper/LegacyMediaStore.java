/*
 * Acts as a minimal content provider backed by a list of file paths. Insert appends the "_data"
 * value and returns a media URI that ends in the path's 1-based position. Query returns every row
 * whose id equals the URI's last segment, or whose path equals the first selection argument.
 */
package valvovel.wallpaper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store as apps targeting SDK 28 see it: rows are keyed by
 * their "_data" file path. Robolectric's own media provider refuses "_data", as Android 10+ does.
 */
public class LegacyMediaStore extends ContentProvider {

    /**
     * A path's id is its index plus one. The list never shrinks, since delete and update do
     * nothing, so ids stay stable.
     */
    final List<String> paths = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        for (int id = 1; id <= paths.size(); id++) {
            String path = paths.get(id - 1);
            // A URI ending in a non-numeric segment matches no id, so only the path test can
            // select rows. The selection string itself is ignored; only selectionArgs[0] is
            // compared.
            boolean byId = uri.getLastPathSegment().equals(String.valueOf(id));
            if (byId || (selectionArgs != null && selectionArgs[0].equals(path))) {
                cursor.addRow(new Object[]{id, path});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString("_data"));
        // After the first insert this returns EXTERNAL_CONTENT_URI/1, and querying that URI yields
        // the row (1, path).
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths.size());
    }

    @Override
    public String getType(Uri uri) {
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

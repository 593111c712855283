// Test stand-in for a device content provider (the MediaStore, the calendar provider): tables
// named by the first path segment, rows in memory. Register one per authority with
// Robolectric.setupContentProvider(MemoryProvider.class, authority).
package stubs.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables are kept per provider instance and are made on first access to a uri. One id counter
 * serves all of them, so ids are unique across tables.
 */
public class MemoryProvider extends ContentProvider {
    /**
     * Keyed by the uri's first path segment; for the MediaStore's external image uri that is
     * "external", so every uri under that volume shares one table.
     */
    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    /**
     * The first inserted row gets _id 1.
     */
    private long nextId = 1;

    /**
     * Registers one as the device's MediaStore, holding a device's gallery: four 64x48 PNGs (red,
     * green, blue, yellow), IMG_1.png..IMG_4.png in DCIM of the app's external files, modified at
     * 1000..1003 (the last newest). Returns their paths.
     */
    public static String[] setUpMediaStore(Context context) throws IOException {
        // Registering first makes the resolver inserts below reach this provider.
        Robolectric.setupContentProvider(MemoryProvider.class, MediaStore.AUTHORITY);
        File dir = new File(context.getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        String[] paths = new String[colors.length];
        for (int i = 0; i < colors.length; i++) {
            File file = new File(dir, "IMG_" + (i + 1) + ".png");
            // Each image is a 64x48 bitmap filled with one solid color; the quality of 100 has no
            // effect on PNG.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = file.getPath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, paths[i]);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Modified times run 1000 to 1003, so IMG_4 is the newest and an ascending sort by
            // this column lists IMG_1 first.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return paths;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        String name = uri.getPathSegments().get(0);
        if (!tables.containsKey(name)) {
            tables.put(name, new ArrayList<ContentValues>());
        }
        return tables.get(name);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied, so the caller can reuse its ContentValues without changing the
        // stored row.
        ContentValues row = new ContentValues(values);
        row.put("_id", nextId++);
        table(uri).add(row);
        // The returned uri drops any query and ends with the new id, e.g. the first insert into
        // the images uri returns that uri followed by /1.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), row.getAsLong("_id"));
    }

    /** Selections of the form "a=? or b=?" (the MediaStore's mime types); sortOrder: one numeric column, ascending. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, final String sortOrder) {
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : table(uri)) {
            if (matches(row, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        // sortOrder is used directly as a column name, so it must name one numeric column with no
        // direction word.
        if (sortOrder != null) {
            rows.sort(Comparator.comparingLong(row -> row.getAsLong(sortOrder)));
        }
        // Columns are the union, in first-seen order, over every row of the table, not just the
        // matching ones, so a row without a column gives null in that cell.
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : table(uri)) {
            columns.addAll(row.keySet());
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            List<Object> values = new ArrayList<>();
            for (String column : columns) {
                values.add(row.get(column));
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        // The split on " or " ignores case, and the args pair with the terms by position. For
        // example, "mime_type=? OR mime_type=?" with image/jpeg and image/png matches a PNG row on
        // its second term.
        String[] terms = selection.split("(?i) or ");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].substring(0, terms[i].indexOf('=')).trim();
            // A row matches when any term's argument equals its value read as a string; a null
            // selection matches every row.
            if (args[i].equals(row.getAsString(column))) {
                return true;
            }
        }
        return false;
    }

    /** Deletes the row whose id ends the uri. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The id comes from the uri's last segment and the table from its first, and the count
        // returned is 1 only if some row was removed.
        long id = ContentUris.parseId(uri);
        return table(uri).removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

/*
 * A ContentProvider registered under the media store's authority that answers queries from a
 * static list of files. show replaces the list and registers the provider. query builds a
 * MatrixCursor with exactly the requested projection. Each file gets its path, its name, a date
 * that falls with its position so the first file is newest, and its 1-based position for any other
 * column.
 */
package com.dordania.android.meiliao.buyer.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's photo album for a test: the media store ("media" authority) lists the image files
 * given to {@link #show}, newest first, with the columns the app's gallery asks for.
 */
public class Album extends ContentProvider {

    /**
     * Static, so that the list filled by show is the one read by the provider instance Robolectric
     * creates; it keeps its contents until the next show.
     */
    private static final List<File> FILES = new ArrayList<File>();

    /** Installs the album holding just these files. */
    static void show(File... files) {
        FILES.clear();
        for (File f : files) {
            FILES.add(f);
        }
        // The provider reads FILES at query time, so each query sees the list as it stands then.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = 0; i < FILES.size(); i++) {
            File f = FILES.get(i);
            // Only the first selection argument is used: its % signs are removed, and a file is
            // kept only if its path contains what remains. For example, "%/DCIM/%" keeps paths
            // containing "/DCIM/".
            if (args != null && args.length > 0 && !f.getPath().contains(args[0].replace("%", ""))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                String col = projection[k];
                // With three files, DATE_ADDED is 3, 2, 1, so index 0 is the newest; any other
                // column, such as the id, gets i+1, giving 1, 2, 3, as a Long.
                row[k] = col.equals(MediaStore.Images.Media.DATA) ? f.getPath()
                        : col.equals(MediaStore.Images.Media.DISPLAY_NAME) ? f.getName()
                        : col.equals(MediaStore.Images.Media.DATE_ADDED) ? (Object) (long) (FILES.size() - i)
                        : (Object) (long) (i + 1);
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same image type, whatever file it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not kept: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

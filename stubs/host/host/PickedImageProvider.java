/*
 * Host for running the app without a device: part of the device that Robolectric lacks (see
 * README, "Running the app").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device's gallery: files under the cache's "gallery" folder, by name. */
public class PickedImageProvider extends ContentProvider {
    public static final String AUTHORITY = "host.gallery";

    /** Stores data as a picture of the gallery and returns its content URI. */
    public static Uri add(Context context, String name, byte[] data) throws IOException {
        File dir = new File(context.getCacheDir(), "gallery");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        }
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    private File file(Uri uri) {
        return new File(new File(getContext().getCacheDir(), "gallery"), uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Selection, args and sort order are ignored, and the row is found by the URI's last segment
     * only.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        File file = file(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        if (file.isFile()) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.Images.Media.DISPLAY_NAME.equals(projection[i]) ? file.getName()
                        : MediaStore.Images.Media.DATA.equals(projection[i]) ? file.getPath() : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * The mode is ignored: files always open read-only.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Every URI reports image/png, whatever the file holds.
     */
    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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

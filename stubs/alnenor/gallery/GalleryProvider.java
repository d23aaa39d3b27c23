// Stand-in for the device's media store (there is no device here): the images and videos of one folder, named by the
// setting alnenor.gallery.dir, answered to the MediaStore queries the app makes. The console's host registers it
// under the "media" authority.
package alnenor.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public class GalleryProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Files of the folder whose MIME type is image/* or video/*, as the uri asks; "mime_type!=?" drops one type. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = uri.getPathSegments().contains("video") ? "video/" : "image/";
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = new File(System.getProperty("alnenor.gallery.dir", "gallery")).listFiles();
        if (files == null) return cursor;
        Arrays.sort(files);
        int id = 0;
        for (File file : files) {
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime == null || !mime.startsWith(kind)) continue;
            // Unlike MediaStore, which applies the selection and sortOrder, only a trailing "!=?"
            // is honoured, as a MIME type to drop; sortOrder is ignored and _ID restarts at 1 each
            // query.
            if (selection != null && selection.endsWith("!=?") && mime.equals(selectionArgs[0])) continue;
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), size);
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(MediaStore.MediaColumns._ID, ++id);
            row.add(MediaStore.MediaColumns.TITLE, name.substring(0, name.lastIndexOf('.')));
            row.add(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            row.add(MediaStore.MediaColumns.SIZE, file.length());
            row.add(MediaStore.MediaColumns.MIME_TYPE, mime);
            row.add(MediaStore.MediaColumns.WIDTH, Math.max(size.outWidth, 0));
            row.add(MediaStore.MediaColumns.HEIGHT, Math.max(size.outHeight, 0));
            row.add(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            row.add(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
            row.add(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            // MediaStore reports a video's length; here it is always 0.
            row.add(MediaStore.MediaColumns.DURATION, 0L);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Unlike MediaStore, insert, update and delete change nothing.
     */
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

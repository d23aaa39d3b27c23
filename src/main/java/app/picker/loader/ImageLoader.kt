/*
 * Queries the external MediaStore image table and turns each row into a FileBean marked as an
 * image. loadImages builds an optional filter that drops GIFs. queryImages fixes the columns and
 * sends the query through VideoLoader.query. VideoLoader.readList receives the cursor together
 * with readBean to build the list.
 */
package app.picker.loader

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.tormeto.alnenor.model.picker.FileBean

class ImageLoader {
    companion object {
        /**
         * Every image on external storage; GIFs only when showGif is set.
         */
        fun loadImages(context: Context, showGif: Boolean): List<FileBean> {
            // With showGif false the filter is "mime_type != ?" bound to image/gif. With showGif
            // true, both the filter and its arguments stay null and every image is returned.
            val selection = if (showGif) null else MediaStore.Images.Media.MIME_TYPE + "!=?"
            val selectionArgs = if (showGif) null else arrayOf("image/gif")
            // Rows come back ordered by TITLE.
            val cursor = queryImages(context, selection, selectionArgs, MediaStore.Images.Media.TITLE)
            return VideoLoader.readList(cursor, ::readBean)
        }

        private fun readBean(cursor: Cursor): FileBean {
            val bean = FileBean()
            // Every column read here must appear in the projection in queryImages. For a missing
            // column getColumnIndex returns -1 and the read fails.
            bean.id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))
            // A null title or MIME type becomes an empty string; the path is stored exactly as
            // returned.
            bean.title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE)) ?: ""
            bean.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            bean.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))
            // Always 1, because every row here comes from the image table.
            bean.mediaType = 1
            bean.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)) ?: ""
            bean.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH))
            bean.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT))
            bean.dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN))
            // DATE_ADDED and DATE_MODIFIED are in seconds, DATE_TAKEN in milliseconds.
            bean.dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000
            // Uses the same seconds-to-milliseconds step, so 60 becomes 60,000.
            bean.dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)) * 1000
            return bean
        }

        private fun queryImages(
            context: Context,
            selection: String?,
            selectionArgs: Array<String>?,
            orderBy: String?
        ): Cursor? {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            )
            // EXTERNAL_CONTENT_URI limits the query to images on shared external storage.
            return VideoLoader.query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, orderBy)
        }
    }
}

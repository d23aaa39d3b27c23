/*
 * Reads every video row that the Android media store exposes on external storage and turns each
 * row into a FileBean. loadVideos asks queryVideos for a cursor over a fixed column projection
 * sorted by title. readList then walks that cursor, maps each row through readBean and closes the
 * cursor. query and readList are internal, so another loader can reuse them with its own URI and
 * row mapper. A denied storage permission ends up as an empty list instead of an exception.
 */
package app.picker.loader

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.tormeto.alnenor.model.picker.FileBean

class VideoLoader {
    companion object {
        /**
         * No selection or arguments are passed, so all external videos come back, ordered by the
         * media store title column.
         */
        fun loadVideos(context: Context): List<FileBean> {
            val cursor = queryVideos(
                context, null, null,
                MediaStore.Video.Media.TITLE
            )
            return readList(cursor)
        }

        /**
         * Reads only the row the cursor currently points at, looking each column up by name; every
         * column read here is listed in the projection of queryVideos, so the two lists have to
         * change together.
         */
        private fun readBean(cusor: Cursor): FileBean {
            val bean = FileBean()
            bean.id = cusor.getInt(cusor.getColumnIndex(MediaStore.Video.Media._ID))
            bean.title = cusor.getString(cusor.getColumnIndex(MediaStore.Video.Media.TITLE))
            bean.path = cusor.getString(cusor.getColumnIndex(MediaStore.Video.Media.DATA))
            bean.size = cusor.getLong(cusor.getColumnIndex(MediaStore.Video.Media.SIZE))
            bean.mediaType = 2
            bean.duration = cusor.getLong(cusor.getColumnIndex(MediaStore.Video.Media.DURATION))
            bean.mimeType = cusor.getString(cusor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE))
            bean.width = cusor.getInt(cusor.getColumnIndex(MediaStore.Video.Media.WIDTH))
            bean.height = cusor.getInt(cusor.getColumnIndex(MediaStore.Video.Media.HEIGHT))
            bean.dateTaken =
                cusor.getLong(cusor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN))
            // The media store keeps DATE_ADDED and DATE_MODIFIED in seconds while DATE_TAKEN is in
            // milliseconds; multiplying by 1000 puts all three in milliseconds, e.g. 1,600,000,000
            // s becomes 1,600,000,000,000 ms, so FileDateComparator can mix dateTaken and
            // dateModified across files.
            bean.dateAdded =
                cusor.getLong(cusor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000
            bean.dateModified =
                cusor.getLong(cusor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)) * 1000
            return bean
        }

        private fun queryVideos(
            context: Context,
            selection: String?,
            selectionArgs: Array<String>?,
            orderBy: String?
        ): Cursor? {
            val projection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
            )
            return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, orderBy)
        }

        /** The media store query of both loaders (ImageLoader too). */
        internal fun query(
            context: Context,
            uri: Uri,
            projection: Array<String>,
            selection: String?,
            selectionArgs: Array<String>?,
            orderBy: String?
        ): Cursor? {
            var cursor: Cursor? = null
            // A SecurityException, as when storage permission is missing, is swallowed and leaves
            // the cursor null, which readList turns into an empty list.
            try {
                cursor = context.contentResolver.query(
                    uri,
                    projection,
                    selection,
                    selectionArgs,
                    orderBy
                )
            } catch (e: SecurityException) {
            }
            return cursor
        }

        /**
         * Takes ownership of the cursor and closes it after the loop; read defaults to readBean
         * but lets another row mapper share the same walk.
         */
        internal fun readList(cursor: Cursor?, read: (Cursor) -> FileBean = this::readBean): List<FileBean> {
            val items: MutableList<FileBean> = ArrayList()
            if (cursor != null) {
                // moveToFirst returns false on an empty result, so the do-while body never runs
                // for zero rows.
                if (cursor.moveToFirst()) {
                    do {
                        val bean: FileBean = read(cursor)
                        items.add(bean)
                    } while (cursor.moveToNext())
                }
            }
            cursor?.close()
            return items
        }
    }
}

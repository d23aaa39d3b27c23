/*
 * Maps URIs that carry a fixed prefix onto local video file paths and decodes a small thumbnail
 * bitmap for each one through the platform ThumbnailUtils, under a disk-cached bitmap URI model.
 * match decides which URIs this model handles, and getUriContent strips the prefix. Both the disk
 * cache key and the thumbnail source are built from that stripped path.
 */
package app.lib.util

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore.Images.Thumbnails
import android.text.TextUtils
import me.panpf.sketch.uri.AbsBitmapDiskCacheUriModel
import me.panpf.sketch.uri.GetDataSourceException
import me.panpf.sketch.util.SketchUtils

class VideoThumbnailUriModel : AbsBitmapDiskCacheUriModel() {

    companion object {

        const val PREFIX = "video.thumbnail://"

        fun buildUri(filePath: String): String {
            return PREFIX + filePath
        }
    }

    override fun getDiskCacheKey(uri: String): String {
        return SketchUtils.createFileUriDiskCacheKey(uri, getUriContent(uri))
    }

    override fun match(uri: String): Boolean {
        return !TextUtils.isEmpty(uri) && uri.startsWith(PREFIX)
    }

    override fun getContent(context: Context, uri: String): Bitmap {
        // A null thumbnail becomes a GetDataSourceException, so callers never receive a null
        // bitmap.
        return ThumbnailUtils.createVideoThumbnail(getUriContent(uri), Thumbnails.MINI_KIND)
            ?: throw GetDataSourceException("Unable to create video thumbnail. $uri")
    }

    override fun getUriContent(uri: String): String {
        // URIs without the prefix come back unchanged.
        return if (match(uri)) uri.substring(PREFIX.length) else uri
    }
}

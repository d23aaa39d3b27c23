/*
 * Uploads every item's file, whatever its type, stores the URL returned by MediaManager in that
 * same item's attachUrl, and emits the item.
 */
package app.discover.publish

import android.content.Context
import app.upload.MediaManager
import com.tormeto.alnenor.model.publish.PublishMediaItem
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

/**
 * 上传附件文件的映射
 */
class CropAndUploadMapper(private val context: Context) : Function<PublishMediaItem, Observable<PublishMediaItem>> {

    override fun apply(publishMediaItem: PublishMediaItem): Observable<PublishMediaItem> {
        /**
         * 有裁剪结果就用裁剪后的路径，没有裁剪就用原始路径
         */
        val cropResult = publishMediaItem.cropResult
        // A cropResult whose croppedPath is null gives an empty path rather than the original
        // path. A missing cropResult together with a missing mediaItem also gives an empty path.
        val path = if (cropResult != null) cropResult.croppedPath ?: "" else publishMediaItem.mediaItem?.path ?: ""
        return MediaManager.uploadFile(
                context,
                File(path),
                System.currentTimeMillis().toString(),
                null)
                .map(AttachUrlSetter(publishMediaItem))
    }

    /**
     * 将上传后的地址写入附件
     */
    class AttachUrlSetter(private val item: PublishMediaItem) : Function<String, PublishMediaItem> {
        override fun apply(attachUrl: String): PublishMediaItem {
            item.attachUrl = attachUrl
            return item
        }
    }
}

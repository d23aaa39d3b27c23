/*
 * Serves as an RxJava flatMap step: for an item whose mediaType is 2, it uploads a cover file and
 * writes the returned URL into the item's coverUrl. Every other item, including one with no
 * mediaItem, is emitted unchanged at once. The upload passes the current time in milliseconds, as
 * a string, as its third argument.
 */
package app.discover.publish

import android.content.Context
import app.upload.MediaManager
import app.util.getThumbnailFileSync
import app.util.isNotNullOrEmpty
import com.tormeto.alnenor.model.publish.PublishMediaItem
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

/**
 * 仅对mediaType为2的附件生成封面并上传
 */
class CoverUploadMapper(private val context: Context) : Function<PublishMediaItem, Observable<PublishMediaItem>> {

    override fun apply(publishMediaItem: PublishMediaItem): Observable<PublishMediaItem> {
            val mediaItem = publishMediaItem.mediaItem
            if (mediaItem != null) {
                return if (mediaItem.mediaType == 2) {
                        /**
                         * 有GIF路径时直接用GIF文件，否则提取缩略图作为封面
                         */
                        val coverFile = if (mediaItem.gifPath.isNotNullOrEmpty()) File(mediaItem.gifPath)
                                else File(context.getThumbnailFileSync(mediaItem.path))
                        // The mapped result is the same PublishMediaItem instance changed in
                        // place, so later steps and any list holding it see the new coverUrl.
                        MediaManager.uploadFile(
                                context,
                                coverFile,
                                System.currentTimeMillis().toString(),
                                null)
                                .map(CoverUrlSetter(publishMediaItem))

                } else {
                    Observable.just(publishMediaItem)
                }
            } else {
                return Observable.just(publishMediaItem)
            }
    }

    /**
     * 将上传后的地址写入封面
     */
    class CoverUrlSetter(private val item: PublishMediaItem) : Function<String, PublishMediaItem> {
        override fun apply(url: String): PublishMediaItem {
            item.coverUrl = url
            return this.item
        }
    }
}

/*
 * Discards the collected list and returns the PublishMedia it was built with, whose items the
 * earlier steps changed in place.
 */
package app.discover.publish

import com.tormeto.alnenor.model.publish.PublishMedia
import com.tormeto.alnenor.model.publish.PublishMediaItem
import io.reactivex.functions.Function

class MediaPassThrough(private val media: PublishMedia) : Function<MutableList<PublishMediaItem>, PublishMedia> {

    override fun apply(t: MutableList<PublishMediaItem>): PublishMedia = this.media
}

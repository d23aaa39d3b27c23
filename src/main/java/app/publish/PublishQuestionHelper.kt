/*
 * Prepares a question for publishing by finding local image and video tags in the body HTML,
 * uploading each file that exists, and rewriting the body to point at the returned URLs. The
 * uploads are chained into one stream, and each writes its result into a shared map keyed by the
 * tag's Position. Only after that stream completes does makePublish read the map, using
 * makeAttachContent to splice URLs into the body, build a media-free brief and pick a cover.
 */
package app.publish

import android.content.Context
import androidx.collection.ArrayMap
import app.upload.MediaManager
import com.tormeto.alnenor.model.publish.AttachContent
import com.tormeto.alnenor.model.publish.Position
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.model.publish.PublishQuestion
import io.reactivex.Observable
import java.io.File
import java.util.regex.Pattern

object PublishQuestionHelper {

    fun publishQuestion(context: Context, title: CharSequence, content: CharSequence): Observable<PublishQuestion> {
        // Filled as a side effect of the upload streams, so it is complete only once every chained
        // upload has emitted, which is why it is read after toList below.
        val attachs = ArrayMap<Position, PublishMediaItem>()
        // Accumulates every upload with concatWith, so files upload one at a time in the order
        // their tags are found.
        var last: Observable<String>? = null
        // <p><img src="path"/></p>
        val imgPattern = Pattern.compile("<p><img src=\"(.*?[^/>]*?)\"/></p>")
        val imgMatcher = imgPattern.matcher(content)
        while (imgMatcher.find()) {
            val path = imgMatcher.group(1)
            val s = imgMatcher.start(0)
            val e = imgMatcher.end(0)
            // Records the whole tag span and the path span so the path can later be replaced in
            // place by the uploaded URL.
            val pos = Position()
            pos.start = s
            pos.end = e
            pos.pathStart = imgMatcher.start(1)
            pos.pathEnd = imgMatcher.end(1)

            val file = File(path)
            // A missing file gets no map entry, so its tag stays in the body and brief with the
            // local path unchanged.
            if (!file.exists()) {
                continue
            }
            val upload = MediaManager.uploadFile(context, file).doOnNext {
                val item = PublishMediaItem()
                item.attachType = 1
                item.attachUrl = it

                attachs.put(pos, item)
            }
            if (last == null) {
                last = upload
            } else {
                last = last.concatWith(upload)
            }
        }
        // <video src="filPath" poster="posterPath" controls />
        val videoPattern = Pattern.compile("<div><video src=\"(.*?[^\"]*?)\"\\s*poster=\"(.*?[^/>]*?)\"\\s*controls width='100%%'/></div>")
        val videoMatcher = videoPattern.matcher(content)
        while (videoMatcher.find()) {
            val path = videoMatcher.group(1)
            val poster = videoMatcher.group(2)
            val s = videoMatcher.start(0)
            val e = videoMatcher.end(0)
            val pos = Position()
            pos.start = s
            pos.end = e
            pos.pathStart = videoMatcher.start(1)
            pos.pathEnd = videoMatcher.end(1)
            pos.posterStart = videoMatcher.start(2)
            pos.posterEnd = videoMatcher.end(2)
            val file = File(path)
            val posterFile = File(poster)
            if (!file.exists()) {
                continue
            }
            val item = PublishMediaItem()
            // The video uploads first and its item enters the map as soon as its URL arrives; the
            // poster upload then follows and fills coverUrl on that same item.
            val upload = MediaManager.uploadFile(context, file).doOnNext {
                item.attachType = 2
                item.attachUrl = it
                attachs.put(pos, item)
            }.flatMap {
                MediaManager.uploadFile(context, posterFile)
            }.doOnNext {
                item.coverUrl = it
            }

            if (last == null) {
                last = upload
            } else {
                last = last.concatWith(upload)
            }
        }

        // With no uploads the empty map goes straight to makePublish, which then takes the
        // plain-text branch.
        if (last == null) {
            return Observable.just(attachs).map { makePublish(title, content, it) }
        }

        // toList waits for every chained upload to finish; the list itself is discarded because
        // the results already sit in attachs.
        return last.toList().toObservable().map { attachs }.map { makePublish(title, content, it) }
    }

    private fun makePublish(title: CharSequence, content: CharSequence, attachs: Map<Position, PublishMediaItem>?): PublishQuestion {
        // Without attachments the raw content serves as both description and brief, and no cover
        // is set.
        if (attachs.isNullOrEmpty()) {
            val publishQuestion = PublishQuestion()
            publishQuestion.question = title.toString()
            publishQuestion.description = content.toString()
            publishQuestion.brief = content.toString()
            return publishQuestion
        }
        val publishQuestion = PublishQuestion()
        publishQuestion.question = title.toString()
        publishQuestion.attachAttrList = attachs.values.toList();
        val attachContent = makeAttachContent(content, attachs)
        publishQuestion.coverUrl = attachContent.coverUrl
        publishQuestion.brief = attachContent.brief
        publishQuestion.description = attachContent.content
        return publishQuestion;
    }

    private fun makeAttachContent(content: CharSequence, attachs: Map<Position, PublishMediaItem>): AttachContent {
        val attachContent = AttachContent()
        val briefBuilder = StringBuilder()
        val contentBuilder = StringBuilder()
        var offset = 0
        var setCover = false
        // Tags are handled by start offset because offset only advances through content and must
        // never move backwards.
        attachs.keys.toList().sortedBy {
            it.start
        }.forEach {
            val item: PublishMediaItem? = attachs.get(it)
            if (item != null) {
                //brief
                briefBuilder.append(content.subSequence(offset, it.start))
                if (item.attachType == 2) {
                    //video
                    contentBuilder.append(content.subSequence(offset, it.pathStart))
                    contentBuilder.append(item.attachUrl)
                    contentBuilder.append(content.subSequence(it.pathEnd, it.posterStart))
                    contentBuilder.append(item.coverUrl)
                    contentBuilder.append(content.subSequence(it.posterEnd, it.end))
                } else if (item.attachType == 1) {
                    //image
                    contentBuilder.append(content.subSequence(offset, it.pathStart))
                    contentBuilder.append(item.attachUrl)
                    contentBuilder.append(content.subSequence(it.pathEnd, it.end))
                }
                // Skipping to the tag end drops the tag from the brief while the content keeps the
                // rewritten tag, so "ab", an image tag, then "cd" gives the brief "abcd".
                offset = it.end
                //cover
                if (!setCover) {
                    // Only the first tag by position sets the cover: an image uses its own URL, a
                    // video its uploaded poster.
                    if (item.attachType == 1) {
                        attachContent.coverUrl = item.attachUrl
                    } else {
                        attachContent.coverUrl = item.coverUrl
                    }
                    setCover = true
                }
            }
        }
        contentBuilder.append(content.subSequence(offset, content.length))
        briefBuilder.append(content.subSequence(offset, content.length))
        attachContent.brief = briefBuilder.toString()
        attachContent.content = contentBuilder.toString()
        return attachContent
    }


}

/*
 * Turns rich-text content holding local image and video tags into a PublishQuestion whose tags
 * point at uploaded URLs. submitPetRecord finds each tag with a regex, records its character
 * offsets in a Position, and chains one upload per existing file, filling the shared attachMap as
 * uploads emit. Once the chain completes, makePublish and makeAttachContent rebuild the text from
 * those offsets, swapping in URLs and deriving a tag-free brief and a cover URL.
 */
package com.tormeto.alnenor.account.pet.record2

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

object PetRecordHelper {

    fun submitPetRecord(context: Context, content: CharSequence): Observable<PublishQuestion> {
        val attachMap = ArrayMap<Position, PublishMediaItem>()
        // Group 1 is the local image path and group 0 the whole paragraph tag; both spans are kept
        // so the URL can be spliced in later.
        val pattern = Pattern.compile("<p><img src=\"(.*?[^/>]*?)\"/></p>")
        val matcher1 = pattern.matcher(content)
        var obserable: Observable<String>? = null
        while (matcher1.find()) {
            val filePath = matcher1.group(1)
            val filePathNode = matcher1.start(0)
            val filePathEndNode = matcher1.end(0)
            val position = Position()
            position.start = filePathNode
            position.end = filePathEndNode
            position.pathStart = matcher1.start(1)
            position.pathEnd = matcher1.end(1)
            val file = File(filePath)
            // A missing file gets no map entry, so its tag stays in the output text unchanged.
            if (!file.exists()) {
                continue
            }

            val imgDisposable = MediaManager.uploadFile(context, file)
                .doOnNext { url ->
                    val item = PublishMediaItem()
                    item.attachType = 1
                    item.attachUrl = url
                    attachMap[position] = item
                }

            // concatWith runs the uploads one after another in match order rather than in
            // parallel.
            obserable = obserable?.concatWith(imgDisposable) ?: imgDisposable

        }

        // Group 1 is the video path and group 2 the poster path; both offsets are kept so each can
        // be replaced separately.
        val pattern2 = Pattern.compile("<div><video src=\"(.*?[^\"]*?)\"\\s*poster=\"(.*?[^/>]*?)\"\\s*controls width='100%%'/></div>")
        val matcher2 = pattern2.matcher(content)
        while (matcher2.find()) {
            val videoPath = matcher2.group(1)
            val posterPath = matcher2.group(2)

            val filePathNode = matcher2.start(0)
            val filePathEndNode = matcher2.end(0)
            val position = Position()
            position.start = filePathNode
            position.end = filePathEndNode

            position.pathStart = matcher2.start(1)
            position.pathEnd = matcher2.end(1)
            position.posterStart = matcher2.start(2)
            position.posterEnd = matcher2.end(2)

            val videoFile = File(videoPath)
            val posterFile = File(posterPath)
            if (videoFile.exists()) {
                val item = PublishMediaItem()
                // The poster is uploaded once the video upload has delivered its URL
                val dispose = MediaManager.uploadFile(context, videoFile)
                    .doOnNext { url ->
                        item.attachType = 2
                        item.attachUrl = url
                        // The entry is stored before the poster upload, so coverUrl is set on this
                        // same item afterwards.
                        attachMap[position] = item
                    }
                    .flatMap {
                        MediaManager.uploadFile(context, posterFile)
                    }
                    .doOnNext {
                        item.coverUrl = it
                    }

                obserable = obserable?.concatWith(dispose) ?: dispose


            }

        }

        // With no local media found, the text is passed through at once without any upload.
        return if (obserable == null) {
            Observable.just(attachMap).map {
                makePublish(content, it)
            }
        } else {
            // toList only waits for completion; the emitted URLs are dropped because attachMap
            // already holds them through doOnNext.
            obserable.toList().toObservable().map { attachMap }.map { makePublish(content, it) }
        }
    }


    private fun makePublish(source: CharSequence, attachMap: Map<Position, PublishMediaItem>?): PublishQuestion {
        // With an empty map, description and brief are both the untouched source text.
        if (attachMap == null || attachMap.isEmpty()) {
            val publishAnswer = PublishQuestion()
            publishAnswer.description = source.toString()
            publishAnswer.brief = source.toString()
            return publishAnswer
        }
        val publishAnswer = PublishQuestion()
        val attacthList: List<PublishMediaItem> = attachMap
            .values
            .toList()
        publishAnswer.attachAttrList = attachMap.values.toList()
        val attachContent = makeAttachContent(source, attachMap)
        publishAnswer.coverUrl = attachContent.coverUrl
        publishAnswer.brief = attachContent.brief
        publishAnswer.description = attachContent.content

        return publishAnswer
    }


    /**
     * Copies source between tags: content keeps each tag with its paths swapped for URLs, while
     * brief drops tags entirely. Example: "ab", an image tag spanning 2..28, then "cd" gives brief
     * "abcd" and content with the URL in place of the path.
     */
    private fun makeAttachContent(source: CharSequence, attachMap: Map<Position, PublishMediaItem>): AttachContent {
        val attachContent = AttachContent()
        val brief = StringBuilder()
        val content = StringBuilder()

        var lastEnd = 0
        var coverSetted = 0
        // Sorting by start is needed because all images are matched before any video, so map order
        // need not follow text order.
        attachMap.keys.toList().sortedWith { o1, o2 -> o1.start.compareTo(o2.start) }.forEach {
            val item = attachMap[it]
            if (item != null) {
                brief.append(source.subSequence(lastEnd, it.start))
                if (item.attachType == 2) {
                    content.append(source.subSequence(lastEnd, it.pathStart))
                    content.append(item.attachUrl)
                    content.append(source.subSequence(it.pathEnd, it.posterStart))
                    content.append(item.coverUrl)
                    content.append(source.subSequence(it.posterEnd, it.end))
                } else if (item.attachType == 1) {
                    content.append(source.subSequence(lastEnd, it.pathStart))
                    content.append(item.attachUrl)
                    content.append(source.subSequence(it.pathEnd, it.end))
                }
                lastEnd = it.end

                // The cover is the first attachment in text order: an image's own URL or a video's
                // poster URL.
                if (coverSetted == 0) {
                    if (item.attachType == 1) {
                        attachContent.coverUrl = item.attachUrl
                    } else {
                        attachContent.coverUrl = item.coverUrl
                    }
                    coverSetted++
                }
            }
        }
        // Text after the last tag, or the whole source if no entry had an item, is appended to
        // both outputs.
        content.append(source.subSequence(lastEnd, source.length))
        brief.append(source.subSequence(lastEnd, source.length))
        attachContent.brief = brief.toString()
        attachContent.content = content.toString()
        return attachContent
    }
}

/*
 * Turns an article's HTML body into a publishable model. It scans the body for inline image
 * paragraphs, uploads each whose local file exists, and records each upload's remote URL under the
 * tag's character offsets. Uploads run one after another, and only after every one has emitted
 * does makePublish build the article. makePublish rebuilds the body with remote URLs swapped in
 * and builds a brief without the image tags.
 */
package app.discover.publish.article

import android.content.Context
import app.upload.MediaManager
import com.tormeto.alnenor.model.publish.Position
import com.tormeto.alnenor.model.publish.PublishArticle
import com.tormeto.alnenor.model.publish.PublishMediaItem
import io.reactivex.Observable
import java.io.File
import java.util.regex.Pattern

object PublishArticleHelper {

    /**
     * 发布图文。先依次上传正文中存在的本地图片，再组装发布内容
     */
    fun publishArticle(ctx: Context, title: CharSequence, content: CharSequence): Observable<PublishArticle> {

        // Filled by the doOnNext side effects below, so it is complete only after every chained
        // upload has finished.
        val attachs = androidx.collection.ArrayMap<Position, PublishMediaItem>()
        // Only images in exactly this paragraph form are matched; group 1 is the path between
        // src=" and the closing quote.
        val p = Pattern.compile("<p><img src=\"(.*?[^/>]*?)\"/></p>")
        val m = p.matcher(content)

        var rst: Observable<String>? = null

        while (m.find()){
            val path = m.group(1)
            val start = m.start(0)
            val end = m.end(0)

            // Each iteration creates its own Position, so every upload callback stores its URL
            // under its own tag's offsets. Example: in ab<p><img src="/x.jpg"/></p>cd, start=2,
            // pathStart=15, pathEnd=21 and end=28.
            val position = Position()
            position.start = start
            position.end = end
            position.pathStart = m.start(1)
            position.pathEnd = m.end(1)

            val file = File(path)
            // A path with no file on disk is skipped, so its tag stays verbatim in both the
            // content and the brief.
            if (!file.exists()) continue

            val request = MediaManager.uploadFile(ctx, file).doOnNext {
                val item = PublishMediaItem()
                item.attachType = 1
                item.attachUrl = it
                attachs[position] = item
            }
            // concatWith subscribes to the next upload only after the previous one completes,
            // which keeps the uploads sequential.
            rst = if (rst != null) rst.concatWith(request) else request
        }

        if (rst != null){
            // toList waits for every upload to finish; the emitted URLs are discarded because they
            // are already stored in attachs.
            return rst.toList().toObservable()
                .map { attachs }
                .map { makePublish(title, content, it) }
        } else {
            // 没有需要上传的图片
            return Observable.just(makePublish(title, content, attachs))
        }
    }

    /**
     * 所有图片上传成功后，组装一个完整的图文发布内容
     * attachs 可能为空
     */
    private fun makePublish(title: CharSequence, content: CharSequence,
                            attachs: Map<Position, PublishMediaItem>?): PublishArticle {

        // An empty map, including the case where no local file was found, falls through to the
        // text-only branch.
        if (!attachs.isNullOrEmpty()){
            val model = PublishArticle()
            model.mood = title.toString()
            model.attachAttrList = attachs.values.toList()
            model.attachCount = attachs.size

            val brief = StringBuilder()
            val newContent = StringBuilder()
            var i = 0
            var hasCover = false
            // Matches are found in order and do not overlap, so sorting by start keeps every
            // subSequence range ascending. The cover is the earliest uploaded image in the text.
            val positions = attachs.keys.toList().sortedBy { it.start }

            positions.forEach {
                val item = attachs[it]
                if (item != null){
                    // Continuing the example: brief gets "ab", and newContent gets the markup up
                    // to the quote, then the remote URL, then "/></p>"; i moves to 28.
                    brief.append(content.subSequence(i, it.start))
                    newContent.append(content.subSequence(i, it.pathStart))
                    newContent.append(item.attachUrl)
                    newContent.append(content.subSequence(it.pathEnd, it.end))
                    i = it.end
                    if (!hasCover) {
                        model.coverUrl = item.attachUrl
                        hasCover = true
                    }
                }
            }

            // The tail after the last image (here "cd") closes both strings, so the example brief
            // becomes "abcd".
            brief.append(content.subSequence(i, content.length))
            newContent.append(content.subSequence(i, content.length))
            model.brief = brief.toString()
            model.content = newContent.toString()

            return model
        } else {
            // 纯文字
            return PublishArticle().apply {
                mood = title.toString()
                this.content = content.toString()
                // The brief is the whole body, including any image tags whose files were missing.
                brief = content.toString()
            }
        }
    }
}

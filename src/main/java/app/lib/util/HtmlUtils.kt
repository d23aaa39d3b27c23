/*
 * Splits rich-text HTML into an ordered list of plain-text pieces and media tags, and reads single
 * attributes from that markup. cutStringByTag gathers match ranges from an image pattern and a
 * video pattern, sorts them by start with PositionComparator, then walks them once to slice out
 * text and media in document order. The two video getters reuse the same video pattern, reading
 * groups 5 and 2.
 */
package app.lib.util

import com.tormeto.alnenor.model.publish.Position
import java.util.regex.Pattern

object HtmlUtils {
    // 通过正则分离媒体数据的位置
    fun cutStringByTag(targetStr: String): List<String> {
        val results = mutableListOf<String>()
        // A non-empty string with no media comes back as a single element holding all of it.
        if (targetStr.isNullOrEmpty()) return results

        val imgPattern = Pattern.compile("<p><img src=([\"'])(.*?[^/>]*?)([\"'])(| )/></p>")

        val videoPattern = Pattern.compile("<div><video src=([\"'])(.*?[^\"]*?)([\"'])\\s*poster=([\"'])(.*?[^/>]*?)([\"'])\\s*controls width='100(%%|%)'(|/)>(|</video>)</div>")

        val imgMatcher = imgPattern.matcher(targetStr)
        val videoMatcher = videoPattern.matcher(targetStr)

        val mediaRanges = mutableListOf<Position>()
        var needLoop: Boolean

        // Each pass advances both matchers once, and the loop stops on the first pass where
        // neither finds a match. The ranges are unsorted at this point because image and video
        // matches interleave.
        do {
            val imgFound = imgMatcher.find()
            val videoFound = videoMatcher.find()

            if (imgFound) {
                mediaRanges.add(Position().apply {
                    start = imgMatcher.start()
                    end = imgMatcher.end()
                })
            }

            if (videoFound) {
                mediaRanges.add(Position().apply {
                    start = videoMatcher.start()
                    end = videoMatcher.end()
                })
            }

            needLoop = imgFound || videoFound
        } while (needLoop)

        // 按开始位置排序
        val sortedRanges = mediaRanges.sortedWith(PositionComparator())

        var lastEnd = 0
        // Example: "a<p><img src='x' /></p>b" yields "a", the img tag, then "b". Adjacent media
        // tags get no empty string between them, because text is added only when start > lastEnd.
        sortedRanges.forEach { range ->
            // 添加上一个媒体数据结束位置到当前媒体数据开始位置之间的文字
            if (range.start > lastEnd) { // 当获取到第一个媒体数据时，会提取媒体数据前面的内容
                val nonMediaContent = targetStr.substring(lastEnd, range.start)
                results.add(nonMediaContent)
            }

            // 添加媒体数据
            val mediaContent = targetStr.substring(range.start, range.end)
            results.add(mediaContent)
            lastEnd = range.end
        }

        // 当媒体数据处理完成后，会提取到最后一个媒体数据后面的内容
        if (lastEnd < targetStr.length) {
            val remaining = targetStr.substring(lastEnd)
            results.add(remaining)
        }

        return results
    }

    fun getImgSrc(content: String): String{
        var result = ""
        val pPic = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)")
        val mPic = pPic.matcher(content)
        // A later img tag with a src overwrites earlier ones, so the result is the last src found,
        // or empty when there is none.
        while (mPic.find()){
            val sTmp = mPic.group(2)
            val pSrc = Pattern.compile("(src|SRC)=([\"'])(.*?)([\"'])")
            val mSrc = pSrc.matcher(sTmp)
            if (mSrc.find()) {
                result = mSrc.group(3)
            }
        }
        return result
    }

    fun getVideoPoster(content: String): String{
        var posterLink = ""
        val pPic = Pattern.compile("<div><video src=([\"'])(.*?[^\"]*?)([\"'])\\s*poster=([\"'])(.*?[^/>]*?)([\"'])\\s*controls width='100(%%|%)'(|/)>(|</video>)</div>")
        val mPic = pPic.matcher(content)
        // With several videos the last match wins, and no match returns an empty string.
        while (mPic.find()) {
            posterLink = mPic.group(5)
        }
        return posterLink
    }

    fun getVideoSrc(content: String): String{
        var posterLink = ""
        val pPic = Pattern.compile("<div><video src=([\"'])(.*?[^\"]*?)([\"'])\\s*poster=([\"'])(.*?[^/>]*?)([\"'])\\s*controls width='100(%%|%)'(|/)>(|</video>)</div>")
        val mPic = pPic.matcher(content)
        while (mPic.find()) {
            posterLink = mPic.group(2)
        }
        return posterLink
    }

    /**
     * Compares start only; sortedWith is stable, so equal starts keep their insertion order.
     */
    class PositionComparator : Comparator<Position> {
        override fun compare(o1: Position, o2: Position): Int {
            return o1.start.compareTo(o2.start)
        }
    }
}

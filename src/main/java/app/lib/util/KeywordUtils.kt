/*
 * Builds styled, optionally clickable text for Android views from plain strings. highlight marks
 * every case-insensitive occurrence of each keyword with a color and optional bold. It can also
 * add a click span that reports which keyword was tapped by its index. highlightUrl finds web and
 * file URLs and wraps each in a span that colors and underlines it and reports the URL text.
 */
package app.lib.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt
import java.util.regex.Pattern

object KeywordUtils {

    /**
     * 关键字变色
     */
    fun highlight(text: String, @ColorInt highlightColor: Int = Color.BLACK, vararg keywords: String, keywordBold: Boolean = false, onKeywordClick: ((Int) -> Unit)? = null): SpannableStringBuilder {

        // Because keywordBold and onKeywordClick follow the vararg, callers must pass them by
        // name, unless onKeywordClick is given as a trailing lambda.
        val spannableString = SpannableStringBuilder(text)

        for (i in keywords.indices) {
            // The keyword is quoted, so every character matches literally.
            val pattern = Pattern.compile("(?i)" + Pattern.quote(keywords[i]))
            // (?i) without UNICODE_CASE folds only ASCII letters, so "Kotlin" matches "KOTLIN" but
            // non-ASCII case pairs are not treated as equal.
            val matcher = pattern.matcher(text)

            while (matcher.find()) {

                spannableString.setSpan(ForegroundColorSpan(highlightColor),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                if (onKeywordClick != null) {
                    // i is the keyword's position in the vararg, so with keywords "a" and "b" a
                    // tap on "b" reports 1.
                    spannableString.setSpan(IndexClickSpan(onKeywordClick, i),
                            matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                if (keywordBold) {
                    spannableString.setSpan(StyleSpan(Typeface.BOLD),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }

        return spannableString
    }

    private class IndexClickSpan(private val listener: (Int) -> Unit, private val index: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener(index)
        }

        /**
         * Not calling super keeps the ForegroundColorSpan color rather than the link color, and
         * only removes the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    fun highlightUrl(text: String, @ColorInt highlightColor: Int = Color.BLACK, onUrlClick: ((String) -> Unit)? = null): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder.valueOf(text)

        val pattern = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
        val matcher = pattern.matcher(text)

        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val url = text.substring(start, end)
            Logger.info("url = $url")
            spannableString.setSpan(UrlClickSpan(highlightColor, onUrlClick, url),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    private class UrlClickSpan(private val color: Int, private val listener: ((String) -> Unit)?, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // With a null listener the URL still renders as a link, but taps do nothing.
            listener?.invoke(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = true
        }
    }
}

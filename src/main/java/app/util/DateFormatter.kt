/*
 * Turns millisecond timestamps into text. The fixed patterns go through format, which builds a new
 * SimpleDateFormat in the default locale on every call. formatTime chooses a relative phrase from
 * the gap to the current clock, and past 24 hours it compares calendar days instead. The top-level
 * functions forward to the object, except formatDays, which divides seconds instead.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间格式化，时间均为毫秒时间戳
 */
object DateFormatter {

    private const val MINUTE = 60 * 1000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * 按 pattern 格式化，如 "yyyy-MM-dd HH:mm"
     */
    fun format(time: Long, pattern: String = "yyyy-MM-dd"): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /**
     * 日期，如 2020-05-01
     */
    fun formatDate(time: Long): String = format(time, "yyyy-MM-dd")

    /**
     * 日期与时间，如 2020-05-01 08:30
     */
    fun formatDateTime(time: Long): String = format(time, "yyyy-MM-dd HH:mm")

    /**
     * 相对时间：1 分钟内为“刚刚”，1 小时内为“N分钟前”，24 小时内为“N小时前”，
     * 昨天为“昨天 HH:mm”，今年内为“MM-dd”，更早为“yyyy-MM-dd”
     */
    fun formatTime(time: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - time
        // A time in the future (clock skew) is shown as "just now" rather than a negative count.
        if (diff < MINUTE) return "刚刚"
        // Integer division truncates, so a 150000 ms gap gives "2分钟前" and 59 minutes 59 seconds
        // gives "59分钟前".
        if (diff < HOUR) return "${diff / MINUTE}分钟前"
        if (diff < DAY) return "${diff / HOUR}小时前"
        val today = Calendar.getInstance().apply { timeInMillis = now }
        val then = Calendar.getInstance().apply { timeInMillis = time }
        // The clone keeps today unchanged. add(DATE, -1) rolls across month and year ends, so on
        // January 1 yesterday is December 31 of the previous year, and the YEAR comparison still
        // matches.
        val yesterday = (today.clone() as Calendar).apply { add(Calendar.DATE, -1) }
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
            && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
        ) {
            return "昨天 ${format(time, "HH:mm")}"
        }
        // Only gaps of 24 hours or more reach this line, so an earlier time today never gets here.
        return if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) format(time, "MM-dd") else format(time, "yyyy-MM-dd")
    }
}

/**
 * 按 pattern 格式化时间戳
 */
fun Long.format(pattern: String): String = DateFormatter.format(this, pattern)

/**
 * 按 pattern 格式化时间戳
 */
fun formatDate(time: Long, pattern: String): String = DateFormatter.format(time, pattern)

/**
 * 秒数折算的天数，不足一天的部分舍去
 */
fun formatDays(seconds: Number): Long = seconds.toLong() / (24 * 60 * 60)

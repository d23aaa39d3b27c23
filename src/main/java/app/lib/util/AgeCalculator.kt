/*
 * Turns a birth timestamp into a Chinese age string of years, months and days. It compares the
 * calendar fields of birth and now in the default time zone. Both formatAge overloads run the same
 * borrow arithmetic: days first, borrowing the previous month's length from daysInMonth, then
 * months, borrowing twelve from the years. They differ only in the year unit and in whether the
 * reference instant can be passed in.
 */
package app.lib.util

import java.util.Calendar

object AgeCalculator {
    fun formatAge(birthMillis: Long): String {
        val now = Calendar.getInstance()
        val nowYmd = Triple(
            now[Calendar.YEAR],
            now[Calendar.MONTH],
            now[Calendar.DAY_OF_MONTH]
        )
     
        val birth = Calendar.getInstance().apply { timeInMillis = birthMillis }
        val brhYmd = Triple(
            birth[Calendar.YEAR],
            birth[Calendar.MONTH],
            birth[Calendar.DAY_OF_MONTH]
        )
     
        // 0天的情况
        if (nowYmd == brhYmd) return "1天" // 如果出生日期是当天算“第一天”可以返回1天
     
        var year: Int  // 岁
        var month: Int // 月
        var day: Int   // 天
     
        // 天
        day = now[Calendar.DAY_OF_MONTH] - birth[Calendar.DAY_OF_MONTH]
        var monthOffset = 0
        // A day difference at or below zero borrows the previous month's length, and minOf clamps
        // a birth day past that month's end. Born Jan 31, now Mar 5 in a non-leap year: 5 - 31 =
        // -26, February has 28 days, so day = 28 - 28 + 5 = 5 and month = 2 - 0 - 1 = 1.
        if (day <= 0) {
            // currMonthDays: 需要补上一个月的天数
            val currMonthDays = daysInMonth(now[Calendar.YEAR], now[Calendar.MONTH])
            day = currMonthDays - minOf(birth[Calendar.DAY_OF_MONTH], currMonthDays) + now[Calendar.DAY_OF_MONTH]
            // 借一月
            monthOffset = -1
        }
     
        // 月
        month = now[Calendar.MONTH] - birth[Calendar.MONTH] + monthOffset
        var yearOffset = 0
        // Born Nov 10 two years earlier, now Mar 20: month 2 - 10 = -8 becomes 4, and one year is
        // borrowed to give one year, four months and ten days.
        if (month < 0) {
            month += 12
            // 借一年
            yearOffset = -1
        }
     
        // 岁
        year = now[Calendar.YEAR] - birth[Calendar.YEAR] + yearOffset
     
        return when {
            year > 0 -> if (month == 0) "${year}岁${day}天" else "${year}岁${month}个月${day}天"
            month > 0 -> "${month}个月${day}天"
            else -> "${day}天"
        }
    }

    /**
     * Same arithmetic as above, but years use a different unit; a null currentMillis measures
     * against the device's current time.
     */
    fun formatAge(birthMillis: Long, currentMillis: Long? = null): String {
        val now = Calendar.getInstance()
        if (currentMillis != null) {
            now.timeInMillis = currentMillis
        }
        val nowYmd = Triple(
            now[Calendar.YEAR],
            now[Calendar.MONTH],
            now[Calendar.DAY_OF_MONTH]
        )

        val birth = Calendar.getInstance().apply { timeInMillis = birthMillis }
        val brhYmd = Triple(
            birth[Calendar.YEAR],
            birth[Calendar.MONTH],
            birth[Calendar.DAY_OF_MONTH]
        )

        // 0天的情况
        if (nowYmd == brhYmd) return "1天"

        var year: Int
        var month: Int
        var day: Int

        // 天
        day = now[Calendar.DAY_OF_MONTH] - birth[Calendar.DAY_OF_MONTH]
        var monthOffset = 0
        if (day <= 0) {
            val currMonthDays = daysInMonth(now[Calendar.YEAR], now[Calendar.MONTH])
            day = currMonthDays - minOf(birth[Calendar.DAY_OF_MONTH], currMonthDays) + now[Calendar.DAY_OF_MONTH]
            monthOffset = -1
        }

        // 月
        month = now[Calendar.MONTH] - birth[Calendar.MONTH] + monthOffset
        var yearOffset = 0
        if (month < 0) {
            month += 12
            yearOffset = -1
        }

        // 岁
        year = now[Calendar.YEAR] - birth[Calendar.YEAR] + yearOffset

        return when {
            year > 0 -> if (month == 0) "${year}年${day}天" else "${year}年${month}个月${day}天"
            month > 0 -> "${month}个月${day}天"
            else -> "${day}天"
        }
    }
     
    /**
     * Gets the length of the month before the given zero-based Calendar month. It sets month - 1,
     * and rolling day 1 back one day wraps to that month's last day without changing the month;
     * for January, -1 is normalised by the lenient Calendar to December of the prior year.
     */
    private fun daysInMonth(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month - 1
        cal[Calendar.DAY_OF_MONTH] = 1
     
        // 从1号往回滚一天，得到该月最后一天
        cal.roll(Calendar.DAY_OF_MONTH, -1)
        return cal[Calendar.DAY_OF_MONTH]
    }
}

/*
 * Supplies the reminder screens with fixed option lists and labels. loadRemindList pairs
 * string-array resources with in-code article links to build reminder types numbered from 1, plus
 * a custom type 99. remindIconRes maps the same numbers to icons. formatAdvanceLabel and
 * formatDaysLabel turn the values from the time and day option builders back into labels.
 */
package app.reminder

import android.content.Context
import androidx.annotation.DrawableRes
import app.account.AccountManager
import app.config.AppConstants
import app.util.loadStringArr
import com.alnenor.R
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindTimeBean
import kotlin.math.floor

object ReminderHelper {

    fun loadRemindList(context: Context): List<RemindBean> {
        val remindNameArray = context.loadStringArr(R.array.remind_list)
        val remindSubtitleArray = context.loadStringArr(R.array.remind_advice_list)
        val html5Url = AppConstants.html5Url
        // Position i holds the article links for the subtitle at index i; a null entry leaves that
        // advice with no links.
        val remindAdviceList = arrayOf(
            null,
            arrayOf(
                RemindBean.RemindRecommendBean(
                    "猫的洗澡",
                    "$html5Url/MJdetail.html?listID=56"
                )
            ),
            null,
            arrayOf(
                RemindBean.RemindRecommendBean(
                    "猫寄生虫及驱虫常识",
                    "$html5Url/MJdetail.html?listID=59"
                )
            ),
            arrayOf(
                RemindBean.RemindRecommendBean(
                    "猫寄生虫及驱虫常识",
                    "$html5Url/MJdetail.html?listID=59"
                )
            ),
            arrayOf(
                RemindBean.RemindRecommendBean(
                    "猫的疫苗",
                    "$html5Url/MJdetail.html?listID=42"
                ),
                RemindBean.RemindRecommendBean(
                    "什么是猫三联",
                    "$html5Url/MJdetail.html?listID=41"
                )
            ),
            null,
            null,
            null
        )
        val remindAdviceBeans = ArrayList<RemindBean.RemindAdviceBean>()
        remindSubtitleArray.indices.forEach { index ->
            remindAdviceBeans.add(
                RemindBean.RemindAdviceBean(
                    remindSubtitleArray[index],
                    if (remindAdviceList[index] != null) remindAdviceList[index]?.asList() else null
                )
            )
        }
        val remindBeansList = ArrayList<RemindBean>()
        // Type numbers follow array order starting at 1. Each name takes the advice bean at its
        // own index, so the subtitle array needs at least as many entries as the name array.
        remindNameArray.indices.forEach { index ->
            remindBeansList.add(
                RemindBean()
                    .setRemindType((index + 1))
                    .setRemindName(remindNameArray[index])
                    .setAdviceBean(remindAdviceBeans[index])
            )
        }
        // The custom type is added last, with number 99 and no advice.
        remindBeansList.add(
            RemindBean().setRemindType(99).setRemindName("自定义")
        )
        return remindBeansList
    }

    /**
     * Values are in milliseconds; for example, the 30-minute entry holds 1,800,000.
     */
    fun buildRemindTimeOptions(): List<RemindTimeBean> {
        val result = ArrayList<RemindTimeBean>()
        result.add(RemindTimeBean("不提前", 0))
        result.add(RemindTimeBean("提前30分钟", 30 * 60 * 1000L))
        result.add(RemindTimeBean("提前1小时", 60 * 60 * 1000L))
        result.add(RemindTimeBean("提前2小时", 2 * 60 * 60 * 1000L))
        result.add(RemindTimeBean("提前1天", 24 * 60 * 60 * 1000L))
        result.add(RemindTimeBean("提前2天", 2 * 24 * 60 * 60 * 1000L))
        return result
    }

    /**
     * Values are day counts: none (0), 1 to 30 days, 2 to 11 months at 30 days each, then one year
     * as 360, for 42 entries in all.
     */
    fun buildRemindDayOptions(): List<RemindTimeBean> {
        val result = ArrayList<RemindTimeBean>()
        result.add(RemindTimeBean("无", 0))
        for (index in 0..29) {
            val value = (index + 1)
            result.add(RemindTimeBean("${value}天", value.toLong()))
        }
        for (month in 2..11) {
            result.add(RemindTimeBean("${month}个月", (month * 30).toLong()))
        }
        result.add(RemindTimeBean("1年", 360))
        return result
    }

    /**
     * Integer division turns day counts above 30 back into months, so 45 gives 1 and 359 gives 11,
     * while 30 itself stays in days.
     */
    fun formatDaysLabel(days: Int): String {
        return when {
            days <= 30 -> "${days}天"
            days < 360 -> "${days / 30}个月"
            else -> "1年"
        }
    }

    /**
     * The first entry is a placeholder pet with only a name set. The account's pets follow only
     * when both the account and its pet list are present.
     */
    fun loadPetOptions(): List<Pet> {
        val petList = ArrayList<Pet>()
        val pet = Pet()
        pet.petName = "不指定猫咪"
        petList.add(pet)
        AccountManager.getInstance().account?.uPetList?.let {
            petList.addAll(it)
        }
        return petList
    }

    @DrawableRes
    fun remindIconRes(remindType: Int): Int {
        return when (remindType) {
            1 -> R.drawable.ic_remind_add_weight
            2 -> R.drawable.ic_remind_add_xizao
            3 -> R.drawable.ic_remind_add_tijian
            4 -> R.drawable.ic_remind_add_quchong_inner
            5 -> R.drawable.ic_remind_add_quchong_outter
            6 -> R.drawable.ic_remind_add_yimiao
            7 -> R.drawable.ic_remind_add_maosha
            8 -> R.drawable.ic_remind_add_erduo
            9 -> R.drawable.ic_remind_add_zhijia
            99 -> R.drawable.ic_remind_add_custom
            else -> R.drawable.ic_remind_add_custom
        }
    }

    /**
     * Divides the input by 60 to get minutes, then by 60 and 24 for hours and days, each rounded
     * down. For example, 90000 gives 1500 minutes, then 25 hours, so 1 day. A result of 0 minutes
     * is shown as 1.
     */
    fun formatRemainingTime(mseconds: Long): String {
        var minute = (mseconds / 60).toInt()
        if (minute < 60) {
            return "还剩" + (if (minute == 0) 1 else minute) + "分钟"
        }

        val hour = floor(minute * 1.0f / 60).toInt()
        if (hour < 24) {
            return "还剩" + hour + "小时"
        }

        val day = floor(1.0f * hour / 24).toInt()
        return "还剩" + day + "天"
    }

    /**
     * Checks from the largest step down, so a value takes the label of the largest step it
     * reaches; for example, 3,599,995 passes the one-hour threshold of 3,599,990.
     */
    fun formatAdvanceLabel(advanceMseconds: Long): String {
        // Each threshold sits 10 ms below its step
        return when {
            advanceMseconds >= 2 * 24 * 60 * 60 * 1000L - 10 -> "提前2天"
            advanceMseconds >= 24 * 60 * 60 * 1000L - 10 -> "提前1天"
            advanceMseconds >= 2 * 60 * 60 * 1000L - 10 -> "提前2小时"
            advanceMseconds >= 60 * 60 * 1000L - 10 -> "提前1小时"
            advanceMseconds >= 30 * 60 * 1000L - 10 -> "提前30分钟"
            else -> "不提前"
        }
    }
}

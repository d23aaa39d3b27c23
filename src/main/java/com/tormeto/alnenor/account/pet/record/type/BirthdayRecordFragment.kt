/*
 * Keeps the date of a birthday record in one BirthdayRecordParams instance, which params() hands
 * out. onLazyInitView seeds recordTime with the current moment. After that, the arrows and the
 * date picker each rewrite recordTime and then redraw mTvDay as yyyy-MM-dd, so the text follows
 * the stored value.
 */
package com.tormeto.alnenor.account.pet.record.type

import android.os.Bundle
import com.tormeto.alnenor.account.R
import app.util.DateFormatter
import app.util.click
import app.util.showTimePickerDialog
import com.tormeto.alnenor.model.mine.BirthdayRecordParams
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.account_fragment_pet_birthday_record.*
import java.util.Calendar

/**
 * 宝宝生日
 */
class BirthdayRecordFragment : SupportFragment(), IRecordFragment<BirthdayRecordParams> {

    /**
     * Created on first access and then reused, so changes made by the listeners are seen by
     * whoever holds the object from params().
     */
    private val mBirthdayParams: BirthdayRecordParams by lazy { BirthdayRecordParams() }

    override fun params(): BirthdayRecordParams = mBirthdayParams

    /**
     * There are no required fields, so this always reports success.
     */
    override fun handle(): Boolean = true

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_pet_birthday_record
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // 默认当前时间
        mBirthdayParams.recordTime = System.currentTimeMillis()
        mTvDay.text = DateFormatter.format(mBirthdayParams.recordTime, "yyyy-MM-dd")
    }

    override fun initListener() {
        mIvPreDay.click { preDay() }
        mIvNextDay.click { nextDay() }
        mTvDay.click { changeTime() }
    }

    /**
     * Moves back one calendar day and keeps the time of day. Calendar carries the change into the
     * month and year, and there is no earlier limit.
     */
    private fun preDay() {
        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mBirthdayParams.recordTime
        selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] - 1
        mBirthdayParams.recordTime = selectedDate.timeInMillis
        mTvDay.text = DateFormatter.format(mBirthdayParams.recordTime, "yyyy-MM-dd")
    }

    /**
     * Both calendars are cut to midnight so that only days are compared. For example, yesterday
     * 15:30 becomes yesterday 00:00, which is before today 00:00, so today 00:00 is stored. A
     * value already on today is left unchanged.
     */
    private fun nextDay() {
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0

        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mBirthdayParams.recordTime
        selectedDate[Calendar.HOUR_OF_DAY] = 0
        selectedDate[Calendar.MINUTE] = 0
        selectedDate[Calendar.SECOND] = 0
        selectedDate[Calendar.MILLISECOND] = 0

        // 不能超过今天
        if (selectedDate.before(today)) {
            selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] + 1
            mBirthdayParams.recordTime = selectedDate.timeInMillis
            mTvDay.text = DateFormatter.format(mBirthdayParams.recordTime, "yyyy-MM-dd")
        }
    }

    private fun changeTime() {
        hideSoftInput()
        val startDate = Calendar.getInstance()
        // This is Calendar.set(year, month, day) with month 0 (January), so the earliest day the
        // picker offers is January 1 five years back. endDate stays at now.
        startDate[startDate[Calendar.YEAR] - 5, 0] = 1

        val endDate = Calendar.getInstance()

        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mBirthdayParams.recordTime

        showTimePickerDialog(mContext, selectedDate, startDate, endDate) { selectDate ->
            mBirthdayParams.recordTime = selectDate.time
            mTvDay.text = DateFormatter.format(mBirthdayParams.recordTime, "yyyy-MM-dd")
        }
    }

}

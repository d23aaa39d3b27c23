/*
 * Lets the user pick the day of a medical record by stepping one day back, stepping one day
 * forward or using a date picker. Each change writes the new millisecond value into one params
 * object and then redraws mTvDay as yyyy-MM-dd. params() returns that same object. onLazyInitView
 * sets the day to now, so the step and picker listeners start from today.
 */
package com.tormeto.alnenor.account.pet.record.type

import android.os.Bundle
import com.tormeto.alnenor.account.R
import app.util.clickNoRepeat
import app.util.format
import app.util.showTimePickerDialog
import com.tormeto.alnenor.model.mine.MedicalRecordParams
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.account_fragment_pet_medical_record.*
import java.util.Calendar

class MedicalRecordFragment : SupportFragment(), IRecordFragment<MedicalRecordParams> {
    /**
     * Created on first use and then reused, so the edits made by the date controls show up in
     * whatever params() returns.
     */
    private val mMedicalParams by lazy { MedicalRecordParams() }

    private fun changeTime() {
        hideSoftInput()
        val startDate = Calendar.getInstance()
        // Calendar.set(year, month, date) makes the earliest pickable day January 1 five years
        // back, and the latest is the present moment.
        startDate[startDate[Calendar.YEAR] - 5, 0] = 1
        val endDate = Calendar.getInstance()
        // 时间选择器
        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mMedicalParams.recordTime
        showTimePickerDialog(mContext, selectedDate, startDate, endDate) { selectDate ->
            mMedicalParams.recordTime = selectDate.time
            mTvDay.text =
                mMedicalParams.recordTime.format("yyyy-MM-dd")
        }
    }

    private fun nextDay() {
        // Both calendars are cut to midnight so only dates are compared: a record at 15:00 today
        // is not before today's midnight and stays put, while 15:00 yesterday becomes today at
        // 00:00.
        val test = Calendar.getInstance()
        test[Calendar.HOUR_OF_DAY] = 0
        test[Calendar.MINUTE] = 0
        test[Calendar.SECOND] = 0
        test[Calendar.MILLISECOND] = 0

        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mMedicalParams.recordTime
        selectedDate[Calendar.HOUR_OF_DAY] = 0
        selectedDate[Calendar.MINUTE] = 0
        selectedDate[Calendar.SECOND] = 0
        selectedDate[Calendar.MILLISECOND] = 0

        // only move forward while the selected day is before today
        if (selectedDate.before(test)) {
            // The lenient calendar rolls over month ends, so January 31 plus one becomes February
            // 1.
            selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] + 1
            mMedicalParams.recordTime = selectedDate.timeInMillis
            mTvDay.text =
                mMedicalParams.recordTime.format("yyyy-MM-dd")
        }
    }

    private fun preDay() {
        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mMedicalParams.recordTime
        // Unlike nextDay, this keeps the stored time of day and has no lower limit.
        selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] - 1
        mMedicalParams.recordTime = selectedDate.timeInMillis
        mTvDay.text =
            mMedicalParams.recordTime.format("yyyy-MM-dd")
    }

    override fun initListener() {
        mIvPreDay.clickNoRepeat {
            preDay()
        }
        mIvNextDay.clickNoRepeat {
            nextDay()
        }
        mTvDay.clickNoRepeat {
            changeTime()
        }

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mMedicalParams.recordTime = System.currentTimeMillis()
        mTvDay.text =
            mMedicalParams.recordTime.format("yyyy-MM-dd")


    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_pet_medical_record
    }


    /**
     * No field is checked here, so the params are always reported ready.
     */
    override fun handle(): Boolean {
        return true
    }

    override fun params() = mMedicalParams

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }
}

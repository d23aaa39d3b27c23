/*
 * Lets the user set a vaccine record's day and vaccine kind, keeping both in one params object
 * that params() returns. The day controls step back, step forward up to today or open a date
 * picker, and each writes vaccineTime and redraws mTvDay as yyyy-MM-dd. Choosing a vaccine from a
 * list stores its name, shows its note in mTvContent and labels mTvVaccine. handle() shows a toast
 * and returns false until a kind has been chosen.
 */
package com.tormeto.alnenor.account.pet.record.type

import android.os.Bundle
import android.view.View
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.lib.util.CatCareData
import app.util.clickNoRepeat
import app.util.format
import app.util.searchReturnIndex
import app.util.showCustomOptionsDialog
import app.util.showTimePickerDialog
import com.tormeto.alnenor.model.mine.VaccineRecordParams
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.account_fragment_pet_vaccine_record.*
import java.util.Calendar

class VaccineRecordFragment : SupportFragment(), IRecordFragment<VaccineRecordParams> {
    /**
     * A single lazily created instance, so picker edits, handle's check and params() all see the
     * same values.
     */
    private val mVaccineParams by lazy { VaccineRecordParams() }

    private fun changeTime() {
        hideSoftInput()
        val startDate = Calendar.getInstance()
        // The picker range runs from January 1 five years ago to the present moment.
        startDate[startDate[Calendar.YEAR] - 5, 0] = 1
        val endDate = Calendar.getInstance()
        // 时间选择器
        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mVaccineParams.vaccineTime
        showTimePickerDialog(mContext, selectedDate, startDate, endDate) { selectDate ->
            mVaccineParams.vaccineTime = selectDate.time
            mTvDay.text =
                mVaccineParams.vaccineTime.format("yyyy-MM-dd")
        }
    }

    private fun nextDay() {
        // Today's midnight and the stored day's midnight are compared so nextDay never moves past
        // today; when it does move, the stored value lands on 00:00 of the next day.
        val test = Calendar.getInstance()
        test[Calendar.HOUR_OF_DAY] = 0
        test[Calendar.MINUTE] = 0
        test[Calendar.SECOND] = 0
        test[Calendar.MILLISECOND] = 0

        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mVaccineParams.vaccineTime
        selectedDate[Calendar.HOUR_OF_DAY] = 0
        selectedDate[Calendar.MINUTE] = 0
        selectedDate[Calendar.SECOND] = 0
        selectedDate[Calendar.MILLISECOND] = 0

        // only move forward while the selected day is before today
        if (selectedDate.before(test)) {
            selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] + 1
            mVaccineParams.vaccineTime = selectedDate.timeInMillis
            mTvDay.text =
                mVaccineParams.vaccineTime.format("yyyy-MM-dd")
        }
    }

    private fun preDay() {
        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mVaccineParams.vaccineTime
        // Steps back one day, keeping the stored time of day, with no lower limit.
        selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] - 1
        mVaccineParams.vaccineTime = selectedDate.timeInMillis
        mTvDay.text =
            mVaccineParams.vaccineTime.format("yyyy-MM-dd")
    }

    private fun selectVaccine() {
        hideSoftInput()
        val vaccineOptions = CatCareData.vaccineNames()
        // The index this search returns for the current kind is passed to the dialog as its
        // preselection.
        val selectIndex = vaccineOptions searchReturnIndex { it == mVaccineParams.vaccineCategory }
        showCustomOptionsDialog(mContext, selectIndex,
            options1Items = vaccineOptions,
            onOptionsSelect = { selectOption1, _, _, option1, _, _ ->
                mVaccineParams.vaccineCategory = selectOption1
                mTvContent.visibility = View.VISIBLE
                mTvContent.text =
                    CatCareData.vaccineNotes()[option1]
                mTvVaccine.text = mVaccineParams.vaccineCategory
            })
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
        mTvVaccine.clickNoRepeat {
            selectVaccine()
        }

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Starts at the current moment so the stored and displayed day agree before any click.
        mVaccineParams.vaccineTime = System.currentTimeMillis()
        mTvDay.text =
            mVaccineParams.vaccineTime.format("yyyy-MM-dd")


    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_pet_vaccine_record
    }


    override fun handle(): Boolean {
        // A null or empty category blocks saving with a toast asking the user to choose a type.
        if (mVaccineParams.vaccineCategory.isNullOrEmpty()) {
            ToastUtils.show("请选择种类")
            return false
        }
        return true
    }

    override fun params() = mVaccineParams

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

}

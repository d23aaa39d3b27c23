/*
 * Keeps a deworming record, a date plus a drug name, in one DewormRecordParams instance that
 * params() exposes. onLazyInitView seeds dewormTime with now, and the arrows and date picker then
 * rewrite it and redraw mTvDay as yyyy-MM-dd. The segment button chooses between two deworming
 * kinds. Switching sets dewormType, swaps the image and clears the drug, and selectDrug offers the
 * list that matches the current segment. handle() refuses the record until a drug name has been
 * picked.
 */
package com.tormeto.alnenor.account.pet.record.type

import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.lib.util.CatCareData
import app.util.DateFormatter
import app.util.click
import app.util.searchReturnIndex
import app.util.showCustomOptionsDialog
import app.util.showTimePickerDialog
import com.tormeto.alnenor.model.mine.DewormRecordParams
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.SegmentButton
import kotlinx.android.synthetic.main.account_fragment_pet_deworm_record.*
import java.util.Calendar

/**
 * 驱虫
 */
class DewormRecordFragment : SupportFragment(), IRecordFragment<DewormRecordParams> {

    /**
     * Created once and shared with params(), so the callbacks below update the same object the
     * caller reads.
     */
    private val mRecordParams: DewormRecordParams by lazy { DewormRecordParams() }

    override fun params(): DewormRecordParams = mRecordParams

    /**
     * Shows a toast and returns false while dewormDrug is null or empty. That is also the state
     * right after every segment switch, so a new drug must be picked after switching.
     */
    override fun handle(): Boolean {
        if (mRecordParams.dewormDrug.isNullOrEmpty()) {
            ToastUtils.show("请选择驱虫药")
            return false
        }
        return true
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_pet_deworm_record
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // 默认当前时间
        mRecordParams.dewormTime = System.currentTimeMillis()
        mTvDay.text = DateFormatter.format(mRecordParams.dewormTime, "yyyy-MM-dd")
        mSegmentButton.setCallback(object : SegmentButton.SegmentSelectionListener {
            override fun onSegmentSelected(index: Int, title: String?) {
                // Clearing the drug here stops a name from one list staying attached to the other
                // dewormType.
                mRecordParams.dewormDrug = ""
                mTvDeworm.text = ""
                if (index == 0) {
                    mRecordParams.dewormType = 1
                    mIvImg.setImageResource(R.drawable.ic_record_quchong_inner)
                } else {
                    mRecordParams.dewormType = 2
                    mIvImg.setImageResource(R.drawable.ic_record_quchong_outter)
                }
            }
        })
    }

    override fun initListener() {
        mIvPreDay.click { preDay() }
        mIvNextDay.click { nextDay() }
        mTvDay.click { changeTime() }
        mTvDeworm.click {
            selectDrug()
        }
    }

    /**
     * Steps back one day and keeps the time of day, with no earlier limit.
     */
    private fun preDay() {
        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mRecordParams.dewormTime
        selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] - 1
        mRecordParams.dewormTime = selectedDate.timeInMillis
        mTvDay.text = DateFormatter.format(mRecordParams.dewormTime, "yyyy-MM-dd")
    }

    /**
     * Both values are cut to midnight before comparing. For example, yesterday 09:00 becomes
     * yesterday 00:00, which is before today, so today 00:00 is stored. A value on today is left
     * unchanged, so the date never passes today.
     */
    private fun nextDay() {
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0

        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mRecordParams.dewormTime
        selectedDate[Calendar.HOUR_OF_DAY] = 0
        selectedDate[Calendar.MINUTE] = 0
        selectedDate[Calendar.SECOND] = 0
        selectedDate[Calendar.MILLISECOND] = 0

        // 不能超过今天
        if (selectedDate.before(today)) {
            selectedDate[Calendar.DATE] = selectedDate[Calendar.DATE] + 1
            mRecordParams.dewormTime = selectedDate.timeInMillis
            mTvDay.text = DateFormatter.format(mRecordParams.dewormTime, "yyyy-MM-dd")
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
        selectedDate.timeInMillis = mRecordParams.dewormTime

        showTimePickerDialog(mContext, selectedDate, startDate, endDate) { selectDate ->
            mRecordParams.dewormTime = selectDate.time
            mTvDay.text = DateFormatter.format(mRecordParams.dewormTime, "yyyy-MM-dd")
        }
    }

    /**
     * Chooses the list from mSegmentButton.selectedIndex at the moment of the click, so it matches
     * the dewormType set by the segment callback.
     */
    private fun selectDrug() {
        hideSoftInput()
        // 第一项为体内驱虫，其余为体外驱虫
        val list = if (mSegmentButton.selectedIndex == 0) {
            CatCareData.parasiteProductNames()
        } else {
            CatCareData.antiParasiteBrands()
        }
        // Looks up the current drug name in the chosen list so the dialog can open on it as the
        // preselected option.
        val selectedIndex = list.searchReturnIndex {
            it == mRecordParams.dewormDrug
        }

        // Only the first option column is used, and the picked name is both stored and shown.
        showCustomOptionsDialog(mContext, selectedIndex, options1Items = list) { selectOption1, _, _, _, _, _ ->
            mRecordParams.dewormDrug = selectOption1
            mTvDeworm.text = mRecordParams.dewormDrug
        }
    }
}

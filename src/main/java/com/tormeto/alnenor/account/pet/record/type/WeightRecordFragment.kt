/*
 * Shows a screen for recording a pet's weight on a chosen day, and keeps both values in one lazily
 * created WeightRecordParams object. onLazyInitView reads the pet from the fragment arguments,
 * sets the date to now and the weight to the pet's stored weight, then links the ruler to that
 * object. The day buttons and the date picker change weightTime. The ruler changes weight, and
 * each change also refreshes the labels. handle() checks the weight before params() hands the same
 * object on, so if no pet argument was given, both values keep their defaults.
 */
package com.tormeto.alnenor.account.pet.record.type

import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.lib.util.CatCareData
import app.util.click
import app.util.formatDate
import app.util.showTimePickerDialog
import app.util.sizeSpan
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.WeightRecordParams
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.RuleView
import kotlinx.android.synthetic.main.account_fragment_pet_weight_record.*
import java.util.Calendar
import java.util.Date

class  WeightRecordFragment : SupportFragment(), IRecordFragment<WeightRecordParams> {

    /**
     * Null when the "extra_pet" argument is absent, in which case onLazyInitView returns before
     * filling the params or the views.
     */
    private val mRecordPet: Pet? by lazy {
        arguments?.getParcelable<Pet>("extra_pet")
    }

    private val mWeightParams: WeightRecordParams by lazy { WeightRecordParams() }

    private fun changeTime() {
        hideSoftInput()

        // The picker runs from January 1 five years before the current year up to now; in year Y
        // the earliest date is Y-5-01-01.
        val startDate = Calendar.getInstance()
        //注意月份从0开始
        startDate[startDate[Calendar.YEAR] - 5, 0] = 1

        val endDate = Calendar.getInstance()

        val selectedDate = Calendar.getInstance()
        selectedDate.timeInMillis = mWeightParams.weightTime

        showTimePickerDialog(mContext, selectedDate, startDate, endDate) { date: Date ->
            mWeightParams.weightTime = date.time
            mTvDay.text =
                formatDate(mWeightParams.weightTime, "yyyy-MM-dd")
        }
    }

    /**
     * Both dates are cut to midnight, so a later hour on the same day still counts as today; the
     * date moves forward only while it is before today, so it never passes today.
     */
    private fun nextDay() {
        val now = Calendar.getInstance()
        now[Calendar.HOUR_OF_DAY] = 0
        now[Calendar.MINUTE] = 0
        now[Calendar.SECOND] = 0
        now[Calendar.MILLISECOND] = 0

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = mWeightParams.weightTime
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        if (calendar.before(now)) {
            // A lenient Calendar rolls overflow over, so Jan 31 plus one day becomes Feb 1.
            calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + 1
            mWeightParams.weightTime = calendar.timeInMillis
            mTvDay.text =
                formatDate(mWeightParams.weightTime, "yyyy-MM-dd")
        }
    }

    private fun preDay() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = mWeightParams.weightTime
        // The time of day is kept, and rolling back works across month ends the same way.
        calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - 1
        mWeightParams.weightTime = calendar.timeInMillis
        mTvDay.text =
            formatDate(mWeightParams.weightTime, "yyyy-MM-dd")
    }

    /**
     * 对"kg"之前的数字部分设置字号比例
     */
    private fun setWeightText(){
        val text: String = mWeightParams.weight.toString() + "kg"
        val kgIndex = text.indexOf("kg")
        // For a weight of 4.5 the text is "4.5kg", kgIndex is 3, and 0..3 is passed.
        mTvWeight.sizeSpan(text, 0..kgIndex, 2.0f)
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_pet_weight_record
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun handle(): Boolean {
        // A weight of zero, for example a pet with no stored weight, shows a toast and returns
        // false.
        if (mWeightParams.weight <= 0) {
            ToastUtils.show("请选择合适的体重")
            return false
        }
        return true
    }

    override fun params(): WeightRecordParams = mWeightParams

    override fun initListener() {
        mIvPreDay.click {
            preDay()
        }

        mIvNextDay.click {
            nextDay()
        }

        mTvDay.click {
            changeTime()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val recordPet = mRecordPet
        if (recordPet == null){
            return
        }

        mWeightParams.weightTime = System.currentTimeMillis()
        mTvDay.text = formatDate(mWeightParams.weightTime, "yyyy-MM-dd")

        //赋初始值
        mRuleView.value = recordPet.weight

        mWeightParams.weight = recordPet.weight

        setWeightText()

        // The ruler writes straight into the object that params() returns, so the latest value is
        // always the one handed on.
        mRuleView.onValueChangedListener = object : RuleView.OnValueChangedListener{
            override fun onValueChanged(scaleValue: Float, height: Float, width: Float) {
                mWeightParams.weight = scaleValue
                setWeightText()
            }
        }
        mTvPetHint.text = CatCareData.expectedWeightRange(recordPet.birthday)
    }
}

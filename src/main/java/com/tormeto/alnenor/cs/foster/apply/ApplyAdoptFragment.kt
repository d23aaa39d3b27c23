/*
 * Handles the adoption application form. Tapping the location field loads a province/city list in
 * the background and opens a picker preselected on the last choice, which fills mProvince and
 * mCity. Tapping the publish menu item checks the location, mEtWxNumber and mEtDesc, then sends
 * every field and the adopt id to AdoptPresenter.applyAdopt. When the presenter reports success,
 * applyAdoptSuccess shows a toast, returns RESULT_OK and pops this fragment.
 */
package com.tormeto.alnenor.cs.foster.apply

import android.app.Activity
import android.view.MenuItem
import app.foster.apply.AdoptContract
import app.foster.apply.AdoptPresenter
import app.lib.net.SchedulerTransformer
import app.lib.util.CityPickerHelper
import app.util.isNotNullOrEmpty
import app.util.onClick
import app.util.searchReturnIndex
import app.util.showCustomOptionsDialog
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.AdoptApplyList
import com.tormeto.alnenor.model.mine.CityPickerBean
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.cs_fragment_apply_adopy.*

class ApplyAdoptFragment : SupportMvpFragment<AdoptPresenter>(), AdoptContract.View2 {

    // Empty until the picker sets it; an empty value blocks submission and is also what the picker
    // searches for to preselect a province.
    private var mProvince: String = ""

    // Keeps the previous city when the picker callback returns a null or empty city, so the
    // province can change while the city stays.
    private var mCity: String = ""

    // Read lazily on first submit; missing arguments or a missing key give 0, which is still sent
    // to the presenter.
    private val mAdoptId by lazy {
        arguments?.getInt("extra_service_id") ?: 0
    }

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun getMenuRes(): Int = R.menu.menu_publish

    override fun initPresenter(): AdoptPresenter = AdoptPresenter(this)

    override fun onCreateFragmentAnimator() = CustomHorizontalAnimator()

    override fun initRootContainer(): Int {
        return R.layout.cs_fragment_apply_adopy
    }

    override fun initListener() {
        // Each tap reloads the list; bindToLifecycle ends the subscription with the fragment's
        // lifecycle so the dialog is not opened after the view is gone.
        mTvLocation.onClick {
            CityPickerHelper.getCityPickerList(mContext)
                .compose(SchedulerTransformer())
                .compose(mLifecycleProvider.bindToLifecycle())
                .subscribeBy {
                    showCityPickerDialog(it)
                }
        }
    }

    // Opens the picker preselected on the current province and city
    private fun showCityPickerDialog(bean: CityPickerBean) {
        val provinceList = bean.options1
        val cityList = bean.options2
        if (provinceList != null && cityList != null) {
            val provincePosition = provinceList.searchReturnIndex { it == mProvince }
            // The city is searched only inside the sublist of the matched province; a null sublist
            // falls back to index 0.
            val cityPosition = cityList[provincePosition]?.searchReturnIndex { it == mCity } ?: 0

            showCustomOptionsDialog(
                mContext,
                provincePosition,
                cityPosition,
                options1Items = provinceList.map { it ?: "" }.toMutableList(),
                options2Items = cityList.map { it.orEmpty().toMutableList() }.toMutableList()
            ) { selectOption1, city, _, _, _, _ ->
                mProvince = selectOption1
                if (city.isNotNullOrEmpty()) {
                    mCity = city!!
                }

                // Only the city is shown in the label, not the province.
                mTvLocation.text = mCity
            }
        }
    }

    override fun obtainAdoptApplyListSuccess(adoptApplyList: AdoptApplyList, isRefresh: Boolean) {

    }

    override fun obtainAdoptApplyDetailSuccess(adoptApplyDetail: AdoptApplyList.AdoptApply) {

    }

    override fun applyAdoptSuccess() {
        ToastUtils.show("申请成功")
        // Lets the fragment that opened this one see RESULT_OK before pop closes this screen.
        setFragmentResult(Activity.RESULT_OK, null)
        pop()
    }

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun agreeAdoptSuccess(adoptApplyDetail: AdoptApplyList.AdoptApply) {

    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_publish -> {
                // Each failed check shows the same toast and returns without calling the
                // presenter; the phone field and radio buttons are not checked, and an unchecked
                // yes button is sent as false.
                if (mProvince.isNullOrEmpty() || mCity.isNullOrEmpty()) {
                    ToastUtils.show("请完善信息")
                    return super.onMenuItemClick(item)
                }

                if (mEtWxNumber.text.isNullOrEmpty()) {
                    ToastUtils.show("请完善信息")
                    return super.onMenuItemClick(item)
                }

                if (mEtDesc.text.isNullOrEmpty()) {
                    ToastUtils.show("请完善信息")
                    return super.onMenuItemClick(item)
                }


                mPresenter.applyAdopt(
                    mAdoptId,
                    mProvince,
                    mCity,
                    mEtWxNumber.text.toString(),
                    mEtTelNumber.text.toString(),
                    mRbResidenceYes.isChecked,
                    mRbIncomeYes.isChecked,
                    mRbFamilyYes.isChecked,
                    mRbVisitYes.isChecked,
                    mRbExperienceYes.isChecked,
                    mEtDesc.text.toString()
                )
            }
        }

        // Also reached after a submission, so every item gets the base class's result.
        return super.onMenuItemClick(item)
    }
}

/*
 * Shows a screen asking why a pet left, listing the reasons from StopCompanionAdapterFactory under
 * a title built from the pet name. Tapping a row's date field opens a picker and stores the chosen
 * time on that row's bean. Confirm checks the date of the first selected bean and then asks for
 * confirmation in a dialog. After the dialog closes, it posts the pet id, that date and that
 * bean's type to the leave endpoint. On success it returns RESULT_OK to the caller and pops
 * itself.
 */
package com.tormeto.alnenor.account.pet.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.lzy.okgo.model.Response
import com.lzy.okgo.model.HttpParams
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.account.R
import app.config.AppConstants
import app.lib.net.HttpRequestFactory
import app.lib.net.ResponseObserver
import app.lib.net.SchedulerTransformer
import app.util.clearRvAnim
import app.util.getCalendar
import app.util.onClick
import app.util.showTimePickerDialog
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.StopCompanionBean
import com.tormeto.alnenor.ui.base.SupportFragment
import app.ui.dialog.showDialog
import com.tormeto.alnenor.ui.widget.TitleBar
import java.util.Calendar

class StopCompanionFragment : SupportFragment() {

    /**
     * Built on first access by the factory object used as the lazy initializer. initView attaches
     * it and initListener adds the click listener, so both work on the same instance.
     */
    private val mStopCompanionAdapter: BaseSelectAdapter<StopCompanionBean, BaseViewHolder> by lazy(StopCompanionAdapterFactory)

    /**
     * If the argument is absent this falls back to 0, and 0 is then sent as petId.
     */
    private val mPetId: Long by lazy {
        arguments?.getLong("extra_pet_id") ?: 0L
    }

    /**
     * Falls back to an empty name, which is inserted into both the title and the dialog text.
     */
    private val mPetName: String by lazy {
        arguments?.getString("extra_title") ?: ""
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_stop_companion
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun getTitleBar(): TitleBar? {
        return requireView().findViewById(R.id.mTitleBar)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?, rootView: View) {
        val titleView = requireView().findViewById<AppCompatTextView>(R.id.mTvTitle)
        titleView.text = "很遗憾，${mPetName}因何离开了你？"
        requireView().findViewById<RecyclerView>(R.id.mRvList).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.mRvList).clearRvAnim()
        requireView().findViewById<RecyclerView>(R.id.mRvList).adapter = mStopCompanionAdapter
    }

    override fun initListener() {
        // Only the date view reacts. The picked date is stored on the tapped row's bean, which may
        // differ from the selected row.
        mStopCompanionAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = mStopCompanionAdapter.getItem(position)
            if (bean == null) {
                return@setOnItemChildClickListener
            }
            if (view.id == R.id.mTvSelectDate) {
                // A stopTime of zero or below means no date has been set, so the picker opens at
                // the current time. Otherwise it reopens at the stored value.
                showTimePickerDialog(mContext, if (bean.stopTime <= 0) {
                    Calendar.getInstance()
                } else {
                    getCalendar(bean.stopTime)
                }) {
                    bean.stopTime = it.time
                    // Redraws only the tapped row so it shows the new date.
                    mStopCompanionAdapter.notifyItemChanged(position)
                }
            }
        }
        requireView().findViewById<BLTextView>(R.id.mTvConfirm).onClick {
            // Only this bean's date counts. A date picked on another row does not satisfy the
            // check below.
            val bean = mStopCompanionAdapter.selectedItems[0]
            if (bean.stopTime <= 0) {
                ToastUtils.show("请选择发生日期")
                return@onClick
            }
            showDialog(
                mContext, content = "${mPetName}的陪伴时间将不再延续，确定要终止吗？",
                rightBtn = "终止", leftBtn = "再考虑下", rightBtnColor = R.color.del_red,
                leftBtnColor = R.color.primary_blue,
                onCancel = CancelDialogAction::dismissDialog,
                onConfirm = {
                    it.dismissWith(Runnable {
                        // The request is built inside the Runnable passed to dismissWith, not
                        // directly in onConfirm.
                        val params = HttpParams().apply {
                            put("petId", mPetId)
                            // The stored time is sent as it is, with no conversion.
                            put("leaveDay", bean.stopTime)
                            put("leaveType", bean.type)
                        }
                        // Both onSuccess and onFailure hide this loading dialog, so it never stays
                        // on screen after a response.
                        showLoadingDialog()
                        // bindToLifecycle ends the subscription along with the fragment's
                        // lifecycle, so callbacks do not run on a destroyed screen.
                        HttpRequestFactory.buildRequest(
                            url = AppConstants.baseUrl + "/mine/pet/leave",
                            clazz = ApiResult::class.java,
                            params = params
                        )
                            .compose(SchedulerTransformer())
                            .compose(mLifecycleProvider.bindToLifecycle())
                            .subscribe(object : ResponseObserver<ApiResult>() {

                                override fun onSuccess(response: Response<ApiResult>) {
                                    hideLoadingDialog(null)
                                    // The result is set before pop so the previous fragment
                                    // receives RESULT_OK without any data.
                                    setFragmentResult(Activity.RESULT_OK, null)
                                    pop()
                                }

                                override fun onFailure(e: Throwable, msg: String) {
                                    hideLoadingDialog(null)
                                    // The screen stays open with the user's selection and date
                                    // kept, so confirming again resends the request.
                                    ToastUtils.show(msg)
                                }
                            })
                    })
                }
            )
        }
    }
}

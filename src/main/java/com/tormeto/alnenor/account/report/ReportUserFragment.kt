/*
 * Collects a written report of at least 10 characters plus images picked one at a time, then sends
 * them with the target id to `ReportPresenter.reportUser`. Creating the adapter also sets up the
 * three-column grid. `initListener` is the first place that touches `mAdapter`, so the grid is
 * configured there. Each add tap opens the media picker, whose result arrives in
 * `afterMediaPicker` and appends the file if it exists. On success the fragment shows a toast and
 * pops itself.
 */
package com.tormeto.alnenor.account.report

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.account.report.ReportContract
import app.account.report.ReportPresenter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import app.util.getScreenWidth
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.picker.FileBean
import app.picker.MediaPicker
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import java.io.File
import kotlinx.android.synthetic.main.account_fragment_report_user.*
import me.jessyan.autosize.utils.AutoSizeUtils

@Route(path = "/account/report/ReportUserFragment")
class ReportUserFragment : SupportMvpFragment<ReportPresenter>(), ReportContract.View {

    /**
     * Lazy, so the layout manager and decoration are added once, on first access. Item width is
     * the screen width minus 56dp, split three ways: with a 1080px screen where 56dp is 168px,
     * (1080-168)/3 = 304px. At most 9 images are allowed.
     */
    private val mAdapter by lazy {
        mRvList.layoutManager = GridLayoutManager(mContext, 3)
        mRvList.addItemDecoration(SpacesItemDecoration(AutoSizeUtils.dp2px(mContext, 8f), 3))

        val adapter = GridImgAdapter(mContext)
        adapter.setMaxSelectSize(9)
        adapter.setItemSize((getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 56f)) / 3)
        mRvList.adapter = adapter
        adapter
    }

    private val mSourceId by lazy {
        // With no arguments this is -1. A bundle lacking the key yields 0.
        arguments?.getLong("extra_user_id") ?: -1L
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_report
    }

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_report_user
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun initPresenter(): ReportPresenter {
        return ReportPresenter(this)
    }

    override fun initListener() {
        mAdapter.onAdd {
            // Closes the keyboard the content field may have raised before the picker opens.
            hideSoftInput()
            // Picks a single image with no camera option. Request code 19 identifies this call.
            MediaPicker.from(this).choose(1).showCamera(false)
                .maxCount(1)
                .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                .startForResult(19)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_submit -> submitReport()
        }
        return super.onMenuItemClick(item)
    }

    private fun submitReport() {
        val content = mEtContent.text.toString()
        if (content.isNullOrEmpty()) {
            ToastUtils.show("请填写举报内容")
            return
        }

        // Length counts characters, so a 9-character text is rejected and 10 passes.
        if (content.length < 10) {
            ToastUtils.show("举报正文不得低于10字")
            return
        }
        // Sends whatever images the adapter currently holds, which may be none.
        mPresenter.reportUser(mSourceId, content, mAdapter.data)
    }

    override fun reportSuccess() {
        ToastUtils.show(R.string.report_success)
        pop()
    }

    override fun afterMediaPicker(
        requestCode: Int,
        data: Bundle,
        selectedItems: ArrayList<FileBean>
    ) {
        // The picker was limited to one item, so only the first entry is read.
        val bean = selectedItems[0]
        if (File(bean.path).exists()) {
            mAdapter.addData(bean)
        } else {
            // Nothing is added when the picked file no longer exists on disk.
            ToastUtils.show(R.string.file_not_exists)
        }
    }
}

/*
 * Shows five fixed report categories in a multi-select list and sends the chosen ones to the
 * presenter. `initView` fills the list. When the submit menu item is tapped, the selected type
 * numbers are joined into a comma-separated string. That string goes with the source id and source
 * to `ReportPresenter.report`, and the `reportSuccess` callback shows a toast and pops the
 * fragment. The adapter binds itself to `mRvList` on first access, so it must not be read before
 * the layout exists.
 */
package com.tormeto.alnenor.account.report

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.account.report.ReportContract
import app.account.report.ReportPresenter
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import app.util.DividerDecoration
import com.tormeto.alnenor.model.common.ReportBean
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.account_fragment_report.*

@Route(path = "/account/report/ReportFragment")
class ReportFragment : SupportMvpFragment<ReportPresenter>(), ReportContract.View {

    // Multi-select mode lets several categories be chosen at once; `getSelectedItems` in
    // `submitReport` reads that selection back.
    private val mReportAdapter: BaseSelectAdapter<ReportBean, BaseViewHolder> by lazy {
        ReportAdapter().attachRecyclerView(mRvList).setSelectMode(BaseSelectAdapter.SELECT_MODE_MULTI)
    }

    private val mSourceId by lazy {
        // A missing arguments bundle gives -1, but a bundle without the key gives 0, since
        // `Bundle.getLong` defaults to 0.
        arguments?.getLong("extra_user_id") ?: -1L
    }

    private val mSource by lazy {
        // Falls back to 1 both when the key is absent and when there are no arguments.
        arguments?.getInt("extra_report_source", 1)
            ?: 1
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
        return R.layout.account_fragment_report
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun initPresenter(): ReportPresenter {
        return ReportPresenter(this)
    }

    override fun initView(bundle: Bundle?, rootView: View) {
        mRvList.layoutManager = LinearLayoutManager(mContext)
        mRvList.addItemDecoration(DividerDecoration.create(mContext, 0.5f, R.color.dark05))

        mRvList.adapter = mReportAdapter

        val array = arrayOf("广告", "恶意内容", "违法违规", "抄袭", "其他")

        // Report types are numbered from 1
        val data = arrayListOf<ReportBean>()
        // Index 0 becomes type 1 with the first title, and index 4 becomes type 5 with the last,
        // so the types run 1 to 5.
        repeat(5) {
            data.add(ReportBean().apply {
                reportType = it + 1
                title = array[it]
            })
        }

        mReportAdapter.setNewData(data)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_submit -> submitReport()
        }
        // Returns the base result after submitting, so the base class still sees every click.
        return super.onMenuItemClick(item)
    }

    private fun submitReport() {
        val selectedItems = mReportAdapter.getSelectedItems()
        if (selectedItems.isNullOrEmpty()) {
            ToastUtils.show("请选择举报类型")
            return
        }
        // Builds a trailing comma after each type, e.g. types 1 and 3 give "1,3,".
        val sb = StringBuilder()
        selectedItems.forEach {
            sb.append(it.reportType).append(",")
        }
        // Drops the trailing comma: "1,3," becomes "1,3". A non-empty selection is guaranteed
        // above, so the string is never empty here.
        val substring = sb.substring(0, sb.length - 1)
        mPresenter.report(mSourceId, substring, mSource)
    }

    override fun reportSuccess() {
        ToastUtils.show(R.string.report_success)
        pop()
    }
}

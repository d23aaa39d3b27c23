/*
 * Shows a list of reminders loaded once from ReminderHelper and lets the user pick one to open the
 * routed add screen for it. initView wires and fills the list, and initListener opens the add
 * fragment with the tapped item under request code 25. onFragmentResult then passes an OK result
 * back to this fragment's caller and pops itself, so a successful add closes both screens.
 */
package com.tormeto.alnenor.account.remind

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tormeto.alnenor.account.remind.adapter.RemindAddAdapter
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar

import app.common.base.res.R
import app.util.DividerDecoration
import app.router.RouterHelper
import app.reminder.ReminderHelper

import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Route(path = "/account/remind/RemindAddListFragment")
class RemindAddListFragment : SupportFragment() {
    /**
     * Both views are found inside mContentLayout on first access, and view!! throws if the
     * fragment has no view yet, so they are only safe from initView onward.
     */
    private val mRefreshLayout by lazy { view!!.findViewById<LinearLayout>(R.id.mContentLayout).findViewById<SmartRefreshLayout>(R.id.mRefreshLayout) }
    private val mRvList by lazy { view!!.findViewById<LinearLayout>(R.id.mContentLayout).findViewById<RecyclerView>(R.id.mRvList) }

    private val mRemindAddAdapter: RemindAddAdapter by lazy { RemindAddAdapter() }

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun supportSwipeBack(): Boolean = true

    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun initRootContainer(): Int = R.layout.account_fragment_remind_add_list

    override fun initListener() {
        mRemindAddAdapter.setOnItemClickListener { _, _, i ->
            mRemindAddAdapter.getItem(i)?.let {
                // The tapped bean travels under extra_remind_bean, and the request code 25 must
                // match the branch in onFragmentResult.
                startBrotherFragmentForResult(RouterHelper.getFragmentWithParams("/account/remind/RemindAddFragment", "extra_remind_bean" to it) as ISupportFragment, 25)
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Pure scroll mode keeps overscroll without refresh or load-more, because the data is
        // filled once below.
        mRefreshLayout.setEnablePureScrollMode(true)
        mRvList.run {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(DividerDecoration.create(mContext, 0.5f, R.color.dark05, 20F))
            adapter = mRemindAddAdapter
        }
        mRemindAddAdapter.setNewData(ReminderHelper.loadRemindList(mContext))
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomHorizontalAnimator()

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        when (requestCode) {
            25 -> if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK is forwarded, with no data bundle; any other result leaves this
                // list open.
                setFragmentResult(Activity.RESULT_OK, null)
                pop()
            }
        }
    }
}

/*
 * Shows a screen for picking up to five users to @-mention, in two multi-select lists: a "recently
 * @'d" list held in the header, and the main followed-user list below it. Both adapters feed one
 * shared list, mSelectedAtUserList, which starts from the fragment arguments. Selecting or
 * unselecting a user in either adapter mirrors the change into the other adapter when the same
 * user is there. A pick returned from the search screen also goes into the header list. After each
 * change, invalidateOptionsMenu updates the count badge and each adapter's limit, and the complete
 * button returns the shared list to the caller.
 */
package com.tormeto.alnenor.account.user.at

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.account.R
import account.user.at.AtUserListContract
import account.user.at.AtUserListPresenter
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import app.util.clearRvAnim
import app.util.clearRvFocus
import app.util.click
import app.util.dividerDecoration
import app.util.drawableStart
import app.util.gone
import app.util.show
import app.util.visible
import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionBean
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.BaseListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Description: 添加@用户列表
 */

@Route(path = "/account/at/AtUserListFragment")
class AtUserListFragment : BaseListFragment<AttentionBean, AtUserListPresenter, AtUserListAdapter, LinearLayoutManager>(), AtUserListContract.View {

    companion object {
        /**
         * Upper limit on users selected across both lists and from search together.
         */
        const val MAX_AT_USER_COUNT = 5
    }

    /**
     * Lazy because the header layout only exists after initView calls addHeaderView, so touching
     * these earlier would fail to find the views.
     */
    private val mRvRecentlyAtList by lazy { adapter.headerLayout.findViewById<RecyclerView>(R.id.mRvRecentlyAtList) }
    private val mRecentlyAtGroup by lazy { adapter.headerLayout.findViewById<Group>(R.id.mRecentlyAtGroup) }
    private val mRecentlyAtUserListAdapter by lazy {
        AtUserListAdapter().apply { selectMode(2).cancelable(false).maxSelectCount(MAX_AT_USER_COUNT) }
    }

    private val mSelectedAtUserList: ArrayList<AttentionBean> by lazy {
        arrayListOf<AttentionBean>().apply {
            // Null arguments or a missing key leave the list empty, and array items that are not
            // AttentionBean are skipped.
            arguments?.getParcelableArray("extra_at_user_list")?.let { it ->
                it.forEach { if (it is AttentionBean) add(it) }
            }
        }
    }

    /**
     * Gives each adapter a limit of its own selected count plus the slots still free overall.
     * Example: 3 users selected in total and 1 of them in the header list, so 2 slots are free and
     * the header limit becomes 1 + 2 = 3.
     */
    private fun invalidateOptionsMenu() {
        val selected = mSelectedAtUserList.size

        view!!.findViewById<BLTextView>(R.id.mTvNumber)?.visible(selected > 0)
        view!!.findViewById<BLTextView>(R.id.mTvNumber)?.text = "$selected"
        view!!.findViewById<BLTextView>(R.id.mTvComplete)?.isEnabled = selected > 0

        val maxCount = MAX_AT_USER_COUNT - selected
        mRecentlyAtUserListAdapter.maxSelectCount(mRecentlyAtUserListAdapter.getSelectedCount() + maxCount)
        adapter.maxSelectCount(adapter.getSelectedCount() + maxCount)
    }

    private fun obtainAtUserList() {
        mPresenter.obtainAtUserList()
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return mContext.dividerDecoration(0.5f, R.color.split)
    }

    override fun createAdapter(): AtUserListAdapter {
        return AtUserListAdapter().apply { selectMode(2).cancelable(false).maxSelectCount(MAX_AT_USER_COUNT) }
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_at_user_list
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun initListener() {
        // Blocks the search once the total reaches the limit. Request code 34 is the value
        // onFragmentResult checks for.
        view!!.findViewById<BLTextView>(R.id.mTvSearch).click {
            if (mSelectedAtUserList.size >= MAX_AT_USER_COUNT) {
                ToastUtils.show(mContext.getString(R.string.max_at_user_count, MAX_AT_USER_COUNT))
            } else {
                val searchFragment = RouterHelper.getFragment("/discover/search/SearchUserFunctionFragment") as ISupportFragment
                startBrotherFragmentForResult(searchFragment, 34)
            }
        }

        // Mirrors the change into the header list, matched with indexOf and so with AttentionBean
        // equality. The shared list is updated and the limits are recomputed.
        adapter.onItemSelected { position, selected ->
            adapter.getItem(position)?.let {
                val index = mRecentlyAtUserListAdapter.data.indexOf(it)
                if (selected) {
                    if (index != -1) {
                        mRecentlyAtUserListAdapter.select(index)
                    }
                    mSelectedAtUserList.add(it)
                } else {
                    if (index != -1) {
                        mRecentlyAtUserListAdapter.unselect(index)
                    }
                    mSelectedAtUserList.remove(it)
                }
                invalidateOptionsMenu()
            }
        }.onMaxSelected { _, _ ->
            ToastUtils.show(mContext.getString(R.string.max_at_user_count, MAX_AT_USER_COUNT))
        }

        // Works the same way as the main-list listener, but in the opposite direction.
        mRecentlyAtUserListAdapter.onItemSelected { position, selected ->
            mRecentlyAtUserListAdapter.getItem(position)?.let {
                val index = adapter.data.indexOf(it)
                if (selected) {
                    if (index != -1) {
                        adapter.select(index)
                    }
                    mSelectedAtUserList.add(it)
                } else {
                    if (index != -1) {
                        adapter.unselect(index)
                    }
                    mSelectedAtUserList.remove(it)
                }
                invalidateOptionsMenu()
            }
        }.onMaxSelected { _, _ ->
            ToastUtils.show(mContext.getString(R.string.max_at_user_count, MAX_AT_USER_COUNT))
        }

        view!!.findViewById<ConstraintLayout>(R.id.mCompleteLayout).click {
            val bundle = Bundle()
            // Uses the same key the arguments were read from, so the caller gets back the full set
            // of selected users.
            bundle.putParcelableArrayList("extra_at_user_list", mSelectedAtUserList)
            setFragmentResult(Activity.RESULT_OK, bundle)
            pop()
        }
    }

    override fun isEnableRefresh(): Boolean {
        return false
    }

    override fun isEnableLoadMore(): Boolean {
        return false
    }

    @SuppressLint("ResourceType")
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        view!!.findViewById<BLTextView>(R.id.mTvSearch).apply {
            drawableStart(R.drawable.ic_search_home, R.color.colorGray999, 14, 14, 8)
        }

        // The main list's header has to be added before mRvRecentlyAtList and mRecentlyAtGroup are
        // first accessed below.
        recyclerView.clearRvAnim()
        adapter.addHeaderView(LayoutInflater.from(mContext).inflate(R.layout.account_layout_at_user_list_header, recyclerView, false))

        mRvRecentlyAtList.layoutManager = LinearLayoutManager(mContext)
        mRvRecentlyAtList.clearRvAnim()
        mRvRecentlyAtList.clearRvFocus()
        mRvRecentlyAtList.addItemDecoration(mContext.dividerDecoration(0.5f, R.color.split))
        mRvRecentlyAtList.adapter = mRecentlyAtUserListAdapter
    }

    override fun initPresenter(): AtUserListPresenter {
        return AtUserListPresenter(this)
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_at_user_list
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only a successful result from the search started in initListener is handled, and only if
        // it carries a user.
        if (requestCode == 34 && resultCode == Activity.RESULT_OK && data != null) {
            val user = data.getParcelable<AttentionBean>("extra_user")
            user?.let {
                mRecentlyAtGroup.show()
                // Scrolls to the top so the header, where the picked user is placed, can be seen.
                recyclerView.scrollToPosition(0)
                var index = mRecentlyAtUserListAdapter.data.indexOf(it)
                // A user not yet in the header list is put at position 0. An existing entry is
                // selected in place.
                if (index == -1) {
                    mRecentlyAtUserListAdapter.addData(0, it)
                    index = 0
                }
                mRecentlyAtUserListAdapter.select(index)

                index = adapter.data.indexOf(it)
                if (index != -1) {
                    adapter.select(index)
                }

                // The contains check stops a user who was already selected from being counted
                // twice.
                if (!mSelectedAtUserList.contains(it)) {
                    mSelectedAtUserList.add(it)
                }

                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Fills both lists and re-selects users who were selected before. It is called once per entry,
     * since refresh and load-more are disabled.
     */
    override fun obtainAtUserListSuccess(atUserList: AtUserList) {
        atUserList.recentlyAtUserList.let {
            // With no recent users the header group is hidden, even if users were passed in from
            // the arguments.
            if (null == it || it.isEmpty()) {
                mRecentlyAtGroup.gone()
            } else {
                mRecentlyAtGroup.show()
                // 取并集
                mRecentlyAtUserListAdapter.addData(mSelectedAtUserList union it)

                // 回显已选中
                val selectedRecentlyAtUserList = mRecentlyAtUserListAdapter.data intersect mSelectedAtUserList
                selectedRecentlyAtUserList.forEach { user ->
                    val index = mRecentlyAtUserListAdapter.data.indexOf(user)
                    if (index != -1) {
                        mRecentlyAtUserListAdapter.select(index)
                    }
                }
            }
        }

        atUserList.attentionList.let {
            if (null != it && it.isNotEmpty()) {
                adapter.addData(it)

                // 回显已选中
                val selectedAttentionList = it intersect mSelectedAtUserList
                selectedAttentionList.forEach { user ->
                    val index = adapter.data.indexOf(user)
                    if (index != -1) {
                        adapter.select(index)
                    }
                }
            }
        }

        // Limits are recomputed here because the select calls above change each adapter's selected
        // count.
        invalidateOptionsMenu()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Loading waits until the enter animation has finished.
        obtainAtUserList()
    }

    override fun onCreateFragmentAnimator(): CustomVerticalAnimator {
        return CustomVerticalAnimator()
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

}

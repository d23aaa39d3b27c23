/*
 * A search screen in which the title bar's edit field drives a suggestion child fragment shown in
 * mFlContent, while hot-search tags from the presenter and locally stored history tags offer
 * one-tap searches. Each of the four search paths (keyboard action, suggestion click, hot tag,
 * history tag) first stores the key in history, re-renders the history tags and then calls
 * searchByKey. searchByKey branches on mSearchKey, which the router injects in initView. When it
 * is empty, this screen is replaced by a result fragment; otherwise the key and index go back to
 * the caller as a fragment result. Hot search is requested only after the enter animation ends.
 */
package com.tormeto.alnenor.discover.search

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.lib.animator.CustomAlphaAnimator
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.ClearEditText
import com.tormeto.alnenor.ui.widget.TitleBar
import app.discover.R
import app.discover.search.SearchContract
import app.discover.search.SearchPresenter
import app.lib.util.SearchHistory
import app.util.SimpleTextWatcher
import app.util.addTags
import app.util.toBundle
import app.util.drawableStart
import app.util.gone
import app.util.invokeIfNotEmpty
import app.util.isNotNullOrEmpty
import app.util.searchAction
import app.util.setOnClick
import app.util.visible
import app.router.RouterHelper
import app.ui.dialog.showDialog
import kotlinx.android.synthetic.main.discover_fragment_search.*
import me.yokeyword.fragmentation.ISupportFragment

/**
 * @description 搜索
 */
@Route(path = "/discover/search/SearchFragment")
class SearchFragment : SupportMvpFragment<SearchPresenter>(), SearchContract.View {

    /**
     * Filled by RouterHelper.injectFragment in initView. A non-empty value prefills the field once
     * the enter animation ends, and it switches searchByKey into return-a-result mode.
     */
    @JvmField
    @Autowired(name = "extra_search_key")
    var mSearchKey: String? = null

    /**
     * The field is looked up inside the title bar, so the first access must come after the layout
     * is inflated, as it does in initView and initListener.
     */
    private val mEtSearch by lazy { mTitleBar.findViewById<ClearEditText>(R.id.mEtSearch) }

    /**
     * The same instance is loaded into mFlContent and later receives updateUI calls, so it must
     * not be recreated.
     */
    private val mSearchInnerFragment: SearchInnerFragment by lazy { SearchInnerFragment() }

    override fun initPresenter(): SearchPresenter {
        return SearchPresenter(this)
    }

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initRootContainer(): Int = R.layout.discover_fragment_search

    override fun initListener() {
        mEtSearch.searchAction {
            saveSearchHistory(it)
            searchByKey(it)
        }
        // Every text change re-runs refreshUI, so suggestions appear or disappear while the user
        // types.
        mEtSearch.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged { refreshUI() }
        })
        mSearchInnerFragment.onItemClick {
            saveSearchHistory(it.key)
            // A suggestion passes its own id as the result index, while typed and tag searches
            // fall back to index 0.
            searchByKey(it.key, it.id)
        }
        mLlDeleteHistory.setOnClick {
            // The number of rendered history tags serves as the emptiness check, so it depends on
            // refreshSearchHistory having run.
            if (mHistoryTagLayout.childCount == 0) {
                ToastUtils.show("没有历史搜索记录")
            } else {
                hideSoftInput()
                showDialog(mContext, content = "确定清除搜索历史记录？", onConfirm = { dialog ->
                    dialog.dismiss()
                    if (SearchHistory.clearHistory(mContext)) {
                        // The list is re-rendered and the success toast shown only when
                        // clearHistory reports true.
                        refreshSearchHistory()
                        ToastUtils.show("清除成功")
                    }
                })
            }
        }
    }

    @SuppressLint("ResourceType")
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Injection must run before anything reads mSearchKey.
        RouterHelper.injectFragment(this)
        mEtSearch.drawableStart(R.drawable.ic_search_home, R.color.colorGray999, 14, 14, 8)
        loadRootFragment(R.id.mFlContent, mSearchInnerFragment)
        refreshSearchHistory()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_cancel) {
            hideSoftInput()
            pop()
        }
        return super.onMenuItemClick(item)
    }

    override fun getMenuRes(): Int = R.menu.menu_search

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun supportSwipeBack(): Boolean = true

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        mPresenter.obtainHotSearch()
        if (isNotNullOrEmpty(mSearchKey)) {
            mEtSearch.setText(mSearchKey)
            // The non-empty check above makes the !! non-null, and the caret is placed after the
            // last character.
            mEtSearch.setSelection(mSearchKey!!.length)
            showSoftInput(mEtSearch)
            // Opens suggestions for the prefilled key without waiting for a text change.
            refreshUI()
        }
    }

    override fun onCreateFragmentAnimator(): CustomAlphaAnimator = CustomAlphaAnimator()

    override fun obtainHotSearchSuccess(hotSearchList: List<String>?) {
        refreshHotSearch(hotSearchList)
        // The first hot term becomes the field hint, and the keyboard opens only when the list has
        // entries.
        hotSearchList.invokeIfNotEmpty {
            mEtSearch.hint = it.first()
            showSoftInput(mEtSearch)
        }
    }

    @SuppressLint("ResourceType")
    private fun refreshHotSearch(hotSearchList: List<String>?) {
        if (hotSearchList.isNullOrEmpty()) mHotGroup.gone()
        else {
            mHotGroup.visible()
            mHotTagLayout.addTags(hotSearchList, R.layout.common_layout_tag, R.id.mTvTag) {
                saveSearchHistory(it)
                searchByKey(it)
            }
        }
    }

    @SuppressLint("ResourceType")
    private fun refreshSearchHistory() {
        val history = SearchHistory.getHistory()
        if (history.isNullOrEmpty()) mHistoryGroup.gone()
        else {
            mHistoryGroup.visible()
            mHistoryTagLayout.addTags(history, R.layout.common_layout_tag, R.id.mTvTag) {
                saveSearchHistory(it)
                searchByKey(it)
            }
        }
    }

    private fun saveSearchHistory(history: String) {
        SearchHistory.addHistory(history)
        refreshSearchHistory()
    }

    private fun refreshUI() {
        // An empty field hides the suggestion container rather than sending an empty query.
        if (mEtSearch.text.isNullOrEmpty()) mFlContent.gone()
        else {
            mFlContent.visible()
            mSearchInnerFragment.updateUI(mEtSearch.text.toString())
        }
    }

    private fun searchByKey(key: String, index: Int = 0) {
        // For example, tapping the hot tag "abc" with no injected key opens SearchResultFragment
        // with key "abc" and index 0, and this screen is popped.
        if (mSearchKey.isNullOrEmpty()) startBrotherFragmentWithPop(RouterHelper.getFragmentWithParams(
            "/discover/search/SearchResultFragment",
            "extra_search_key" to key,
            "extra_search_index" to index
        ) as ISupportFragment)
        else {
            // When the screen was opened with a key, the new key and index are handed back to the
            // caller and no new screen is started.
            setFragmentResult(Activity.RESULT_OK, toBundle("extra_search_key" to key, "extra_search_index" to index))
            pop()
        }
    }
}

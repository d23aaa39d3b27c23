/*
 * Shows search results for one keyword as a tabbed pager with one page per content type, and lets
 * the user start a new search from the title bar. ARouter injects the key and the starting tab in
 * initView, then each page is built from the sorted type pairs and receives the key as an
 * argument. Tapping the search field opens the search page and waits for its result. A confirmed
 * result replaces this fragment with a new instance for the new key and tab. Leaving by cancel or
 * back swaps the default horizontal animation for a fade.
 */
package com.tormeto.alnenor.discover.search.result

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.pager.FragmentPagerItems
import app.discover.R
import app.config.AppConstants
import app.util.click
import app.util.drawableStart
import app.util.getStatusBarHeight
import app.util.setHeight
import app.router.RouterHelper
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.tormeto.alnenor.lib.animator.CustomAlphaAnimator
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import com.tormeto.alnenor.ui.widget.ClearEditText
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/discover/search/SearchResultFragment")
class SearchResultFragment : SupportFragment() {

    /**
     * Filled only when RouterHelper.injectFragment runs in initView, and holds its default until
     * then.
     */
    @JvmField
    @Autowired(name = "extra_search_key")
    var mSearchKey: String? = null

    @JvmField
    @Autowired(name = "extra_search_index")
    var mSearchIndex = 0

    /**
     * Resolved on first use, which needs the view to exist. Focus and cursor are turned off so the
     * field never takes typing here and only works as a tap target that opens the search page.
     */
    private val mEtSearch: ClearEditText by lazy {
        requireView().findViewById<TitleBar>(R.id.mTitleBar).findViewById<ClearEditText>(R.id.mEtSearch)
            .apply {
                isFocusable = false
                isFocusableInTouchMode = false
                isCursorVisible = false
            }
    }

    private val mTabs by lazy {
        requireView().findViewById<TitleBar>(R.id.mTitleBar).findViewById<SlidingTabLayout>(R.id.mTabs)
    }

    override fun getTitleBar(): TitleBar? =
        requireView().findViewById(R.id.mTitleBar)

    override fun getMenuRes(): Int =
        R.menu.menu_search

    /**
     * The animator is switched to a fade before pop so the exit does not use the horizontal slide
     * from onCreateFragmentAnimator, and the click is still passed to the base class.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_cancel) {
            setFragmentAnimator(CustomAlphaAnimator())
            pop()
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Each pair holds a type code and, as second, the tab title. Sorting by code sets the tab
     * order, and mSearchIndex picks a page by its position in this order.
     */
    private val mPages: List<Pair<Int, String>> by lazy {
        arrayListOf<Pair<Int, String>>().apply {
            add(AppConstants.typeImage)
            add(AppConstants.typeVideo)
            add(AppConstants.typeArticle)
            add(AppConstants.typeAsk)
            add(AppConstants.typeUser)
            add(AppConstants.typeCatExperience)
        }.sortedBy { it.first }
    }

    override fun initListener() {
        // Request code 24 must match the check in onFragmentResult, and the current key, or an
        // empty string when none is set, is passed so the search page starts with it.
        mEtSearch.click {
            startBrotherFragmentForResult(
                RouterHelper.getFragmentWithParams(
                    "/discover/search/SearchFragment",
                    "extra_search_key" to mSearchKey.orEmpty()
                ) as ISupportFragment, 24
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Must run before mSearchKey and mSearchIndex are read below, or they keep their defaults.
        RouterHelper.injectFragment(this)

        mEtSearch.setText(mSearchKey)
        mEtSearch.drawableStart(R.drawable.ic_search_home, R.color.colorGray999, 14, 14, 8)

        requireView().findViewById<View>(R.id.mFakeStatusBar).setHeight(mContext.getStatusBarHeight())

        val pages = FragmentPagerItems.newBuilder(mContext).apply {
            mPages.forEach {
                // A type code outside 0 to 5 matches no branch and gets no page.
                when (it.first) {
                    // Types 0 to 2 share the graphic result page and are told apart by the passed index
                    0,
                    1,
                    2 -> addFragmentWithParams(
                        it.second,
                        SearchResultGraphicFragment::class.java,
                        "extra_search_index" to it.first,
                        "extra_search_key" to mSearchKey
                    )

                    3 -> addFragmentWithParams(
                        it.second,
                        SearchResultQaFragment::class.java,
                        "extra_search_key" to mSearchKey
                    )

                    4 -> addFragmentWithParams(
                        it.second,
                        SearchResultUserFragment::class.java,
                        "extra_search_key" to mSearchKey
                    )

                    5 -> addFragmentWithParams(
                        it.second,
                        SearchResultExperienceFragment::class.java,
                        "extra_search_key" to mSearchKey
                    )
                }
            }
        }.build()
        val mAdapter = FragmentPagerItemAdapter(childFragmentManager, pages).apply {
            requireView().findViewById<ViewPager>(R.id.mVpContent).adapter = this
            // Keeps every page alive while swiping: with six pages the limit is five, so no page
            // is destroyed and reloaded.
            requireView().findViewById<ViewPager>(R.id.mVpContent).offscreenPageLimit = count - 1
        }

        mTabs.setViewPager(requireView().findViewById(R.id.mVpContent))
        // Set after the tabs are bound so the tab strip follows the jump to the start page.
        requireView().findViewById<ViewPager>(R.id.mVpContent).currentItem = mSearchIndex
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun onBackPressedSupport(): Boolean {
        setFragmentAnimator(CustomAlphaAnimator())
        return super.onBackPressedSupport()
    }

    override fun initRootContainer(): Int =
        R.layout.discover_fragment_search_result

    override fun supportSwipeBack(): Boolean = true

    override fun supportStatusBarDarkFont(): Boolean = true

    /**
     * Acts only on a confirmed result for request 24 that carries data. The new key and index are
     * read, and startBrotherFragmentWithPop replaces this fragment with a new instance built with
     * them, so every page reloads for the new search.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        data?.run {
            if (requestCode == 24 && resultCode == ISupportFragment.RESULT_OK) {
                mSearchKey = data.getString("extra_search_key")
                mSearchIndex = data.getInt("extra_search_index")
                startBrotherFragmentWithPop(
                    RouterHelper.getFragmentWithParams(
                        "/discover/search/SearchResultFragment",
                        "extra_search_key" to mSearchKey.orEmpty(),
                        "extra_search_index" to mSearchIndex
                    ) as ISupportFragment
                )
            }
        }
    }
}

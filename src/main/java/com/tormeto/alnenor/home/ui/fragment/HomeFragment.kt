/*
 * Hosts the home screen: a title bar, a left-side drawer menu and a four-tab pager whose pages are
 * fragments resolved by route path. initView wires the lazily built adapter into the pager and the
 * tab strip, then opens the discover tab. The drawer options and the search menu item start
 * sibling fragments or a web page. The publish and reward callbacks switch the pager's current
 * tab, and refresh forwards to whichever page is showing if that page can refresh. The index
 * constants tie together the title array, the order in which pages are added to the adapter, and
 * every tab switch.
 */
package com.tormeto.alnenor.home.ui.fragment

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.tormeto.alnenor.resource.R
import app.link.WebUrls
import app.router.RouterHelper
import app.pager.FragmentPagerItems
import app.ui.dialog.DrawerMenuDialog
import app.ui.refresh.IRefresh
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import kotlinx.android.synthetic.main.home_fragment_home.*
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/home/HomeFragment")
class HomeFragment : SupportFragment(), IRefresh {

    /**
     * These are the tab positions. Each must match the order of the addFragmentPath calls below,
     * because both the mTitles lookups and the currentItem assignments use them.
     */
    companion object {
        const val MODULE_ATTENTION_INDEX = 0
        const val MODULE_DISCOVER_INDEX = 1
        const val MODULE_QA_INDEX = 2
        const val MODULE_CAT_SERVICE_DISCOVER_INDEX = 3
        const val INIT_PAGE = MODULE_DISCOVER_INDEX
    }

    private val mTitles = arrayOf("关注", "推荐", "问问", "发现")

    /**
     * Built on first use, so the popup and its menu listener are created only when the navigation
     * icon is first tapped. Option ids not matched below do nothing.
     */
    private val mDrawerMenuDialog by lazy {
        XPopup.Builder(mContext)
            .popupPosition(PopupPosition.Left)
            .dismissOnBackPressed(true)
            .asCustom(DrawerMenuDialog(mContext)
                .onClickMenuOption { optionId ->
                    when (optionId) {
                        R.id.mPopularityLayout -> {
                            WebUrls.openWebPage(this, WebUrls.getPopularListUrl(), false)
                        }
                        R.id.mHotLayout -> {
                            startBrotherFragment(RouterHelper.getFragment("/discover/list/HotListFragment") as ISupportFragment)
                        }
                        R.id.mServiceLayout -> {
                            startBrotherFragment(RouterHelper.getFragment("/account/ServiceCenterFragment") as ISupportFragment)
                        }
                    }
                })
    }

    /**
     * Lazy, so mContext and childFragmentManager are read only when initView first touches it. The
     * pages are children of this fragment.
     */
    private val mAdapter by lazy {
        FragmentPagerItemAdapter(
            childFragmentManager, FragmentPagerItems.newBuilder(mContext)
                .addFragmentPath(mTitles[MODULE_ATTENTION_INDEX], "/discover/AttentionFragment")
                .addFragmentPath(mTitles[MODULE_DISCOVER_INDEX], "/discover/DiscoverFragment")
                .addFragmentPath(mTitles[MODULE_QA_INDEX], "/qa/QAFragment")
                .addFragmentPath(mTitles[MODULE_CAT_SERVICE_DISCOVER_INDEX], "/cs/CatServiceDiscoverFragment")
                .build()
        )
    }

    override fun initRootContainer(): Any = R.layout.home_fragment_home

    override fun getTitleBar() = mTitleBar

    override fun supportEventBus() = true

    override fun supportStatusBarDarkFont() = true

    override fun getMenuRes() = R.menu.menu_home

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        RouterHelper.injectFragment(this)
        mVpContent.adapter = mAdapter
        // Keeps every other page alive: with 4 pages the limit is 3, so no tab is destroyed even
        // when jumping between the first and last tabs.
        mVpContent.offscreenPageLimit = mAdapter.count - 1
        mHomeTabs.setViewPager(mVpContent)
        // Opens on the discover tab (index 1) rather than on the first page.
        mVpContent.currentItem = INIT_PAGE
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when(item?.itemId) {
            R.id.action_search -> {
                startBrotherFragment(RouterHelper.getFragment("/discover/search/SearchFragment") as ISupportFragment)
            }
        }
        // Always returns the base handler's result, even after handling search.
        return super.onMenuItemClick(item);
    }

    override fun onNavigationIconClick() {
        mDrawerMenuDialog.show()
    }

    // Publish types 0 to 2 switch to the discover tab, type 3 to the QA tab
    override fun afterPublish(publishType: Int) {
        when (publishType) {
            0,
            1,
            2 -> {
                mVpContent.currentItem = MODULE_DISCOVER_INDEX
                // Runs after the tab switch so that it reaches the newly shown page.
                refresh()
            }
            3 -> {
                mVpContent.currentItem = MODULE_QA_INDEX
                refresh()
            }
        }
    }

    override fun refresh(needScrollToTop: Boolean) {
        // Asks the adapter for the page at the current position. A page that does not implement
        // IRefresh is left untouched.
        val fragment = mAdapter.getPage(mVpContent.currentItem)
        if (fragment is IRefresh) {
            fragment.refresh()
        }
    }

    // Task flag 1 opens the QA tab, flag 2 the discover tab
    override fun rewardTask(rewardTaskFlag: Int) {
        // Any other flag leaves the current tab unchanged.
        when (rewardTaskFlag) {
            1 -> mVpContent.currentItem = MODULE_QA_INDEX

            2 -> mVpContent.currentItem = MODULE_DISCOVER_INDEX
        }
    }
}

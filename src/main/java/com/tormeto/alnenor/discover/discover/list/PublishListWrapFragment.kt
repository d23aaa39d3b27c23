/*
 * Wraps one user's published-items list in a page with a title bar and a horizontal enter
 * animation. initView fills mUserId from the route arguments and finds the title bar. Once the
 * enter animation ends, the routed list fragment is loaded into the content layout with that id.
 */
package com.tormeto.alnenor.discover.discover.list

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.discover.R
import app.router.RouterHelper
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 我的发布外层页面，带标题栏，进入动画结束后加载发布列表
 */
@Route(path = "/discover/list/PublishListWrapFragment")
class PublishListWrapFragment : SupportFragment() {

    /**
     * Set from the route argument of the same key. If it is still null when the child list is
     * loaded, -1 is sent on instead.
     */
    @JvmField @Autowired(name = "extra_user_id") var mUserId: Long? = null

    private var mTitleBar: TitleBar? = null

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomHorizontalAnimator()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The child list is created only after the page has finished sliding in. For example, a
        // null mUserId passes extra_user_id = -1 to the list fragment.
        loadRootFragment(R.id.mContentLayout,
                RouterHelper.getFragmentWithParams("/discover/list/PublishListFragment",
                        "extra_user_id" to (mUserId ?: -1L)) as ISupportFragment)
    }

    override fun initRootContainer(): Int {
        return R.layout.common_layout_fragment_title_bar
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        // Fills mUserId from the fragment arguments, so it must run before onEnterAnimationEnd
        // reads that field.
        RouterHelper.injectFragment(this)
        mTitleBar = rootView.findViewById(R.id.mTitleBar)
        mTitleBar?.setTitle(getString(R.string.mine_publish))
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }
}

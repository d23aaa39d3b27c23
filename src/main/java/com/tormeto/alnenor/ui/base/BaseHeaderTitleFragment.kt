/*
 * Base fragment for a settings-style screen whose large header title fades out while the title bar
 * fades in as the content scrolls. initView fills the root layout's view stubs with the subclass
 * layouts, links the scroll listener to both titles, and registers ScrollPaddingLayoutListener to
 * pad the scroll view once sizes are known. Subclasses supply the list layout and the title, and
 * may add a bottom layout.
 */
package com.tormeto.alnenor.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import app.util.loadDimen
import com.alnenor.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import app.util.MyOnScrollChangeListener
import app.mvp.IPresenter
import com.tormeto.alnenor.ui.widget.TitleBar
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 带有 头部 title 的列表 基类
 */
abstract class BaseHeaderTitleFragment<P : IPresenter> : SupportMvpFragment<P>() {

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun getTitleBar(): TitleBar? {
        // requireView throws if the fragment has no view yet, so this only works between view
        // creation and destruction.
        return requireView().findViewById<TitleBar>(R.id.mTitleBar)
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomHorizontalAnimator()
    }

    override fun initRootContainer(): Any {
        // This layout must hold the ids looked up here and in ScrollPaddingLayoutListener:
        // mTitleBar, mScrollView, mRefreshLayout and the mSettingListLayout and mBottomLayout
        // stubs.
        return R.layout.common_layout_header_title
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val viewStub =
            requireView().findViewById<ViewStub>(R.id.mSettingListLayout)
        // The layout resource must be set before inflate, and a stub can be inflated only once, so
        // initView must not run twice on the same view.
        viewStub.layoutResource = getSettingListLayout()
        val viewInflate = requireView().findViewById<ViewStub>(R.id.mSettingListLayout)
            .inflate()
        if (getBottomLayout() != -1) {
            val bottomViewStub =
                requireView().findViewById<ViewStub>(R.id.mBottomLayout)
            bottomViewStub.layoutResource = getBottomLayout()
            requireView().findViewById<ViewStub>(R.id.mBottomLayout)
                .inflate()
        }
        // The subclass list layout must contain mTvHeaderTitle.
        val mTvHeaderTitle = viewInflate.findViewById<AppCompatTextView>(
            R.id.mTvHeaderTitle
        )
        mTvHeaderTitle.text = getHeaderTitle()

        requireView().findViewById<TitleBar>(R.id.mTitleBar).setTitle(getHeaderTitle())
        val mScrollView =
            requireView().findViewById<NestedScrollView>(R.id.mScrollView)
        // The same header-height dimen is used as the collapse distance in
        // ScrollPaddingLayoutListener.
        val mOnScrollChangeListener = MyOnScrollChangeListener(
            mContext.loadDimen(
                R.dimen.common_setting_header_height
            ).toInt()
        )
        // 标题栏与头部标题随滚动进度交替显隐
        mOnScrollChangeListener.setOnScrollProgressListener { alpha ->
            requireView().findViewById<TitleBar>(R.id.mTitleBar).updateAlpha(alpha)
            // The header uses the complement of the bar's alpha, so 0.3 on the bar gives 0.7 on
            // the header.
            mTvHeaderTitle.alpha = 1 - alpha
        }
        mScrollView.setOnScrollChangeListener(mOnScrollChangeListener)
        // View heights are still zero here, so the padding is computed in a later layout pass.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            ScrollPaddingLayoutListener(
                rootView,
                this,
                viewInflate
            )
        )
    }

    abstract fun getSettingListLayout(): Int

    /**
     * -1 means no bottom layout, and the bottom stub is left uninflated.
     */
    open fun getBottomLayout(): Int {
        return -1
    }

    abstract fun getHeaderTitle(): String
}

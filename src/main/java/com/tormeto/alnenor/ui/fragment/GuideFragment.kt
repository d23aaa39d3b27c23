/*
 * Shows a three-page onboarding pager of guide images with a skip button, then moves on to
 * MainActivity either when the skip button is tapped or two seconds after the last page is
 * reached. initListener ties page changes to the skip button's fade and to the timer. The timer
 * runs only while the last page is selected and is disposed on any other page and in onDestroy.
 * Both paths end in goMainActivity, which records that the guide was shown and replaces the host
 * activity. The pager itself is built later, in onLazyInitView.
 */
package com.tormeto.alnenor.ui.fragment

import android.os.Bundle
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.alnenor.R
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import app.util.MyOnPageChangeListener
import com.tormeto.alnenor.ui.activity.MainActivity
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import app.config.HistoryStore
import app.util.gone
import app.util.isGone
import app.util.visible
import app.util.getStatusBarHeight
import app.lib.net.SchedulerTransformer
import app.pager.FragmentPagerItems
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_guide.*
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 描述:引导页
 */
class GuideFragment : SupportFragment() {
    private var mDisposable: Disposable? = null

    /**
     * 跳转至主界面
     */
    private fun goMainActivity() {
        // The isFinishing check lets the skip tap and the timer both call here while only the
        // first call launches MainActivity, because finish marks the host as finishing.
        if (!mContext.isFinishing) {
            HistoryStore.getInstance().setGuideShown(true)
            // The launching intent is reused with only its target class changed, so any extras and
            // data it carried reach MainActivity.
            val intent = mContext.intent
            intent.setClass(mContext, MainActivity::class.java)
            mContext.startActivity(intent)
            mContext.finish()
            mContext.overridePendingTransition(R.anim.fade_center_in, R.anim.fade_center_out)
        }
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 通过初始化定时器达到2s后自动跳转至主界面的效果
     */
    private fun startTimer() {
        // Emits once after 2000 ms. SchedulerTransformer picks the threads, and the subscriber
        // then navigates. The Disposable is kept so that stopTimer can cancel a pending jump.
        mDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
            .compose(SchedulerTransformer())
            .subscribe {
                goMainActivity()
            }
    }

    /**
     * 停止并销毁定时器
     */
    private fun stopTimer() {
        // Null-safe, so it can run on every non-last page and in onDestroy even when no timer was
        // started.
        mDisposable?.dispose()
        mDisposable = null
    }

    override fun initListener() {
        mTvJump.setOnClickListener {
            goMainActivity()
        }
        mVpGuide.addOnPageChangeListener(MyOnPageChangeListener().apply {
            setOnPageSelected { position ->
                if (position == 0) {
                    ViewAnimator.animate(mTvJump).alpha(1f, 0f).duration(800).onStop(object : AnimationListener.Stop {
                        override fun onStop() {
                            mTvJump.gone()
                        }
                    }).start()
                } else if (mTvJump.isGone()) {
                    ViewAnimator.animate(mTvJump).alpha(0f, 1f).duration(800).onStart(object : AnimationListener.Start {
                        override fun onStart() {
                            mTvJump.visible()
                        }
                    }).start()
                }
                // 最后一页启动自动跳转定时器,其余页停止
                if (position == mVpGuide.adapter!!.count - 1) {
                    startTimer()
                } else {
                    stopTimer()
                }
            }
        })
    }

    override fun initRootContainer(): Any {
        return R.layout.fragment_guide
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomVerticalAnimator()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val vpAdapter = FragmentPagerItemAdapter(
            childFragmentManager, FragmentPagerItems.newBuilder(mContext)
                .addFragmentWithParams("", GuidePreviewFragment::class.java,
                    GuidePreviewFragment.GUIDE_PREVIEW_IMG_RES to R.drawable.ic_guide_0)
                .addFragmentWithParams("", GuidePreviewFragment::class.java,
                    GuidePreviewFragment.GUIDE_PREVIEW_IMG_RES to R.drawable.ic_guide_1)
                .addFragmentWithParams("", GuidePreviewFragment::class.java,
                    GuidePreviewFragment.GUIDE_PREVIEW_IMG_RES to R.drawable.ic_guide_2)
                .build()
        )
        mVpGuide.adapter = vpAdapter
        // A limit of count - 1 (2 here) keeps every page alive from any position, so no preview
        // fragment is recreated while swiping.
        mVpGuide.offscreenPageLimit = vpAdapter.count - 1
        mPagerIndicator.setViewPager(mVpGuide)
        // Offsets the guideline by the status bar height, so views constrained to it sit below the
        // status bar.
        mLine.setGuidelineBegin(mContext.getStatusBarHeight())
    }
}

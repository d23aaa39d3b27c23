package com.tormeto.alnenor.ui.fragment

import android.os.Bundle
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
import d.j.a.a.b_2
import d.j.a.a.e_2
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
        // The skip button and the two-second timer can both call this, so the finishing check
        // keeps a second call from starting MainActivity again.
        if (!mContext.isFinishing) {
            HistoryStore.getInstance().setGuideShown(true)
            // Reuses the launching intent, so whatever extras it carries are passed on to
            // MainActivity.
            val intent = mContext.intent
            intent.setClass(mContext, MainActivity::class.java)
            mContext.startActivity(intent)
            mContext.finish()
            // Called after startActivity and finish so this fade replaces the default transition.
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
                    // On the first page the skip view is set to gone when the animation stops.
                    // Elsewhere it is made visible again at animation start, and only if it is
                    // currently gone.
                    e_2.c(mTvJump).a(1f, 0f).a(800).a(object : b_2.b_3 {
                        override fun onStop() {
                            mTvJump.gone()
                        }
                    }).D()
                } else if (mTvJump.isGone()) {
                    e_2.c(mTvJump).a(0f, 1f).a(800).a(object : b_2.a_2 {
                        override fun onStart() {
                            mTvJump.visible()
                        }
                    }).D()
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
        // Cancels a pending timer so it cannot open MainActivity after the fragment is destroyed.
        stopTimer()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val vpAdapter = FragmentPagerItemAdapter(
            childFragmentManager, FragmentPagerItems.with(mContext)
                .add("", GuidePreviewFragment::class.java,
                    GuidePreviewFragment.GUIDE_PREVIEW_IMG_RES to R.drawable.ic_guide_0)
                .add("", GuidePreviewFragment::class.java,
                    GuidePreviewFragment.GUIDE_PREVIEW_IMG_RES to R.drawable.ic_guide_1)
                .add("", GuidePreviewFragment::class.java,
                    GuidePreviewFragment.GUIDE_PREVIEW_IMG_RES to R.drawable.ic_guide_2)
                .create()
        )
        mVpGuide.adapter = vpAdapter
        // A count of 3 gives a limit of 2, which keeps every preview page attached while swiping.
        mVpGuide.offscreenPageLimit = vpAdapter.count - 1
        mPagerIndicator.setViewPager(mVpGuide)
        // Offsets the guideline by the status bar height.
        mLine.setGuidelineBegin(mContext.getStatusBarHeight())
    }
}

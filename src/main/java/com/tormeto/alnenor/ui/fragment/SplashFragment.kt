/*
 * Runs the splash flow: after the permission request in onLazyInitView returns, it shows the
 * service agreement popup or goes straight to the splash animation. When the animation ends, it
 * opens either the guide fragment or MainActivity. HistoryStore supplies the agreement state, the
 * guide-shown flag and the last saved app version. mJumpServiceAgreementPage ties leaving for the
 * policy web page to coming back, since onSupportVisible then shows the popup again.
 */
package com.tormeto.alnenor.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Guideline
import com.gyf.immersionbar.BarHide
import com.alnenor.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import app.config.HistoryStore
import app.util.getStatusBarHeight
import app.util.getVersionName
import app.util.isSdkAtLeast
import app.util.obtainPermissions
import com.tormeto.alnenor.ui.activity.MainActivity
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.dialog.ServiceAgreementDialog
import app.link.WebUrls
import app.reminder.ImageLoader
import me.panpf.sketch.SketchImageView

class SplashFragment : SupportFragment() {
    /**
     * Only ever set to true, when the policy page is opened from the dialog, so each later visible
     * event shows the dialog again.
     */
    private var mJumpServiceAgreementPage = false
    
    /**
     * Built lazily once and reused, so the isShow check in showServiceAgreement refers to the same
     * popup and never stacks a second one.
     */
    private val mServiceAgreementDialog: BasePopupView by lazy {
        XPopup.Builder(mContext)
            .asCustom(
                ServiceAgreementDialog(mContext)
                    .agreeAction {
                        // Acceptance is stored first, then the flow continues just as when no
                        // agreement is needed.
                        HistoryStore.holder.get().setAgreementAccepted(true)
                        startGifAnim()
                    }.finishAction {
                        mContext.finish()
                    }.configureDialog {
                        // The flag is set before opening the policy page so that returning to this
                        // fragment brings the dialog back.
                        it.onAgreeClick(Runnable {
                            mJumpServiceAgreementPage = true
                            WebUrls.openWebPage(this, WebUrls.getPolicyUrl())
                        })
                    }
            )
    }

    @SuppressLint("CheckResult")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        obtainPermissions(
            activity = mContext,
            permissions = *arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            if (HistoryStore.holder.get().needsAgreement()) {
                showServiceAgreement()
            } else {
                startGifAnim()
            }
        }
    }

    private fun goGuidePage() {
        // 加载引导页面
        replaceFragment(GuideFragment(), false)
    }

    private fun goMainActivity() {
        //打开首页
        val intent: Intent = mContext.intent
        // The launch intent is retargeted rather than rebuilt, so its extras and data reach
        // MainActivity.
        intent.setClass(mContext, MainActivity::class.java)
        startActivity(intent)
        mContext.finish()
        //切换渐变动画
        mContext.overridePendingTransition(R.anim.fade_center_in, R.anim.fade_center_out)
    }

    private fun jumpNextPage() {
        // The animation callback can arrive after the activity is finishing, so this keeps it from
        // navigating.
        if (mContext.isFinishing) return
        val isGuideShown: Boolean = HistoryStore.holder.get().isGuideShown()

        //获取之前保存的App版本，并且重新保存最新版本
        val savedVersion: String? = HistoryStore.holder.get().savedVersion()
        // The current version is saved before the comparison, so the guide shows once per version:
        // saved "1.0" and current "1.1" opens the guide, and the next launch, "1.1" against "1.1",
        // opens the main screen if the guide flag is set.
        HistoryStore.holder.get().setSavedVersion(getVersionName())

        //显示引导页
        if (savedVersion == getVersionName() && isGuideShown) {
            goMainActivity()
        } else {
            goGuidePage()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (mJumpServiceAgreementPage) {
            showServiceAgreement()
        }
    }

    private fun showServiceAgreement() {
        if (!mServiceAgreementDialog.isShow) {
            mServiceAgreementDialog.show()
        }
    }

    private fun startGifAnim() {
        val ivGifImg = requireView().findViewById<SketchImageView>(com.tormeto.alnenor.R.id.mIvGifImg)
        // jumpNextPage is passed as the completion callback, so navigation waits for the
        // animation.
        ImageLoader.playAnim(ivGifImg, R.drawable.ic_splash_anim) {
            jumpNextPage()
        }
    }

    override fun initImmersionBar() {
        // Below API 23 dark status bar icons aren't available, so the library darkens the bar with
        // alpha 0.6 instead.
        mImmersionBar.statusBarDarkFont(true, if (isSdkAtLeast(Build.VERSION_CODES.M)) {
            0f
        } else {
            0.6f
        }).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
    }

    override fun initRootContainer(): Any {
        return R.layout.fragment_splash
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val guideline = requireView().findViewById<Guideline>(com.tormeto.alnenor.R.id.mLine)
        // Pushes the guideline down by the status bar height so laid-out content starts below the
        // status bar.
        guideline.setGuidelineBegin(mContext.getStatusBarHeight())
    }
}

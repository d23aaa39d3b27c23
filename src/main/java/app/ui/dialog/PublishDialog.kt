/*
 * Shows a full-screen publish menu whose option rows slide in on staggered guideline animations
 * and slide out before the popup closes. Taps on the close button, the backdrop or any option row
 * all lead to startExitAnim, which runs the reverse animations and a fade. Only when the fade
 * stops is dismiss let through to the library. Once the popup is gone, onDismiss hands the chosen
 * option, if any, to the listener from onOptionClick.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui.R
import app.util.gone
import app.util.setOnClick
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.impl.FullScreenPopupView
import com.tormeto.alnenor.ui.widget.ScaleLinearLayout
import com.lxj.xpopup.util.XPopupUtils

/**
 * 发布动态
 */
class PublishDialog(context: Context) : FullScreenPopupView(context) {
    /**
     * Option codes given to the onOptionClick listener; the tapped row decides which one.
     */
    companion object {
        const val TYPE_PICTURE = 0
        const val TYPE_VIDEO = 1
        const val TYPE_ARTICLE = 2
        const val TYPE_ASK = 3
    }

    // 已启动退出动画
    private var animStarted: Boolean = false

    // 已完成退出动画
    private var exitAnimDone: Boolean = false

    // 动画移动距离
    private var distance = 0f

    /**
     * Told the chosen option once the popup has been dismissed.
     */
    private var optionClickListener: ((option: Int) -> Unit)? = null

    /**
     * -1 means nothing was chosen, as with the close button or backdrop, so onDismiss calls no
     * listener.
     */
    private var clickOption: Int = -1

    private var activityId: Int? = null

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_publish_dialog
    }

    /**
     * No library animator and zero duration, so all motion on show and close comes from enter()
     * and startExitAnim().
     */
    override fun getPopupAnimator(): PopupAnimator? = null

    override fun getAnimationDuration(): Int = 0

    override fun getMaxWidth(): Int = XPopupUtils.getWindowWidth(context)

    override fun onCreate() {
        val inActivity = context is Activity

        findViewById<AppCompatImageView>(R.id.mIvClose)
            .setOnClick { startExitAnim() }

        findViewById<ConstraintLayout>(R.id.mContentLayout)
            .setOnClick { startExitAnim() }

        // A non-null activityId leaves only the picture row visible; it must be set before
        // onCreate runs.
        if (activityId != null) {
            findViewById<ScaleLinearLayout>(R.id.mLlVideo).gone()
            findViewById<ScaleLinearLayout>(R.id.mLlArticle).gone()
            findViewById<ScaleLinearLayout>(R.id.mLlAsk).gone()
        }

        findViewById<ScaleLinearLayout>(R.id.mLlPicture).setOnClick {
            clickOption =
                TYPE_PICTURE
            startExitAnim()
        }
        findViewById<ScaleLinearLayout>(R.id.mLlVideo).setOnClick {
            clickOption =
                TYPE_VIDEO
            startExitAnim()
        }
        findViewById<ScaleLinearLayout>(R.id.mLlArticle).setOnClick {
            clickOption =
                TYPE_ARTICLE
            startExitAnim()
        }
        findViewById<ScaleLinearLayout>(R.id.mLlAsk).setOnClick {
            clickOption =
                TYPE_ASK
            startExitAnim()
        }

        enter()
    }

    private fun enter() {
        // 关闭按钮入场动画
        ViewAnimator.animate(findViewById<AppCompatImageView>(R.id.mIvClose))
            .rotation(0f, 180f)
            .interpolator(AccelerateDecelerateInterpolator())
            .duration(400L)
            .start()

        // 布局入场动画
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                // Waits for a measured size because distance comes from height, then removes
                // itself so the animation runs once.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        @Suppress("DEPRECATION")
                        viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }

                    // A 2000 px tall dialog gives 600 px. startExitAnim reuses this value, so it
                    // is still 0 if exit starts before layout.
                    distance = height * 0.3f

                    // Durations grow 400, 450, 500, 550 ms, so picture, video, article and ask
                    // settle one after another.
                    animateGuidelineIn(findViewById(R.id.mPictureLine), 400, distance)

                    animateGuidelineIn(findViewById(R.id.mVideoLine), 450, distance)

                    animateGuidelineIn(findViewById(R.id.mArticleLine), 500, distance)

                    animateGuidelineIn(findViewById(R.id.mAskLine), 550, distance)
                }
            }
        })
    }

    // 开始离场动画
    private fun startExitAnim() {
        // Repeated taps or dismiss calls start the exit only once.
        if (animStarted) return
        animStarted = true

        // Reverse order with shorter durations: ask finishes first at 250 ms and picture last at
        // 400 ms, in step with the fade.
        animateGuidelineOut(findViewById(R.id.mAskLine), 250, distance)
        animateGuidelineOut(findViewById(R.id.mArticleLine), 300, distance)
        animateGuidelineOut(findViewById(R.id.mVideoLine), 350, distance)
        animateGuidelineOut(findViewById(R.id.mPictureLine), 400, distance)

        ViewAnimator.animate(this)
            .alpha(1f, 0f)
            .duration(400L)
            .onStop(object : AnimationListener.Stop {
                // exitAnimDone is set first so the overridden dismiss reaches the library instead
                // of restarting the exit.
                override fun onStop() {
                    exitAnimDone = true
                    dismiss()
                }
            })
            .start()
    }

    /**
     * Moves the end offset from 0 to distance; the 0.6 overshoot briefly passes distance before
     * settling.
     */
    private fun animateGuidelineIn(
        guideline: Guideline,
        duration: Long,
        distance: Float
    ): ViewAnimator {
        return ViewAnimator.animate(guideline)
            .custom(GuidelineInSetter, 0f, distance)
            .interpolator(OvershootInterpolator(0.6f))
            .duration(duration)
            .start()
    }

    private fun animateGuidelineOut(
        guideline: Guideline,
        duration: Long,
        distance: Float
    ): ViewAnimator {
        return ViewAnimator.animate(guideline)
            .custom(GuidelineOutSetter, distance, 0f)
            .interpolator(OvershootInterpolator(1f))
            .duration(duration)
            .start()
    }

    /**
     * Dismissal takes two steps: the first call runs the exit animation, and its stop callback
     * calls dismiss again with exitAnimDone set.
     */
    override fun dismiss() {
        if (exitAnimDone) {
            super.dismiss()
        } else {
            startExitAnim()
        }
    }

    override fun onDismiss() {
        if (clickOption != -1) {
            optionClickListener?.invoke(clickOption)
        }
    }

    fun setActivityId(activityId: Int?) {
        this.activityId = activityId
    }

    fun onOptionClick(listener: (option: Int) -> Unit) {
        this.optionClickListener = listener
    }
}

/*
 * Shows a full-screen chooser between picture and video and reports the chosen option only after
 * the popup has fully closed. onCreate wires the taps and starts the entry animation. After the
 * first layout, two guidelines rise to 30% of the view's height. Every way of closing goes through
 * dismiss, which first runs exit: the guidelines drop back and the view fades out. When the fade
 * stops, mExitFlag is set and dismiss runs again to really close. onDismiss then passes
 * mClickOption to the listener. mExitAnimFlag stops the exit animation from starting twice.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.Guideline
import app.ui.R
import app.util.ViewUtils
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.common_layout_publish_levy_dialog.view.*

class PublishLevyDialog(
    context: Context
) : FullScreenPopupView(context) {

    // PICTURE and VIDEO are the values handed to the option listener.
    companion object {
        /** 选项：图片 */
        const val PICTURE: Int = 0

        /** 选项：视频 */
        const val VIDEO: Int = 1

        /**
         * The setter writes each animated value as the guideline's end offset in whole pixels. For
         * example, 479.6 becomes 479.
         */
        private val ENTER_SETTER = AnimationListener.Update<Guideline> { line, value -> line.setGuidelineEnd(value.toInt()) }
        private val EXIT_SETTER = AnimationListener.Update<Guideline> { line, value -> line.setGuidelineEnd(value.toInt()) }
    }

    /** 是否退出 */
    private var mExitFlag = false

    /** 退出动画是否已经开始过 */
    private var mExitAnimFlag = false

    /** 指定的动画距离 */
    private var mDistance = 0f

    /** 点击监听 */
    private var mOptionClick: ((option: Int) -> Unit)? = null

    /** 选中的 Option，如果没有选中任何项则为 -1；默认为 -1 */
    private var mClickOption = -1

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_publish_levy_dialog
    }

    override fun onCreate() {
        // 点击事件
        ViewUtils.setClickListener(mIvClose) { dismiss() }
        // Tapping the close button or the content background leaves mClickOption at -1, so closing
        // that way reports no option.
        ViewUtils.setClickListener(mContentLayout) { dismiss() }
        ViewUtils.setClickListener(mLlPicture) {
            // The option is stored before exit starts, because the listener only reads it in
            // onDismiss, after the animation ends.
            mClickOption = PICTURE
            exit()
        }
        ViewUtils.setClickListener(mLlVideo) {
            mClickOption = VIDEO
            exit()
        }

        // 关闭按钮初始动画
        enter()
    }

    override fun dismiss() {
        // On the first call mExitFlag is false, so this plays the exit animation instead of
        // closing. That animation's onStop sets the flag and calls back here to reach
        // super.dismiss.
        if (mExitFlag) super.dismiss() else exit()
    }

    // With no popup animator and a zero duration, showing and hiding rely only on the guideline
    // and alpha animations in this class.
    override fun getPopupAnimator(): PopupAnimator? = null

    override fun getAnimationDuration(): Int = 0

    /**
     * 设置指定的条目点击监听
     */
    fun onOptionClick(l: (option: Int) -> Unit) {
        mOptionClick = l
    }

    override fun onDismiss() {
        // The listener is called only if an option was tapped and a listener was set.
        if (mClickOption != -1) {
            mOptionClick?.invoke(mClickOption)
        }
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }

    /**
     * 入场动画：关闭按钮旋转，布局完成后 guideline 上移
     */
    private fun enter() {
        ViewAnimator.animate(mIvClose).rotation(0f, 180f).interpolator(AccelerateDecelerateInterpolator()).duration(400).start()
        // Before layout the height is still 0, so the listener waits until the view has a positive
        // size. It then removes itself so the entry animation runs only once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    // removeOnGlobalLayoutListener exists from API 16 on; older releases only have
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) viewTreeObserver.removeOnGlobalLayoutListener(this)
                    else viewTreeObserver.removeGlobalOnLayoutListener(this)
                    // For example, a height of 1600 px gives a distance of 480. The picture
                    // guideline reaches 480 in 400 ms and the video guideline in 500 ms, so their
                    // movement is staggered.
                    mDistance = height * 0.3f
                    startEnterAnim(mPictureLine, 400, mDistance)
                    startEnterAnim(mVideoLine, 500, mDistance)
                }
            }
        })
    }

    /**
     * 向下退出动画
     */
    private fun exit() {
        // An option tap and dismiss can both call exit; any call after the first is ignored while
        // the first animation plays.
        if (mExitAnimFlag) return
        mExitAnimFlag = true
        // If exit runs before the first layout, mDistance is still 0, so the guidelines stay where
        // they are and only the fade shows.
        startExitAnim(mVideoLine, 200, mDistance)
        startExitAnim(mPictureLine, 300, mDistance)
        // When the 500 ms fade stops, the flag lets the next dismiss call close the popup for
        // real.
        ViewAnimator.animate(this).alpha(1f, 0f).duration(500).onStop {
            mExitFlag = true
            dismiss()
        }.start()
    }

    /**
     * guideline 向下移动
     */
    private fun startExitAnim(guideline: Guideline, duration: Long, distance: Float): ViewAnimator {
        return ViewAnimator.animate(guideline).custom(EXIT_SETTER, distance, 0f).interpolator(OvershootInterpolator(1f)).duration(duration).start()
    }

    /**
     * guideline 向上移动
     */
    private fun startEnterAnim(guideline: Guideline, duration: Long, distance: Float): ViewAnimator {
        return ViewAnimator.animate(guideline).custom(ENTER_SETTER, 0f, distance).interpolator(OvershootInterpolator(1f)).duration(duration).start()
    }
}

/*
 * Offers six pet record entries in a full-screen popup, animates them in and out by moving
 * ConstraintLayout guidelines, and reports the picked entry as an Int code after closing. onCreate
 * wires the clicks and calls enter(), which fades the popup in and registers LayoutListener to
 * compute mDistance1 and mDistance2 and slide each guideline from 0 to them. Every close path goes
 * through exit(), which reverses the slides and fades out, then calls dismiss() again with
 * mExitFlag set so the real dismissal runs and onDismiss can pass mClickOption on.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.util.onClick
import com.alnenor.R
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.impl.FullScreenPopupView
import com.tormeto.alnenor.ui.widget.ScaleLinearLayout
import com.lxj.xpopup.util.XPopupUtils

class PetRecordAddDialog(
    context: Context
) : FullScreenPopupView(context) {

    override fun getImplLayoutId() = R.layout.common_layout_pet_record_add_dialog

    override fun onCreate() {
        val isActivity = context is Activity
        // The close icon and the content background both close without setting mClickOption, so it
        // stays -1 and no option is reported.
        findViewById<AppCompatImageView>(R.id.mIvClose).onClick {
            exit()
        }
        findViewById<ConstraintLayout>(R.id.mContentLayout).onClick {
            exit()
        }
        // Each record entry reports its option code to the listener once the dialog is dismissed
        findViewById<ScaleLinearLayout>(R.id.mLlRecordNote).onClick {
            mClickOption = 1
            exit()
        }
        findViewById<ScaleLinearLayout>(R.id.mLlRecordWeight).onClick {
            mClickOption = 2
            exit()
        }
        // Codes do not follow the view order: mLlRecordYiMiao sends 4 while mLlRecordQuChong, set
        // up after it, sends 3.
        findViewById<ScaleLinearLayout>(R.id.mLlRecordYiMiao).onClick {
            mClickOption = 4
            exit()
        }
        findViewById<ScaleLinearLayout>(R.id.mLlRecordQuChong).onClick {
            mClickOption = 3
            exit()
        }
        findViewById<ScaleLinearLayout>(R.id.mLlRecordBingLi).onClick {
            mClickOption = 5
            exit()
        }
        findViewById<ScaleLinearLayout>(R.id.mLlRecordBirthday).onClick {
            mClickOption = 6
            exit()
        }
        enter()
    }

    /**
     * Starts the guideline enter animation once the dialog has real sizes, and works only on a
     * PetRecordAddDialog, which it casts its view to.
     */
    class LayoutListener(
        private val view: View
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        @SuppressLint("ObsoleteSdkInt")
        override fun onGlobalLayout() {
            // Zero-size layout passes are ignored, and the listener removes itself on the first
            // measured pass so the animation starts once.
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
                view as PetRecordAddDialog

                val height = view.height - view.popupContentView.paddingBottom
                // With usable height H, text height t and vertical bias b, textTop is H minus (H
                // minus t) times b: for H 1000, t 100 and b 0.3 that gives 730.
                val textTop = height - (
                        height - view.findViewById<AppCompatTextView>(R.id.mTvPetRecordAdd).height
                        ) * (view.findViewById<AppCompatTextView>(R.id.mTvPetRecordAdd).layoutParams as ConstraintLayout.LayoutParams).verticalBias
                // Subtracting the text height gives 630 in that example, the end offset the first
                // three guidelines move to.
                view.mDistance1 = textTop - view.findViewById<AppCompatTextView>(R.id.mTvPetRecordAdd).height

                view.startEnterAnim(view.findViewById(R.id.mNoteLine), 400L, view.mDistance1)
                view.startEnterAnim(view.findViewById(R.id.mWeightLine), 425L, view.mDistance1)
                view.startEnterAnim(view.findViewById(R.id.mYiMiaoLine), 450L, view.mDistance1)

                // The second row sits lower by the weight entry's top margin plus its height: with
                // 30 and 200 it is 630 minus 230, which is 400.
                view.mDistance2 = view.mDistance1 - (
                        view.findViewById<ScaleLinearLayout>(R.id.mLlRecordWeight).layoutParams as ViewGroup.MarginLayoutParams
                        ).topMargin - view.findViewById<ScaleLinearLayout>(R.id.mLlRecordWeight).height
                view.startEnterAnim(view.findViewById(R.id.mQuChongLine), 475L, view.mDistance2)
                view.startEnterAnim(view.findViewById(R.id.mBingLiLine), 500L, view.mDistance2)
                view.startEnterAnim(view.findViewById(R.id.mBirthdayLine), 525L, view.mDistance2)
            }
        }
    }

    override fun getMaxWidth(): Int = XPopupUtils.getWindowWidth(context)

    /**
     * With no library animator and a zero duration, the fades and guideline moves in this class
     * are the only open and close animation.
     */
    override fun getPopupAnimator(): PopupAnimator? = null

    private var mExitFlag = false
    private var mClickOption = -1

    override fun onDismiss() {
        if (mClickOption != -1) {
            mOptionClick?.invoke(mClickOption)
        }
    }

    /**
     * The first dismiss() call only starts exit(), and the exit fade then sets mExitFlag and calls
     * dismiss() again, which reaches the library's dismissal.
     */
    override fun dismiss() {
        if (mExitFlag) {
            super.dismiss()
        } else {
            exit()
        }
    }

    private var mExitAnimFlag = false

    /**
     * Both distances stay 0 until LayoutListener runs, so an exit before layout moves the
     * guidelines from 0 to 0.
     */
    private var mDistance1 = 0f

    private var mDistance2 = 0f

    private fun exit() {
        if (mExitAnimFlag) return
        mExitAnimFlag = true

        // Rows leave in reverse order with shorter durations, from 200 to 325 ms.
        startExitAnim(findViewById(R.id.mBirthdayLine), 200L, mDistance2)
        startExitAnim(findViewById(R.id.mBingLiLine), 225L, mDistance2)
        startExitAnim(findViewById(R.id.mQuChongLine), 250L, mDistance2)
        startExitAnim(findViewById(R.id.mYiMiaoLine), 275L, mDistance1)
        startExitAnim(findViewById(R.id.mWeightLine), 300L, mDistance1)
        startExitAnim(findViewById(R.id.mNoteLine), 325L, mDistance1)
        // The 325 ms fade matches the slowest guideline, so dismissal happens once every row is
        // back at 0.
        ViewAnimator.animate(this).alpha(*floatArrayOf(1f, 0f)).duration(325L).onStop(object : AnimationListener.Stop {

            override fun onStop() {
                mExitFlag = true
                dismiss()
            }

        }).start()
    }

    private fun enter() {
        ViewAnimator.animate(this).alpha(*floatArrayOf(0f, 1f)).duration(800L)
            .andAnimate(findViewById<AppCompatImageView>(R.id.mIvClose)).rotation(0f, 180f)
            .interpolator(AccelerateDecelerateInterpolator()).duration(400L).start()

        viewTreeObserver.addOnGlobalLayoutListener(
            LayoutListener(this)
        )
    }

    /**
     * Drives setGuidelineEnd from 0 to distance, and the overshoot tension of 0.6 lets the row
     * pass its target briefly before settling.
     */
    private fun startEnterAnim(guideline: Guideline, duration: Long, distance: Float): ViewAnimator
            = ViewAnimator.animate(guideline).custom(EnterGuidelineSetter, *floatArrayOf(0f, distance))
        .interpolator(OvershootInterpolator(0.6f))
        .duration(duration).start()

    private fun startExitAnim(guideline: Guideline, duration: Long, distance: Float): ViewAnimator
            = ViewAnimator.animate(guideline).custom(ExitGuidelineSetter, *floatArrayOf(distance, 0f))
        .interpolator(OvershootInterpolator(1.00f))
        .duration(duration).start()

    object EnterGuidelineSetter : AnimationListener.Update<Guideline> {
        override fun update(guideline: Guideline, value: Float) {
            guideline.setGuidelineEnd(value.toInt())
        }
    }

    object ExitGuidelineSetter : AnimationListener.Update<Guideline> {
        override fun update(guideline: Guideline, value: Float) {
            guideline.setGuidelineEnd(value.toInt())
        }
    }

    private var mOptionClick: ((Int) -> Unit)? = null

    fun onOptionClick(l: (Int) -> Unit) {
        mOptionClick = l
    }

    override fun getAnimationDuration(): Int = 0

}

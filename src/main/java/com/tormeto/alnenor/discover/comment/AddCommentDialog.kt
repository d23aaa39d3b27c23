/*
 * Shows a comment composer that collects text, at most one picked picture and a list of mentioned
 * users, then returns them to the caller through setFragmentResult when Send is tapped. The panel
 * slides up over a dimming backdrop after the enter animation, and dismiss() reverses that
 * animation and pops the fragment only once the animation stops. The send button's enabled state
 * is recomputed from text edits, picture removal and mention-list changes through
 * changeSendButtonState(). Keyboard open and close events pad the backdrop's bottom so the panel
 * sits above the keyboard.
 */
package com.tormeto.alnenor.discover.comment

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import app.event.EventPoster
import app.picker.MediaPicker
import app.reminder.ImageLoader
import app.router.RouterHelper
import app.util.DividerDecoration
import app.util.SimpleTextWatcher
import app.util.toBundle
import app.util.hide
import app.util.isNotNullOrEmpty
import app.util.loadColor
import app.util.show
import app.util.singleClick
import app.util.updatePadding
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import app.lib.util.SoftKeyboardWatcher
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.adapter.AtUserAdapter
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.discover_layout_add_comment_dialog.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.DefaultNoAnimator

@Route(path = "/comment/AddCommentDialog")
class AddCommentDialog : SupportFragment(), SoftKeyboardWatcher.SoftKeyboardListener {

    /**
     * A missing arguments bundle or a missing key gives an empty hint.
     */
    private val mHint by lazy { arguments?.getString("extra_hint", "") ?: "" }

    private var mSoftKeyboardStateWatcher: SoftKeyboardWatcher? = null

    /**
     * An empty string means no picture is selected, and both the send-button rule and initView
     * test for that.
     */
    private var mSelectedPicturePath = ""

    private val mAtUserAdapter by lazy {
        AtUserAdapter()
    }

    /**
     * Only onChanged is overridden, so only full-change notifications from the adapter reach
     * changeSendButtonState.
     */
    private val mDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                changeSendButtonState()
            }
        }
    }

    override fun initRootContainer(): Int {
        return R.layout.discover_layout_add_comment_dialog
    }

    override fun initListener() {
        mSoftKeyboardStateWatcher =
            SoftKeyboardWatcher(mContentLayout, mContext)
        mSoftKeyboardStateWatcher?.addListener(this)
        mEtContent.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged {
                changeSendButtonState()
            }
        })
        // A tap on the backdrop closes the composer with the exit animation, without sending.
        mContentLayout.singleClick { dismiss() }
        mIvSelectPicture.singleClick {
            hideSoftInput()
            // single picture, result delivered with request code 19
            MediaPicker
                .from(this)
                .choose(1)
                .showCamera(true)
                .maxCount(1)
                .hint(
                    mContext.getString(
                        R.string.image_max_selectable_hint, 1
                    )
                )
                .startForResult(19)
        }
        // The current mentions are passed as an array under the same key that the result later
        // uses.
        mIvAt.singleClick {
            hideSoftInput()
            // request code 34: the picked users come back in onFragmentResult
            startBrotherFragmentForResult(
                RouterHelper.getFragmentWithParams(
                    "/account/at/AtUserListFragment",
                    Pair("extra_at_user_list", mAtUserAdapter.data.toTypedArray())
                ) as ISupportFragment,
                34
            )
        }
        mIvDelete.singleClick {
            mSelectedPicturePath = ""
            mBottomGroup.hide()
            changeSendButtonState()
        }
        mTvSend.singleClick {
            val content = mEtContent.text.toString().trim()
            val atList = mAtUserAdapter.data
            // Users with ids 5 and 12 give "5,12", and an empty mention list gives "".
            val atIds = atList.joinToString(separator = ",") {
                it.userId.toString()
            }
            setFragmentResult(
                Activity.RESULT_OK,
                toBundle(
                    Pair("extra_content", content),
                    Pair("extra_at_user_list", atIds),
                    Pair("extra_image", mSelectedPicturePath)
                )
            )
            // The state is cleared before the 300 ms exit animation starts, so the fields are
            // already empty while the panel slides away.
            clearState()
            dismiss()
        }
        // This is registered here and unregistered in onDestroyView, so the adapter never keeps a
        // link to a destroyed view.
        mAtUserAdapter.registerAdapterDataObserver(mDataObserver)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mRvAtList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        mRvAtList.addItemDecoration(
            DividerDecoration.create(
                mContext,
                12.0f,
                R.color.transparent
            )
        )
        mRvAtList.adapter = mAtUserAdapter
        mEtContent.hint = mHint
        // Once measured, move the panel below its own height so it can slide in
        mAddCommentLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                // An early layout pass can report a zero size, so the listener stays until a real
                // size arrives and then removes itself, so the offset is set only once. For
                // example, a height of 400 gives translationY 400, which hides the panel below its
                // own bottom edge.
                if (mAddCommentLayout.measuredWidth > 0 && mAddCommentLayout.measuredHeight > 0) {
                    // removeOnGlobalLayoutListener exists from API 16, and older versions only
                    // have the deprecated name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        mAddCommentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        mAddCommentLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                    mAddCommentLayout.translationY = mAddCommentLayout.height.toFloat()
                }
            }
        })
        showSoftInput(mEtContent)
        // The path is a field, so a view rebuilt on the same instance shows the chosen picture
        // again.
        if (mSelectedPicturePath.isNotNullOrEmpty()) {
            mBottomGroup.show()
            ImageLoader.loadImage(mIvPic, mSelectedPicturePath)
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Over 300 ms the backdrop fades from transparent to black_6 while the panel slides from
        // its height to 0.
        ViewAnimator.animate(mContentLayout)
            .backgroundColor(Color.TRANSPARENT, loadColor(R.color.black_6))
            .duration(300L)
            .andAnimate(mAddCommentLayout)
            .translationY(mAddCommentLayout.height.toFloat(), 0f)
            .duration(300L)
            .start()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 34 && resultCode == Activity.RESULT_OK && data != null) {
            // If the list is missing, nothing changes. The picked users are appended to the
            // existing ones, and duplicates are not filtered here.
            val atUserList = data.getParcelableArrayList<AttentionBean>("extra_at_user_list") ?: return
            mAtUserAdapter.addData(atUserList)
            // Here the button state comes from the mention list alone, without going through
            // changeSendButtonState.
            mTvSend.isEnabled = !mAtUserAdapter.data.isNullOrEmpty()
        }
    }

    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        // Only the first item is read, because the picker was opened with maxCount(1).
        mSelectedPicturePath = selectedItems[0].path
        mBottomGroup.show()
        ImageLoader.loadImage(mIvPic, mSelectedPicturePath)
        mTvSend.isEnabled = mSelectedPicturePath.isNotNullOrEmpty()
    }

    private fun changeSendButtonState() {
        // Any one of trimmed text, a picture or a mention is enough. For example, the text "   "
        // with no picture and no mentions leaves the button disabled.
        mTvSend.isEnabled =
            mEtContent.text?.trim().isNotNullOrEmpty() || mSelectedPicturePath.isNotNullOrEmpty() || !mAtUserAdapter.data.isNullOrEmpty()
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        // Padding the backdrop by the keyboard's height pushes the bottom panel above the
        // keyboard.
        mContentLayout.updatePadding(bottom = keyboardHeightInPx)
    }

    override fun onSoftKeyboardClosed() {
        mContentLayout.updatePadding(bottom = 0)
    }

    /**
     * The fragment transition is a no-op because ViewAnimator draws both the entry and the exit.
     */
    override fun onCreateFragmentAnimator(): DefaultNoAnimator {
        return DefaultNoAnimator()
    }

    override fun onBackPressedSupport(): Boolean {
        dismiss()
        // Returning true consumes the back press, so the fragment is popped by dismiss() after its
        // animation and not at once.
        return true
    }

    private fun clearState() {
        mEtContent.setText("")
        mSelectedPicturePath = ""
        mBottomGroup.hide()
        // Passing null to setNewData empties the mention list.
        mAtUserAdapter.setNewData(null)
    }

    private fun dismiss() {
        ViewAnimator.animate(mContentLayout)
            .backgroundColor(loadColor(R.color.black_6), Color.TRANSPARENT)
            .duration(300L)
            .andAnimate(mAddCommentLayout)
            .translationY(0f, mAddCommentLayout.height.toFloat())
            .onStop(AnimationListener.Stop {
                // The fragment is removed only after the exit animation stops, so it is never cut
                // off halfway.
                pop()
            })
            .duration(300L)
            .start()
    }

    override fun onDestroyView() {
        mSoftKeyboardStateWatcher?.removeListener(this)
        mAtUserAdapter.unregisterAdapterDataObserver(mDataObserver)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs when the fragment itself is destroyed, not merely its view.
        EventPoster.postCode16()
    }
}

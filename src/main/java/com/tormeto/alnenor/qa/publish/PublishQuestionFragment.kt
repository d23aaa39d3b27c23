/*
 * Screen for writing and publishing a question: a rich editor holds text, images and videos, and a
 * horizontal list holds the users to mention. Toolbar buttons open a media picker or a user-list
 * screen for a result; the results are inserted into the editor or appended to the mention
 * adapter. The publish menu item turns the editor items into HTML and hands the title and HTML to
 * AuthSubmitter.submit, whose callback asks the presenter to publish them with the mention ids. On
 * success the screen posts an event and pops itself.
 */
package com.tormeto.alnenor.qa.publish

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.adapter.AtUserAdapter
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar

import app.config2.R
import app.event.EventPoster
import app.lib.net.SchedulerTransformer
import app.lib.util.VideoThumbnailUriModel
import app.picker.MediaPicker
import app.publish.PublishQuestionContract
import app.publish.PublishQuestionPresenter
import app.reminder.AuthSubmitter
import app.router.RouterHelper
import app.util.DividerDecoration
import app.util.getThumbnailFile
import app.util.gone
import app.util.show
import app.util.setOnClick

import java.io.File

import kotlinx.android.synthetic.main.qa_fragment_publish_question.*

import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Route(path = "/qa/publish/PublishQuestionFragment")
class PublishQuestionFragment : SupportMvpFragment<PublishQuestionPresenter>(), PublishQuestionContract.View {

    /**
     * Mention list shared by three paths: it is shown in mRvAtList, passed to the user-list
     * screen, and joined into ids when publishing.
     */
    private val mAtUserAdapter by lazy { AtUserAdapter() }

    /**
     * Walks the editor items in order, and text wins over media. For example, the items text "Hi"
     * then image "/a.jpg" give Hi<p><img src="/a.jpg"/></p>. An item with no text that is neither
     * a video nor has an image path adds nothing.
     */
    private fun publishQuestion() = with(mEditor.items) {
        val content = StringBuilder()
        forEach {
            if (it.text != null) {
                content.append(it.text)
            } else if (it.isVideo) {
                content.append("<div><video src=\"")
                content.append(it.imagePath.replace("video.thumbnail://", ""))
                content.append("\" poster=\"")
                content.append("${it.poster}")
                content.append("\" controls width='100%%'/></div>")
            } else if (it.imagePath != null) {
                content.append("<p><img src=\"")
                content.append("${it.imagePath}")
                content.append("\"/></p>")
            }
        }
        // Mention ids are joined by commas, so users 5 and 9 give "5,9", and an empty list gives
        // an empty string.
        AuthSubmitter.submit(mEtTitle.text, content) { title, publishContent ->
            mPresenter.publishQuestion(mContext, title, publishContent,
                    mAtUserAdapter.data.joinToString(",", transform = { it.userId.toString() }))
        }
    }

    /**
     * Only the first selection is read, since both pickers are opened with maxCount(1). The
     * request codes 19 and 21 must match the ones passed to startForResult in initListener; other
     * codes are ignored.
     */
    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        with(selectedItems[0]) {
            val imgFile = File(path)
            if (imgFile.exists()) {
                when (requestCode) {
                    19 -> {
                        mEditor.insertImage(imgFile.path, mEditor.measuredWidth)
                        // Reopens the keyboard in a later UI-thread message, after insertImage has
                        // returned.
                        post {
                            showSoftInput(mEditor.lastFocusEdit)
                        }
                    }
                    21 -> {
                        // The video is inserted only once its thumbnail is emitted, and the
                        // subscription is bound to this fragment's lifecycle.
                        mContext.getThumbnailFile(imgFile.path)
                                .compose(mLifecycleProvider.bindToLifecycle())
                                .compose(SchedulerTransformer())
                                .subscribe {
                                    mEditor.insertVideo(VideoThumbnailUriModel.buildUri(imgFile.path),
                                            it, mEditor.measuredWidth)
                                    post {
                                        showSoftInput(mEditor.lastFocusEdit)
                                    }
                                }
                    }
                    else -> {
                    }
                }
            } else {
                ToastUtils.show(R.string.file_not_exists)
            }
        }
    }

    override fun initListener() {
        // The bottom tool group is visible only while the soft keyboard is shown.
        mContentLayout.setSoftInputHeightListener {
            mBottomGroup?.show()
        }
        mContentLayout.setSoftInputHiddenListener {
            mBottomGroup?.gone()
        }

        mIvAddPicture.setOnClick {
            // The keyboard is hidden before each picker or screen opens.
            hideSoftInput()
            MediaPicker.from(this).choose(1).maxCount(1)
                    .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                    .startForResult(19)
        }

        mIvAddVideo.setOnClick {
            hideSoftInput()
            MediaPicker.from(this).choose(2).maxCount(1)
                    .hint(mContext.getString(R.string.video_max_selectable_hint, 1))
                    .startForResult(21)
        }

        mIvAt.setOnClick {
            hideSoftInput()
            // The current mentions go out under extra_at_user_list, and the chosen users come back
            // in onFragmentResult under request code 34.
            startBrotherFragmentForResult(RouterHelper.getFragmentWithParams("/account/at/AtUserListFragment",
                    "extra_at_user_list" to mAtUserAdapter.data.toTypedArray()) as ISupportFragment, 34)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Needs code 34, RESULT_OK and a bundle. addData appends the returned users to the
        // existing ones rather than replacing them.
        if (requestCode == 34 && resultCode == ISupportFragment.RESULT_OK && data != null) {
            data.getParcelableArrayList<AttentionBean>("extra_at_user_list")?.let {
                mAtUserAdapter.addData(it)
            }
            post {
                showSoftInput(mEditor.lastFocusEdit)
            }
        }
    }

    override fun supportStatusBarDarkFont() = true

    override fun initPresenter() = PublishQuestionPresenter(this)

    override fun initRootContainer() = R.layout.qa_fragment_publish_question

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun getMenuRes() = R.menu.menu_publish

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_publish -> publishQuestion()
        }
        // The superclass result is returned for every item, publish included.
        return super.onMenuItemClick(item)
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // 10dp base spacing: the editor gets 20dp of left and right padding and 10dp of top and
        // bottom padding.
        val spacing = AutoSizeUtils.dp2px(mContext, 10f)
        mEditor.setEditorPadding(spacing * 2, spacing, spacing * 2, spacing)

        mRvAtList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Spaces the mention chips with a transparent 12-unit divider.
        mRvAtList.addItemDecoration(DividerDecoration.create(mContext, 12f, R.color.transparent))
        mRvAtList.adapter = mAtUserAdapter
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomVerticalAnimator()
    }

    override fun publishQuestionSuccess() {
        ToastUtils.show("发布成功")
        // Posts code-10 event with value 3 before pop closes this screen.
        EventPoster.postCode10WithInt(3)
        pop()
    }

}

/*
 * Lets the user compose an answer to a question in a rich editor that mixes text with inserted
 * images and videos, and attach a row of mentioned users. Picked media come back through
 * afterMediaPicker keyed by request code 19 for images or 21 for videos, while mentioned users
 * return from a sibling fragment through onFragmentResult with code 34 and are added to
 * mAtUserAdapter. The publish menu action turns the editor items into HTML and hands it, with the
 * mentioned users, to AuthSubmitter, whose callback sends the content to the presenter. On success
 * the fragment shows a toast, posts an event and pops itself.
 */
package com.tormeto.alnenor.qa.qa.answer

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import app.event.EventPoster
import app.lib.util.VideoThumbnailUriModel
import app.lib.net.SchedulerTransformer
import app.util.DividerDecoration
import app.util.getThumbnailFile
import app.util.hide
import app.util.setOnClick
import app.util.show
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.model.qa.AnswerBean
import app.picker.MediaPicker
import app.config2.R
import app.reminder.AuthSubmitter
import app.router.RouterHelper
import app.qa.answer.AnswerContract
import app.qa.answer.AnswerPresenter
import com.tormeto.alnenor.ui.adapter.AtUserAdapter
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.qa_fragment_qa_answer_commit.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import java.io.File

@Route(path = "/qa/answer/AnswerCommitFragment")
class AnswerCommitFragment : SupportMvpFragment<AnswerPresenter>(), AnswerContract.AnswerContractView {
    private val mAtUserAdapter by lazy { AtUserAdapter() }

    /**
     * The -1 fallback applies only when the fragment has no arguments at all; an arguments bundle
     * lacking the key gives Bundle's default of 0.
     */
    private val mQuestionId by lazy { arguments?.getLong("extra_question_id") ?: -1L }
    private val mQuestionUserId by lazy { arguments?.getLong("extra_question_user_id") ?: -1L }
    private val mQuestion by lazy { arguments?.getString("extra_title") ?: "" }

    override fun getMenuRes(): Int {
        return R.menu.menu_publish
    }

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initListener() {
        // The bottom toolbar group is shown only while the soft keyboard is open and hidden again
        // when it closes.
        mContentLayout.setSoftInputHeightListener {
            mBottomGroup?.show()
        }

        mContentLayout.setSoftInputHiddenListener {
            mBottomGroup?.hide()
        }

        // 选择图片 (请求码 19)
        mIvAddPicture.setOnClick {
            hideSoftInput()
            MediaPicker.from(this)
                    .choose(1)
                    .maxCount(1)
                    .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                    .startForResult(19)
        }

        // 选择视频 (请求码 21)
        mIvAddVideo.setOnClick {
            hideSoftInput()
            MediaPicker.from(this)
                    .choose(2)
                    .maxCount(1)
                    .hint(mContext.getString(R.string.video_max_selectable_hint, 1))
                    .startForResult(21)
        }

        // 选择 at 用户 (请求码 34)
        mIvAt.setOnClick {
            hideSoftInput()
            val selectedUsers = mAtUserAdapter.data.toTypedArray()
            // The users already mentioned are sent under the same key that the result later comes
            // back in.
            val fragment = RouterHelper.getFragmentWithParams("/account/at/AtUserListFragment",
                    "extra_at_user_list" to selectedUsers) as ISupportFragment
            // The result is delivered to onFragmentResult with request code 34.
            startBrotherFragmentForResult(fragment, 34)
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Horizontal padding is twice the vertical: if 10dp converts to 30 px, left and right get
        // 60 px and top and bottom get 30 px.
        val padding = AutoSizeUtils.dp2px(mContext, 10f)
        mEditor.setEditorPadding(padding * 2, padding, padding * 2, padding)

        mTitleBar.setTitle(mQuestion)

        mRvAtList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // Adds a transparent 12f divider between the horizontally laid out user chips.
        mRvAtList.addItemDecoration(DividerDecoration.create(mContext, 12f, R.color.transparent))
        mRvAtList.adapter = mAtUserAdapter
    }

    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        // Only the first item is read, since both pickers are started with maxCount(1).
        val selectedFile = File(selectedItems[0].path)
        if (selectedFile.exists()) {
            when (requestCode) {
                19 -> {
                    // 插入图片
                    mEditor.insertImage(selectedFile.path, mEditor.measuredWidth)
                    // The keyboard is reopened on the editor's last focused edit field in a later
                    // message-loop turn, after the insert call has returned.
                    post {
                        showSoftInput(mEditor.getLastFocusEdit())
                    }
                }
                // The thumbnail is produced asynchronously and bound to the fragment lifecycle; if
                // it fails, the empty error handler inserts nothing.
                21 -> {
                    // 获取视频封面后插入视频
                    mContext.getThumbnailFile(selectedFile.path)
                            .compose(mLifecycleProvider.bindToLifecycle())
                            .compose(SchedulerTransformer())
                            .subscribe({ bitmapFile ->
                                val uri = VideoThumbnailUriModel.buildUri(selectedFile.path)
                                mEditor.insertVideo(uri, bitmapFile, mEditor.measuredWidth)
                                post {
                                    showSoftInput(mEditor.getLastFocusEdit())
                                }
                            }, { })
                }
            }
        } else ToastUtils.show(R.string.file_not_exists)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (requestCode == 34 &&
                resultCode == Activity.RESULT_OK && data != null) {
            // 返回 at 用户
            val attentionBeanList = data.getParcelableArrayList<AttentionBean>("extra_at_user_list")
            // Returned users are appended to the adapter's existing list.
            attentionBeanList?.let { mAtUserAdapter.addData(it) }
            post {
                showSoftInput(mEditor.getLastFocusEdit())
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_publish -> publishAnswer()
        }
        // The superclass handler still runs after publishing and its result is returned.
        return super.onMenuItemClick(item)
    }

    /**
     * 发表回答
     */
    private fun publishAnswer() {
        val items = mEditor.items

        val stringBuilder = StringBuilder()

        // Each item becomes HTML: non-null text is escaped (a<b becomes a&lt;b), video items
        // become a video tag with a poster, and other items become an image paragraph.
        items.forEach { itemData ->
            val inputStr = itemData.text
            if (inputStr != null) {
                // 文本输入框
                stringBuilder.append(TextUtils.htmlEncode(inputStr.toString()))
            } else if (itemData.isVideo) {
                // 视频
                stringBuilder.append("<div>")
                        .append("<video src=\"")
                        .append(itemData.imagePath.replace("video.thumbnail://", ""))
                        .append("\" poster=\"")
                        .append(itemData.poster)
                        .append("\" controls width='100%%'/>")
                        .append("</div>")
            } else {
                // 照片
                val imagePath = itemData.imagePath
                // Image items without a path are left out of the content.
                if (imagePath != null) {
                    stringBuilder.append("<p><img src=\"").append(imagePath).append("\"/></p>")
                }
            }
        }

        // The callback gets the content prepared by AuthSubmitter; user ids are joined by commas,
        // so ids 5 and 9 give "5,9" and no users give an empty string.
        AuthSubmitter.submitWithAtUsers(stringBuilder, mAtUserAdapter.data) { answerContent ->
            mPresenter.publishAnswer(mQuestionId, mQuestionUserId, answerContent, mAtUserAdapter.data.joinToString(",") { it.userId.toString() })
        }
    }

    override fun publishAnswerSuccess() {
        ToastUtils.show("发布成功")
        // An app-wide event is posted before the fragment is popped.
        EventPoster.postCode11()
        pop()
    }

    override fun obtainAnswerDetailSuccess(answer: AnswerBean) {
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * The presenter is built with this fragment as its view, so its results come back through
     * publishAnswerSuccess.
     */
    override fun initPresenter() = AnswerPresenter(this)

    override fun initRootContainer() = R.layout.qa_fragment_qa_answer_commit
}

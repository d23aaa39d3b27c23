/*
 * Lets a user write feedback for one adoption, attach photos or a single video, and submit it
 * through AdoptFeedbackPresenter. The attachList of mFeedbackParams holds the attachments: picker
 * results are appended to it, the adapter is refreshed from it, and the same object is sent on
 * confirm. Photo picks (request 19) are added directly. Video picks (request 21) first open
 * VideoPreviewFragment, and only its OK result (request 30) triggers thumbnail creation and adds
 * the video. A successful submit sets an OK fragment result and pops this screen.
 */
package com.tormeto.alnenor.cs.feedback

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import app.lib.net.SchedulerTransformer
import app.picker.MediaPicker
import app.util.convertToPublishMediaItem
import app.util.getScreenWidth
import app.util.getThumbnailFile
import app.util.instantiateFragment
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.cs.publish.VideoPreviewFragment
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.mine.AdoptFeedbackList
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.adapter.PublishMediaGridAdapter
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import cs.feedback.AdoptFeedbackContract
import cs.feedback.AdoptFeedbackPresenter
import kotlinx.android.synthetic.main.cs_fragment_feedback_add.*
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 功能描述：意见反馈
 */
class FeedbackAddFragment : SupportMvpFragment<AdoptFeedbackPresenter>(),
    AdoptFeedbackContract.View {

    /**
     * Falls back to 0 when no arguments exist or the key is missing, so the request then carries
     * adoptId 0.
     */
    private val mAdoptId by lazy {
        arguments?.getInt("extra_adopt_id", 0) ?: 0
    }

    /**
     * Built once and reused, so attachments and text gathered across pickers and repeated confirms
     * stay on this one object.
     */
    private val mFeedbackParams by lazy {
        AdoptFeedbackList.AdoptFeedback().apply {
            adoptId = mAdoptId
        }
    }

    /**
     * The first access also sets up mRvAttachList, so it must happen after the view exists;
     * initListener is where it is first touched.
     */
    private val mAdapter by lazy {
        mRvAttachList.layoutManager = GridLayoutManager(mContext, 3)
        mRvAttachList.addItemDecoration(
            SpacesItemDecoration(AutoSizeUtils.dp2px(mContext, 8f), 3)
        )
        PublishMediaGridAdapter(mContext).apply {
            // Cell width is the screen width minus 56dp, split over three columns; for example,
            // 1080px minus 168px (56dp at 3x) gives 912px, so each cell is 304px.
            var itemSize = getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 56f)
            itemSize /= 3
            setItemSize(itemSize)
            setMaxSelectSize(9)
            mRvAttachList.adapter = this
        }
    }

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun initRootContainer(): Int {
        return R.layout.cs_fragment_feedback_add
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_confirm
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun supportStatusBarDarkFont() = true

    override fun initPresenter(): AdoptFeedbackPresenter {
        return AdoptFeedbackPresenter(this)
    }

    override fun initListener() {
        mAdapter.onAddMedia {
            hideSoftInput()
            // The photo-or-video choice is offered only while nothing is attached; once anything
            // is attached, tapping add goes straight to the photo picker.
            if (mFeedbackParams.attachList.isNullOrEmpty()) {
                XPopup.Builder(mContext)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCenterList("", arrayOf(
                        "选择照片", "选择视频"
                    ), object : OnSelectListener {
                        override fun onSelect(position: Int, text: String) {
                            when (position){
                                0 -> {
                                    //照片
                                    mAdapter.mediaType = 0
                                    // The adapter's limit follows the chosen media kind: nine for
                                    // photos, one for video.
                                    mAdapter.setMaxSelectSize(9)
                                    choosePhoto()
                                }
                                1 -> {
                                    //视频
                                    mAdapter.mediaType = 1
                                    mAdapter.setMaxSelectSize(1)
                                    chooseVideo()
                                }
                            }
                        }
                    }).show()
            } else {
                choosePhoto()
            }
        }

        mAdapter.onMediaDelete {
            // The adapter passes the index of the deleted cell, and removing that index relies on
            // the adapter showing attachList in the same order.
            mFeedbackParams.attachList.removeAt(it)
        }
    }

    @SuppressLint("CheckResult")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Request code 30 matches the VideoPreviewFragment launched in afterMediaPicker, so only a
        // confirmed preview adds the video.
        if (resultCode == Activity.RESULT_OK && requestCode == 30) {
            if (data != null) {
                val videoItem = data.getParcelable<FileBean>("extra_video_item")
                // The thumbnail is built off the main thread and bound to the lifecycle; the video
                // is added only if that succeeds, and otherwise a toast is shown and nothing is
                // attached.
                mContext.getThumbnailFile(videoItem.path)
                    .compose(mLifecycleProvider.bindToLifecycle())
                    .compose(SchedulerTransformer())
                    .subscribe({ thumbPath ->
                        mFeedbackParams.attachList.add(videoItem.convertToPublishMediaItem(2, thumbPath))
                        mAdapter.setData(mFeedbackParams.attachList)
                    }, {
                        ToastUtils.show("视频缩略图生成失败")
                    })
            }
        }
    }

    override fun addFeedbackSuccess() {
        ToastUtils.show("反馈成功")
        // An OK result tells the caller that feedback was added.
        setFragmentResult(Activity.RESULT_OK, null)
        pop()
    }

    override fun obtainFeedbackListSuccess(feedbackList: AdoptFeedbackList, isRefresh: Boolean) {
        // The feedback list is not shown on this screen
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_confirm) {
            // Submission is blocked only when the trimmed text and the attachment list are both
            // empty, so either one alone is enough.
            if (mEtContent.text.toString().trim().isNullOrEmpty()) {
                if (mFeedbackParams.attachList.isNullOrEmpty()) {
                    ToastUtils.show("请完善信息")
                    return super.onMenuItemClick(item)
                }
            }
            mFeedbackParams.apply {
                feedbackText = mEtContent.text.toString().trim()
                // The request type follows the adapter's last chosen media kind: 1 (video) maps to
                // 2, and anything else maps to 1.
                type = if (mAdapter.mediaType == 1) 2 else 1
                mPresenter.addFeedback(mContext, this)
            }
        }
        return super.onMenuItemClick(item)
    }

    private fun choosePhoto() {
        MediaPicker.from(this).choose(1)
            .showCamera(false)
            .maxCount(9 - mFeedbackParams.attachList.size)
            .hint(mContext.getString(R.string.image_max_selectable_hint, 9))
            .startForResult(19)
    }

    private fun chooseVideo() {
        MediaPicker.from(this).choose(2)
            .maxCount(1)
            .hint(mContext.getString(R.string.video_max_selectable_hint, 1))
            .startForResult(21)
    }

    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        when (requestCode) {
            19 -> {
                mFeedbackParams.attachList.addAll(selectedItems.map { it.convertToPublishMediaItem(1) })
                mAdapter.setData(mFeedbackParams.attachList)
            }
            21 -> {
                // Posting defers opening the preview screen until the current picker result
                // handling has finished.
                post {
                    startBrotherFragmentForResult(
                        mContext.instantiateFragment(
                            VideoPreviewFragment::class.java.name, "extra_video_item" to selectedItems[0]
                        ), 30
                    )
                }
            }
        }
    }

}

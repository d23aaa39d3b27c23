/*
 * Previews one picked picture, either the original file or its crop, and lets the user place, edit
 * and count labels over it. Sketch loads the image asynchronously with the fragment itself as
 * LoadListener, so onStarted, onCompleted, onError and onCanceled drive the loading animation. On
 * completion the image view is sized to fit the label layout, and any labels passed in arguments
 * are restored. getPublishMediaItem later reads the labels back as percentages with the file's
 * pixel size. resetImage swaps in a new crop, drops all labels and reloads through the same
 * listener path.
 */
package com.tormeto.alnenor.discover.publish.picture

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.discover.R
import app.util.MediaUtil
import app.config.HistoryStore
import app.util.ViewUtils
import app.util.isNotNullOrEmpty
import app.util.scaleToFit
import app.ui.dialog.ContentEditHelper
import app.ui.dialog.LabelHintPopup
import com.lxj.xpopup.XPopup
import com.tormeto.alnenor.discover.widget.LabelDragLayout
import com.tormeto.alnenor.model.picker.CropResult
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.model.publish.PublishImageLabel
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.ui.base.SupportFragment
import me.panpf.sketch.Sketch
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.LoadListener
import me.panpf.sketch.request.LoadResult

class PublishPicturePreviewFragment : SupportFragment(), LoadListener {

    /**
     * Resolved on first access; a missing "extra_media_item" argument throws here instead of
     * yielding null.
     */
    private val mMediaItem: FileBean by lazy {
        arguments?.getParcelable<FileBean>("extra_media_item")!!
    }
    private var mCropResult: CropResult? = null
    private var mLoadingAnim: AnimationDrawable? = null
    private var mLabels: MutableList<PublishImageLabel>? = null

    override fun initRootContainer() = R.layout.discover_fragment_publish_picture_preview

    override fun supportImmersionBarEnabled() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCropResult = arguments?.getParcelable("extra_crop_image_result")
        // Read once at creation and consumed by onCompleted; resetImage nulls it so a reload does
        // not bring back the old labels.
        mLabels = arguments?.getSerializable("extra_image_label") as MutableList<PublishImageLabel>?
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // If the drawable is not an AnimationDrawable, mLoadingAnim stays null and every later
        // start or stop call does nothing.
        val ivLoading = requireView().findViewById<AppCompatImageView>(R.id.mIvLoading)
        val drawable = ivLoading.drawable
        if (drawable is AnimationDrawable) {
            mLoadingAnim = drawable
            mLoadingAnim?.start()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val cropResult = mCropResult
        // A crop result always wins, even one with a null croppedPath, which becomes an empty path
        // instead of falling back to the original file.
        val path = if (cropResult != null) cropResult.croppedPath ?: "" else mMediaItem.path
        Sketch.with(mContext)
            .load(path, this)
            .commit()
    }

    override fun initListener() {
        requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout)
            .onInvalidLabelAdded {
                // The invalid-label event reaches the parent only when it is a
                // PublishPictureFragment; under any other parent it is dropped.
                parentFragment?.let {
                    if (it is PublishPictureFragment) {
                        it.uiControl()
                    }
                }
            }
        requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout)
            .onContentClick(InvalidLabelToast)
            .onLabelClick { labelView, label ->
                if (HistoryStore.instance.hasSetPublishLabelGuide) {
                    // The editor is prefilled with the label's current text, or empty for null,
                    // and its result overwrites that label view's text.
                    ContentEditHelper.getInstance()
                        .with(label ?: "", "编辑标签", 16)
                        .onReceiveContent { content ->
                            labelView.setLabel(content)
                        }
                        .start(mContext)
                } else {
                    // First click on a label shows the guide popup instead of the editor
                    HistoryStore.instance.hasSetPublishLabelGuide = true
                    // Neither back nor an outside touch closes the guide, so the user must act on
                    // it; the flag is already saved, so every later click opens the editor.
                    XPopup.Builder(mContext)
                        .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asCustom(LabelHintPopup(mContext).setLabelView(labelView))
                        .show()
                }
            }
    }

    /**
     * Runs for the first load and for every reload from resetImage. A null bitmap hides the
     * spinner but leaves the image and labels untouched.
     */
    override fun onCompleted(result: LoadResult) {
        ViewUtils.hide(requireView().findViewById<AppCompatImageView>(R.id.mIvLoading))
        mLoadingAnim?.stop()
        val bitmap = result.bitmap
        bitmap?.let {
            // The returned pair is used as width then height for the image view, so the image is
            // sized against the label layout's measured size.
            val scale = scaleToFit(it.width,
                it.height,
                requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout).width,
                requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout).height)
            ViewUtils.setSize(requireView().findViewById<AppCompatImageView>(R.id.mContentLayout),
                scale[0],
                scale[1])
            requireView().findViewById<AppCompatImageView>(R.id.mContentLayout).setImageBitmap(it)
            // Saved labels are added only after the image is shown, converting their stored points
            // through getLabels.
            mLabels?.let { edLabel ->
                requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout)
                    .addLabels("我是标签 点击可以编辑", getLabels(edLabel))
            }
        }
    }

    /**
     * Errors and cancellations only hide the spinner; the image view keeps whatever it showed
     * before.
     */
    override fun onError(cause: ErrorCause) {
        ViewUtils.hide(requireView().findViewById<AppCompatImageView>(R.id.mIvLoading))
        mLoadingAnim?.stop()
    }

    override fun onStarted() {
        ViewUtils.show(requireView().findViewById<AppCompatImageView>(R.id.mIvLoading))
        mLoadingAnim?.start()
    }

    override fun onCanceled(cause: CancelCause) {
        ViewUtils.hide(requireView().findViewById<AppCompatImageView>(R.id.mIvLoading))
        mLoadingAnim?.stop()
    }
    
    /**
     * Always the original file's path, even after a crop or resetImage.
     */
    fun getImagePath() = mMediaItem.path

    private fun getLabels(labels: MutableList<PublishImageLabel>): MutableList<LabelDragLayout.LabelInfo> {
        val list = mutableListOf<LabelDragLayout.LabelInfo>()
        labels.forEach {
            // Each stored label maps one-to-one, keeping title, position and direction in list
            // order.
            list.add(LabelDragLayout.LabelInfo.create(it.title, it.pointX, it.pointY, it.direction))
        }
        return list
    }

    fun addLabel(hint: String) {
        requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout).addLabel(hint, callLabelClick = true)
    }

    /**
     * Labels are stored as percentages of the layout, while width and height come from the file on
     * disk, so they match the crop when one exists.
     */
    fun getPublishMediaItem(): PublishMediaItem {
        val item = PublishMediaItem().apply {
            this.setCropResult(mCropResult)
            this.setAttachType(1)
            this.setMediaItem(mMediaItem)
        }
        val labelList = mutableListOf<PublishImageLabel>()
        requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout).getLabels()
            .forEach {
                labelList.add(PublishImageLabel.CREATOR.buildLabel(it.title,
                    it.percentX,
                    it.percentY,
                    it.direction))
            }
        item.setLabel(labelList)
        // The cropped file is measured only when its path is non-empty; otherwise the original
        // file is.
        val originPath = if (isNotNullOrEmpty(mCropResult?.croppedPath)) {
            mCropResult?.croppedPath ?: mMediaItem.path
        } else {
            mMediaItem.path
        }
        val bounds = MediaUtil.getImageSize(originPath)
        item.setAttachWidth(bounds[0])
        item.setAttachHeight(bounds[1])
        return item
    }

    /**
     * True as soon as the layout holds at least one label view, whether restored, added or edited.
     */
    fun hasLabel() = requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout)
        .getLabelViewSize() > 0

    fun getCropResult() = mCropResult

    fun resetImage(cropResult: CropResult) {
        mCropResult = cropResult
        // Clearing mLabels before the reload keeps onCompleted from re-adding the previous image's
        // labels on top of the new crop.
        mLabels = null
        requireView().findViewById<LabelDragLayout>(R.id.mLabelDragLayout).removeLabels()
        Sketch.with(mContext)
            .load(cropResult.croppedPath ?: "", this)
            .commit()
    }

    /**
     * The check uses the original item's MIME type, case-insensitively and anywhere in the string,
     * even when a crop is displayed.
     */
    fun isGif() = mMediaItem.mimeType.contains("gif", true)
}

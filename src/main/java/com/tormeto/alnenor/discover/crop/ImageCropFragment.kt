/*
 * A routed crop screen gets its image path and optional earlier crop result through ARouter
 * injection, loads the bitmap with Sketch, and shows it in the crop layout with a free or 1:1
 * aspect picked from a horizontal list. A loading animation runs while Sketch reports the load and
 * stops on completion, cancel or error. Confirm returns the crop output as the fragment result,
 * and cancel just pops. Two layout listeners pass in sizes that exist only after layout.
 */
package com.tormeto.alnenor.discover.crop

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.discover.R
import app.discover.tab.Tab
import app.router.RouterHelper
import app.util.getStatusBarHeight
import app.util.hide
import app.util.onClick
import app.util.show
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomAlphaAnimator
import com.tormeto.alnenor.model.picker.CropResult
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.discover_fragment_image_crop.*
import me.panpf.sketch.Sketch
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.LoadListener
import me.panpf.sketch.request.LoadResult
import java.io.File

@Route(path = "/clip/ImageCropFragment")
class ImageCropFragment : SupportFragment(), LoadListener {

    @Autowired(name = "extra_crop_image_path")
    @JvmField
    var mImagePath: String? = null

    @Autowired(name = "extra_crop_image_result")
    @JvmField
    var mCropResult: CropResult? = null

    private var mLoadingAnim: AnimationDrawable? = null

    override fun initRootContainer(): Int = R.layout.discover_fragment_image_crop

    override fun initView(savedInstanceState: Bundle?, rootView: View) {

        // Injection has to come first, because mImagePath and mCropResult are read just below and
        // again in onLazyInitView.
        RouterHelper.injectFragment(this)

        // If the drawable is not an AnimationDrawable, mLoadingAnim stays null and the later ?.
        // start/stop calls do nothing.
        val drawable = mIvLoading.drawable
        if (drawable is AnimationDrawable) {
            mLoadingAnim = drawable
            drawable.start()
        }


        mContentLayout.setPadding(0, mContext.getStatusBarHeight(), 0, 0)

        // The height cap needs the background view's measured height, which is known only after
        // layout.
        mCropLayout.viewTreeObserver.addOnGlobalLayoutListener(CropHeightListener(mCropLayout, this))

        mCropLayout.setSource(mImagePath)

        mRvCrop.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

        val mAdapter = CropOptionsAdapter()
        mAdapter
            .setSelectMode(3)
            .setAllowDeselect(false)
            .attachRecyclerView(mRvCrop)
        mRvCrop.adapter = mAdapter
        mAdapter.setNewData(mCropOptions)
        mAdapter.setSelected(0)
        // The indices follow the order of mCropOptions: 0 is free crop and 1 is 1:1.
        mAdapter.setOnSelectListener { index, _ ->
            when (index) {
                0 -> mCropLayout.clearFixAspectRatio()
                1 -> mCropLayout.setAspectRatio(1f, 1f)
            }
        }

        // Reset selects free crop again and calls reduction() on the crop layout.
        mLlReset.onClick {
            mAdapter.clearSelection(true)
            mAdapter.setSelected(0)
            mCropLayout.reduction()
        }

        mLlReset.viewTreeObserver.addOnGlobalLayoutListener(CropWidthListener(mLlReset, mAdapter))

    }

    override fun initListener() {
        mLlConfirm.onClick {
            // Nothing happens without a path or when getOutput returns null; the output name gets
            // a millisecond prefix, for example 123-photo.jpg.
            mImagePath?.let { filePath ->
                val cropLayoutBitmap =
                    mCropLayout.getOutput("${System.currentTimeMillis()}-${File(filePath).name}")
                cropLayoutBitmap?.let {
                    val bundle = Bundle()
                    bundle.putParcelable("extra_result_image_crop", it)
                    setFragmentResult(Activity.RESULT_OK, bundle)
                    pop()
                }
            }
        }
        mLlCancel.onClick {
            pop()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mImagePath?.let {
            // This fragment is the LoadListener, so the onStarted, onCompleted, onCanceled and
            // onError methods below are Sketch callbacks for this load.
            Sketch.with(mContext).load(it, this).commit()
        }
    }

    override fun onCreateFragmentAnimator() = CustomAlphaAnimator()

    override fun onStarted() {
        mIvLoading.show()
        mLoadingAnim?.start()
    }

    override fun onCompleted(result: LoadResult) {
        mIvLoading.hide()
        mLoadingAnim?.stop()
        result.bitmap.let {
            val cropArgs = mCropResult
            if (it != null) {
                // With an earlier crop result the bitmap is shown with that crop applied, and
                // otherwise it is shown plain; a null bitmap leaves the layout unchanged.
                if (cropArgs == null) {
                    mCropLayout.setImageBitmap(it)
                } else {
                    mCropLayout.setImageBitmapWithCropResult(it, cropArgs)
                }
            }
        }
    }

    override fun onCanceled(cause: CancelCause) {
        mIvLoading.hide()
        mLoadingAnim?.stop()
    }

    override fun onError(cause: ErrorCause) {
        mIvLoading.hide()
        mLoadingAnim?.stop()
    }

    /**
     * Lazy, because mContext is needed to look up the strings; the order must match the index
     * switch in the select listener.
     */
    private val mCropOptions: MutableList<Tab> by lazy {
        return@lazy mutableListOf(
            Tab(R.drawable.ic_crop_free, mContext.getString(R.string.crop_free)),
            Tab(R.drawable.ic_crop_rect11, mContext.getString(R.string.crop_1_1))
        )
    }

}

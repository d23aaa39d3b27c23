/*
 * Shows one image taken from the fragment arguments and, when downloadPicture is called, loads it
 * again through Sketch, stamps a watermark on the bitmap and writes it out as a PNG. Display goes
 * through ImageLoader when the view is created. Saving runs from the Sketch load listener into
 * saveToAlbum, whose write is bound to the fragment lifecycle. The image and the watermark text
 * both fall back to empty strings when the arguments lack them.
 */
package com.tormeto.alnenor.account.common

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import app.lib.net.SchedulerTransformer
import app.lib.util.WatermarkProcessor
import app.reminder.ImageLoader
import app.res.R
import app.util.fastShow
import app.util.publicPictureDir
import app.util.saveToAlbum
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.account_fragment_image_viewer_inner.*
import me.panpf.sketch.Sketch
import me.panpf.sketch.request.CancelCause
import me.panpf.sketch.request.ErrorCause
import me.panpf.sketch.request.LoadListener
import me.panpf.sketch.request.LoadResult
import java.io.File

/**
 * 图片查看器的一页：显示一张图，下载时加上水印存入相册
 */
class ImageViewerInnerFragment : SupportFragment() {

    private val mImage: String by lazy { arguments?.getString("extra_image") ?: "" }

    private val mWatermark: String by lazy { arguments?.getString("extra_watermark") ?: "" }

    override fun initRootContainer(): Int = R.layout.account_fragment_image_viewer_inner

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        ImageLoader.load(mIvImage, mImage)
    }

    /**
     * Loads the original image, draws the watermark on it and saves it to the public Pictures
     * folder, where the media scanner picks it up.
     */
    fun downloadPicture() {
        // Sketch loads the image again instead of reusing the displayed view. Only a completed
        // load that has a bitmap reaches saveToAlbum; an error or a missing bitmap shows the
        // failure toast, and start and cancel do nothing.
        Sketch.with(mContext).load(mImage, object : LoadListener {
            override fun onStarted() {
            }

            override fun onCompleted(result: LoadResult) {
                val bitmap = result.bitmap
                if (bitmap == null) fastShow("图片保存失败") else saveToAlbum(bitmap)
            }

            override fun onError(cause: ErrorCause) {
                fastShow("图片保存失败")
            }

            override fun onCanceled(cause: CancelCause) {
            }
        }).commit()
    }

    private fun saveToAlbum(bitmap: Bitmap) {
        // The processor combines the logo drawable with mWatermark and returns the stamped bitmap
        // that is then saved.
        val watermarked = WatermarkProcessor(mContext, R.drawable.ic_watermark_logo, mWatermark)
            .process(Sketch.with(mContext), bitmap, null, false)
        // Called on watermarked with a context and a file, this resolves to the imported
        // saveToAlbum extension, not to this one-argument method. The file name is the current
        // time in milliseconds plus .png, and the lifecycle binding ends the stream once the
        // fragment is gone.
        watermarked.saveToAlbum(mContext, File(publicPictureDir, "${System.currentTimeMillis()}.png"))
            .compose(mLifecycleProvider.bindToLifecycle())
            .compose(SchedulerTransformer())
            .subscribe({ fastShow("已保存到相册") }, { fastShow("图片保存失败") })
    }
}

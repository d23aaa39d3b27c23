/*
 * Previews a picked local video on a loop and, on confirm, turns it into one publish item before
 * opening the publish screen. Flow: confirm builds a GIF from the source video, its success starts
 * clipVideo, and the clip's success calls getPublishMediaItem, pops this screen and starts the
 * publish fragment. mGifPath and mCompressVideoPath are set before each async call and read later
 * in getPublishMediaItem. onPause saves whether playback was running so onResume only resumes a
 * video that was playing.
 */
package com.tormeto.alnenor.discover.publish.video

import android.os.Bundle
import android.view.View
import app.discover.R
import com.tormeto.alnenor.lib.helper.AppFileManager
import app.main.core.lib.util.GifUtils
import app.main.core.lib.util.VideoUtils
import app.util.click
import app.router.RouterHelper
import app.ui.dialog.LoadingDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import kotlinx.android.synthetic.main.discover_fragment_publish_video.*
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Route(path = "/discover/publish/PublishVideoFragment")
class PublishVideoFragment : SupportFragment() {

    /**
     * Written only in onPause, so a preview paused by confirm or by the user stays paused after
     * resume.
     */
    private var mIsPlaying = false

    /**
     * Both read lazily from arguments. If mVideoItem is null, nothing plays and confirm does
     * nothing.
     */
    private val mLevyData by lazy { arguments?.getParcelable<HomeRecommendBean.LevyListBean>("extra_select_levy") }
    private val mVideoItem by lazy { arguments?.getParcelable<FileBean>("extra_video_item") }
    /**
     * Touch outside and back cannot close this dialog, so each success or failure callback must
     * call hideLoadingDialog.
     */
    private val mLoadingDialog by lazy {
        XPopup.Builder(mContext)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(LoadingDialog(mContext))
    }

    /**
     * Both stay empty until confirm and the clip step run, and are reused with new timestamped
     * names on each retry.
     */
    private var mGifPath: String = ""
    private var mCompressVideoPath: String = ""

    override fun initRootContainer(): Int {
        return R.layout.discover_fragment_publish_video
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_publish_media
    }

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initListener() {
        mTvConfirm.click {
            confirm()
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        RouterHelper.injectFragment(this)
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomVerticalAnimator()
    }

    override fun onDestroy() {
        super.onDestroy()
        // GSYVideoManager is shared by every player, so all videos are released when this screen
        // goes away.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        mVideoItem?.let {
            // Playback waits for the enter animation to finish; setUp gets the formatted local
            // URL, no caching and an empty title.
            val url = mContext.getString(R.string.gsy_local_video_path, it.path)
            mVideoPlayer.setUp(url, false, "")
            mVideoPlayer.setLooping(true)
            mVideoPlayer.startPlayLogic()
        }
    }

    override fun getLoadingDialog(): BasePopupView {
        return mLoadingDialog
    }

    override fun onPause() {
        super.onPause()
        //2 为播放中状态
        mIsPlaying = mVideoPlayer.currentState == 2
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (mIsPlaying) {
            GSYVideoManager.onResume()
        }
    }

    //剪切视频
    private fun clipVideo(srcPath: String) {
        // The clip output goes into mCompressVideoPath, because getPublishMediaItem reads the
        // published path from that field.
        mCompressVideoPath = AppFileManager.getVideo("${System.currentTimeMillis()}clip.mp4").path
        VideoUtils.instance.clip(
            context = mContext,
            srcPath = srcPath,
            desPath = mCompressVideoPath,
            onSuccess = {
                hideLoadingDialog(null)

                val mData = arrayListOf<PublishMediaItem>()
                mData.add(getPublishMediaItem())

                pop()
                val intent = RouterHelper.getFragmentWithParams(
                    "/discover/publish/PublishFragment",
                    "extra_publish_media" to 1,
                    "extra_publish_medias" to mData,
                    "extra_select_levy" to mLevyData
                )
                startBrotherFragment(intent as ISupportFragment)
            },
            onFailed = {
                hideLoadingDialog(null)
            }
        )
    }

    //压缩视频
    private fun compressVideo(srcPath: String) {
        mCompressVideoPath = AppFileManager.getVideo("${System.currentTimeMillis()}compress.mp4").path
        VideoUtils.instance.compress(
            context = mContext,
            srcPath = srcPath,
            desPath = mCompressVideoPath,
            onSuccess = {

            },
            onFailed = {
                hideLoadingDialog(null)
            }
        )
    }

    //确认，生成gif后剪切视频
    private fun confirm() {
        // Both the GIF and the clip come from the original item.path. That path is read before
        // getPublishMediaItem overwrites it.
        mVideoItem?.let { item ->
            mGifPath = AppFileManager.getGif("${System.currentTimeMillis()}temp.gif").path
            GifUtils.instance.create(
                context = mContext,
                srcPath = item.path,
                desPath = mGifPath,
                onStart = {
                    mVideoPlayer.onVideoPause()
                    showLoadingDialog()
                },
                onSuccess = {
                    clipVideo(item.path)
                },
                onFailed = {
                    hideLoadingDialog(null)
                }
            )
        }
    }

    //返回要发布的数据
    private fun getPublishMediaItem(): PublishMediaItem {
        val item = PublishMediaItem()
        item.attachType = 2
        // Changes the argument FileBean in place, so mediaItem is that same object now pointing at
        // the clipped file and the GIF.
        mVideoItem?.path = mCompressVideoPath
        mVideoItem?.gifPath = mGifPath
        item.mediaItem = mVideoItem
        // Size is measured on the clipped file, or on an empty path if the item is null. Index 0
        // is taken as the width and index 1 as the height.
        val size = VideoUtils.instance.getSize(mVideoItem?.path ?: "")
        item.attachWidth = size[0]
        item.attachHeight = size[1]

        return item
    }

}

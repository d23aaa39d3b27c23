/*
 * Plays one local video in a loop and, on confirm, clips it into a new file and returns the
 * updated item to the caller. The FileBean comes lazily from the "extra_video_item" argument. Once
 * the enter animation ends, it is formatted into a local player URL and played. Confirming hands
 * its path to VideoClipper. On success the same item gets the clipped path and is sent back under
 * the same key before the fragment pops. mCompressVideoPath carries the output path from clipVideo
 * into the success callback. mIsPlaying carries the playback state from onPause to onResume.
 */
package com.tormeto.alnenor.cs.publish

import android.app.Activity
import android.os.Bundle
import com.alnenor.R
import com.coorchice.library.SuperTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.lib.helper.AppFileManager
import com.tormeto.alnenor.lib.helper.VideoClipper
import app.util.ViewUtils
import app.util.toBundle
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.base.SupportFragment
import app.ui.dialog.LoadingDialog
import com.tormeto.alnenor.ui.widget.HhyVideoPlayer
import com.tormeto.alnenor.ui.widget.TitleBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import me.yokeyword.fragmentation.anim.FragmentAnimator

class VideoPreviewFragment : SupportFragment() {

    //====================== View 层 ======================
    override fun getTitleBar(): TitleBar? {
        // view!! throws if this runs before the view is created or after it is destroyed.
        return view!!.findViewById(R.id.mTitleBar)
    }

    override fun getMenuRes(): Int = R.menu.menu_video_preview

    /**
     * Built on first use; it cannot be closed by touch or back, so it stays up until
     * hideLoadingDialog runs in a clip callback.
     */
    private val mLoadingDialog: BasePopupView by lazy {
        XPopup.Builder(mContext)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(LoadingDialog(mContext))
    }

    override fun getLoadingDialog(): BasePopupView = mLoadingDialog

    override fun initRootContainer(): Int = R.layout.cs_fragment_video_preview

    override fun initListener() {
        // With no video argument the click does nothing.
        ViewUtils.setOnClick(view!!.findViewById<SuperTextView>(R.id.mTvConfirm)) {
            mVideoItem?.let { video ->
                clipVideo(video.path)
            }
        }
    }

    private fun clipVideo(path: String) {
        // The name is a millisecond timestamp followed by clip.mp4, so clips made at different
        // milliseconds get different files. It is assigned before clipping starts so onSuccess can
        // read it.
        mCompressVideoPath = AppFileManager.getVideo(System.currentTimeMillis().toString() + "clip.mp4").path
        // The player is paused when clipping starts. On failure the dialog just closes, the
        // fragment stays open and the item keeps its original path.
        VideoClipper.clip(mContext, path, mCompressVideoPath, onClipStart = {
            //开始剪切，显示loading
            view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer).onVideoPause()
            showLoadingDialog()
        },
            onSuccess = {
                hideLoadingDialog(null)
                mVideoItem?.path = mCompressVideoPath
                setFragmentResult(Activity.RESULT_OK, toBundle("extra_video_item" to mVideoItem))
                pop()
            },
            onFail = {
                hideLoadingDialog(null)
            })
    }

    //====================== 数据层 ======================
    //是否正在播放视频
    private var mIsPlaying = false

    //剪切后的视频路径
    private var mCompressVideoPath: String = ""

    /**
     * Null when there are no arguments or the key is absent; playback and clipping are then both
     * skipped.
     */
    private val mVideoItem: FileBean? by lazy {
        arguments?.getParcelable<FileBean>("extra_video_item")
    }

    //====================== 生命周期 ======================
    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomVerticalAnimator()

    override fun onDestroy() {
        super.onDestroy()
        // Releases every player held by GSYVideoManager when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Playback waits for the enter animation to finish instead of starting in initView.
        mVideoItem?.let { video ->
            val url = mContext.getString(
                R.string.gsy_local_video_path,
                video.path
            )
            val videoPlayer =
                view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer)
            videoPlayer.setUp(url, false, "")
            // Looping is set before startPlayLogic so it applies from the first play.
            view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer).setLooping(true)
            view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer).startPlayLogic()
        }
    }

    override fun onPause() {
        super.onPause()
        // Whether the video was playing is recorded before GSYVideoManager.onPause() runs, so onResume calls GSYVideoManager.onResume()
        // only when playback was active.
        val currentVideoState =
            view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer)
        //状态值 2 表示正在播放
        mIsPlaying = (currentVideoState.currentState == 2)
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        // If the recorded state was not playing, nothing resumes, so a video that was already
        // paused stays paused.
        if (mIsPlaying) {
            GSYVideoManager.onResume()
        }
    }
}

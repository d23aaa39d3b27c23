/*
 * Plays the URL from the fragment arguments on a looping player once the enter animation ends. It
 * pauses the shared GSYVideoManager on pause, resumes it only if it was playing, and releases all
 * videos on destroy.
 */
package com.tormeto.alnenor.discover.discover

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.HhyVideoPlayer
import com.tormeto.alnenor.ui.widget.TitleBar
import app.discover.R
import com.shuyu.gsyvideoplayer.GSYVideoManager

@Route(path = "/discover/VideoPlayerFragment")
class VideoPlayerFragment : SupportFragment() {

    /**
     * Set in onPause, before the manager pauses, so onResume does not start a video that was
     * stopped or had not yet begun.
     */
    var mIsPlaying: Boolean = false
    /**
     * If the arguments or the key are missing, this falls back to an empty string; lazy reads it
     * once, at first use in onEnterAnimationEnd.
     */
    private val mUrl: String by lazy { arguments?.getString("extra_url") ?: "" }

    override fun initRootContainer(): Int = R.layout.discover_fragment_video_player

    override fun getTitleBar(): TitleBar? = view!!.findViewById<TitleBar>(R.id.mTitleBar)

    override fun onDestroy() {
        super.onDestroy()
        // Playback goes through the static GSYVideoManager, not the view, so it is released here
        // explicitly.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer).setUp(mUrl, true, "")
        //设置循环播放
        view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer).setLooping(true)
        view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer).startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        // 2 为播放中状态
        mIsPlaying = view!!.findViewById<HhyVideoPlayer>(R.id.mVideoPlayer).currentState == 2
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (mIsPlaying) {
            GSYVideoManager.onResume()
        }
    }

    override fun onCreateFragmentAnimator(): CustomVerticalAnimator = CustomVerticalAnimator()


}

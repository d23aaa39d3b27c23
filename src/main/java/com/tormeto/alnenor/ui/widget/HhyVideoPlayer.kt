package com.tormeto.alnenor.ui.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.util.AttributeSet
import app.util.gone
import app.util.hide
import app.util.onClick
import app.util.visible
import base.common.ui.res.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import d.t.b.l.b_2
import kotlinx.android.synthetic.main.common_layout_video_player.view.*

class HhyVideoPlayer(
    context: Context,
    attrs: AttributeSet?
) : StandardGSYVideoPlayer(context, attrs) {

    // 空实现，屏蔽父类的默认处理
    override fun s0() {
    }

    override fun U() {
        super.U()
    }

    override fun X() {
        super.X()
        mVolumeLayout.gone()
    }

    private var loadingAnimation: AnimationDrawable? = null
    private var savedVolume = 0

    override fun init(context: Context?) {
        super.init(context)

        val drawable = loading.drawable
        if (drawable is AnimationDrawable) {
            loadingAnimation = drawable
            drawable.start()
        }

        // Capture the current music-stream volume and apply it again, so the player starts with
        // the voice icon and the device's volume.
        savedVolume = E0.getStreamVolume(AudioManager.STREAM_MUSIC)
        resumeVolume()

        mVolumeLayout.onClick {
            toggleVolume()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stop the loading animation that init started.
        loadingAnimation?.stop()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_layout_video_player
    }

    private fun resumeVolume() {
        mIvVoice.setImageResource(R.drawable.ic_voice)
        val audioManager = E0
        // Flags 0 changes the volume without showing the system volume UI.
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
    }

    private fun mute() {
        mIvVoice.setImageResource(R.drawable.ic_mute)
        val audioManager = E0
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    // 当前有声音则静音，否则恢复之前记录的音量
    private fun toggleVolume() {
        val vol = E0.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (vol <= 0) {
            resumeVolume()
        } else {
            mute()
        }

        // Store the volume read before this toggle. After muting from 7 it holds 7 for the next
        // restore; after restoring it holds 0, but the next click reads the live volume again.
        savedVolume = vol
    }

    override fun n0() {
        super.n0()
        start.hide(false)
    }

    override fun R() {
        super.R()
    }

    override fun T() {
        super.T()
        mVolumeLayout.gone()
    }

    override fun d0() {
        super.d0()
    }

    override fun W() {
        super.W()
        mTvDuration.text = b_2.a(0)
        mVolumeLayout.visible()
    }

    override fun setProgressAndTime(x: Int, y: Int, from: Int, to: Int) {
        // The duration label shows to minus from: from 30, to 90 formats 60.
        mTvDuration.text = b_2.a(to - from)
        super.setProgressAndTime(x, y, from, to)
    }

    override fun touchSurfaceMoveFullLogic(x: Float, y: Float) {
        super.touchSurfaceMoveFullLogic(x, y)

        o1 = false
        n1 = false
        q1 = false
    }
}

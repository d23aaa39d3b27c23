/*
 * Extends the GSY standard player with an animated loading image, a mute toggle on the music
 * stream and a label showing the time from progress updates. init starts the animation, which
 * onDetachedFromWindow stops, and records the volume the toggle restores. The volume layout is
 * hidden on completion or error and shown again when the player returns to normal.
 */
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
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import kotlinx.android.synthetic.main.common_layout_video_player.view.*

class HhyVideoPlayer(
    context: Context,
    attrs: AttributeSet?
) : StandardGSYVideoPlayer(context, attrs) {

    // 空实现，屏蔽父类的默认处理
    override fun updateStartImage() {
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        mVolumeLayout.gone()
    }

    // Set only when the loading view's drawable is an AnimationDrawable, so stopping it on detach
    // does nothing otherwise.
    private var loadingAnimation: AnimationDrawable? = null
    private var savedVolume = 0

    override fun init(context: Context?) {
        super.init(context)

        val drawable = loading.drawable
        if (drawable is AnimationDrawable) {
            loadingAnimation = drawable
            drawable.start()
        }

        // The volume read here is written straight back by resumeVolume, which also sets the voice
        // icon.
        savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        resumeVolume()

        mVolumeLayout.onClick {
            toggleVolume()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        loadingAnimation?.stop()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_layout_video_player
    }

    private fun resumeVolume() {
        mIvVoice.setImageResource(R.drawable.ic_voice)
        val audioManager = mAudioManager
        // Flag 0 changes the stream volume without showing the system volume panel.
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
    }

    private fun mute() {
        mIvVoice.setImageResource(R.drawable.ic_mute)
        val audioManager = mAudioManager
        audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    // 当前有声音则静音，否则恢复之前记录的音量
    private fun toggleVolume() {
        // At volume 7 a tap mutes and stores 7; the next tap reads 0 and restores 7.
        val vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (vol <= 0) {
            resumeVolume()
        } else {
            mute()
        }

        savedVolume = vol
    }

    override fun changeUiToPlayingClear() {
        super.changeUiToPlayingClear()
        start.hide(false)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
    }

    override fun changeUiToError() {
        super.changeUiToError()
        mVolumeLayout.gone()
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        mTvDuration.text = CommonUtil.stringForTime(0)
        // Shows the volume layout again after the complete or error state hid it.
        mVolumeLayout.visible()
    }

    override fun setProgressAndTime(x: Int, y: Int, from: Int, to: Int) {
        // Shows to minus from; for example, from 15000 and to 60000 display 45000 formatted by
        // stringForTime.
        mTvDuration.text = CommonUtil.stringForTime(to - from)
        super.setProgressAndTime(x, y, from, to)
    }

    override fun touchSurfaceMoveFullLogic(x: Float, y: Float) {
        super.touchSurfaceMoveFullLogic(x, y)

        // Cleared after the parent's move handling, so these flags are false after each
        // full-screen move.
        mChangeVolume = false
        mChangePosition = false
        mBrightness = false
    }
}

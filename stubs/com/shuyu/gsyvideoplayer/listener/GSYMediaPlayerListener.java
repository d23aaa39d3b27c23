// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; a video engine): what
// GSYVideoManager tells the player that plays now.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onVideoPause();

    void onVideoResume();

    void onCompletion();
}

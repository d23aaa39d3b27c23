// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; a video engine): keeps
// the one player that plays now, and pauses, resumes or releases it for the app's screens.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;
    private GSYMediaPlayerListener listener;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public static void onPause() {
        GSYMediaPlayerListener current = instance().listener();
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        GSYMediaPlayerListener current = instance().listener();
        if (current != null) {
            current.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        GSYMediaPlayerListener current = instance().listener();
        instance().setListener(null);
        if (current != null) {
            current.onCompletion();
        }
    }
}

// Plain stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served; a video engine): the
// engine the app chooses is only noted, as nothing decodes video here.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> playManager) {
        PlayerFactory.playManager = playManager;
    }
}

// Plain stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2, not served; a video
// engine on ExoPlayer): only the type the app hands to PlayerFactory.setPlayManager.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}

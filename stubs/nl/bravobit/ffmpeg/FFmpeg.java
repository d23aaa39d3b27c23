// Plain stand-in for the FFmpeg wrapper (nl.bravobit.ffmpeg, not served; it runs a native ffmpeg
// binary on a device): there is no binary here, so isSupported() is false.
package nl.bravobit.ffmpeg;

import android.content.Context;

public class FFmpeg {

    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public boolean isSupported() {
        return false;
    }
}

// Plain stand-in for the FFmpeg wrapper (nl.bravobit.ffmpeg, not served): the callback of
// FFmpeg.execute; the app overrides what it needs.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}

// Plain stand-in for the FFmpeg wrapper (nl.bravobit.ffmpeg, not served; it runs a native ffmpeg
// binary on a device): there is no binary here, so isSupported() is false, and execute() does not
// transcode: it copies the input file (after "-i") to the output file (the last argument), so a
// clip or compress comes out as a copy of its source. Callbacks arrive on the main thread, as the
// library delivers them.
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FFmpeg {

    private static FFmpeg instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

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

    public void execute(String[] cmd, ExecuteBinaryResponseHandler handler) {
        handler.onStart();
        new Thread(() -> {
            String failure = null;
            try {
                String input = null;
                for (int i = 0; i < cmd.length - 1; i++) {
                    if ("-i".equals(cmd[i])) {
                        input = cmd[i + 1];
                    }
                }
                if (input == null || cmd.length == 0) {
                    throw new IOException("no input file");
                }
                File out = new File(cmd[cmd.length - 1]);
                File parent = out.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                try (InputStream in = new FileInputStream(input); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            } catch (IOException e) {
                failure = String.valueOf(e.getMessage());
            }
            String result = failure;
            mainHandler.post(() -> {
                if (result == null) {
                    handler.onSuccess("");
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }
}

// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): helpers. Only the members the app calls.
package me.panpf.sketch.util;

import java.io.File;

public class SketchUtils {

    private SketchUtils() {
    }

    /** The uri plus the file's size and modification time, so a changed file gets a new key. */
    public static String createFileUriDiskCacheKey(String uri, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return uri;
        }
        return uri + "?_length=" + file.length() + "&_lastModified=" + file.lastModified();
    }
}

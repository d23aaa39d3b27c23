// Plain stand-in for Umeng share (com.umeng.socialize, not served; an outside share service):
// an image given to a share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}

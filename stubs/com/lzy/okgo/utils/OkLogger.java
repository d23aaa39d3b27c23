// Stand-in for OkGo 3.x (com.lzy.okgo, not served): switch for OkGo's own log lines.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {

    private static boolean isLogEnable = true;
    private static final String TAG = "OkGo";

    public static void debug(boolean isEnable) {
        isLogEnable = isEnable;
    }

    public static void printStackTrace(Throwable t) {
        if (isLogEnable && t != null) Log.w(TAG, t);
    }
}

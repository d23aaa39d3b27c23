// Plain stand-in for JPush (cn.jpush.android.api, not served; an outside push service): no push
// connection is made. The calls only log, and the registration id is a fixed local id.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String LOCAL_REGISTRATION_ID = "local-registration-id";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.d(TAG, "init (no push service here)");
    }

    public static String getRegistrationID(Context context) {
        return LOCAL_REGISTRATION_ID;
    }

    public static void onFragmentResume(Context context, String fragmentName) {
        Log.d(TAG, "onFragmentResume " + fragmentName);
    }

    public static void onFragmentPause(Context context, String fragmentName) {
        Log.d(TAG, "onFragmentPause " + fragmentName);
    }
}

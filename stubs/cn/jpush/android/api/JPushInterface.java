// Plain stand-in for JPush (cn.jpush.android.api, not served; an outside push service): no push
// connection is made. The calls only log, and the registration id is a fixed local id. A notification
// reaches the app's receiver (cn.jpush.android.service.JPushMessageReceiver) as a broadcast with these
// actions and extras.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String LOCAL_REGISTRATION_ID = "local-registration-id";

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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

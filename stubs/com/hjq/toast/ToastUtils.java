// Stand-in for hjq Toast (com.hjq.toast, not served): only the members the app calls.
// Shows a real android.widget.Toast, one reused instance made on the Application given to init.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** The one toast instance; its text is set by the caller before show(). */
    public static Toast getToast() {
        if (sToast == null) {
            sToast = Toast.makeText(sApplication, "", Toast.LENGTH_SHORT);
        }
        return sToast;
    }

    public static void show(int id) {
        show(sApplication.getResources().getText(id));
    }

    public static void show(CharSequence text) {
        // Empty text shows nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sHandler.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        Toast toast = getToast();
        toast.setText(text);
        toast.show();
    }
}

// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): window and navigation bar measures, read from
// the device's display and system resources.
package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class XPopupUtils {
    private XPopupUtils() {
    }

    /** Width of the app window in pixels. */
    public static int getWindowWidth(Context context) {
        Point size = new Point();
        display(context).getSize(size);
        return size.x;
    }

    /** True when the navigation bar takes room from the app window (real display larger than the window). */
    public static boolean isNavBarVisible(Context context) {
        Display display = display(context);
        Point size = new Point();
        Point real = new Point();
        display.getSize(size);
        display.getRealSize(real);
        return real.x != size.x || real.y != size.y;
    }

    /** Height of the navigation bar from the system resources, 0 when the system has none. */
    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}

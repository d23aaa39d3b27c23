// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): popup life-cycle callback, called by BasePopupView.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** After the popup's content is built and its onCreate() has run (once). */
    void onCreated();

    /** Each time, before the popup is put on screen. */
    void beforeShow();

    /** Each time, after the popup is on screen. */
    void onShow();

    /** Each time, after the popup has been taken off screen. */
    void onDismiss();

    /** On a back press while the popup shows; true means handled, so the popup stays. */
    boolean onBackPressed();
}

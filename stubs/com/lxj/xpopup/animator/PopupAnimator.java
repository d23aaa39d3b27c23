// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): the type popups return from getPopupAnimator().
// The stand-in runs no popup animation, so nothing here is called; the app only returns null.
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}

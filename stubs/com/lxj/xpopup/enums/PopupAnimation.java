// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): the popup animation names the app picks.
// The stand-in shows and hides popups without animation, so the value is only kept.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromBottom,
    TranslateFromBottom
}

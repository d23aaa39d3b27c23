// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): the side a drawer popup opens from.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left
}

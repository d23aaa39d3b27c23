// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): confirm button of the confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}

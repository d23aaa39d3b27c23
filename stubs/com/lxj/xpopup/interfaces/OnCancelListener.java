// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): cancel button of the confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}

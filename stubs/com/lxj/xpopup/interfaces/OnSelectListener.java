// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): item pick of the list popups.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}

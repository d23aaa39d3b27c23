// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): a popup that opens right under the Builder's
// atView, full width; it and its shadow cover only the screen below that view, so the view stays usable.
// Its content is inflated when it is made (not on first show).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    /** The content is built here already, so its views can be filled before the popup is first shown. */
    public PartShadowPopupView(Context context) {
        super(context);
        initPopupContent();
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP);
    }

    @Override
    protected FrameLayout.LayoutParams popupLayoutParams(ViewGroup decorView) {
        FrameLayout.LayoutParams params = super.popupLayoutParams(decorView);
        View atView = popupInfo.atView;
        if (atView != null) {
            int[] anchor = new int[2];
            int[] decor = new int[2];
            atView.getLocationInWindow(anchor);
            decorView.getLocationInWindow(decor);
            params.topMargin = anchor[1] - decor[1] + atView.getHeight();
        }
        return params;
    }
}

// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): a popup placed beside the Builder's atView, on
// its left when the view is in the right half of the screen, else on its right, centred on it vertically.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HorizontalAttachPopupView extends BasePopupView {

    public HorizontalAttachPopupView(Context context) {
        super(context);
    }

    /** Background of the content: white with rounded corners unless overridden. */
    protected Drawable getPopupBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        return drawable;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        getPopupContentView().setBackground(getPopupBackground());
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View atView = popupInfo == null ? null : popupInfo.atView;
        View content = getPopupContentView();
        if (atView == null || content == null) return;
        int[] anchor = new int[2];
        int[] self = new int[2];
        atView.getLocationInWindow(anchor);
        getLocationInWindow(self);
        int anchorLeft = anchor[0] - self[0];
        int anchorTop = anchor[1] - self[1];
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int x = anchorLeft + atView.getWidth() / 2 > getWidth() / 2 ? anchorLeft - width : anchorLeft + atView.getWidth();
        int y = anchorTop + (atView.getHeight() - height) / 2;
        y = Math.max(0, Math.min(y, getHeight() - height));
        content.layout(x, y, x + width, y + height);
    }
}

/*
 * A white FrameLayout holding a full-width Toolbar whose title and icons use menuColor.
 * updateAlpha and setScrollProgress fade the background and the title together. refreshMenu tints
 * the menu and navigation icons. The two adjust methods add status-bar padding and a default back
 * icon. The Toolbar height comes from getToolbarHeight, which falls back to 56 dp when the lookup
 * gives 0 or less.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.util.ResourceLoaderKt;

/**
 * 标题栏：一个 Toolbar（标题、返回图标、菜单），XML 里的子 View 叠在其上。
 */
public class TitleBar extends FrameLayout {

    private final Toolbar toolBar;
    private int menuColor = Color.parseColor("#333333");
    private boolean statusBarAdjusted;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolBar = new Toolbar(context);
        toolBar.setTitleTextColor(menuColor);
        addView(toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, getToolbarHeight()));
        // This background is the drawable that updateAlpha later fades.
        setBackgroundColor(Color.WHITE);
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public void setTitle(CharSequence title) {
        toolBar.setTitle(title);
    }

    public int getToolbarHeight() {
        int height = ResourceLoaderKt.getToolbarHeight(getContext());
        // Example: when the lookup gives 0, density 2.625 gives (int)(56 × 2.625) = 147 px.
        return height > 0 ? height : (int) (56 * getResources().getDisplayMetrics().density);
    }

    /** 图标与文字颜色 */
    public int getMenuColor() {
        return menuColor;
    }

    /** 完全滚动后（标题栏不透明时）的图标颜色 */
    public int getActualMenuColor() {
        return Color.BLACK;
    }

    /** 菜单与返回图标着色为 menuColor */
    public void refreshMenu() {
        Menu menu = toolBar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            // mutate gives each icon its own state, so the tint does not spread to other users of
            // the same drawable; SRC_IN keeps the icon's shape and paints it in menuColor.
            if (icon != null) icon.mutate().setColorFilter(menuColor, PorterDuff.Mode.SRC_IN);
        }
        Drawable navigation = toolBar.getNavigationIcon();
        if (navigation != null) navigation.mutate().setColorFilter(menuColor, PorterDuff.Mode.SRC_IN);
    }

    /** 背景与标题的透明度，0 透明到 1 不透明 */
    public void updateAlpha(float alpha) {
        // Example: alpha 0.5 gives 127 for both the background and the title colour, because the
        // cast truncates 127.5.
        if (getBackground() != null) getBackground().mutate().setAlpha((int) (255 * alpha));
        toolBar.setTitleTextColor(Color.argb((int) (255 * alpha), Color.red(menuColor), Color.green(menuColor), Color.blue(menuColor)));
    }

    public void setScrollProgress(float progress) {
        // Clamping keeps the bar fully opaque when progress goes past 1 and fully clear when
        // progress is negative.
        updateAlpha(Math.max(0f, Math.min(1f, progress)));
    }

    /** 留出状态栏的高度（只做一次） */
    public void adjustForStatusBar() {
        if (statusBarAdjusted) return;
        statusBarAdjusted = true;
        setPadding(getPaddingLeft(), getPaddingTop() + ResourceLoaderKt.getStatusBarHeight(getContext()), getPaddingRight(), getPaddingBottom());
    }

    /** 没有导航图标时给出返回图标 */
    public void adjustForNavigation() {
        if (toolBar.getNavigationIcon() == null) {
            // refreshMenu runs after the icon is set, so the new back arrow also takes menuColor;
            // an icon that was already set is left as it is.
            toolBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolBar.setNavigationContentDescription("返回");
            refreshMenu();
        }
    }
}

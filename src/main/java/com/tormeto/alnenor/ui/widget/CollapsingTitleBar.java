/*
 * TitleBar that keeps one list of expanded listeners and one of collapsed listeners, and
 * setExpanded runs every listener in the matching list. It keeps no state of its own, so calling
 * setExpanded(true) twice runs the expanded listeners twice. The caller decides when a change has
 * happened.
 */
package com.tormeto.alnenor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 可折叠的标题栏：展开与折叠时通知监听者。
 */
public class CollapsingTitleBar extends TitleBar {

    /**
     * Adding the same listener twice makes it run twice per call.
     */
    private final List<Function0<Unit>> expandedListeners = new ArrayList<>();
    private final List<Function0<Unit>> collapsedListeners = new ArrayList<>();

    public CollapsingTitleBar(Context context) {
        this(context, null);
    }

    public CollapsingTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnExpandedListener(Function0<Unit> l) {
        expandedListeners.add(l);
    }

    public void addOnCollapsedListener(Function0<Unit> l) {
        collapsedListeners.add(l);
    }

    public void setExpanded(boolean expanded) {
        for (Function0<Unit> l : expanded ? expandedListeners : collapsedListeners) l.invoke();
    }
}

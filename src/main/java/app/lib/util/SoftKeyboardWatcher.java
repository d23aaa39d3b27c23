/*
 * Detects the soft keyboard by watching the global layouts of a root view and telling registered
 * listeners when it opens or closes. The constructor registers the watcher with the view tree
 * observer, so callbacks can begin as soon as it is built. On each layout it compares the view's
 * bottom with the visible window frame against a 200dp threshold. It changes the open flag and
 * notifies listeners only when that state changes.
 */
package app.lib.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Callbacks run in insertion order, and null entries are allowed and skipped. A listener
     * should not add or remove listeners during a callback, because the list is iterated directly.
     */
    public final List<SoftKeyboardListener> listeners = new LinkedList<>();
    public final View rootView;
    public boolean keyboardOpen;
    /**
     * Set only when an opening is detected, so it keeps the last height after the keyboard closes.
     */
    public int keyboardHeight;
    public Context context;

    /**
     * Replaces the view's context, set by the delegated constructor, with the given one for dip
     * conversion.
     */
    public SoftKeyboardWatcher(View rootView, Context context1) {
        this(rootView, false);
        this.context = context1;
    }

    private void notifyKeyboardClosed() {
        for (SoftKeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * Changes the state without notifying listeners. The next layout pass compares against this
     * value.
     */
    public void setKeyboardOpen(boolean keyboardOpen) {
        this.keyboardOpen = keyboardOpen;
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleBounds = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleBounds);
        // Pixels of the root view below the visible frame. For example, a bottom of 2400 and a
        // visible bottom of 1500 give 900.
        int heightDiff = Math.abs(rootView.getBottom() - visibleBounds.bottom);
        // At density 3, 200dp is 600px, so a difference of 900 marks the keyboard open. A
        // difference of exactly 600px matches neither branch and leaves the state unchanged.
        if (!keyboardOpen && heightDiff > dipToPx(context, 200)) {
            keyboardOpen = true;
            notifyKeyboardOpened(heightDiff);
        } else if (keyboardOpen && heightDiff < dipToPx(context, 200)) {
            keyboardOpen = false;
            notifyKeyboardClosed();
        }
    }

    public interface SoftKeyboardListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void removeListener(SoftKeyboardListener listener) {
        listeners.remove(listener);
    }

    public SoftKeyboardWatcher(View rootView) {
        this(rootView, false);
    }

    public void addListener(SoftKeyboardListener listener) {
        listeners.add(listener);
    }

    /**
     * Manually set if the keyboard is open.
     *
     * @param isOpen whether the keyboard should be initially assumed to be open
     */
    public SoftKeyboardWatcher(View rootView, boolean isOpen) {
        this.rootView = rootView;
        this.keyboardOpen = isOpen;
        // fall back to the view's context so the dip conversion has one
        this.context = rootView.getContext();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyKeyboardOpened(int keyboardHeightInPx) {
        keyboardHeight = keyboardHeightInPx;
        for (SoftKeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    public static float dipToPx(Context context, float dpi) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, context.getResources().getDisplayMetrics());
    }
}

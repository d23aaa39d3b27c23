// Stand-in for XPopup 1.8.x (com.lxj.xpopup, not served): the popup base. show() puts the popup over the
// activity's content (in its decor view), inflates getImplLayoutId() into it on first show and calls
// onCreate() once, then onShow(); dismiss() takes it off again and calls onDismiss(). Back press and touch
// outside dismiss it unless turned off. There is no show/dismiss animation.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    private enum Status { SHOW, DISMISSING, DISMISS }

    public PopupInfo popupInfo;
    private Status status = Status.DISMISS;
    private boolean created;
    private FrameLayout popupContentView;
    private Runnable dismissWithRunnable;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    // <editor-fold desc="what subclasses override">

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Largest width of the popup's content, 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** The stand-in does not animate, so showing and dismissing take no time. */
    protected int getAnimationDuration() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    // </editor-fold>

    /** The frame holding the inflated implementation layout. */
    public View getPopupContentView() {
        return popupContentView;
    }

    public boolean isShow() {
        return status == Status.SHOW;
    }

    public boolean isDismiss() {
        return status == Status.DISMISS;
    }

    public BasePopupView show() {
        if (status != Status.DISMISS) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        Activity activity = findActivity(getContext());
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        decorView.addView(this, popupLayoutParams(decorView));
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            if (popupContentView == null) initPopupContent();
            onCreate();
            if (callback != null) callback.onCreated();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        if (callback != null) callback.beforeShow();
        status = Status.SHOW;
        requestFocus();
        if (popupInfo.autoOpenSoftInput) openSoftInput();
        onShow();
        if (callback != null) callback.onShow();
        return this;
    }

    public void dismiss() {
        if (status != Status.SHOW) return;
        status = Status.DISMISSING;
        if (findFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        status = Status.DISMISS;
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss();
        Runnable runnable = dismissWithRunnable;
        dismissWithRunnable = null;
        if (runnable != null) runnable.run();
    }

    /** Dismisses, then runs the given action. */
    public void dismissWith(Runnable runnable) {
        dismissWithRunnable = runnable;
        dismiss();
    }

    /** Closes the soft keyboard if it is up, otherwise dismisses the popup. */
    public void dismissOrHideSoftInput() {
        View root = getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        if (root.getHeight() - visible.bottom > root.getHeight() / 5) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } else {
            dismiss();
        }
    }

    // <editor-fold desc="layout, placed by each kind of popup">

    /** Builds the content frame and inflates the implementation layout into it. */
    protected void initPopupContent() {
        popupContentView = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int maxWidth = contentMaxWidth();
                if (maxWidth > 0) {
                    int size = MeasureSpec.getSize(widthMeasureSpec);
                    int mode = MeasureSpec.getMode(widthMeasureSpec);
                    if (mode == MeasureSpec.UNSPECIFIED || size > maxWidth) {
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                                mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
                    }
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        popupContentView.setClickable(true);
        addView(popupContentView, contentLayoutParams());
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), popupContentView, true);
        }
    }

    /** Where the content frame sits inside the popup. */
    protected abstract FrameLayout.LayoutParams contentLayoutParams();

    /** Width limit applied to the content frame, 0 for none. */
    protected int contentMaxWidth() {
        return 0;
    }

    /** How the popup itself sits in the decor view: over all of it. */
    protected FrameLayout.LayoutParams popupLayoutParams(ViewGroup decorView) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // </editor-fold>

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && status == Status.SHOW) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && popupInfo.dismissOnBackPressed) {
                XPopupCallback callback = popupInfo.xPopupCallback;
                if (callback == null || !callback.onBackPressed()) dismissOrHideSoftInput();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && status == Status.SHOW && popupInfo.dismissOnTouchOutside) {
            Rect content = new Rect();
            popupContentView.getHitRect(content);
            if (!content.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }

    private void openSoftInput() {
        final EditText editText = findEditText(this);
        if (editText == null) return;
        editText.requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                if (status != Status.SHOW) return;
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("a popup needs an Activity context");
    }
}

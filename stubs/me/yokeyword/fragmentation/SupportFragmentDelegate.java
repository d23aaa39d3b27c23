/*
 * Stand-in for Fragmentation-X (me.yokeyword.fragmentation, not served): the fragment delegate,
 * with the members the app's SupportFragment calls. Transactions (TransactionDelegate) run on the
 * fragment's own FragmentManager (start, pop, popTo, replace) or its child FragmentManager
 * (loadRootFragment, loadMultipleRootFragment, showHideFragment, popChild, popToChild).
 *
 * Visibility: the fragment is "support visible" while it is resumed, not hidden, has the user
 * visible hint and its parent fragment (if any) is visible. Each change calls onSupportVisible /
 * onSupportInvisible on the fragment and is passed down to its child fragments; the first time it
 * becomes visible after its view was made, onLazyInitView comes first. onEnterAnimationEnd is
 * called once its view is made and the transaction that showed it is done (no animation is played).
 *
 * The on* hooks and getters of ISupportFragment that SupportFragment forwards here are the
 * defaults: they do nothing or return the defaults.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {

    private final ISupportFragment mSupportF;
    private final Fragment mFragment;
    private Activity mActivity;

    private boolean mResumed;
    private boolean mIsSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSaveInstanceState;
    private FragmentAnimator mFragmentAnimator;
    Bundle mNewBundle;

    public SupportFragmentDelegate(ISupportFragment support) {
        mSupportF = support;
        mFragment = (Fragment) support;
    }

    // ==================== lifecycle, forwarded by the fragment ====================

    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
    }

    public void onActivityCreated(final Bundle savedInstanceState) {
        View view = mFragment.getView();
        if (view != null) {
            // Touches on a fragment stop there and do not reach the fragments under it.
            view.setClickable(true);
            setDefaultBackground(view);
        }
        TransactionDelegate.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (mFragment.isAdded() && mFragment.getView() != null) {
                    mSupportF.onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    /**
     * Returns no animation, so transactions never animate this fragment; Fragmentation builds one
     * from the FragmentAnimator for enter, exit and pop.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /**
     * The animator is not saved in outState, so a recreated fragment makes a new one through
     * onCreateFragmentAnimator; Fragmentation saves and restores it.
     */
    public void onSaveInstanceState(Bundle outState) {
        // Hidden state, arguments (with any result record) and the back stack are kept by the
        // FragmentManager itself; nothing more to save.
    }

    public void onResume() {
        mResumed = true;
        if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void onPause() {
        mResumed = false;
        if (mIsSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            if (mIsSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            if (mIsSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mIsSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    public void onDestroyView() {
        // A new view gets its own onLazyInitView.
        mLazyInitDone = false;
    }

    public void onDestroy() {
        if (mFragment.isRemoving()) {
            TransactionDelegate.deliverFragmentResult(mFragment);
        }
    }

    // ==================== ISupportFragment defaults ====================

    public boolean onBackPressedSupport() {
        return false;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = mSupportF.onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onNewBundle(Bundle args) {
    }

    /** The bundle an existing instance gets in onNewBundle when this one is started SINGLETOP/SINGLETASK. */
    public void putNewBundle(Bundle newBundle) {
        mNewBundle = newBundle;
    }

    /** Kept for the fragment that started this one for result; delivered when this one is removed. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        TransactionDelegate.setFragmentResult(mFragment, resultCode, bundle);
    }

    public void post(Runnable runnable) {
        TransactionDelegate.postOnMain(runnable);
    }

    /** Runs after the fragment transactions already committed. */
    public void enqueueAction(Runnable runnable) {
        TransactionDelegate.postOnMain(runnable);
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(null, mFragment);
    }

    // ==================== keyboard ====================

    public void hideSoftInput() {
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(final View view) {
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    // ==================== transactions ====================

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /**
     * allowAnim is ignored here; in Fragmentation it chooses whether the root fragment plays its
     * enter animation.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        TransactionDelegate.loadRootFragment(mFragment.getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultipleRootFragment(mFragment.getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows showFragment and hides every other child fragment. */
    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHideFragment(mFragment.getChildFragmentManager(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(mFragment.getFragmentManager(), mFragment, toFragment, launchMode, false, 0, true, false);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.start(mFragment.getFragmentManager(), mFragment, toFragment,
                ISupportFragment.STANDARD, true, requestCode, true, false);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.start(mFragment.getFragmentManager(), mFragment, toFragment,
                ISupportFragment.STANDARD, false, 0, true, true);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.replaceFragment(mFragment.getFragmentManager(), mFragment, toFragment, addToBackStack);
    }

    public void pop() {
        TransactionDelegate.pop(mFragment);
    }

    public void popChild() {
        TransactionDelegate.pop(mFragment.getChildFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        TransactionDelegate.popTo(mFragment.getFragmentManager(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * popAnim is ignored and the pop runs as the three-argument popTo does; Fragmentation plays
     * popAnim as the exit animation of the popped fragments.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popToChild(targetFragmentClass, includeTargetFragment, null);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        TransactionDelegate.popTo(mFragment.getChildFragmentManager(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * popAnim is ignored here, as in popTo above; Fragmentation plays it when popping the child
     * fragments.
     */
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    // ==================== internals ====================

    private boolean shouldBeVisible() {
        if (!mResumed || mFragment.isHidden() || !mFragment.getUserVisibleHint()) {
            return false;
        }
        Fragment parent = mFragment.getParentFragment();
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent == null || !parent.isHidden();
    }

    private void dispatchSupportVisible(boolean visible) {
        mIsSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                mSupportF.onLazyInitView(mSaveInstanceState);
            }
            mSupportF.onSupportVisible();
            dispatchChildren(true);
        } else {
            dispatchChildren(false);
            mSupportF.onSupportInvisible();
        }
    }

    private void dispatchChildren(boolean visible) {
        if (!mFragment.isAdded()) {
            return;
        }
        FragmentManager childFragmentManager = mFragment.getChildFragmentManager();
        for (Fragment child : childFragmentManager.getFragments()) {
            if (!(child instanceof ISupportFragment)) {
                continue;
            }
            SupportFragmentDelegate childDelegate = ((ISupportFragment) child).getSupportDelegate();
            if (visible) {
                if (!childDelegate.mIsSupportVisible && childDelegate.shouldBeVisible()) {
                    childDelegate.dispatchSupportVisible(true);
                }
            } else if (childDelegate.mIsSupportVisible) {
                childDelegate.dispatchSupportVisible(false);
            }
        }
    }

    private void setDefaultBackground(View view) {
        Bundle args = mFragment.getArguments();
        if (args != null && args.getBoolean(TransactionDelegate.ARG_DONT_HIDE_SELF)) {
            return;
        }
        if (view instanceof SwipeBackLayout && ((SwipeBackLayout) view).getChildCount() > 0) {
            view = ((SwipeBackLayout) view).getChildAt(0);
        }
        if (view.getBackground() == null && mActivity instanceof ISupportActivity) {
            int background = ((ISupportActivity) mActivity).getSupportDelegate().getDefaultFragmentBackground();
            if (background != 0) {
                view.setBackgroundResource(background);
            }
        }
    }
}

/*
 * Stand-in for Fragmentation-X (me.yokeyword.fragmentation, not served): the activity delegate.
 * It starts fragments on top of the activity's top fragment, in that fragment's container, and
 * routes the back key: first to the innermost visible fragment and up through its parents
 * (onBackPressedSupport), then to the activity, which pops its back stack or finishes.
 * Only the members the app calls; no transition animation is played.
 */
package me.yokeyword.fragmentation;

import androidx.annotation.DrawableRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportActivityDelegate {

    private final ISupportActivity mSupport;
    private final FragmentActivity mActivity;

    @DrawableRes
    private int mDefaultFragmentBackground;

    public SupportActivityDelegate(ISupportActivity support) {
        mSupport = support;
        mActivity = (FragmentActivity) support;
    }

    private FragmentManager getSupportFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    private Fragment getTopFragment() {
        return (Fragment) SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(mActivity, null);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRootFragment(getSupportFragmentManager(), containerId, toFragment, true);
    }

    /** Puts toFragment on top of the activity's top fragment, in the same container. */
    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(getSupportFragmentManager(), getTopFragment(), toFragment,
                launchMode, false, 0, true, false);
    }

    /** As start; the top fragment gets onFragmentResult(requestCode, ...) when toFragment goes. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.start(getSupportFragmentManager(), getTopFragment(), toFragment,
                ISupportFragment.STANDARD, true, requestCode, true, false);
    }

    /** Removes the top fragment and puts toFragment in its place. */
    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.start(getSupportFragmentManager(), getTopFragment(), toFragment,
                ISupportFragment.STANDARD, false, 0, true, true);
    }

    /** Background given to fragment views that have none of their own. */
    public void setDefaultFragmentBackground(@DrawableRes int backgroundRes) {
        mDefaultFragmentBackground = backgroundRes;
    }

    int getDefaultFragmentBackground() {
        return mDefaultFragmentBackground;
    }

    public void onBackPressed() {
        if (!TransactionDelegate.dispatchBackPressed(getSupportFragmentManager())) {
            mSupport.onBackPressedSupport();
        }
    }

    /** Pops the top fragment, or finishes the activity when only the root is left. */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            TransactionDelegate.pop(fm);
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }
}

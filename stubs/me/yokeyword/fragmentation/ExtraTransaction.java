/*
 * Stand-in for Fragmentation-X (me.yokeyword.fragmentation, not served): the extra transaction
 * returned by extraTransaction(), with the two starts the app calls. "DontHideSelf" leaves the
 * starting fragment shown under the new one.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class ExtraTransaction {

    /** Set when made by an activity delegate: the start is then from the activity's top fragment. */
    private final FragmentActivity mActivity;
    /** Set when made by a fragment delegate: the start is from that fragment. */
    private final Fragment mFragment;

    ExtraTransaction(FragmentActivity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    private FragmentManager fragmentManager() {
        return mFragment != null ? mFragment.getFragmentManager() : mActivity.getSupportFragmentManager();
    }

    private Fragment from(FragmentManager fm) {
        return mFragment != null ? mFragment : (Fragment) SupportHelper.getTopFragment(fm);
    }

    public void startDontHideSelf(ISupportFragment toFragment, int launchMode) {
        FragmentManager fm = fragmentManager();
        TransactionDelegate.start(fm, from(fm), toFragment, launchMode, false, 0, false, false);
    }

    public void startForResultDontHideSelf(ISupportFragment toFragment, int requestCode) {
        FragmentManager fm = fragmentManager();
        TransactionDelegate.start(fm, from(fm), toFragment, ISupportFragment.STANDARD, true, requestCode, false, false);
    }
}

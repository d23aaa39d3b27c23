/*
 * Stand-in for Fragmentation-X (me.yokeyword.fragmentation, not served): the fragment transactions
 * behind both delegates, on the androidx FragmentManager. Each fragment is added with its class
 * name as tag; a start adds the new fragment to the container of the one it starts from, hides
 * that one (unless "DontHideSelf") and records a back-stack entry named by the tag, so pop and
 * popTo are FragmentManager.popBackStack. A start for result keeps a record in the new fragment's
 * arguments (who started it, the request code, the result set so far); when that fragment is
 * removed the starter gets onFragmentResult. No transition animation is played.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

final class TransactionDelegate {

    static final String ARG_RESULT_RECORD = "fragmentation_arg_result_record";
    /** Set on fragments started over a fragment that stays shown: they get no default background. */
    static final String ARG_DONT_HIDE_SELF = "fragmentation_arg_dont_hide_self";

    private static final String KEY_FROM = "from";
    private static final String KEY_REQUEST_CODE = "request_code";
    private static final String KEY_RESULT_CODE = "result_code";
    private static final String KEY_DATA = "data";

    /** Runs the runnable on the main thread, after what is already queued there (pending transactions too). */
    static void postOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private TransactionDelegate() {
    }

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    static void loadRootFragment(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) to, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    static void loadMultipleRootFragment(FragmentManager fm, int containerId, int showPosition, ISupportFragment... tos) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment fragment = (Fragment) tos[i];
            ft.add(containerId, fragment, tagOf(fragment));
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one fragment and hides the other; with no other given, hides every other one in fm. */
    static void showHideFragment(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        Fragment showFragment = (Fragment) show;
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        if (hide == null) {
            for (Fragment fragment : fm.getFragments()) {
                if (fragment != showFragment && fragment instanceof ISupportFragment) {
                    ft.hide(fragment);
                }
            }
        } else if (hide != show) {
            ft.hide((Fragment) hide);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts to on top of from, in from's container.
     * SINGLETOP: if the top fragment is of to's class, it gets onNewBundle instead.
     * SINGLETASK: if a fragment of to's class is in fm, everything above it is popped and it gets
     * onNewBundle instead.
     */
    static void start(FragmentManager fm, Fragment from, ISupportFragment to, int launchMode,
                      boolean forResult, int requestCode, boolean hideSelf, boolean popSelf) {
        if (fm == null || from == null) {
            return;
        }
        Fragment toFragment = (Fragment) to;
        String tag = tagOf(to);

        if (launchMode == ISupportFragment.SINGLETOP || launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = launchMode == ISupportFragment.SINGLETOP
                    ? (Fragment) SupportHelper.getTopFragment(fm) : lastAdded(fm, toFragment.getClass());
            if (existing != null && existing.getClass() == toFragment.getClass()) {
                if (existing != SupportHelper.getTopFragment(fm)) {
                    fm.popBackStack(tag, 0);
                }
                Bundle newBundle = to.getSupportDelegate().mNewBundle;
                ((ISupportFragment) existing).onNewBundle(newBundle != null ? newBundle : toFragment.getArguments());
                return;
            }
        }

        Bundle args = toFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            toFragment.setArguments(args);
        }
        if (forResult) {
            Bundle record = new Bundle();
            fm.putFragment(record, KEY_FROM, from);
            record.putInt(KEY_REQUEST_CODE, requestCode);
            record.putInt(KEY_RESULT_CODE, ISupportFragment.RESULT_CANCELED);
            args.putBundle(ARG_RESULT_RECORD, record);
        }
        if (!hideSelf) {
            args.putBoolean(ARG_DONT_HIDE_SELF, true);
        }

        int containerId = from.getId();
        if (popSelf) {
            // The fragment under from was hidden by from's own start; it stays hidden under to.
            ISupportFragment pre = SupportHelper.getPreFragment(from);
            boolean hidePre = pre != null && ((Fragment) pre).isHidden();
            FragmentTransaction ft = fm.beginTransaction();
            if (isTopEntry(fm, from)) {
                fm.popBackStack();
            } else {
                ft.remove(from);
            }
            ft.add(containerId, toFragment, tag);
            if (hidePre) {
                ft.hide((Fragment) pre);
            }
            ft.addToBackStack(tag).commitAllowingStateLoss();
            return;
        }

        FragmentTransaction ft = fm.beginTransaction().add(containerId, toFragment, tag);
        if (hideSelf) {
            ft.hide(from);
        }
        ft.addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Replaces from with to in from's container. */
    static void replaceFragment(FragmentManager fm, Fragment from, ISupportFragment to, boolean addToBackStack) {
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction().replace(from.getId(), (Fragment) to, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /** Pops the top entry of fm. */
    static void pop(FragmentManager fm) {
        fm.popBackStack();
    }

    /**
     * Pops the top entry of the fragment's FragmentManager. When that would empty the activity's
     * own stack, the activity is finished instead of being left blank.
     */
    static void pop(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (fragment.getParentFragment() == null && activity != null && fm.getBackStackEntryCount() <= 1) {
            ActivityCompat.finishAfterTransition(activity);
            return;
        }
        pop(fm);
    }

    /** Pops everything above the latest fragment of that class (and that one too if included). */
    static void popTo(FragmentManager fm, Class<?> targetFragmentClass, boolean includeTargetFragment,
                      Runnable afterPopTransactionRunnable) {
        if (fm == null) {
            return;
        }
        fm.popBackStack(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        if (afterPopTransactionRunnable != null) {
            // The pop runs from the main looper's queue, ahead of this.
            postOnMain(afterPopTransactionRunnable);
        }
    }

    static void setFragmentResult(Fragment fragment, int resultCode, Bundle bundle) {
        Bundle record = resultRecord(fragment);
        if (record != null) {
            record.putInt(KEY_RESULT_CODE, resultCode);
            record.putBundle(KEY_DATA, bundle);
        }
    }

    /** Called when a fragment started for result is removed: its starter gets the result once. */
    static void deliverFragmentResult(Fragment fragment) {
        Bundle record = resultRecord(fragment);
        FragmentManager fm = fragment.getFragmentManager();
        if (record == null || fm == null) {
            return;
        }
        fragment.getArguments().remove(ARG_RESULT_RECORD);
        Fragment from;
        try {
            from = fm.getFragment(record, KEY_FROM);
        } catch (IllegalStateException gone) {
            // The starter itself has been removed meanwhile.
            return;
        }
        if (from instanceof ISupportFragment) {
            ((ISupportFragment) from).onFragmentResult(record.getInt(KEY_REQUEST_CODE),
                    record.getInt(KEY_RESULT_CODE), record.getBundle(KEY_DATA));
        }
    }

    /** Offers the back press to the innermost visible fragment, then to each parent in turn. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        Fragment fragment = activeFragment(fm);
        if (fragment == null) {
            fragment = (Fragment) SupportHelper.getTopFragment(fm);
        }
        while (fragment != null) {
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).onBackPressedSupport()) {
                return true;
            }
            fragment = fragment.getParentFragment();
        }
        return false;
    }

    private static Fragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).isSupportVisible()) {
                Fragment child = activeFragment(fragment.getChildFragmentManager());
                return child != null ? child : fragment;
            }
        }
        return null;
    }

    private static Fragment lastAdded(FragmentManager fm, Class<?> fragmentClass) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == fragmentClass) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private static boolean isTopEntry(FragmentManager fm, Fragment fragment) {
        int count = fm.getBackStackEntryCount();
        return count > 0 && tagOf(fragment).equals(fm.getBackStackEntryAt(count - 1).getName());
    }

    private static Bundle resultRecord(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args == null ? null : args.getBundle(ARG_RESULT_RECORD);
    }
}

/*
 * Stand-in for Fragmentation-X (me.yokeyword.fragmentation, not served): the base activity that
 * hosts a stack of ISupportFragments and routes the back key through them. The work is done by
 * SupportActivityDelegate on the activity's androidx FragmentManager.
 */
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {

    private final SupportActivityDelegate mDelegate = new SupportActivityDelegate(this);

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return mDelegate;
    }

    /** Adds the root fragment to the container; it is the bottom entry of the back stack. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.loadRootFragment(containerId, toFragment);
    }

    /** The top fragment (innermost first) gets the back press before the activity does. */
    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    @Override
    public void onBackPressedSupport() {
        mDelegate.onBackPressedSupport();
    }
}

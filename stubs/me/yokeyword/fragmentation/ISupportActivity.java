/*
 * Stand-in for Fragmentation-X (me.yokeyword.fragmentation, not served): the activity side of the
 * library, with only the members the app and SupportActivityDelegate call.
 */
package me.yokeyword.fragmentation;

public interface ISupportActivity {

    SupportActivityDelegate getSupportDelegate();

    /** Called when no fragment has taken the back press: pops the top fragment or finishes. */
    void onBackPressedSupport();
}

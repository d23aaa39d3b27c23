/*
 * Stand-in for Fragmentation-X (me.yokeyword.fragmentation.anim, not served): the library's
 * built-in animator (no animation). The stand-in plays no transition animation, so it
 * carries no animation resources (all 0).
 */
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
}

/*
 * Configures a FragmentAnimator with the v_fragment custom enter, exit and pop-exit animations,
 * leaving pop-enter at 0.
 */
package com.tormeto.alnenor.lib.animator

import android.os.Parcelable

import app.common.library.res.R

import me.yokeyword.fragmentation.anim.FragmentAnimator

class CustomVerticalAnimator : FragmentAnimator(), Parcelable {
    init {
        enter = R.anim.v_fragment_enter_custom
        exit = R.anim.v_fragment_exit_custom
        popEnter = 0
        popExit = R.anim.v_fragment_pop_exit_custom
    }
}

/*
 * Configures a FragmentAnimator with the same v_fragment enter and exit animations as
 * CustomVerticalAnimator, but with both pop animations set to 0.
 */
package com.tormeto.alnenor.lib.animator

import android.os.Parcelable

import app.common.library.res.R

import me.yokeyword.fragmentation.anim.FragmentAnimator

class CustomZoomOutAnimator : FragmentAnimator(), Parcelable {
    init {
        enter = R.anim.v_fragment_enter_custom
        exit = R.anim.v_fragment_exit_custom
        popEnter = 0
        popExit = 0
    }
}

/*
 * Configures a FragmentAnimator that uses the a_fragment custom enter and exit animations and sets
 * both pop animations to 0.
 */
package com.tormeto.alnenor.lib.animator

import android.os.Parcelable

import app.common.library.res.R

import me.yokeyword.fragmentation.anim.FragmentAnimator

class CustomAlphaAnimator : FragmentAnimator(), Parcelable {
    init {
        enter = R.anim.a_fragment_enter_custom
        exit = R.anim.a_fragment_exit_custom
        popEnter = 0
        popExit = 0
    }
}

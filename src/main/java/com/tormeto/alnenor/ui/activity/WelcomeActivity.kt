/*
 * Launch screen that supplies SplashFragment as the root fragment of the ProxyActivity base. It
 * closes itself when launched only to bring an existing task forward.
 */
package com.tormeto.alnenor.ui.activity

import android.content.Intent
import android.os.Bundle
import com.alnenor.R
import com.tormeto.alnenor.ui.base.ProxyActivity
import com.tormeto.alnenor.ui.fragment.SplashFragment
import me.yokeyword.fragmentation.ISupportFragment

/**
 *
 * @Description: 引导页
 */
class WelcomeActivity: ProxyActivity() {

    override fun initRootFragment(): ISupportFragment {
        return SplashFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it is in place before the base builds its
        // views.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)

        // Started by bringing an existing task to the front: close this screen
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }

    }

}

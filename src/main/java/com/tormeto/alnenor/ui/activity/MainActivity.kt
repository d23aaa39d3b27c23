/*
 * Hosts the main screen. It supplies MainFragment as the root fragment to the ProxyActivity base,
 * and onCreate sets the default fragment background colour after the base setup.
 */
package com.tormeto.alnenor.ui.activity

import android.os.Bundle
import com.alnenor.R
import com.tormeto.alnenor.ui.base.ProxyActivity
import com.tormeto.alnenor.ui.fragment.MainFragment
import me.yokeyword.fragmentation.ISupportFragment

/**
 *
 * @Description: 主界面
 */
class MainActivity: ProxyActivity() {

    override fun initRootFragment(): ISupportFragment {
        return MainFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportDelegate.setDefaultFragmentBackground(R.color.backgroundColor)
    }
}

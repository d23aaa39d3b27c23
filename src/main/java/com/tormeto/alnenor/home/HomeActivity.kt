/*
 * Supplies a new HomeFragment as the root fragment that this proxy activity hosts.
 */
package com.tormeto.alnenor.home

import com.tormeto.alnenor.home.ui.fragment.HomeFragment
import com.tormeto.alnenor.ui.base.ProxyActivity
import me.yokeyword.fragmentation.ISupportFragment

class HomeActivity : ProxyActivity() {

    override fun initRootFragment(): ISupportFragment {
        return HomeFragment()
    }
}

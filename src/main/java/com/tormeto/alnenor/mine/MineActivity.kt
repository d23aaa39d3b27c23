/*
 * Container activity whose initRootFragment always returns a new MineOldFragment as its root.
 */
package com.tormeto.alnenor.mine

import com.tormeto.alnenor.mine.me.MineOldFragment
import com.tormeto.alnenor.ui.base.ProxyActivity
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 我的（容器Activity）
 */
class MineActivity: ProxyActivity() {

    override fun initRootFragment(): ISupportFragment {
        return MineOldFragment()
    }

}

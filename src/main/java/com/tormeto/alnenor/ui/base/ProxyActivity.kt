package com.tormeto.alnenor.ui.base

import android.os.Bundle
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * 所有Activity的基类：一个Fragment栈的容器
 */
abstract class ProxyActivity : SupportActivity() {

    /**
     * The fragment at the bottom of this activity's stack.
     */
    abstract fun initRootFragment(): ISupportFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is the container. After a restore the fragment manager brings the
        // stack back itself, so the root is loaded only on a fresh start.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, initRootFragment())
        }
    }
}

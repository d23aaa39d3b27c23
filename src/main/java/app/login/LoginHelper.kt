package app.login

import app.account.AccountManager
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.BaseFragment
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 一些校验登录状态的扩展函数
 */


fun BaseFragment.runIfLoggedIn(block: () -> Unit) = if (AccountManager.instance.hasLogin()) {
    // Returns true only when block ran, so callers can tell whether the user was logged in.
    block()
    true
} else {
    navigateToLogin()
    false
}

fun BaseFragment.navigateToLogin(path: String = "/account/LoginTransferStation") {
    val loginFragment = RouterHelper.getFragment(path) as ISupportFragment
    // Fragments of any other type open no login page.
    if (this is SupportFragment) {
        this.startBrotherFragment(loginFragment)
    } else if (this is SupportMvpFragment<*>) {
        this.startBrotherFragment(loginFragment)
    }
}

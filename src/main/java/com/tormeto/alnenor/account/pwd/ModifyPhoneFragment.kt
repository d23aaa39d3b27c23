package com.tormeto.alnenor.account.pwd

import app.ui.AppResources.LayoutIds
import com.tormeto.alnenor.account.login.loginnew.LoginPage

class ModifyPhoneFragment : LoginPage() {

    /**
     * Keeps all LoginFragment behaviour and only swaps in its own layout.
     */
    override fun initRootContainer(): Int {

        return LayoutIds.account_fragment_modify_phone
    }
}

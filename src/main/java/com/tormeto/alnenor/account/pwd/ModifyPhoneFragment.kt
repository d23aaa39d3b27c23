package com.tormeto.alnenor.account.pwd

import account.countdown.AppResources.LayoutIds
import com.tormeto.alnenor.account.login.LoginFragment

class ModifyPhoneFragment : LoginFragment() {

    /**
     * Keeps all LoginFragment behaviour and only swaps in its own layout.
     */
    override fun initRootContainer(): Int {

        return LayoutIds.account_fragment_modify_phone
    }
}

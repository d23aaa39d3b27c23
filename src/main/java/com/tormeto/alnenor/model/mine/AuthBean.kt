/*
 * Holds a user's verification record: a status code plus name, card number and two image strings
 * whose getters turn null or empty into "". copyOf writes this object's values into the given one,
 * overwriting all five fields.
 */
package com.tormeto.alnenor.model.mine

import android.text.TextUtils

class AuthBean {
    // 认证状态
    var isAuth: Int = 0
    get() {
        return field;
    }

    var realName: String = ""
    get() {
        return if (TextUtils.isEmpty(field)) "" else field;
    }

    var identitycard: String = ""
    get() {
        return if (TextUtils.isEmpty(field)) "" else field;
    }

    var identityPositive: String = ""
    get() {
        return if (TextUtils.isEmpty(field)) "" else field;
    }

    var identityNegative: String = ""
    get() {
        return if (TextUtils.isEmpty(field)) "" else field;
    }

    fun copyOf(authBean : AuthBean){
        authBean.realName = realName;
        authBean.identitycard = identitycard;
        authBean.identityPositive = identityPositive;
        authBean.identityNegative = identityNegative;
        authBean.isAuth = isAuth;
    }

    /**
     * 是否需要认证
     */
    fun isNeed() : Boolean{
        // Only status 0 or 2 counts as still needing verification; any other code, such as 1,
        // returns false.
        return isAuth == 0 || isAuth == 2;
    }


}

/*
 * Reads extra_user_id and extra_question_flag from a QuestionListWrapFragment's arguments into its
 * fields. Since getLong never yields null, a missing user id arrives as 0L rather than null, and a
 * missing flag arrives as 0.
 */
package com.tormeto.alnenor.qa.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuestionListWrapFragment$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as QuestionListWrapFragment
        substitute.mUserId = substitute.arguments!!.getLong("extra_user_id")
        substitute.mQuestionFlag = substitute.arguments!!.getInt("extra_question_flag")
    }
}

/*
 * Copies the extra_question_flag and extra_user_id arguments into a QuestionListFragment. Because
 * Bundle getters return zero for absent keys, a missing flag reads as 0 and a missing user id as
 * 0L, not the field defaults.
 */
package com.tormeto.alnenor.qa.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuestionListFragment$$ARouter$$Autowired` : ISyringe {
	@JvmField
	var serializationService: SerializationService? = null
	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute = target as QuestionListFragment
		substitute.mQuestionFlag = substitute.arguments!!.getInt("extra_question_flag")
		substitute.mUserId = substitute.arguments!!.getLong("extra_user_id")
	}
}

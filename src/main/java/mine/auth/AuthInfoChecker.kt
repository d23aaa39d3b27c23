/*
 * Checks the name, ID number, front photo and back photo in that order and shows a toast only for
 * the first one found empty. submit is called only when none is empty, and it receives a fresh
 * bean filled by copyOf.
 */
package mine.auth

import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.mine.AuthBean

/**
 * 提交实名认证前检查: 姓名、身份证号、身份证正反面照片都要有, 缺一项就提示并不提交;
 * 齐全时把内容复制成一个新的 AuthBean 交给 submit
 */
fun submitAuthInfo(authBean: AuthBean, submit: (AuthBean) -> Unit) {
    val hint = when {
        authBean.realName.isEmpty() -> "请输入真实姓名"
        authBean.identitycard.isEmpty() -> "请输入身份证号码"
        authBean.identityPositive.isEmpty() -> "请上传身份证正面照片"
        authBean.identityNegative.isEmpty() -> "请上传身份证反面照片"
        else -> null
    }
    if (hint != null) {
        ToastUtils.show(hint)
        return
    }
    val newAuthBean = AuthBean()
    authBean.copyOf(newAuthBean)
    submit(newAuthBean)
}

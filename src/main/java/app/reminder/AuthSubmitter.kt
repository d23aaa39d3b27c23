/*
 * Each submit function runs its checks in order and stops at the first failure, showing a single
 * toast, so block runs only with values that passed. checkPhone and checkPhoneCode return the
 * cleaned value, or null after a toast, and callers stop with "?: return".
 */
package app.reminder

import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.mine.AttentionBean

/**
 * 登录、验证码、重置密码等表单提交前的校验：
 * 不通过时提示原因并不再往下走；通过时把整理后的值 (手机号去掉空格、验证码去掉首尾空白) 交给 block
 */
object AuthSubmitter {

    /**
     * matches needs the whole string to fit: a 1 and then exactly ten digits. So 12345678901
     * passes, while 1234567890 fails.
     */
    private val PHONE_REGEX = Regex("1\\d{10}")

    /**
     * 手机号：11 位，以 1 开头；输入框里 3-4-4 格式的空格不算
     */
    private fun checkPhone(phoneNumber: CharSequence?): String? {
        // Spaces are removed anywhere, then trim drops other whitespace at the ends, so "123 4567
        // 8901" becomes 12345678901. Null becomes empty and gets the empty-input toast.
        val phone = phoneNumber?.toString()?.replace(" ", "")?.trim() ?: ""
        if (phone.isEmpty()) {
            ToastUtils.show("请输入手机号")
            return null
        }
        if (!PHONE_REGEX.matches(phone)) {
            ToastUtils.show("请输入正确的手机号")
            return null
        }
        return phone
    }

    private fun checkPhoneCode(phoneCode: CharSequence?): String? {
        val code = phoneCode?.toString()?.trim() ?: ""
        if (code.isEmpty()) {
            ToastUtils.show("请输入验证码")
            return null
        }
        return code
    }

    /**
     * 获取验证码
     */
    fun submit(phoneNumber: CharSequence?, block: (phoneNumber: String) -> Unit) {
        val phone = checkPhone(phoneNumber) ?: return
        block(phone)
    }

    /**
     * 密码登录：密码原样提交 (不去空白)
     */
    fun submit(phoneNumber: String?, pwd: CharSequence?, block: (phoneNumber: String, pwd: String) -> Unit) {
        val phone = checkPhone(phoneNumber) ?: return
        // Only null and empty are rejected here, so a password made only of spaces passes.
        if (pwd.isNullOrEmpty()) {
            ToastUtils.show("请输入密码")
            return
        }
        block(phone, pwd.toString())
    }

    /**
     * 验证码登录、绑定手机号
     */
    fun submitWithCode(
        phoneNumber: CharSequence?,
        phoneCode: CharSequence?,
        block: (phoneNumber: String, phoneCode: String) -> Unit
    ) {
        val phone = checkPhone(phoneNumber) ?: return
        // The code is checked only after the phone passes, so a bad phone together with an empty
        // code shows only the phone toast.
        val code = checkPhoneCode(phoneCode) ?: return
        block(phone, code)
    }

    /**
     * 发布问题、文章：标题不能为空 (去掉首尾空白后提交)，正文原样交给 block
     */
    fun submit(title: CharSequence?, content: CharSequence?, block: (title: String, content: String) -> Unit) {
        // Only the title is checked. A null content becomes an empty string.
        val titleStr = title?.toString()?.trim() ?: ""
        if (titleStr.isEmpty()) {
            ToastUtils.show("请输入标题")
            return
        }
        block(titleStr, content?.toString() ?: "")
    }

    /**
     * 发布回答：正文和 @ 的人不能都为空
     */
    fun submitWithAtUsers(content: CharSequence?, atUsers: List<AttentionBean>?, block: (content: CharSequence) -> Unit) {
        // Non-blank content or at least one @ user is enough. Blank content with no users is
        // rejected, while blank content with users passes through as given, or as empty if null.
        if (content.isNullOrBlank() && atUsers.isNullOrEmpty()) {
            ToastUtils.show("请输入内容")
            return
        }
        block(content ?: "")
    }
}

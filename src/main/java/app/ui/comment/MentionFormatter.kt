/*
 * Formats an account as a mention tag, e.g. nickname cat and id 5 give [@cat](5).
 */
package app.ui.comment

import com.tormeto.alnenor.model.mine.Account

// @符号格式[@asdf](1232)
object MentionFormatter : ((Account) -> String) {
    override fun invoke(account: Account) = "[@${account.nickName}](${account.userId})"
}

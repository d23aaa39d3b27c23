/*
 * Turns an account into a link-style mention whose text is the nickname and whose target carries
 * the user id.
 */
package app.util

import com.tormeto.alnenor.model.mine.Account

object AccountMentionFormatter : ((Account) -> String) {
  override fun invoke(account: Account) = "[@${account.nickName}](atUser-${account.userId})"
}

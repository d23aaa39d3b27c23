/*
 * Keeps the current account and session in memory. They are loaded once from HistoryStore JSON
 * when the single instance is created, and each save writes them back there as JSON. Holder builds
 * that instance on first access through either companion accessor. Logout clears the stored
 * session before it posts an event.
 */
package app.account

import app.config.HistoryStore
import app.event.EventPoster
import app.lib.util.JsonUtils
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.Session

/** 对外只暴露 getInstance、saveAccount、saveSession 等 */
class AccountManager {
    private object Holder {
        val instance = AccountManager()
    }

    /**
     * Only saveAccount assigns this after construction, so callers cannot replace it directly.
     */
    var account: Account? = null
        private set
    private var session: Session? = null

    init {
        val json = HistoryStore.instance.getAccountJson()
        // An empty stored string means nothing was saved, so the field stays null.
        account = if (json.isNotEmpty()) JsonUtils.fromJson(json, Account::class.java) else null
        val sessionJson = HistoryStore.instance.getSessionJson()
        session = if (sessionJson.isNotEmpty()) JsonUtils.fromJson(sessionJson, Session::class.java) else null
    }

    fun getSession(): Session? = session

    fun getSessionId(): String? = getSession()?.sessionId

    fun saveAccount(account: Account) {
        // A negative userId is dropped silently, and neither memory nor storage changes.
        if (account.userId < 0) return
        this.account = account
        // Memory is updated even when toJson returns null, and in that case storage keeps the
        // previous JSON.
        JsonUtils.toJson(account)?.let { HistoryStore.instance.setAccountJson(it) }
    }

    fun saveSession(session: Session) {
        if (session.sessionId == null) return
        this.session = session
        JsonUtils.toJson(session)?.let { HistoryStore.instance.setSessionJson(it) }
    }

    fun clearSession() {
        this.session = null
        // Storing an empty string makes the next init load a null session.
        HistoryStore.instance.setSessionJson("")
    }

    /**
     * A session restored from storage without a sessionId still counts as not logged in.
     */
    fun hasLogin(): Boolean = getSession() != null && getSessionId() != null

    fun logout() {
        clearSession()
        EventPoster.postCode2()
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance: AccountManager
            get() = Holder.instance

        fun getInstance(): AccountManager = Holder.instance
    }
}

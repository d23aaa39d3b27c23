package mine.setting

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.ApiResult
import com.tormeto.alnenor.model.mine.Account
import io.reactivex.functions.Consumer
import app.account.AccountManager

/**
 * Stores the given account locally once the update request has answered.
 */
class AccountCacheUpdater(val account: Account): Consumer<Response<ApiResult>> {
    /**
     * The response is ignored. The saved account is the held instance, which already carries any
     * uploaded headUrl.
     */
    override fun accept(response: Response<ApiResult>) {
        AccountManager.getInstance().saveAccount(account)
    }

}

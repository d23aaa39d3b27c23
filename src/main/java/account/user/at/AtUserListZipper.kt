package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionList
import com.lzy.okgo.model.Response
import io.reactivex.functions.BiFunction

// Copies the attention list into the @-user list and rewraps it as a fresh response.
class AtUserListZipper : BiFunction<Response<AtUserList>, Response<AttentionList>, Response<AtUserList>> {

    override fun apply(response: Response<AtUserList>, response2: Response<AttentionList>): Response<AtUserList> {
        val attentionList = response2.body().attentionList

        val atUserList = response.body()

        // Replaces whatever attention list atUserList already held.
        atUserList.attentionList = attentionList

        // Only the attention list comes from response2; the last two arguments come from response.
        return Response.success(false, atUserList, response.rawCall, response.rawResponse)
    }
}

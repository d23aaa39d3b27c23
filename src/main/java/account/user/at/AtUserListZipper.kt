package account.user.at

import com.tormeto.alnenor.model.mine.AtUserList
import com.tormeto.alnenor.model.mine.AttentionList
import d.o.a.m.f_2

// Copies the attention list into the @-user list and rewraps it as a fresh response.
class AtUserListZipper : f.a.x0.c_2<f_2<AtUserList>, f_2<AttentionList>, f_2<AtUserList>> {

    override fun a(response: f_2<AtUserList>, response2: f_2<AttentionList>): f_2<AtUserList> {
        val attentionList = response2.a().attentionList

        val atUserList = response.a()

        // Replaces whatever attention list atUserList already held.
        atUserList.setAttentionList(attentionList)

        // Only the attention list comes from response2; the last two arguments come from response.
        return f_2.a(false, atUserList, response.d(), response.e())
    }
}

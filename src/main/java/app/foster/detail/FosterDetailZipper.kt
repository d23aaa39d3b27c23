package app.foster.detail

import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.comment.CatServiceComment
import com.tormeto.alnenor.model.mine.CatServiceItem
import io.reactivex.functions.BiFunction

/**
 * Attaches the loaded comments to the item and rebuilds the item response around it.
 */
class FosterDetailZipper : BiFunction<Response<CatServiceItem>,
        Response<List<CatServiceComment>>, Response<CatServiceItem>> {
    override fun apply(response: Response<CatServiceItem>,
                       commentsResponse: Response<List<CatServiceComment>>): Response<CatServiceItem> {
        // Changes the item body in place rather than copying it.
        response.body().commentList = commentsResponse.body()
        // The rebuilt response keeps the item's raw call and raw response; those of the comments
        // response are dropped.
        return Response.success(false, response.body(), response.rawCall, response.rawResponse)
    }
}

package app.discover.discover.detail

import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.lzy.okgo.model.Response
import io.reactivex.functions.BiFunction

// Attaches the loaded comment list to the content and rebuilds the content response.
class ContentDetailZipper :
    BiFunction<Response<DiscoverContent>, Response<List<DiscoverComment>>, Response<DiscoverContent>> {
    override fun apply(
        contentEntity: Response<DiscoverContent>,
        commonEntity: Response<List<DiscoverComment>>
    ): Response<DiscoverContent> {
        // The content body is changed in place; from the comment response only its body is kept.
        contentEntity.body().commentList = commonEntity.body()
        // The new response takes rawCall and rawResponse from the content response alone.
        return Response.success(
            false,
            contentEntity.body(),
            contentEntity.rawCall,
            contentEntity.rawResponse
        )
    }
}

package app.discover.discover.detail

import com.tormeto.alnenor.model.comment.DiscoverComment
import com.tormeto.alnenor.model.discover.DiscoverContent
import d.o.a.m.f_2
import io.reactivex.functions.BiFunction

// Attaches the loaded comment list to the content and rebuilds the content response.
class ContentDetailZipper :
    BiFunction<f_2<DiscoverContent>, f_2<List<DiscoverComment>>, f_2<DiscoverContent>> {
    override fun apply(
        contentEntity: f_2<DiscoverContent>,
        commonEntity: f_2<List<DiscoverComment>>
    ): f_2<DiscoverContent> {
        // The content body is changed in place; from the comment response only its body is kept.
        contentEntity.body().setCommentList(commonEntity.body())
        // The new response takes d() and e() from the content response alone.
        return f_2.a(
            false,
            contentEntity.body(),
            contentEntity.d(),
            contentEntity.e()
        )
    }
}

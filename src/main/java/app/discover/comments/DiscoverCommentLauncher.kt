/*
 * Opens the full comment dialog for one discover item. It instantiates DiscoverAllCommentDialog by
 * class name, with the item's content id, user id and comment count as extras.
 */
package app.discover.comments

import com.tormeto.alnenor.discover.comment.DiscoverAllCommentDialog
import app.util.instantiateFragment
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.ui.base.BaseFragment

fun showCommentDialog(fragment: BaseFragment, discoverContent: DiscoverContent) {
    fragment.startDontHideSelf(
        fragment.mContext.instantiateFragment(
            DiscoverAllCommentDialog::class.java.name,
            "extra_business_id" to discoverContent.contentId,
            "extra_user_id" to discoverContent.userId,
            "extra_count" to discoverContent.commentCount
        )
    )
}

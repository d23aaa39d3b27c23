/*
 * Fills one comment row from an IComment: avatar, optional picture, nickname, time, like count,
 * author badge and the expandable comment text. Taps on the user layout and the star are left to
 * the adapter's child-click listener, while picture, link and @-user taps go to the given
 * callbacks.
 */
package app.ui.comment

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.tormeto.alnenor.model.comment.IComment
import app.reminder.ImageLoader
import app.ui.R
import app.util.DateFormatter
import app.util.getWatermark
import app.util.isNotNullOrEmpty
import app.util.onClick
import com.ctetin.expandabletextviewlibrary.app.LinkType
import app.util.show
import me.panpf.sketch.SketchImageView

/**
 * authorUserId decides the author badge, isSubComment turns on the reply prefix, and showLikeView
 * shows or hides both the star and its count.
 */
fun IComment.bindCommentItem(
    helper: BaseViewHolder,
    authorUserId: Long,
    isSubComment: Boolean,
    showLikeView: Boolean,
    onUserLayoutClick: (userId: Long) -> Unit,
    onLinkClick: (linkUrl: String) -> Unit,
    onCommentImgClick: (commentImg: String, watermark: String) -> Unit
) {
    // 头像
    val ivHead = helper.getView<SketchImageView>(R.id.mIvHead)
    ImageLoader.loadAvatar(ivHead, commenterAvatar())
    // 评论中的图片
    val imageUrl = commentImg()
    // The !! calls below rely on this non-empty check.
    if (imageUrl.isNotNullOrEmpty()) {
        val imageView = helper.getView<SketchImageView>(R.id.mIvCommentImg)
        imageView.show()
        imageView.onClick {
            onCommentImgClick(imageUrl!!, getWatermark())
        }
        ImageLoader.loadImage(imageView, imageUrl!!)
    } else {
        // Rows are reused, so the picture must be hidden when this comment has none or a previous
        // comment's picture would stay visible.
        helper.setGone(R.id.mIvCommentImg, false)
    }
    // In setGone, true means visible; for example, the author badge shows only when the
    // commenter's id equals authorUserId.
    helper
        .setText(R.id.mTvNickName, commenterNickname())
        .setText(R.id.mTvDateTime, DateFormatter.formatTime(createTime()))
        .setText(R.id.mTvStarCount, goodCount().toString())
        .setGone(R.id.mTvAuthorFlag, commenterUserId() == authorUserId)
        .setGone(R.id.mIvStar, showLikeView)
        .setGone(R.id.mTvStarCount, showLikeView)
        .addOnClickListener(R.id.mUserLayout, R.id.mIvStar)

    // The star's selected state mirrors isGood, so a reused row never keeps another comment's
    // like.
    val ivStar = helper.getView<AppCompatImageView>(R.id.mIvStar)
    ivStar.isSelected = isGood()

    // 评论正文
    val tvComment = helper.getView<ExpandableTextView>(R.id.mTvComment)
    // 针对某人回复的话
    val mentionedUserText = atUserList()?.takeIf { it.isNotEmpty() }
        ?.joinToString(separator = "", transform = MentionFormatter)
        ?.let {
            "$it ${content()}"
        } ?: content()
    // A sub-comment whose parent is not the first comment gets a "回复[nickname](userId) : " prefix
    // before the text; a direct reply to the first comment, and any top-level comment, shows the
    // text alone.
    val commentText = if (isSubComment) {
        // 子评论
        if (parentCommentId() != firstCommentId()) {
            "回复[${commentatorNickname()}](${commentatorUserId()}) : $mentionedUserText"
        } else {
            mentionedUserText
        }
    } else {
        mentionedUserText
    }
    tvComment.setContent(commentText)
    // Only url links and @-user links are handled; other link types do nothing.
    tvComment.setLinkClickListener { mode, linkUrl, selfContent ->
        when (mode) {
            LinkType.LINK_TYPE -> {
                // 点击了 url
                onLinkClick(linkUrl)
            }
            // selfContent is turned into a user id with toLong, which throws on non-numeric
            // content.
            LinkType.SELF -> {
                // 点击了@的用户
                onUserLayoutClick(selfContent.toLong())
            }
            else -> {
            }
        }
    }
}

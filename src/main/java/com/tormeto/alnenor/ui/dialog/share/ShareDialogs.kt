/*
 * Builds and shows share panels for a discover item. Both entry points build the same ShareDialog
 * through newShareDialog, from the item's share link, title, brief and image. They differ only in
 * the panel type and in the handlers they attach.
 */
package com.tormeto.alnenor.ui.dialog.share

import android.content.Context
import app.account.AccountManager
import app.link.WebUrls
import app.router.RouterHelper
import app.share.ShareDialog
import com.lxj.xpopup.XPopup
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.ui.base.SupportFragment
import com.umeng.socialize.ShareAction
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 动态的分享面板。自己的动态给出删除，别人的给出举报；"站内好友"打开用户选择页（请求码 34），
 * 选中的用户经 [SupportFragment.onShareToUser] 回到 [fragment]。
 */
fun share(
    fragment: SupportFragment,
    context: Context,
    item: DiscoverContent,
    onReport: () -> Unit,
    onDelete: () -> Unit
) {
    // The panel type depends on whether the logged-in account's id matches the item's owner id.
    val isMine = AccountManager.getInstance().account?.userId == item.userId
    val dialog = newShareDialog(context, item)
        .ofShareType(if (isMine) ShareDialog.SHARE_TYPE_2 else ShareDialog.SHARE_TYPE_1)
    dialog.onReportClick(onReport)
    dialog.onDeleteClick(onDelete)
    // The fragment is passed as the share callback, so the platform share's result comes back to
    // it.
    dialog.onShareClick { shareMedia, shareWeb ->
        ShareAction(fragment.mContext).setPlatform(shareMedia).withMedia(shareWeb).setCallback(fragment).share()
    }
    // The user-picker page receives the item's share link under extra_content.
    dialog.onShareToUserClick {
        fragment.startBrotherFragmentForResult(
            RouterHelper.getFragmentWithParams(
                "/discover/search/SearchUserFunctionFragment",
                "extra_content" to getShareUrl(item)
            ) as ISupportFragment, 34
        )
    }
    XPopup.Builder(context).asCustom(dialog).show()
}

/**
 * 只有分享到平台和复制链接的面板
 */
fun share(context: Context, item: DiscoverContent) {
    XPopup.Builder(context).asCustom(newShareDialog(context, item).ofShareType(ShareDialog.SHARE_TYPE_0)).show()
}

private fun newShareDialog(context: Context, item: DiscoverContent): ShareDialog {
    // Pictures share their first image, videos and articles their cover.
    val image = item.coverUrl.ifEmpty { item.attachList?.firstOrNull()?.attachUrl ?: "" }
    // An empty mood falls back to the author's nickname.
    val title = item.mood.ifEmpty { item.nickName }
    return ShareDialog(context).with(getShareUrl(item), title, item.brief, image)
}

/**
 * Appends the content id directly to the base share URL; no separator is added here.
 */
private fun getShareUrl(item: DiscoverContent) = WebUrls.getFindShareUrl() + item.contentId

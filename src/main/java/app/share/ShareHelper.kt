/*
 * Builds a share dialog for web pages, questions, collection campaigns, answers and cat services,
 * each with a share URL made by appending an id or query to a WebUrls base. All of these except
 * the moments overload end in the private show, which attaches the platform-share and
 * share-to-user handlers and then opens the dialog through XPopup. Callers that need extra
 * actions, such as the cat-service menu, must register them on the dialog before show runs,
 * because show displays the dialog at once.
 */
package app.share

import android.content.Context
import app.account.AccountManager
import app.link.WebUrls
import app.router.RouterHelper
import com.lxj.xpopup.XPopup
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.ui.base.BaseFragment
import com.tormeto.alnenor.ui.base.SupportFragment
import com.umeng.socialize.ShareAction
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 分享入口：打开 [ShareDialog]，平台分享经 Umeng ShareAction 发出，结果回到 [BaseFragment]（UMShareListener）；
 * "站内好友"打开用户选择页（请求码 34），选中的用户经 [SupportFragment.onShareToUser] 回到页面。
 */
object ShareHelper {

    /**
     * 网页传来的分享内容
     */
    fun share(fragment: BaseFragment, url: String, title: String, desc: String, img: String) {
        // The page's own url is used twice: as the link inside the shared card and as the content
        // handed to the in-app user picker.
        show(fragment, ShareDialog(fragment.mContext).ofShareType(ShareDialog.SHARE_TYPE_0).with(url, title, desc, img), url)
    }

    /**
     * 动态：自己的给出删除，别人的给出举报
     */
    fun share(fragment: SupportFragment, context: Context, item: DiscoverContent, onReport: () -> Unit, onDelete: () -> Unit) {
        // The fully qualified name is needed because an unqualified share here would resolve to
        // this object's own overload with the same parameters and call itself forever.
        com.tormeto.alnenor.ui.dialog.share.share(fragment, context, item, onReport, onDelete)
    }

    /**
     * 问题
     */
    fun share(fragment: BaseFragment, context: Context, question: QuestionBean) {
        // The id is appended with no separator, so the base URL must already end where the id
        // belongs.
        val url = WebUrls.getQuestionShareUrl() + question.id
        show(fragment, ShareDialog(context).ofShareType(ShareDialog.SHARE_TYPE_0)
                .with(url, question.question, question.brief, question.coverUrl), url)
    }

    /**
     * 征集活动
     */
    fun shareLevy(fragment: BaseFragment, levy: HomeRecommendBean.LevyListBean) {
        val url = WebUrls.getCollectionShareUrl() + levy.levyId
        // Null title, content or cover become empty strings, since with takes non-null values.
        show(fragment, ShareDialog(fragment.mContext).ofShareType(ShareDialog.SHARE_TYPE_0)
                .with(url, levy.title ?: "", levy.levyContent ?: "", levy.coverImg ?: ""), url)
    }

    /**
     * 回答
     */
    fun shareAnswer(fragment: BaseFragment, context: Context, answerId: Long) {
        val url = WebUrls.getAnswerShareUrl() + answerId
        // Only the link is filled; title, description and image are sent empty.
        show(fragment, ShareDialog(context).ofShareType(ShareDialog.SHARE_TYPE_0).with(url, "", "", ""), url)
    }

    /**
     * 猫舍服务：自己的给出编辑和关闭/开启服务，别人的给出举报
     */
    fun showMoreActions(fragment: BaseFragment, catService: CatServiceItem, onEdit: () -> Unit,
                        onReport: () -> Unit, onCloseOrOpenService: () -> Unit) {
        // For example, id 5 and type 2 give the base followed by "id=5&type=2".
        val url = WebUrls.getServiceFosterShareUrl() + "id=" + catService.id + "&type=" + catService.type
        // With no logged-in account the left side is null, so the service counts as someone
        // else's.
        val isMine = AccountManager.getInstance().account?.userId == catService.userId
        // Someone else's service always gets SHARE_TYPE_1; your own gets SHARE_TYPE_3 when status
        // is 1 and SHARE_TYPE_4 for any other status.
        val shareType = when {
            !isMine -> ShareDialog.SHARE_TYPE_1
            catService.status == 1 -> ShareDialog.SHARE_TYPE_3
            else -> ShareDialog.SHARE_TYPE_4
        }
        val dialog = ShareDialog(fragment.mContext).ofShareType(shareType)
                .with(url, catService.serviceName, catService.description, catService.coverUrl)
        // All three callbacks are registered whatever shareType was chosen.
        dialog.onEditClick(onEdit)
        dialog.onReportClick(onReport)
        dialog.onCloseOrOpenServiceClick(onCloseOrOpenService)
        show(fragment, dialog, url)
    }

    private fun show(fragment: BaseFragment, dialog: ShareDialog, url: String) {
        // Each platform click starts a new ShareAction with the fragment as its callback, so the
        // share result goes to that fragment's listener.
        dialog.onShareClick { shareMedia, shareWeb ->
            ShareAction(fragment.mContext).setPlatform(shareMedia).withMedia(shareWeb).setCallback(fragment).share()
        }
        dialog.onShareToUserClick {
            fragment.startBrotherFragmentForResult(
                    RouterHelper.getFragmentWithParams(
                            "/discover/search/SearchUserFunctionFragment",
                            "extra_content" to url
                    ) as ISupportFragment, 34
            )
        }
        // Runs last so every click handler above is already attached when the dialog appears.
        XPopup.Builder(fragment.mContext).asCustom(dialog).show()
    }
}

/*
 * A bottom popup with two horizontal lists: a fixed row of share targets, and a row of function
 * actions picked by an integer share type. Each tap is routed to a callback that the caller
 * supplies. Callers chain ofShareType and with and register callbacks before showing it. onCreate
 * reads the share type only once, when it builds the lists. Both lists share one click listener
 * that dispatches on the tapped item's drawable id, so each icon resource also serves as its
 * action key. All actions except copy link dismiss the dialog first and run their callback after
 * dismissal.
 */
package app.share

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.noober.background.view.BLTextView
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.tormeto.alnenor.model.common.IconTextBean
import com.tormeto.alnenor.ui.dialog.share.ShareAdapter
import app.ui.R
import app.util.isNotNullOrEmpty
import app.util.setClickListener
import app.util.toClipboard

/**
 * 分享弹窗 - 多类型选项（好友/复制链接/编辑/删除等）
 */
class ShareDialog(context: Context) : BottomPopupView(context) {

    /**
     * Chooses the function row in onCreate, so changing it after the dialog is created has no
     * effect; any value outside 1 to 5 gives the copy-link-only row.
     */
    private var mShareType: Int = SHARE_TYPE_0
    /**
     * These link fields are read at tap time by getShareWeb and by copy link, not when the dialog
     * is created.
     */
    private var url: String = ""
    private var title: String = ""
    private var desc: String = ""
    private var img: String = ""

    /**
     * This share row is the same for every share type; its icons must match the branches in the
     * click listener.
     */
    private val mBaseShareType by lazy {
        arrayOf(
            IconTextBean(R.drawable.ic_share_hhy_friend, "站内好友"),
            IconTextBean(R.drawable.ic_share_wechat_friend, "微信好友"),
            IconTextBean(R.drawable.ic_share_wechat_circle, "朋友圈"),
            IconTextBean(R.drawable.ic_share_sina_weibo, "微博"),
            IconTextBean(R.drawable.ic_share_qq, "QQ好友"),
            IconTextBean(R.drawable.ic_share_qq_space, "QQ空间")
        )
    }

    /**
     * Every function row starts with copy link; the rows differ only in the actions that follow
     * it.
     */
    private val mShareType0 by lazy { arrayOf(IconTextBean(R.drawable.ic_share_copy_link, "复制链接")) }
    private val mShareType1 by lazy {
        arrayOf(
            IconTextBean(R.drawable.ic_share_copy_link, "复制链接"),
            IconTextBean(R.drawable.ic_share_report, "举报")
        )
    }
    private val mShareType2 by lazy {
        arrayOf(
            IconTextBean(R.drawable.ic_share_copy_link, "复制链接"),
            IconTextBean(R.drawable.ic_share_delete, "删除")
        )
    }
    private val mShareType3 by lazy {
        arrayOf(
            IconTextBean(R.drawable.ic_share_copy_link, "复制链接"),
            IconTextBean(R.drawable.ic_share_edit, "编辑"),
            IconTextBean(R.drawable.ic_share_close, "关闭服务")
        )
    }
    /**
     * Types 3 and 4 differ only in the close or open service item, and both go to the same
     * callback.
     */
    private val mShareType4 by lazy {
        arrayOf(
            IconTextBean(R.drawable.ic_share_copy_link, "复制链接"),
            IconTextBean(R.drawable.ic_share_edit, "编辑"),
            IconTextBean(R.drawable.ic_share_open, "开启服务")
        )
    }
    private val mShareType5 by lazy {
        arrayOf(
            IconTextBean(R.drawable.ic_share_copy_link, "复制链接"),
            IconTextBean(R.drawable.ic_share_cancel, "撤销")
        )
    }

    /**
     * Two separate adapters give each RecyclerView its own data, while one listener serves both.
     */
    private val mShareAdapter by lazy { ShareAdapter() }
    private val mFunctionAdapter by lazy { ShareAdapter() }

    /**
     * Unset callbacks are null, so tapping that action only dismisses the dialog.
     */
    private var mShareClick: ((shareMedia: SHARE_MEDIA, shareWeb: UMWeb) -> Unit)? = null
    private var mDeleteClick: (() -> Unit)? = null
    private var mEditClick: (() -> Unit)? = null
    private var mReportClick: (() -> Unit)? = null
    private var mCloseOrOpenServiceClick: (() -> Unit)? = null
    private var mShareToUserClick: (() -> Unit)? = null
    private var mCancelClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.common_layout_share_dialog

    // Each action dismisses the dialog first, then runs its callback
    private fun doShareToUser() { dismissWith { mShareToUserClick?.invoke() } }
    /**
     * The share callback runs only when the context is an Activity; otherwise the dialog closes
     * and nothing is shared.
     */
    private fun doShare(shareMedia: SHARE_MEDIA, shareWeb: UMWeb) {
        dismissWith {
            if (context is Activity) {
                mShareClick?.invoke(shareMedia, shareWeb)
            }
        }
    }
    private fun doDelete() { dismissWith { mDeleteClick?.invoke() } }
    private fun doEdit() { dismissWith { mEditClick?.invoke() } }
    private fun doReport() { dismissWith { mReportClick?.invoke() } }
    private fun doCloseOrOpenService() { dismissWith { mCloseOrOpenServiceClick?.invoke() } }
    private fun doCancel() { dismissWith { mCancelClick?.invoke() } }

    /**
     * Builds a fresh UMWeb from the current fields on each tap, and attaches a thumbnail only when
     * img passes isNotNullOrEmpty.
     */
    private fun getShareWeb(): UMWeb {
        val web = UMWeb(url)
        web.title = title
        web.description = desc
        if (img.isNotNullOrEmpty()) {
            web.setThumb(UMImage(context, img))
        }
        return web
    }

    override fun onCreate() {
        val mRvShare = findViewById<RecyclerView>(R.id.mRvShare)
        mRvShare.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRvShare.adapter = mShareAdapter
        // toMutableList hands the adapter a new list, leaving the lazy arrays unchanged.
        mShareAdapter.setNewData(mBaseShareType.toMutableList())

        val mRvFunction = findViewById<RecyclerView>(R.id.mRvFunction)
        mRvFunction.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRvFunction.adapter = mFunctionAdapter
        // For example, ofShareType(4) yields copy link, edit and open service, while
        // ofShareType(9) falls to else and yields copy link only.
        val functionData = when (mShareType) {
            SHARE_TYPE_1 -> mShareType1
            SHARE_TYPE_2 -> mShareType2
            SHARE_TYPE_3 -> mShareType3
            SHARE_TYPE_4 -> mShareType4
            SHARE_TYPE_5 -> mShareType5
            else -> mShareType0
        }.toMutableList()
        mFunctionAdapter.setNewData(functionData)

        val itemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@OnItemClickListener
            // The cast assumes both adapters hold IconTextBean items; an icon with no branch is
            // ignored and the dialog stays open.
            when ((item as IconTextBean).icon) {
                R.drawable.ic_share_hhy_friend -> doShareToUser()
                R.drawable.ic_share_wechat_friend -> doShare(SHARE_MEDIA.WEIXIN, getShareWeb())
                R.drawable.ic_share_wechat_circle -> doShare(SHARE_MEDIA.WEIXIN_CIRCLE, getShareWeb())
                R.drawable.ic_share_sina_weibo -> doShare(SHARE_MEDIA.SINA, getShareWeb())
                R.drawable.ic_share_qq -> doShare(SHARE_MEDIA.QQ, getShareWeb())
                R.drawable.ic_share_qq_space -> doShare(SHARE_MEDIA.QZONE, getShareWeb())
                // Copy link writes the clipboard and shows the toast before the dialog closes, and
                // it runs no callback.
                R.drawable.ic_share_copy_link -> {
                    context.toClipboard("hhy", url)
                    ToastUtils.show("已复制")
                    dismiss()
                }
                R.drawable.ic_share_report -> doReport()
                R.drawable.ic_share_delete -> doDelete()
                R.drawable.ic_share_edit -> doEdit()
                // Both items share one callback, so the caller has to know which state applies,
                // for example from the share type it chose.
                R.drawable.ic_share_close, R.drawable.ic_share_open -> doCloseOrOpenService()
                R.drawable.ic_share_cancel -> doCancel()
            }
        }
        mShareAdapter.setOnItemClickListener(itemClickListener)
        mFunctionAdapter.setOnItemClickListener(itemClickListener)

        // This bottom cancel button only dismisses; mCancelClick runs only from the revoke item in
        // type 5.
        findViewById<BLTextView>(R.id.mTvCancel).setClickListener { dismiss() }
    }

    /**
     * Returns this so the call can be chained with with before the dialog is shown.
     */
    fun ofShareType(shareType: Int): ShareDialog { mShareType = shareType; return this }

    fun with(url: String, title: String, desc: String, img: String): ShareDialog {
        this.url = url
        this.title = title
        this.desc = desc
        this.img = img
        return this
    }

    /**
     * Unlike the other setters, this one takes a non-null lambda.
     */
    fun onShareClick(l: (shareMedia: SHARE_MEDIA, shareWeb: UMWeb) -> Unit) {
        mShareClick = l
    }

    fun onCancelClick(l: (() -> Unit)?) {
        mCancelClick = l
    }

    fun onCloseOrOpenServiceClick(l: (() -> Unit)?) {
        mCloseOrOpenServiceClick = l
    }

    fun onDeleteClick(l: (() -> Unit)?) {
        mDeleteClick = l
    }

    fun onEditClick(l: (() -> Unit)?) {
        mEditClick = l
    }

    fun onReportClick(l: (() -> Unit)?) {
        mReportClick = l
    }

    fun onShareToUserClick(l: (() -> Unit)?) {
        mShareToUserClick = l
    }

    /**
     * Function rows by type: 0 copy link only, 1 adds report, 2 adds delete, 3 adds edit and
     * close, 4 adds edit and open, 5 adds revoke.
     */
    companion object {
        const val SHARE_TYPE_0 = 0
        const val SHARE_TYPE_1 = 1
        const val SHARE_TYPE_2 = 2
        const val SHARE_TYPE_3 = 3
        const val SHARE_TYPE_4 = 4
        const val SHARE_TYPE_5 = 5
    }
}

/*
 * Shows a two-sided chat list. Each message gets the self layout or the other-user layout,
 * depending on whether its sender id is the current user. Each row is then bound with a time
 * header and its body. The time is hidden when a row is within 300000 createTime units of the row
 * before it, and the avatar is moved down instead. Own avatars come from the signed-in account and
 * the others from setToUserHeadUrl, so that setter and onUrlClick should be called before rows are
 * bound.
 */
package com.tormeto.alnenor.account.user.message

import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import app.lib.util.KeywordUtils
import app.account.AccountManager
import app.util.ViewUtils
import app.util.formatMessageTime
import app.util.isSelf
import app.util.loadColor
import app.reminder.ImageLoader
import com.tormeto.alnenor.model.mine.UserMessageList
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

/**
 * 消息列表Adapter
 */
class UserMessageListAdapter : BaseQuickAdapter<UserMessageList.MessageList, BaseViewHolder>(null) {

    init {
        // type 0: own message, type 1: message from the other user
        multiTypeDelegate = object : MultiTypeDelegate<UserMessageList.MessageList>() {
            override fun getItemType(list: UserMessageList.MessageList?): Int {
                if (list == null) {
                    // A null item fails here with an exception instead of being given a view type.
                    throw NullPointerException("UserMessageListAdapter item is null")
                }
                return if (list.fromUserId.isSelf()) {
                    0
                } else {
                    1
                }
            }
        }
        multiTypeDelegate.registerItemType(
            0,
            R.layout.account_item_user_message_self
        )
            .registerItemType(1, R.layout.account_item_user_message)
    }

    /**
     * Lazy, so mContext is read on first use rather than at construction.
     */
    private val mTopMargin by lazy {
        AutoSizeUtils.dp2px(mContext, 14f)
    }

    private val mSelfHeadUrl: String by lazy {
        // Read once on first use, so a later account change is not picked up. With no account the
        // URL is empty.
        AccountManager.getInstance().account?.headUrl ?: ""
    }

    private var mToUserHeadUrl = ""

    /**
     * 超长5分钟显示一个时间
     */
    private fun bindMessageTime(
        helper: BaseViewHolder,
        item: UserMessageList.MessageList
    ) {
        val previousItem = getItem(helper.layoutPosition - 1)
        // Despite its name, needShowTime being true hides the time. The threshold is 3 * 100 *
        // 1000 = 300000. Example: a row at 1000000 after one at 800000 has a gap of 200000, so its
        // time is hidden. At position 0, getItem gets no previous item and the time is shown.
        val needShowTime =
            previousItem != null && item.createTime - previousItem.createTime < 3 * 100 * 1000
        val ivHead = helper.getView<View>(R.id.mIvHead)
        if (needShowTime) {
            helper.setVisible(R.id.mTvMessageTime, false)
            // With no time header, mTopMargin keeps the avatar apart from the row above. The else
            // branch resets the margin to 0 because holders are reused.
            ViewUtils.setMargins(ivHead, -1, mTopMargin, -1)
        } else {
            helper.setText(R.id.mTvMessageTime, item.createTime.formatMessageTime())
                .setVisible(R.id.mTvMessageTime, true)
            ViewUtils.setMargins(ivHead, -1, 0, -1)
        }
    }

    private fun bindUserMessageList(
        helper: BaseViewHolder,
        item: UserMessageList.MessageList
    ) {
        helper.addOnClickListener(R.id.mIvHead)
        val tvMessageContent = helper.getView<AppCompatTextView>(R.id.mTvMessageContent)
        // Own rows pass white to highlightUrl and other rows pass textColor4A.
        val color: Int =
            if (helper.itemViewType == 0) {
                mContext.loadColor(R.color.white)
            } else {
                mContext.loadColor(R.color.textColor4A)
            }
        // URL taps go to the listener set through onUrlClick; if none is set, the taps do nothing.
        tvMessageContent.text = KeywordUtils.highlightUrl(item.message, color) {
            mOnUrlClick?.invoke(it)
        }
        // Needed so the clickable spans made by highlightUrl receive taps.
        tvMessageContent.movementMethod = LinkMovementMethod.getInstance()

        val ivHead = helper.getView<SketchImageView>(R.id.mIvHead)
        val headUrl: String
        headUrl = if (helper.itemViewType == 0) {
            mSelfHeadUrl
        } else {
            mToUserHeadUrl
        }
        ImageLoader.displayHead(ivHead, headUrl)
    }

    private var mOnUrlClick: ((String) -> Unit)? = null

    fun onUrlClick(l: (String) -> Unit) {
        mOnUrlClick = l
    }

    fun setToUserHeadUrl(url: String) {
        this.mToUserHeadUrl = url
    }

    override fun convert(helper: BaseViewHolder?, item: UserMessageList.MessageList?) {
        if (helper != null && item != null) {
            // The time is bound first, then the avatar click, text and avatar.
            bindMessageTime(helper, item)
            bindUserMessageList(helper, item)
        }
    }
}

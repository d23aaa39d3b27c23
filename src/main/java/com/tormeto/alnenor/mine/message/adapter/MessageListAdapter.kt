/*
 * Binds a mixed list of PersonalMessage and SystemMessage items to swipe-menu rows, using one of
 * three registered layouts for each item. ItemTypeResolver maps each item to a view type, and the
 * base adapter inflates the layout registered for that type. convert then routes the row by view
 * type to one of three bind methods, and each of them re-checks the item's class and binds nothing
 * on a mismatch. setMessageType stores one mode for all rows. It only changes the text built by
 * bindChatMessageViewHolder, so rows already bound keep their old text until they are bound again.
 */
package com.tormeto.alnenor.mine.message.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.lib.util.KeywordUtils
import app.util.DateFormatter
import app.util.getScreenWidth
import app.util.gone
import app.util.loadColor
import app.util.onClick
import app.util.setWidth
import app.reminder.BadgeUtils
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.shared.core.res.R
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.widget.MsgView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.tormeto.alnenor.lib.adapter.BaseSwipeMenuAdapter
import com.tormeto.alnenor.model.mine.PersonalMessage
import com.tormeto.alnenor.model.mine.SystemMessage
import com.chad.library.adapter.base.util.MultiTypeDelegate
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class MessageListAdapter : BaseSwipeMenuAdapter<Any, BaseViewHolder>(0, null) {


    /**
     * Width for system-message cover images: the screen width minus 40dp. For example, a 1080px
     * screen at 3x density gives 1080 - 120 = 960px. It is computed once, on first use.
     */
    private val mImgWidth by lazy { getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 40f) }

    /**
     * The delegate must be set before the chained registerItemType calls, which go through
     * multiTypeDelegate.
     */
    init {
        setMultiTypeDelegate(ItemTypeResolver())
        multiTypeDelegate
            .registerItemType(0, R.layout.mine_item_personal_message)
            .registerItemType(1, R.layout.mine_item_system_message)
            .registerItemType(2, R.layout.mine_item_chat_message)
    }

    /**
     * Only bindChatMessageViewHolder reads this mode. The value 5 adds the mention suffix and its
     * keyword, and any other value uses the plain text.
     */
    private var mMessageType: Int = 0

    fun setMessageType(messageType: Int) {
        mMessageType = messageType
    }

    class ItemTypeResolver : MultiTypeDelegate<Any>() {
        /**
         * Null items and other classes give -1, which has no registered layout. For example, a
         * PersonalMessage whose messageType is 3 gives 0, and a SystemMessage gives 1.
         */
        override fun getItemType(data: Any?): Int {
            return if (data != null) {
                when (data) {
                    // personal messages of type 0 use the chat layout
                    is PersonalMessage -> if (data.messageType == 0) 2 else 0
                    is SystemMessage -> 1
                    else -> -1
                }
            } else
                -1
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // A null item is skipped, so the recycled row keeps whatever it showed before.
        if (item == null) return
        // View type 0 goes to bindChatMessageViewHolder and view type 2 goes to
        // bindPersonalMessageViewHolder. Any other type binds nothing.
        when (helper.itemViewType) {
            0 -> bindChatMessageViewHolder(helper, item)
            1 -> bindSystemMessageViewHolder(helper, item)
            2 -> bindPersonalMessageViewHolder(helper, item)
        }
    }

    private fun bindChatMessageViewHolder(helper: BaseViewHolder, item: Any) {
        if (item is PersonalMessage) {
            val ivHead = helper.getView<SketchImageView>(R.id.mIvHead)
            val tvContent = helper.getView<AppCompatTextView>(R.id.mTvContent)
            ImageLoader.loadAvatar(ivHead, item.headUrl)
            helper.setText(R.id.mTvUserName, item.nickName)
                .setText(R.id.mTvDateTime, DateFormatter.formatTime(item.createTime))
                .setImageResource(R.id.mIvMedal, MedalHelper.getMedalIcon(item.gradeId))
                .setVisible(R.id.mCircleView, !item.haveRead())
                .addOnClickListener(R.id.mContentLayout, R.id.mIvHead)
            // message type 5 lists the messages in which the user was mentioned
            val content = if (mMessageType == 5) {
                "${item.messageTypeName}#${item.message}#中@了你"
            } else "${item.messageTypeName}#${item.message}#"
            // The type name, plus the mention suffix in mode 5, are passed as keywords so that
            // KeywordUtils.highlight colors them gray4a within the built text.
            val keywords = if (mMessageType == 5) {
                arrayOf(item.messageTypeName, "中@了你")
            } else arrayOf(item.messageTypeName)
            tvContent.text = KeywordUtils.highlight(
                content,
                mContext.loadColor(R.color.colorGray4a),
                *keywords
            )

        }
    }

    /**
     * 系统消息ViewHolder数据设置
     */
    private fun bindSystemMessageViewHolder(helper: BaseViewHolder, item: Any) {
        if (item is SystemMessage) {
            val ivImg = helper.getView<SketchImageView>(R.id.mIvImg)
            // Without a cover URL the image is hidden. Otherwise it is made visible again and
            // sized to mImgWidth, because a recycled view may have been hidden for an earlier
            // item.
            if (item.coverUrl.isNullOrEmpty()) {
                ivImg.gone()
            } else {
                ivImg.visibility = View.VISIBLE
                ivImg.setWidth(mImgWidth)
                ImageLoader.loadImage(ivImg, item.coverUrl)
            }
            helper.setText(R.id.mTvTitle, item.title)
                .setText(R.id.mTvDateTime, DateFormatter.formatTime(item.createTime))
                .setVisible(R.id.mCircleView, !item.haveRead())
                .addOnClickListener(R.id.mContentLayout)

        }
    }

    private fun bindPersonalMessageViewHolder(helper: BaseViewHolder, item: Any) {
        if (item is PersonalMessage) {
            val ivImg = helper.getView<SketchImageView>(R.id.mIvImg)
            ImageLoader.loadAvatar(ivImg, item.headUrl)
            // The shield view is hidden only when unreadCount is 0 or less and hasShield() is
            // true. For example, an unreadCount of 2 keeps it shown even when hasShield() is true.
            helper.setText(R.id.mTvTitle, item.nickName)
                .setText(R.id.mTvContent, item.message)
                .setGone(R.id.mFlShield, item.unreadCount <= 0 && item.hasShield())
                .addOnClickListener(R.id.mContentLayout, R.id.mFlShield)

            val tvMessage = helper.getView<MsgView>(R.id.mTvMessage)
            BadgeUtils.setBadgeCount(tvMessage, item.unreadCount)
            val swipeMenuLayout = helper.getView<SwipeMenuLayout>(R.id.mSwipeMenuLayout)
            // The delete button does not use addOnClickListener. It passes the clicked view, the
            // row's SwipeMenuLayout and the adapterPosition read at click time to
            // mMessageItemChildClickListener, if one is set.
            helper.getView<View>(R.id.mTvDelete).onClick {
                mMessageItemChildClickListener?.invoke(it, swipeMenuLayout, helper.adapterPosition)
            }

        }
    }

}

/*
 * Binds each AnswerBean into one answer row: avatar, expandable content text with @mentions turned
 * into links, like count, medal, date, a comment-count entry and a row of up to three image
 * thumbnails. Clicks arrive in two ways. Links inside the text go to two lambdas that the host
 * sets through onUrlClick and onUserLayoutClick. Taps on the user, content and like areas go
 * through BaseQuickAdapter's item-child click listener.
 */
package com.tormeto.alnenor.qa.qa.detail

import androidx.appcompat.widget.AppCompatImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.tormeto.alnenor.model.qa.AnswerBean
import app.config2.R
import app.util.DateFormatter
import app.util.getScreenWidth
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.lib.util.Logger
import com.ctetin.expandabletextviewlibrary.app.LinkType
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class QuestionDetailAdapter :
        BaseQuickAdapter<AnswerBean, BaseViewHolder>(R.layout.qa_item_question_detail) {

    /**
     * 点击链接 回调
     */
    private var mOnUrlClick: ((url: String) -> Unit)? = null
    fun onUrlClick(l: (url: String) -> Unit) {
        this.mOnUrlClick = l
    }

    /**
     * 点击 用户布局
     */
    private var mOnUserLayoutClick: ((userId: Long) -> Unit)? = null
    fun onUserLayoutClick(l: (userId: Long) -> Unit) {
        this.mOnUserLayoutClick = l
    }

    override fun convert(helper: BaseViewHolder, item: AnswerBean?) {

        item ?: return

        // 回答者头像
        val mIvHead = helper.getView<SketchImageView>(R.id.mIvHead)
        ImageLoader.loadImage(mIvHead, item.headUrl)

        val mTvContent = helper.getView<ExpandableTextView>(R.id.mTvContent)
        // Each mention becomes "[@nick](userId)" markup placed before the brief, so
        // ExpandableTextView shows it as a SELF link carrying the id; users A(5) and B(9) give
        // "[@A](5)[@B](9) brief".
        mTvContent.setContent(if (!item.atUserList.isNullOrEmpty()) {
            item.atUserList!!.joinToString("") { "[@${it.nickName}](${it.userId})" } + " " + item.brief
        } else {
            item.brief
        })
        // The callback fields are read at click time, so a callback set after binding still
        // applies, and a callback that was never set is skipped by the safe call.
        mTvContent.setLinkClickListener { linkType, content, selfContent ->
            // 点击 网页链接
            if (linkType == LinkType.LINK_TYPE) {
                mOnUrlClick?.invoke(content)
            }
            // 点击 用户布局
            if (linkType == LinkType.SELF) {
                // selfContent is the id from the mention markup, and toLong throws if it is not
                // numeric.
                mOnUserLayoutClick?.invoke(selfContent.toLong())
                Logger.info("_selfContent = $selfContent mOnUserLayoutClick = $mOnUserLayoutClick")
            }
        }

        helper
                // 回答者 昵称
                .setText(R.id.mTvNickName, item.nickName)
                // 回答者 点赞数
                .setText(R.id.mTvLikeCount, item.goodCount.toString())
                // 成长体系等级图标
                .setImageResource(R.id.mIvMedal, MedalHelper.getMedalIcon(item.gradeId))
                // 当前回答时间
                .setText(R.id.mTvDateTime, DateFormatter.formatDateTime(item.createTime))
                // 是否显示 查看全部评论
                .setGone(R.id.mTvAllComment, item.commentCount > 0)
                .setText(R.id.mTvAllComment, "查看全部${item.commentCount}条评论")
                // 子控件点击：回答者信息、回答内容、点赞
                .addOnClickListener(
                        R.id.mUserLayout,
                        R.id.mContentLayout,
                        R.id.mLlStar
                )

        val mIvStar = helper.getView<AppCompatImageView>(R.id.mIvStar)
        // This is set on every bind because holders are reused, so one row's like state cannot
        // carry over to another row.
        mIvStar.isSelected = item.isLike

        val mLlImg: LinearLayout = helper.getView(R.id.mLlImg)
        // Recycled holders still contain the previous answer's thumbnails, so without this clear,
        // images from several answers would pile up.
        mLlImg.removeAllViews()
        if (item.answerAttachList.isNullOrEmpty().not()) {

            // At most three thumbnails are shown, and any further attachments are left out.
            val size = when (item.answerAttachList!!.size) {
                1 -> 1
                2 -> 2
                else -> 3
            }
            (0 until size).map { index ->
                SketchImageView(mContext).apply {
                    val padding = AutoSizeUtils.dp2px(mContext, 2f)
                    val width0 = getScreenWidth(mContext) - mLlImg.paddingStart - mLlImg.paddingEnd
                    // Each inner gap is one view's end margin plus the next view's start margin,
                    // so the gaps total 2·padding·(size−1). For example, a 1080 px width, padding
                    // 6 and size 3 give (1080−24)/3 = 352 px per image.
                    val width = (width0 - 2 * padding * (size - 1)) / size
                    // A single image gets the taller 150 dp row, and two or three images share an
                    // 80 dp row.
                    val height = if (size > 1) {
                        AutoSizeUtils.dp2px(mContext, 80f)
                    } else {
                        AutoSizeUtils.dp2px(mContext, 150f)
                    }
                    layoutParams = LinearLayout.LayoutParams(width, height).apply {
                        marginStart = if (index == 0) 0 else padding
                        marginEnd = if (index == size - 1) 0 else padding
                    }
                }
            }.forEachIndexed { index, imageView ->
                mLlImg.addView(imageView)

                // The index stays below size, which never exceeds the list length.
                val attach = item.answerAttachList!![index]
                // Type 1 loads attachUrl directly, and every other type loads coverUrl instead.
                val url = if (attach.attachType == 1) {
                    attach.attachUrl
                } else {
                    attach.coverUrl
                }
                ImageLoader.loadRoundImage(imageView, url, 6f)
            }
        }

    }

}

/*
 * Binds discover feed items into list rows, picking each row's layout from the item's type or, in
 * grid mode 24, forcing every row into the grid media layout. convert routes each row: grid rows
 * get a compact binder, while other rows first get the shared header and footer binder and then a
 * picture, video or article binder. The grid, picture and video paths call setCommonUI, which
 * builds link-marked text for the levy topic and @mentions and passes taps to the host's
 * callbacks. Only the images callback is read at bind time; the others are read when a link is
 * tapped.
 */
package com.tormeto.alnenor.discover.discover.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState
import app.discover.R
import app.util.DateFormatter
import app.util.getScreenWidth
import app.util.isNotNullOrEmpty
import app.util.isSelf
import app.util.setVisible
import app.util.show
import app.util.visible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.tormeto.alnenor.discover.widget.MediaGridItemView
import com.tormeto.alnenor.discover.widget.PublishPictureItemView
import com.tormeto.alnenor.discover.widget.PublishVideoItemView
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.chad.library.adapter.base.util.MultiTypeDelegate
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

/**
 * When true, the two flags are passed to setGone for the attention button and the update time. The
 * attention button also needs the item not to be the user's own.
 */
class DiscoverContentAdapter(
    private val showAttentionButton: Boolean = true,
    private val showUpdateTime: Boolean = true
) :
    BaseQuickAdapter<DiscoverContent, BaseViewHolder>(null) {

    /**
     * The starting value -1 means each row uses its own item type. Only changeGridList can change
     * it, and only to 23 or 24.
     */
    private var mCurrentType = -1

    /**
     * Width of one of two grid columns, with three 5dp gaps taken off. For example, a 1080px
     * screen where 5dp is 15px gives (1080 - 45) / 2 = 517 with integer division.
     */
    private val mViewWidth by lazy {
        (getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 5f) * 3) / 2
    }
    /**
     * Tint for the heart icon of a liked grid row. mUnLikeColor is the tint for a row that is not
     * liked.
     */
    private val mLikeColor by lazy {
        Color.parseColor("#FFDA3245")
    }
    private val mUnLikeColor by lazy {
        Color.parseColor("#333333")
    }

    /**
     * Any value other than 23 or 24 is ignored. Storing 23 makes rows fall back to their own type,
     * because only 24 is checked in getItemType. notifyDataSetChanged makes every row work out its
     * view type again.
     */
    fun changeGridList(type: Int) {
        if (type == 23 || type == 24) {
            mCurrentType = type
            notifyDataSetChanged()
        }
    }

    /**
     * The callbacks are invoked with ?. so a tap does nothing while its callback is unset.
     */
    private var mOnUrlClick: ((String) -> Unit)? = null
    private var mOnLevyClick: ((Int) -> Unit)? = null
    private var mOnAtUserClick: ((Long) -> Unit)? = null
    /**
     * This callback is handed to the picture view during binding. Setting it later only reaches
     * rows that are bound again.
     */
    private var mImagesClick: ((DiscoverContent, Array<String>, Int) -> Unit)? = null

    fun setOnUrlClick(l: ((String) -> Unit)) {
        this.mOnUrlClick = l
    }

    fun setOnLevyClick(l: ((Int) -> Unit)) {
        this.mOnLevyClick = l
    }

    fun setOnAtUserClick(l: ((Long) -> Unit)) {
        this.mOnAtUserClick = l
    }

    fun setOnImagesClick(l: ((DiscoverContent, Array<String>, Int) -> Unit)) {
        this.mImagesClick = l
    }

    init {
        setMultiTypeDelegate(object : MultiTypeDelegate<DiscoverContent>() {
            // Grid mode overrides the item type. A null item maps to -1.
            override fun getItemType(t: DiscoverContent?): Int {
                if (mCurrentType == 24) {
                    return 24
                }
                return t?.type ?: -1
            }
        })
        // Types 1, 2 and 3 map to the picture, video and article layouts, and 24 maps to the grid
        // layout.
        multiTypeDelegate
            .registerItemType(1, R.layout.discover_item_picture_content)
            .registerItemType(2, R.layout.discover_item_video_content)
            .registerItemType(3, R.layout.discover_item_article_content)
            .registerItemType(24, R.layout.discover_item_grid_media)
    }

    /**
     * 加载通用 UI
     */
    private fun setCommonUI(holder: BaseViewHolder, item: DiscoverContent) {
        val levyTitle = item.levyTitle
        val mood = item.mood
        val tvContent = holder.getView<ExpandableTextView>(R.id.mTvContent)
        val atUserList = item.atUserList
        // Each mention becomes "[@name](atUser-id)", with no separator between mentions. For
        // example, user 7 named Ann gives "[@Ann](atUser-7)".
        val atNames = if (atUserList == null || atUserList.isEmpty()) {
            ""
        } else {
            atUserList.joinToString("") { "[@${it.nickName}](atUser-${it.userId})" }
        }
        with(tvContent) {
            if (levyTitle.isNotNullOrEmpty()) {
                show()
                // With levyTitle "Run", levyId 5, no mentions and mood "hi", the text is
                // "[#Run#](levy-5)hi". When there are mentions, spaces separate the three parts.
                val content = "#${levyTitle}#"
                val levyText = if (atNames.isNotNullOrEmpty()) {
                    "[${content}](levy-${item.levyId}) ${atNames} $mood"
                } else {
                    "[${content}](levy-${item.levyId})${mood}"
                }
                setContent(levyText)
            } else {
                // With no levy, the text view is shown only when there is a mood or a mention.
                val visible = mood.isNotNullOrEmpty() || atNames.isNotNullOrEmpty()
                visible(visible)
                val t = if (atNames.isNotNullOrEmpty()) "${atNames} $mood" else mood
                setContent(t)
            }
            setLinkClickListener { type, content, selfContent ->
                when (type) {
                    LinkType.LINK_TYPE -> {
                        mOnUrlClick?.invoke(content)
                    }
                    LinkType.SELF -> {
                        // A tapped self link such as "atUser-7" splits into a prefix and an id.
                        // The prefix picks the callback, and the id is parsed to Long for users or
                        // Int for levies.
                        val contentType = selfContent.split("-")
                        when (contentType[0]) {
                            "atUser" -> {
                                mOnAtUserClick?.invoke(contentType[1].toLong())
                            }
                            "levy" -> {
                                mOnLevyClick?.invoke(contentType[1].toInt())
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 九宫格
     */
    private fun bindGridViewHolder(holder: BaseViewHolder, item: DiscoverContent) {
        // The grid cell is sized with the precomputed column width.
        holder.getView<MediaGridItemView>(R.id.mAttachLayout).setMediaItem(item, mViewWidth)
        setCommonUI(holder, item)
        val heartColorFilter: Int
        val ivLike = holder.getView<AppCompatImageView>(R.id.mIvLike)
        val ivHead = holder.getView<SketchImageView>(R.id.mIvHead)
        ImageLoader.loadAvatar(ivHead, item.headUrl)
        // Selection state and tint both follow isLike, so the heart shows red when liked and dark
        // grey when not.
        if (item.isLike) {
            ivLike.isSelected = true
            heartColorFilter = mLikeColor
        } else {
            ivLike.isSelected = false
            heartColorFilter = mUnLikeColor
        }
        ivLike.setColorFilter(heartColorFilter)
        // These child ids report taps through the adapter's child-click listener.
        holder.setText(R.id.mTvName, item.nickName)
            .setText(R.id.mTvLikeCount, item.goodCount.toString())
            .addOnClickListener(*intArrayOf(R.id.mContentLayout))
            .addOnClickListener(*intArrayOf(R.id.mLlLike))
    }

    /**
     * 图片
     */
    private fun bindPictureHolder(holder: BaseViewHolder, item: DiscoverContent) {
        val viewById = holder.getView<PublishPictureItemView>(R.id.mAttachLayout)
        // Binds the item's images and attaches the images callback that is current at bind time.
        viewById.setDynamic(item)
        viewById.setOnImagesClickListener(mImagesClick)
        setCommonUI(holder, item)
    }

    /**
     * 文章
     */
    private fun bindArticleHolder(holder: BaseViewHolder, item: DiscoverContent) {
        // setText returns the holder, so the chained call sets the brief on the same row. Article
        // rows skip setCommonUI, so mTvContent holds only the brief.
        val mTvTitle = holder.setText(R.id.mTvTitle, item.mood)
        mTvTitle.setText(R.id.mTvContent, item.brief)
        val ivImg = holder.getView<SketchImageView>(R.id.mIvImg)
        // The cover image is loaded only when coverUrl is non-empty.
        if (item.coverUrl.isNullOrEmpty()) {
            ivImg.setVisible()
        } else {
            ivImg.show()
            ImageLoader.loadImage(ivImg, item.coverUrl)
        }
    }

    /**
     * 加载标题信息
     */
    private fun bindBasicViewHolder(
        holder: BaseViewHolder,
        item: DiscoverContent
    ) {
        val ivHead = holder.getView<SketchImageView>(R.id.mIvHead)
        val tvAttention = holder.getView<SuperTextView>(R.id.mTvAttention)
        ImageLoader.loadAvatar(ivHead, item.headUrl)
        item.setAttentionState(mContext, tvAttention)
        val ivLike = holder.getView<AppCompatImageView>(R.id.mIvDiscoverLike)
        with(ivLike) {
            // Basic rows do not tint the heart, and selection alone chooses its look.
            clearColorFilter()
            this.isSelected = item.isLike
        }
        // The chain fills the header and footer counts and registers every tappable area for the
        // adapter's child-click listener.
        holder.setText(R.id.mTvNickName, item.nickName)
            .setText(
                R.id.mTvUpdateTime,
                mContext.getString(
                    R.string.publish_time,
                    DateFormatter.formatDate(item.createTime)
                )
            )
            .setGone(R.id.mTvUpdateTime, showUpdateTime)
            .setImageResource(R.id.mIvDiscoverShare, R.drawable.share)
            .setImageResource(R.id.mIvMedal, MedalHelper.getMedalIcon(item.gradeId))
            .setText(R.id.mTvLikeCount, item.goodCount.toString())
            .setText(R.id.mTvCommentCount, item.commentCount.toString())
            .setText(R.id.mTvCoinCount, item.awardCount.toString())
            .setGone(R.id.mTvAttention, showAttentionButton && !item.isSelf())
            .addOnClickListener(
                R.id.mLlComment,
                R.id.mContentLayout,
                R.id.mUserLayout,
                R.id.mTvAttention,
                R.id.mLlShare,
                R.id.mLlCatCoin,
                R.id.mLlLike
            )
    }

    /**
     * 视频
     */
    private fun bindVideoHolder(
        holder: BaseViewHolder,
        item: DiscoverContent
    ) {
        holder.getView<PublishVideoItemView>(R.id.mAttachLayout)
            .setDynamic(item)
        setCommonUI(holder, item)
    }

    /**
     * A null item binds nothing. Grid rows skip the basic header binding, and a row type other
     * than 1, 2 or 3 gets only the basic binding.
     */
    override fun convert(helper: BaseViewHolder, item: DiscoverContent?) {
        item?.let {
            if (helper.itemViewType == 24) {
                bindGridViewHolder(helper, it)
            } else {
                bindBasicViewHolder(helper, it)
                when (helper.itemViewType) {
                    1 -> {
                        bindPictureHolder(helper, it)
                    }
                    2 -> {
                        bindVideoHolder(helper, it)
                    }
                    3 -> {
                        bindArticleHolder(helper, it)
                    }
                }
            }
        }
    }
}

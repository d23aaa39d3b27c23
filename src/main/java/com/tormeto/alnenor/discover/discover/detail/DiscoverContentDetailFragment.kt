/*
 * Shows one discover post: after the enter animation ends it asks the presenter for the post by
 * the id in the arguments, and the success callback refreshUI stores it. refreshUI then picks a
 * picture, video or article child fragment for the content area and fills in the author, counters,
 * tagged caption and comment list. The click handlers set in initListener all read the stored
 * post, so they do nothing until the first load has finished. Their API callbacks update the post
 * and the views and post operate events through EventPoster. Scroll progress over the content
 * area's measured height drives the title bar alpha and, for posts other than articles, the status
 * bar font.
 */
package com.tormeto.alnenor.discover.discover.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.coorchice.library.SuperTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import app.discover.R
import app.event.EventPoster
import app.util.MyOnScrollChangeListener
import app.util.DateFormatter
import app.util.getStatusBarHeight
import app.util.hide
import app.util.instantiateFragment
import app.util.isNotNullOrEmpty
import app.util.isSelf
import app.util.setOnClick
import app.util.show
import app.util.setGone
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.mine.AttentionBean
import app.router.RouterHelper
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.attention.api.catCoinReward
import app.attention.api.collectionDiscoverContent
import app.attention.api.collectionSuccess
import app.attention.api.deleteMineShareContent
import app.attention.api.likeDynamic
import app.attention.api.likeSuccess
import app.attention.api.unCollection
import app.attention.api.unCollectionSuccess
import com.tormeto.alnenor.ui.base.BaseLoadingFragment
import app.discover.discover.detail.ContentDetailContract
import app.discover.discover.detail.ContentDetailPresenter
import com.tormeto.alnenor.ui.dialog.share.share
import app.ui.dialog.showDialog
import app.ui.dialog.showRewardDialog
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState
import app.login.runIfLoggedIn
import app.link.WebUrls
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.discover_fragment_discover_content_detail.*
import me.panpf.sketch.SketchImageView
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 发现详情
 */
@Route(path = "/discover/DiscoverContentDetailFragment")
class DiscoverContentDetailFragment : BaseLoadingFragment<ContentDetailPresenter>(),
    ContentDetailContract.View {
    /**
     * Null until obtainContentDetailSuccess runs; every handler reaches it through ?. so taps
     * before loading are ignored.
     */
    private var mDiscoverContent: DiscoverContent? = null
    /**
     * Returned by supportStatusBarDarkFont; set once for articles and otherwise switched by scroll
     * progress, with initImmersionBar called right after each change.
     */
    private var mSupportStatusBarDarkFont = false

    /**
     * A missing argument gives 0L, which is still passed unchanged to the detail, like, collection
     * and reward requests.
     */
    private val mDynamicId by lazy {
        arguments?.getLong("extra_dynamic_id") ?: 0L
    }

    /**
     * These header views are looked up inside statusLayout on first use, so they must not be
     * touched before that layout exists.
     */
    private val mIvHead by lazy { statusLayout.findViewById<SketchImageView>(R.id.mIvHead) }
    private val mIvMedal by lazy { statusLayout.findViewById<AppCompatImageView>(R.id.mIvMedal) }

    private val mTvNickName by lazy { statusLayout.findViewById<AppCompatTextView>(R.id.mTvNickName) }
    private val mTvUpdateTime by lazy { statusLayout.findViewById<AppCompatTextView>(R.id.mTvUpdateTime) }

    private val mTvAttention by lazy { statusLayout.findViewById<SuperTextView>(R.id.mTvAttention) }
    private val mUserLayout by lazy { statusLayout.findViewById<View>(R.id.mUserLayout) }

    private val mAddCommentDialog: ISupportFragment by lazy {
        RouterHelper.getFragment("/comment/AddCommentDialog") as ISupportFragment
    }

    override fun initPresenter(): ContentDetailPresenter = ContentDetailPresenter(this)

    override fun initRootContainer(): Int = R.layout.discover_fragment_discover_content_detail

    override fun supportStatusBarDarkFont(): Boolean = mSupportStatusBarDarkFont

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun supportEventBus(): Boolean = true

    override fun getMenuRes(): Int = R.menu.menu_publish_detail

    override fun supportSwipeBack(): Boolean = true

    /**
     * Each handler works on the post stored by refreshUI, and most of them are wrapped in
     * runIfLoggedIn.
     */
    override fun initListener() {
        mUserLayout.setOnClick {
            mDiscoverContent?.apply {
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams("/account/user/UserFragment", "extra_user_id" to userId) as ISupportFragment,
                    0
                )
            }

        }

        // Which request is sent depends on isCollection. After success, the post-level helper runs
        // first and the count is then read back from the post.
        mLlCollection.setOnClick {
            mDiscoverContent?.apply {
                runIfLoggedIn {
                    if (isCollection) {
                        unCollection(mDynamicId) {
                            unCollectionSuccess()
                            mTvCollectionCount.text = collectionCount.toString()
                            mIvCollection.isSelected = false
                        }
                    } else {
                        collectionDiscoverContent(mDynamicId) {
                            collectionSuccess()
                            mTvCollectionCount.text = collectionCount.toString()
                            mIvCollection.isSelected = true
                        }
                    }
                }
            }
        }

        mLlLike.setOnClick {
            mDiscoverContent?.apply {
                runIfLoggedIn {
                    // The author's id is sent with the like. The icon takes whatever isLike holds
                    // after likeSuccess has run, so the same tap serves both like and unlike.
                    likeDynamic(mDynamicId, likedUserId = userId) {
                        EventPoster.postOperate(BaseOperate.withLikeOperate(mDynamicId))
                        likeSuccess()
                        mTvLikeCount.text = goodCount.toString()
                        mIvLike.isSelected = isLike
                    }
                }
            }
        }

        mLlCatCoin.setOnClick {
            mDiscoverContent?.apply {
                runIfLoggedIn {
                    // The amount is added locally only when the request succeeds, for example 5 +
                    // 3 gives 8. The dialog is dismissed as soon as the request is sent, whatever
                    // its outcome.
                    showRewardDialog(mContext, mLlCatCoin) { dialog, count ->
                        catCoinReward(mDynamicId, userId, count) {
                            // Updates the stored post as well as the label, so a later reward adds
                            // to the new total.
                            awardCount += count
                            mTvCoinCount.text = awardCount.toString()

                            EventPoster.postOperate(BaseOperate.withCatCoinRewardOperate(mDynamicId, count))
                        }
                        dialog.dismiss()
                    }
                }
            }
        }

        mTvAddComment.setOnClick {
            // The comment list owns the input box; this only opens its soft keyboard.
            runIfLoggedIn { mRvCommentList.showSoftInput(null, null) }
        }

        mTvExpandComment.setOnClick {
            mRvCommentList.obtainCommentList(false)
        }

        mTvAttention.setOnClick {
            mDiscoverContent?.run {
                runIfLoggedIn {
                    // The receiver of run is the post, so the same object is changed by the
                    // attention callbacks below.
                    if (isAttention) requestCancelAttention(this) else requestAttention(this)
                }
            }
        }
    }

    /**
     * Safe calls are used because these views may no longer exist when a late comment callback
     * arrives.
     */
    private fun hideCommentLoading() {
        //当数据加载完成时，要隐藏的东西
        mTvExpandComment?.show()
        mLoadingGroup?.hide()
        mProgressBar?.hide()
    }

    private fun noMoreComment() {
        //当无更多数据时，要隐藏的东西
        mBottomDivider?.hide()
        mTvExpandComment?.hide()
        mLoadingGroup?.hide()
    }

    private fun obtainContentDetail() {
        // The comment service is taken from mRvCommentList, so the list view must exist before
        // this runs. It is called from onEnterAnimationEnd and after login.
        mPresenter.obtainContentDetail(mDynamicId, mRvCommentList.getCommentService(), 10)
    }

    override fun obtainContentDetailSuccess(discoverContent: DiscoverContent) {
        refreshUI(discoverContent)
    }

    /**
     * Runs on every load, including reloads after login, so it replaces the root fragment and
     * registers a new layout listener each time.
     */
    private fun refreshUI(discoverContent: DiscoverContent) {
        mDiscoverContent = discoverContent

        // Stays true for every type except 3. It tells onMovingHeader whether scrolling may change
        // the status bar font.
        var changeImmersionBar = true
        //内容页
        val fragmentName = when (discoverContent.type) {
            1 -> {
                mTopShadow.show()
                ContentPictureDetailFragment::class.java.name
            }
            2 -> {
                mTopShadow.show()
                ContentVideoDetailFragment::class.java.name
            }
            3 -> {
                changeImmersionBar = false

                //若是长文章，在内容的顶部添加一些空间
                mFlContent.run {
                    val lp = layoutParams as ViewGroup.MarginLayoutParams
                    // The offset equals the toolbar plus the status bar height, for example 56 +
                    // 24 = 80 px, so the article starts below the bar.
                    lp.topMargin = mTitleBar.getToolbarHeight() + mContext.getStatusBarHeight()
                    layoutParams = lp
                }
                mSupportStatusBarDarkFont = true
                initImmersionBar()
                ContentArticleDetailFragment::class.java.name
            }
            else -> {
                ContentArticleDetailFragment::class.java.name
            }
        }

        loadRootFragment(
            R.id.mFlContent,
            mContext.instantiateFragment(
                fragmentName,
                "extra_dynamic_item" to discoverContent
            )
        )

        //监听Header布局变化
        mFlContent.run {
            // Waits until the content area has a non-zero size and then removes itself, so
            // onMovingHeader gets a real height once per registration.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                @SuppressLint("ObsoleteSdkInt")
                override fun onGlobalLayout() {
                    val headerLayout = this@run
                    if (headerLayout.measuredWidth > 0 && headerLayout.measuredHeight > 0) {
                        // removeOnGlobalLayoutListener exists from API 16 on; older platforms only
                        // have the removeGlobalOnLayoutListener name.
                        if (Build.VERSION.SDK_INT >= 16) {
                            headerLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            headerLayout.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                        onMovingHeader(headerLayout.height, changeImmersionBar)
                    }
                }
            })
        }

        //博主信息
        ImageLoader.loadHead(mIvHead, discoverContent.headUrl)
        mTvNickName.text = discoverContent.nickName
        mTvUpdateTime.text =
            mContext.getString(R.string.publish_time, DateFormatter.formatTime(discoverContent.createTime))
        mIvMedal.setImageResource(MedalHelper.getMedalIcon(discoverContent.gradeId))

        discoverContent.setAttentionState(mContext, mTvAttention)
        mTvAttention.setGone(!discoverContent.isSelf())

        //操作信息
        mTvLikeCount.text = discoverContent.goodCount.toString()
        mIvLike.isSelected = discoverContent.isLike
        mTvCollectionCount.text = discoverContent.collectionCount.toString()
        mIvCollection.isSelected = discoverContent.isCollection
        mTvCoinCount.text = discoverContent.awardCount.toString()

        //内容信息
        if (discoverContent.type == 3) {    //文章
            mTvContent.hide()
        } else {
            val levyTitle = discoverContent.levyTitle
            val mood = discoverContent.mood

            //@用户信息处理
            val atUser = discoverContent.atUserList?.run {
                // Each tagged user becomes a link token, joined with no separator. For example,
                // users A(1) and B(2) give "[@A](atUser-1)[@B](atUser-2)"; a null or empty list
                // gives "".
                if (isEmpty()) "" else joinToString("") { atUser -> "[@${atUser.nickName}](atUser-${atUser.userId})" }
            }.orEmpty()

            if (levyTitle.isNotNullOrEmpty()) {   //有话题
                mTvContent.show()
                // With levyTitle "Cats", levyId 7, mood "hi" and no tagged users, the content is
                // "[#Cats#](levy-7)hi".
                val topicContent = "#${levyTitle}#"  //话题
                if (atUser.isNotNullOrEmpty()) {
                    mTvContent.setContent("[${topicContent}](levy-${discoverContent.levyId}) ${atUser} $mood")
                } else {
                    mTvContent.setContent("[${topicContent}](levy-${discoverContent.levyId})$mood")
                }
            } else {  //无话题
                mTvContent.setGone(mood.isNotNullOrEmpty())
                mTvContent.setContent(if (atUser.isNotNullOrEmpty()) "$atUser $mood" else mood)
            }

            // Web links open in a page without a share button. Self links carry "prefix-id", which
            // is split on "-". A levy id is parsed as Int and a user id as Long, and any other
            // prefix is ignored.
            mTvContent.setLinkClickListener { linkType, link, selfContent ->
                when (linkType) {
                    LinkType.LINK_TYPE -> {
                        WebUrls.openWebPage(this, link, showShareButton = false)
                    }
                    LinkType.SELF -> {
                        val extras = selfContent.split("-")
                        when (extras[0]) {
                            "levy" -> {
                                startBrotherFragment(
                                    RouterHelper.getFragmentWithParams(
                                        "/discover/levy/LevyDetailFragment",
                                        "extra_levy_id" to extras[1].toInt()
                                    ) as ISupportFragment
                                )
                            }
                            "atUser" -> {
                                startBrotherFragment(
                                    RouterHelper.getFragmentWithParams(
                                        "/account/user/UserFragment",
                                        "extra_user_id" to extras[1].toLong()
                                    ) as ISupportFragment,
                                    0
                                )
                            }
                        }
                    }
                }
            }
        }

        //评论列
        mRvCommentList.run {
            // Connects the list's loading, end-of-list and add-comment events to this fragment's
            // loading views and scroll view.
            attachFragment(this@DiscoverContentDetailFragment)
            init(mDynamicId, discoverContent.userId)
            onLoadingStart { startCommentLoading() }
            onLoadingComplete { hideCommentLoading() }
            onNoMoreComment { noMoreComment() }
            onAddCommentSuccess {
                // Subtracting the title bar height stops the comments header from ending up hidden
                // under the bar.
                mScrollView.smoothScrollTo(0, mTvAllComment.top - mTitleBar.height)
            }
        }
        // 如果有初始化的数据
        if (discoverContent.commentList != null) {
            hideCommentLoading()
            mRvCommentList.obtainCommentListSuccess(discoverContent.commentList!!, true)
        }
    }

    /**
     * The request waits until the enter animation ends, and it runs again on each later login
     * event.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        obtainContentDetail()
    }

    /**
     * Reloads so the like, collection and attention states that refreshUI shows come from a
     * logged-in request.
     */
    override fun receiveLoginSuccessEvent() {
        obtainContentDetail()
    }

    /**
     * Opens a chat with the chosen user, passing their id, avatar URL and the shared text.
     */
    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        RouterHelper.getFragmentWithParams(
            "/account/message/UserMessageListFragment",
            "extra_user_id" to target.userId,
            "extra_url" to target.headUrl,
            "extra_content" to shareContent
        ).also {
            startBrotherFragment(it as ISupportFragment)
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Only request code 33 with RESULT_OK is handled. Missing content becomes an empty string,
        // while the at-user list and image stay null.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            data?.let {
                val commentContent = it.getString("extra_content", "")
                val atUserList = it.getString("extra_at_user_list", null)
                val image = it.getString("extra_image", null)
                mRvCommentList.requestAddComment(commentContent, image, atUserList)
            }
        }
    }

    private fun startCommentLoading() {
        mLoadingGroup?.show()
        mTvExpandComment?.hide(false)
        mProgressBar?.show()
    }

    /**
     * Only action_more is handled here, and the result of super is always returned.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_more -> {
                mDiscoverContent?.let { discoverContent ->
                    share(this, mContext, discoverContent, {
                        startBrotherFragment(
                            RouterHelper.getFragmentWithParams(
                                "/account/report/ReportFragment",
                                "extra_user_id" to discoverContent.userId
                            ) as ISupportFragment
                        )
                    }, {
                        //删除功能
                        showDialog(mContext, content = "确定删除此条动态？", onConfirm = { dialog ->
                            dialog.dismiss()
                            deleteMineShareContent(discoverContent.contentId) {
                                EventPoster.postOperate(BaseOperate.withDeleteDiscoverContentOperate())
                                pop()
                            }
                        })
                    })
                }
            }
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Changes the same post object that mDiscoverContent holds, so the next tap on the button
     * sends the opposite request.
     */
    private fun requestAttention(discoverContent: DiscoverContent) {
        attention(discoverContent.userId, true) {
            discoverContent.isAttention = true
            discoverContent.setAttentionState(mContext, mTvAttention)

            EventPoster.postOperate(BaseOperate.withAttentionOperate(discoverContent))
        }
    }

    private fun requestCancelAttention(discoverContent: DiscoverContent) {
        cancelAttention(discoverContent.userId, true) {
            discoverContent.isAttention = false
            discoverContent.setAttentionState(mContext, mTvAttention)

            EventPoster.postOperate(BaseOperate.withAttentionOperate(discoverContent))
        }
    }

    /**
     * Above 0.3 of the reported scroll progress the status bar font turns dark, but only when
     * refreshImmersionBar is true. The title bar alpha follows the progress for every post type.
     */
    private fun onMovingHeader(headerHeight: Int, refreshImmersionBar: Boolean) {
        val scrollChangeListener = MyOnScrollChangeListener(headerHeight).apply {
            setOnScrollProgressListener { percentage ->
                mTitleBar?.apply {
                    if (refreshImmersionBar) {
                        mSupportStatusBarDarkFont = percentage > 0.3

                        initImmersionBar()
                    }

                    updateAlpha(percentage)
                }
            }
        }

        // Replaces any earlier scroll listener, so a reload leaves only the latest header height
        // in effect.
        mScrollView.setOnScrollChangeListener(scrollChangeListener)
    }
}

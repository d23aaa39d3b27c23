/*
 * Finishes publishing an image or video post. The chosen media is shown in a three-column grid
 * that cannot be edited here. The user can pick a levy and users to mention on screens opened for
 * a result, then publish from the menu through the presenter. The media, the media type and any
 * initial levy come from the arguments, and the picker results later replace the levy and the
 * mention list. On success it posts an event carrying the post type and pops itself.
 */
package com.tormeto.alnenor.discover.publish

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.discover.R
import app.discover.publish.PublishContract
import app.discover.publish.PublishPresenter
import app.event.EventPoster
import app.router.RouterHelper
import app.util.fastShow
import app.util.getScreenWidth
import app.util.setOnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.discover.HomeRecommendBean
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.publish.PublishMedia
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.ui.adapter.PublishMediaGridAdapter
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.discover_fragment_publish.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 发布图片或视频动态的最后一步：写心情、选话题、@好友，然后上传并发布
 */
@Route(path = "/discover/publish/PublishFragment")
class PublishFragment : SupportMvpFragment<PublishPresenter>(), PublishContract.View {

    /**
     * 0 图片，1 视频
     */
    private val mPublishMedia by lazy { arguments?.getInt("extra_publish_media", 0) ?: 0 }

    /**
     * Falls back to an empty list, which publish rejects with a toast.
     */
    private val mMediaItems: ArrayList<PublishMediaItem> by lazy {
        arguments?.getParcelableArrayList<PublishMediaItem>("extra_publish_medias") ?: ArrayList()
    }

    private var mLevy: HomeRecommendBean.LevyListBean? = null

    /**
     * Holds the current mention selection. It is passed to the picker when that screen opens and
     * is replaced wholesale when the picker returns.
     */
    private val mAtUsers = ArrayList<AttentionBean>()

    private val mAdapter by lazy {
        PublishMediaGridAdapter(mContext).apply {
            mediaType = mPublishMedia
            // Three columns over the screen width less the 32dp padding and two 8dp gaps.
            setItemSize((getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 48f)) / 3)
            // Delete icons and content taps are turned off, so the grid only displays the chosen
            // media.
            setShowDeleteIcon(false)
            setCanClickContent(false)
        }
    }

    override fun initRootContainer(): Int = R.layout.discover_fragment_publish

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun getMenuRes(): Int = R.menu.menu_publish

    override fun initPresenter(): PublishPresenter = PublishPresenter(this)

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Read here rather than lazily, because a picker result can replace it later.
        mLevy = arguments?.getParcelable("extra_select_levy")
        mRvMedia.layoutManager = GridLayoutManager(mContext, 3)
        mRvMedia.addItemDecoration(SpacesItemDecoration(AutoSizeUtils.dp2px(mContext, 8f), 3))
        mRvMedia.adapter = mAdapter
        // The adapter gets the same list instance that publish later sends.
        mAdapter.setData(mMediaItems)
        refreshLevy()
    }

    override fun initListener() {
        mLlLevy.setOnClick {
            // The result for this request is handled under REQUEST_LEVY in onFragmentResult.
            startBrotherFragmentForResult(RouterHelper.getFragment("/discover/levy/LevySelectFragment") as ISupportFragment, REQUEST_LEVY)
        }
        mLlAtUser.setOnClick {
            startBrotherFragmentForResult(RouterHelper.getFragmentWithParams("/account/at/AtUserListFragment",
                    "extra_at_user_list" to mAtUsers.toTypedArray()) as ISupportFragment, REQUEST_AT_USER)
        }
    }

    private fun refreshLevy() {
        // With no levy chosen, the text for not taking part is shown.
        mTvLevy.text = mLevy?.title ?: "不参与"
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_LEVY -> when (resultCode) {
                Activity.RESULT_OK -> {
                    mLevy = data?.getParcelable("extra_select_levy")
                    refreshLevy()
                }
                // The header of the levy list: take part in none.
                19 -> {
                    mLevy = null
                    refreshLevy()
                }
            }
            // A cancelled result or one without data keeps the current mentions.
            REQUEST_AT_USER -> if (resultCode == Activity.RESULT_OK && data != null) {
                // The list is cleared before copying, so the picker's result replaces the
                // selection instead of adding to it; a missing list leaves the selection empty.
                mAtUsers.clear()
                data.getParcelableArrayList<AttentionBean>("extra_at_user_list")?.let { mAtUsers.addAll(it) }
                // For example, users A and B are shown as "@A @B".
                mTvAtUser.text = mAtUsers.joinToString(" ") { "@" + it.nickName }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_publish) {
            publish()
        }
        return super.onMenuItemClick(item)
    }

    private fun publish() {
        if (mMediaItems.isEmpty()) {
            fastShow("请选择图片或视频")
            return
        }
        hideSoftInput()
        val publishMedia = PublishMedia().apply {
            // Maps the screen's media code to the post type that is sent: 1 (video) becomes 2, and
            // anything else becomes 1.
            type = if (mPublishMedia == 1) 2 else 1
            content = mEtContent.text.toString().trim()
            mediaItems = mMediaItems
        }
        // Mentions are sent as one comma-joined id string, so ids 7 and 12 become "7,12"; with no
        // mentions, null is sent instead of an empty string.
        val atUserIds = if (mAtUsers.isEmpty()) null else mAtUsers.joinToString(",") { it.userId.toString() }
        // The levy id is null when no levy is chosen, and the fourth argument is always null here.
        mPresenter.publishMedia(mContext, publishMedia, mLevy?.levyId, null, atUserIds)
    }

    override fun publishMediaSuccess() {
        fastShow("发布成功")
        // The event carries the same post type that publish sent: 2 for video, 1 for images.
        EventPoster.postCode10WithInt(if (mPublishMedia == 1) 2 else 1)
        pop()
    }

    companion object {
        /**
         * The two request codes must differ so that onFragmentResult can tell the two pickers
         * apart.
         */
        private const val REQUEST_LEVY = 35
        private const val REQUEST_AT_USER = 34
    }
}

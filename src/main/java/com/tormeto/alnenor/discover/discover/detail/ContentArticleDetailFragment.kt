/*
 * Shows one article post: the title comes from the post's mood text and the body is rich text
 * rendered into a RichTextView. The post is read from the fragment arguments and drawn on the
 * first lazy init; if it is missing, nothing is drawn. Taps on images, videos, links and @users
 * open other fragments or a web page.
 */
package com.tormeto.alnenor.discover.discover.detail

import android.os.Bundle
import android.view.View
import app.discover.R
import app.link.WebUrls
import app.router.RouterHelper
import app.util.getWatermark
import app.util.parseRichText
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.richtext.RichTextView
import kotlinx.android.synthetic.main.discover_fragment_content_article_detail.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * Description : 文章帖子详情
 */
class ContentArticleDetailFragment : SupportFragment() {

    /**
     * Read once on first access; null when there are no arguments or no parcelable under that key.
     */
    private val mDiscoverContent: DiscoverContent? by lazy { arguments?.getParcelable<DiscoverContent>(
        "extra_dynamic_item") }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initRootContainer(): Int {
        return R.layout.discover_fragment_content_article_detail
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val padding = AutoSizeUtils.dp2px(mContext, 10f)
        // Side padding is twice the top and bottom padding: 20dp left and right, 10dp top and
        // bottom.
        mTvContent.setContentPadding(padding * 2, padding, padding * 2, padding)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The content is drawn in the lazy-init callback rather than in initView, so a post is
        // rendered only when this fragment first initialises lazily.
        mDiscoverContent?.run {
            updateUI(this)
        }
    }

    private fun updateUI(item: DiscoverContent) {

        mTvTitle.text = item.mood
        // Parsing is deferred until after the content view has been attached and laid out.
        mTvContent.post {
            dealWithContent(item.content, item.atUserList)
        }
    }

    private fun dealWithContent(text: String, atUserList: MutableList<Account>?) {
        // Clearing first keeps a repeated call from appending a second copy of the post.
        mTvContent.clearContent()
        mTvContent.setOnRtImageClickListener { position, imagePaths ->
            mDiscoverContent?.run {
                startBrotherFragment(RouterHelper.getFragmentWithParams("/account/common/ImageViewerFragment",
                    "extra_images" to imagePaths.toTypedArray(),
                    "extra_position" to position,
                    "extra_watermark" to this.getWatermark()
                ) as ISupportFragment)
            }
        }
        // The tapped video's uri is passed on to the video player fragment.
        mTvContent.setOnRtVideoPlayClickListener { uri ->
            startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/VideoPlayerFragment",
                "extra_url" to uri
            ) as ISupportFragment)
        }
        // Links open in a web page without a share button.
        mTvContent.setOnLinkClickListener { uri ->
            WebUrls.openWebPage(this, uri, showShareButton = false)
        }
        // The tapped user's account id opens that user's profile.
        mTvContent.setOnRtAtUserClickListener { accountId ->
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment",
                "extra_user_id" to accountId
            ) as ISupportFragment, 0)
        }

        // The parser hands image, video and text segments to these callbacks. Each one appends at
        // lastIndex, so segments appear in the order they are delivered, and atUserList is passed
        // along for @user mentions.
        parseRichText(text, mLifecycleProvider, {
            mTvContent.insertImage(mTvContent.lastIndex, it)
        }, { coverUrl, uri ->
            mTvContent.insertVideo(mTvContent.lastIndex, coverUrl, uri, true)
        }, {
            mTvContent.insertText(mTvContent.lastIndex, it)
        }, atUserList)
    }
}

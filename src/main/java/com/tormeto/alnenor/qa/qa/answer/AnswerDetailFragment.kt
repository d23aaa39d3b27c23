/*
 * Shows a single answer to a question, with its author header, rich content and a paged comment
 * list. It also lets the user step to the next answer in an id list passed in the arguments.
 * initData stores the starting answer id, and the detail request starts only once the enter
 * animation ends. The presenter replies through obtainAnswerDetailSuccess, which drives
 * refreshDetail and then refreshCommonLayout. mAnswerId and mAnswerBean are the shared state: the
 * id says what to load or share, and the bean, null until the first reply, gates the user,
 * attention and image-viewer actions.
 */
package com.tormeto.alnenor.qa.qa.answer

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.facade.annotation.Route
import com.coorchice.library.SuperTextView
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.model.discover.BaseOperate
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.qa.comment.AnswerAllCommentRecyclerView
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import com.tormeto.alnenor.ui.widget.richtext.RichTextView

import app.config2.R
import app.router.RouterHelper
import app.util.click
import app.util.getWatermark
import app.util.gone
import app.util.parseRichText
import app.util.visible
import app.login.runIfLoggedIn
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState
import app.event.EventPoster
import app.attention.api.attention
import app.attention.api.cancelAttention
import app.link.WebUrls
import app.share.ShareHelper
import app.qa.answer.AnswerContract
import app.qa.answer.AnswerPresenter

import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/qa/answer/AnswerDetailFragment")
class AnswerDetailFragment : SupportMvpFragment<AnswerPresenter>(), AnswerContract.AnswerContractView {
    /**
     * Current answer; -1 until initData runs, later advanced by the next-answer button, and read
     * by obtainAnswerDetail and sharing.
     */
    private var mAnswerId: Long = -1
    /**
     * Ordered ids the next-answer button walks through; an absent argument gives an empty array,
     * so there is never a next answer.
     */
    private val mIds: LongArray by lazy { arguments?.getLongArray("extra_ids") ?: longArrayOf() }
    /**
     * The -1 fallback applies only when arguments is null; a Bundle without the key returns 0 from
     * getLong.
     */
    private val mQuestionId: Long by lazy { arguments?.getLong("extra_question_id") ?: -1 }
    private val mQuestionUserId: Long by lazy { arguments?.getLong("extra_question_user_id") ?: -1 }
    private val mQuestion: String by lazy { arguments?.getString("extra_title") ?: "" }
    /**
     * Replaced by each loaded detail; listeners check it for null so taps before the first load do
     * nothing.
     */
    private var mAnswerBean: AnswerBean? = null

    override fun getMenuRes(): Int = R.menu.menu_share

    /**
     * requireView throws IllegalStateException if called before the view exists or after it is
     * destroyed; the cast to T is unchecked.
     */
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun initData() {
        mAnswerId = arguments?.getLong("extra_answer_id") ?: -1
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Result from the comment editor: text defaults to empty, image and at-user list may be
        // null, and all three go to the comment list, which posts them.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK && data != null) {

            val content = data.getString("extra_content", "")
            val atUserList = data.getString("extra_at_user_list", null)
            val image = data.getString("extra_image", null)
            findViewById<AnswerAllCommentRecyclerView>(R.id.mRvCommentList).requestAddComment(content, image, atUserList)
        }
    }

    override fun initRootContainer(): Int = R.layout.qa_fragment_qa_answer_detail


    override fun getTitleBar(): TitleBar? {
        return findViewById<TitleBar>(R.id.mTitleBar)
    }

    override fun initPresenter(): AnswerPresenter {
        return AnswerPresenter(this)
    }

    override fun supportSwipeBack(): Boolean = true

    override fun supportStatusBarDarkFont(): Boolean = true

    /**
     * Loading waits for the enter animation so the request starts after the transition has
     * finished.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        obtainAnswerDetail()
    }

    override fun initListener() {
        findViewById<SuperTextView>(R.id.mTvAnswerCount).click {
            pop()
        }
        // Opens the answerer's profile, but only once a detail has loaded.
        findViewById<View>(R.id.mUserLayout).click {
            val answer = mAnswerBean
            if (answer != null) {
                val answererId = answer.answererId
                startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment",
                        "extra_user_id" to answererId) as ISupportFragment, 0)
            }
        }

        // Follows or unfollows depending on the loaded bean's current flag; each request callback
        // flips that flag.
        findViewById<SuperTextView>(R.id.mTvAttention).click {
            val answer = mAnswerBean
            if (answer != null) {
                if (answer.isAttention)
                    requestCancelAttention(answer)
                else
                    requestAttention(answer)
            }
        }

        findViewById<SuperTextView>(R.id.mTvWriteAnswer).click {
            // The question id comes from the loaded answer if there is one, otherwise from the
            // arguments.
            startBrotherFragment(RouterHelper.getFragmentWithParams("/qa/answer/AnswerCommitFragment",
                    "extra_question_id" to (mAnswerBean?.questionId ?: mQuestionId),
                    "extra_title" to mQuestion,
                    "extra_question_user_id" to mQuestionUserId) as ISupportFragment)
        }

        findViewById<SuperTextView>(R.id.mTvNextAnswer).click {
            val nextAnswerId = getNextAnswerId()
            if (nextAnswerId == null) ToastUtils.show("没有下一条了") else {
                // The id must change before obtainAnswerDetail, which reads it; scrolling up and
                // resetting the comment list first keeps the old answer's comments from mixing
                // with the new ones.
                this.mAnswerId = nextAnswerId
                findViewById<NestedScrollView>(R.id.mScrollView).fullScroll(View.FOCUS_UP)
                findViewById<AnswerAllCommentRecyclerView>(R.id.mRvCommentList).reset()
                obtainAnswerDetail()
            }
        }

        findViewById<SuperTextView>(R.id.mTvAddComment).click {
            // Commenting needs a login; the input opens with no reply target.
            runIfLoggedIn {
                findViewById<AnswerAllCommentRecyclerView>(R.id.mRvCommentList).showSoftInput(null, null)
            }
        }

        findViewById<SuperTextView>(R.id.mTvExpandComment).click {
            findViewById<AnswerAllCommentRecyclerView>(R.id.mRvCommentList).obtainCommentList(false)
        }
    }

    override fun supportEventBus(): Boolean = true

    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        startBrotherFragment(RouterHelper.getFragmentWithParams("/account/message/UserMessageListFragment",
                "extra_user_id" to target.userId,
                "extra_url" to target.headUrl,
                "extra_content" to shareContent) as ISupportFragment)
    }

    override fun publishAnswerSuccess() {

    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Shares by mAnswerId, so this works before the detail has arrived.
            R.id.action_share -> ShareHelper.shareAnswer(this, mContext, mAnswerId)
        }
        return super.onMenuItemClick(item)
    }

    override fun obtainAnswerDetailSuccess(answer: AnswerBean) {
        refreshDetail(answer)
    }

    /**
     * 获取下一个回答id
     */
    private fun getNextAnswerId(): Long? {
        // Example: mIds [5, 8, 9] with mAnswerId 8 gives index 1, inside 0 until 2, so 9 is
        // returned. With 9 the index is 2 and the result is null, and an id not in the list gives
        // -1, also null.
        val index = mIds.indexOf(mAnswerId)
        return if (index in 0 until mIds.size - 1) mIds[index + 1] else null
    }

    /**
     * 隐藏评论加载loading
     */
    private fun hideCommentLoading() {
        // Ends the loading state and brings back the expand button so more comments can be
        // requested.
        findViewById<SuperTextView>(R.id.mTvExpandComment)?.visible()
        findViewById<Group>(R.id.mLoadingGroup)?.gone()
        findViewById<ContentLoadingProgressBar>(R.id.mProgressBar)?.hide()
    }

    private fun refreshDetail(data: AnswerBean) {
        mAnswerBean = data
        val mTvQuestionTitle = findViewById<AppCompatTextView>(R.id.mTvQuestionTitle)
        val mTvAnswerCount = findViewById<SuperTextView>(R.id.mTvAnswerCount)
        val mIvHead = findViewById<SketchImageView>(R.id.mIvHead)
        val mTvNickName = findViewById<AppCompatTextView>(R.id.mTvNickName)
        val mIvMedal = findViewById<AppCompatImageView>(R.id.mIvMedal)
        val mTvAttention = findViewById<SuperTextView>(R.id.mTvAttention)

        mTvQuestionTitle.text = data.question
        // A count of 0 or less gets the generic label; 12 gets the label with 12 in it.
        mTvAnswerCount.text = if (data.answerCount <= 0) "查看全部回答" else "查看全部${data.answerCount}条回答"
        ImageLoader.displayImage(mIvHead, data.headUrl)
        mTvNickName.text = data.nickName
        mIvMedal.setImageResource(MedalHelper.getMedalIcon(data.gradeId))
        data.setAttentionState(mContext, mTvAttention)
        // Empty content hides the view. Otherwise padding is 10dp vertical and 20dp horizontal,
        // and parsing is posted to run on a later pass of the view's message queue.
        if (data.content.isNullOrEmpty()) findViewById<RichTextView>(R.id.mTvContent).gone()
        else {
            val padding = AutoSizeUtils.dp2px(mContext, 10f)
            findViewById<RichTextView>(R.id.mTvContent).setContentPadding(padding * 2, padding, padding * 2, padding)
            findViewById<RichTextView>(R.id.mTvContent).post(ContentDealer(data, this, data))
        }
        refreshCommonLayout(data)
    }

    /**
     * Runnable posted to the content view that hands the bean's content and at-user list to
     * dealWithContent on the fragment.
     */
    class ContentDealer(private val bean: AnswerBean, private val fragment: AnswerDetailFragment, private val bean1: AnswerBean) : Runnable {
        override fun run() {
            fragment.dealWithContent(bean.content, bean.atUserList)
        }

    }

    /**
     * 处理回答内容
     */
    private fun dealWithContent(content: String, atUserList: List<Account>?) {
        // Clearing first matters on next-answer loads, since every insert below appends to what is
        // already there.
        findViewById<RichTextView>(R.id.mTvContent).clearContent()
        // Image taps read mAnswerBean at tap time for the watermark and open the viewer at the
        // tapped position.
        findViewById<RichTextView>(R.id.mTvContent).setOnRtImageClickListener { position, images ->
            mAnswerBean?.apply {
                startBrotherFragment(RouterHelper.getFragmentWithParams("/account/common/ImageViewerFragment",
                        "extra_images" to images.toTypedArray(),
                        "extra_position" to position,
                        "extra_watermark" to this.getWatermark()) as ISupportFragment)
            }
        }

        findViewById<RichTextView>(R.id.mTvContent).setOnRtVideoPlayClickListener { url ->
            startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/VideoPlayerFragment",
                    "extra_url" to url) as ISupportFragment)
        }

        findViewById<RichTextView>(R.id.mTvContent).setOnLinkClickListener { url ->
            WebUrls.openWebPage(this@AnswerDetailFragment, url, showLocalTitleBar = true)
        }

        findViewById<RichTextView>(R.id.mTvContent).setOnRtAtUserClickListener {
            startBrotherFragment(RouterHelper.getFragmentWithParams("/account/user/UserFragment",
                    "extra_user_id" to it) as ISupportFragment, 0)
        }

        // parseRichText sends image, video and text pieces to these callbacks, passing the at-user
        // list along with them. Each piece is inserted at lastIndex, so the pieces appear in the
        // order they are delivered. The lifecycle provider ties the parsing to this fragment's
        // lifecycle.
        parseRichText(content, mLifecycleProvider, {
            findViewById<RichTextView>(R.id.mTvContent).insertImage(findViewById<RichTextView>(R.id.mTvContent).lastIndex, it)
        }, { cover, videoUrl ->
            findViewById<RichTextView>(R.id.mTvContent).insertVideo(findViewById<RichTextView>(R.id.mTvContent).lastIndex, cover, videoUrl, true)
        }, {
            findViewById<RichTextView>(R.id.mTvContent).insertText(findViewById<RichTextView>(R.id.mTvContent).lastIndex, it)
        }, atUserList)
    }

    private fun refreshCommonLayout(data: AnswerBean) {
        // Runs on every loaded answer, so the list is re-initialised with the new answer and
        // answerer ids and its callbacks are registered again.
        findViewById<AnswerAllCommentRecyclerView>(R.id.mRvCommentList).apply {
            attachFragment(this@AnswerDetailFragment)
            init(data.id, data.answererId)
            onLoadingStart {
                startCommentLoading()
            }
            onLoadingComplete {
                hideCommentLoading()
            }
            onNoMoreComment {
                noMoreComment()
            }
            onAddCommentSuccess {
                // After a comment is added, scrolls so the all-comments header is at the top.
                this@AnswerDetailFragment.findViewById<NestedScrollView>(R.id.mScrollView)
                        .smoothScrollTo(0, this@AnswerDetailFragment.findViewById<AppCompatTextView>(R.id.mTvAllComment).top)
            }
        }

        // Comments delivered with the detail are shown directly as the first page. If there are
        // none, the list stays as it was reset or initialised.
        data.answerCommentList?.let {
            hideCommentLoading()
            findViewById<AnswerAllCommentRecyclerView>(R.id.mRvCommentList).obtainCommentListSuccess(it, true)
        }
    }


    /**
     * 显示评论加载loading
     */
    private fun startCommentLoading() {
        findViewById<Group>(R.id.mLoadingGroup)?.visible()
        findViewById<SuperTextView>(R.id.mTvExpandComment)?.gone(false)
        findViewById<ContentLoadingProgressBar>(R.id.mProgressBar)?.show()
    }

    /**
     * 没有更多评论的处理
     */
    private fun noMoreComment() {
        // Removes the divider, the expand button and the loading group once no more comments
        // remain.
        findViewById<View>(R.id.mBottomDivider)?.gone()
        findViewById<SuperTextView>(R.id.mTvExpandComment)?.gone()
        findViewById<Group>(R.id.mLoadingGroup)?.gone()
    }

    /**
     * 获取问答详情
     */
    private fun obtainAnswerDetail() {
        // The comment list's service is passed along, with 10, and the presenter replies through
        // obtainAnswerDetailSuccess.
        mPresenter.obtainAnswerDetail(mAnswerId, findViewById<AnswerAllCommentRecyclerView>(R.id.mRvCommentList).getCommentService(), 10)
    }

    /**
     * 申请关注
     */
    private fun requestAttention(bean: AnswerBean) {
        // On success the bean is updated in place, the button is restyled, and an attention event
        // is posted for other listeners of EventPoster.
        attention(bean.answererId, true) {
            bean.isAttention = true
            bean.setAttentionState(mContext, findViewById<SuperTextView>(R.id.mTvAttention))
            EventPoster.postOperate(BaseOperate.withAttentionOperate(bean))
        }
    }

    /**
     * 取消关注
     */
    private fun requestCancelAttention(bean: AnswerBean) {
        // Mirrors requestAttention: clears the flag, restyles the button and posts the same kind
        // of event.
        cancelAttention(bean.answererId, true) {
            bean.isAttention = false
            bean.setAttentionState(mContext, findViewById<SuperTextView>(R.id.mTvAttention))
            EventPoster.postOperate(BaseOperate.withAttentionOperate(bean))
        }
    }
}

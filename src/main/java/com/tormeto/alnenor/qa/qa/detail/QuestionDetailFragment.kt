/*
 * Shows one question and a paged list of its answers. The detail request starts when the enter
 * animation ends, and runs again after login or a matching retry. Its success fills a header that
 * was added to the adapter hidden, then loads the first answer page; later pages come from
 * load-more and are appended. mQuestionBean holds the loaded question and is shared with
 * AttentionClickListener and AttentionRefreshAction. It is null until the first success, so most
 * handlers guarded by it do nothing before then. Taps on the header, the answers and the bottom
 * bar open routed fragments, passing the question id, title and questioner id.
 */
package com.tormeto.alnenor.qa.qa.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.coorchice.library.SuperTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import app.config2.R
import com.tormeto.alnenor.ui.base.BaseLoadMoreListFragment
import app.paging.strategy.PageCounterStrategy
import app.qa.detail.QuestionDetailContract
import app.qa.detail.QuestionDetailPresenter
import app.router.RouterHelper
import app.link.WebUrls
import app.share.ShareHelper
import app.attention.api.likeQuestionAnswer
import app.attention.api.likeSuccess
import app.login.runIfLoggedIn
import app.reminder.ImageLoader
import app.reminder.MedalHelper
import app.reminder.setAttentionState
import app.util.DateFormatter
import app.util.DividerDecoration
import app.util.clearRvAnim
import app.util.finishLoadMoreWithNoMoreData
import app.util.getWatermark
import app.util.hide
import app.util.invokeIfNotEmpty
import app.util.parseRichText
import app.util.setClickListener
import app.util.show
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.model.qa.AnswerList
import com.tormeto.alnenor.model.qa.QuestionBean
import com.tormeto.alnenor.ui.widget.AlphaFrameLayout
import com.tormeto.alnenor.ui.widget.TitleBar
import com.tormeto.alnenor.ui.widget.richtext.RichTextView
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView
import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/qa/detail/QuestionDetailFragment")
class QuestionDetailFragment :
    BaseLoadMoreListFragment<AnswerBean, QuestionDetailPresenter, QuestionDetailAdapter, LinearLayoutManager, PageCounterStrategy<AnswerBean>>(),
    QuestionDetailContract.View {

    /**
     * Bundle.getLong returns 0 when the key is missing, so -1 appears only when there are no
     * arguments at all.
     */
    private val mQuestionId: Long by lazy {
        arguments?.getLong("extra_question_id") ?: -1L
    }

    /**
     * Chooses the bottom-bar labels in refreshUI and is forwarded to the invite screen; false when
     * the arguments or the key are missing.
     */
    private val mTopicQuestion: Boolean by lazy {
        arguments?.getBoolean("extra_topic_question") ?: false
    }

    /**
     * Inflated with recyclerView as parent only for layout params and not attached (false),
     * because the adapter adds it as a header. Being lazy, it must first be read after
     * recyclerView exists, as initView does.
     */
    private val mHeader: View by lazy {
        LayoutInflater.from(mContext).inflate(
            R.layout.qa_layout_question_detail_header,
            recyclerView, false
        )
    }

    /**
     * This and the header views below are looked up inside mHeader, not the fragment root, so they
     * resolve while the header is still hidden.
     */
    private val mUserLayout: View by lazy {
        mHeader.findViewById<View>(R.id.mUserLayout)
    }

    private val mTvTitle: AppCompatTextView by lazy {
        mHeader.findViewById<AppCompatTextView>(R.id.mTvTitle)
    }

    private val mTvContent: RichTextView by lazy {
        mHeader.findViewById<RichTextView>(R.id.mTvContent)
    }

    private val mIvHead: SketchImageView by lazy {
        mHeader.findViewById<SketchImageView>(R.id.mIvHead)
    }

    private val mTvNickName: AppCompatTextView by lazy {
        mHeader.findViewById<AppCompatTextView>(R.id.mTvNickName)
    }

    private val mIvMedal: AppCompatImageView by lazy {
        mHeader.findViewById<AppCompatImageView>(R.id.mIvMedal)
    }

    private val mTvDateTime: AppCompatTextView by lazy {
        mHeader.findViewById<AppCompatTextView>(R.id.mTvDateTime)
    }

    /**
     * Internal so that AttentionRefreshAction can rewrite the count after a follow.
     */
    internal val mTvAttentionCount: AppCompatTextView by lazy {
        mHeader.findViewById<AppCompatTextView>(R.id.mTvAttentionCount)
    }

    private val mTvAnswerCount: AppCompatTextView by lazy {
        mHeader.findViewById<AppCompatTextView>(R.id.mTvAnswerCount)
    }

    /**
     * Internal so that AttentionRefreshAction can restyle the button after a follow.
     */
    internal val mTvAttentionQuestion: SuperTextView by lazy {
        mHeader.findViewById<SuperTextView>(R.id.mTvAttentionQuestion)
    }

    /**
     * Assigned only in refreshQuestionDetailHeader.
     */
    internal var mQuestionBean: QuestionBean? = null

    override fun supportStatusBarDarkFont(): Boolean = true

    override fun supportSwipeBack(): Boolean = true

    override fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)

    /**
     * The counter is reset to 1 when the strategy is created; obtainAnswerList later reads the
     * page number from it through countFor.
     */
    override fun pageStrategy(): PageCounterStrategy<AnswerBean> {
        return PageCounterStrategy<AnswerBean>().apply {
            resetCount(1)
        }
    }

    override fun initPresenter(): QuestionDetailPresenter = QuestionDetailPresenter(this)

    override fun createAdapter() = QuestionDetailAdapter()

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Runs first, because the calls below use recyclerView and adapter.
        super.initView(savedInstanceState, rootView)
        recyclerView.clearRvAnim()
        recyclerView.addItemDecoration(
            DividerDecoration.create(mContext, 0.5f, R.color.dark05)
        )
        // The header is added now and hidden at once, so no empty header shows until
        // refreshQuestionDetailHeader calls show.
        adapter.addHeaderView(mHeader)
        mHeader.hide()
        refreshUI()
    }

    /**
     * Uses requireView, so it is only valid once the fragment view exists. A topic question shows
     * invite_join and join; any other question shows invite_ask and ask.
     */
    private fun refreshUI() {
        requireView().findViewById<AppCompatTextView>(R.id.mTvInviteAsk).text =
            if (mTopicQuestion) {
                mContext.getString(R.string.invite_join)
            } else {
                mContext.getString(R.string.invite_ask)
            }
        requireView().findViewById<AppCompatTextView>(R.id.mTvAsk).text =
            if (mTopicQuestion) {
                mContext.getString(R.string.join)
            } else {
                mContext.getString(R.string.ask)
            }
    }

    override fun afterAnswerCommit() {
        // Reloads with isRefresh true, so obtainAnswerListSuccess replaces the list instead of
        // appending to it.
        obtainAnswerList(true)
    }

    override fun initListener() {
        mUserLayout.setClickListener {
            // Does nothing until a question with a questionerId has loaded.
            mQuestionBean?.questionerId?.let { id ->
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/account/user/UserFragment",
                        "extra_user_id" to id
                    ) as ISupportFragment, 0
                )
            }
        }
        adapter.onUrlClick {
            WebUrls.openWebPage(this, it, showShareButton = false)
        }
        // One listener serves every answer row and dispatches on the id of the tapped child view;
        // a null item does nothing.
        adapter.setOnItemChildClickListener { _, view, position ->
            adapter.getItem(position)?.let { bean ->
                if (view.id == R.id.mUserLayout) {
                    startBrotherFragment(
                        RouterHelper.getFragmentWithParams(
                            "/account/user/UserFragment",
                            "extra_user_id" to bean.answererId
                        ) as ISupportFragment, 0
                    )
                } else if (view.id == R.id.mContentLayout) {
                    // Opening an answer needs the loaded question, so the tap is dropped before
                    // the first detail success.
                    val q = mQuestionBean ?: return@setOnItemChildClickListener
                    // Collects the ids of all of the question's answers in answerIdList order;
                    // passed as extra_ids together with the tapped answer's id. The list is empty
                    // when answerIdList is null.
                    val ids = arrayListOf<Long>().apply {
                        q.answerIdList?.forEach {
                            add(it.answerId)
                        }
                    }
                    val question = q.question ?: ""
                    startBrotherFragment(
                        RouterHelper.getFragmentWithParams(
                            "/qa/answer/AnswerDetailFragment",
                            "extra_answer_id" to bean.id,
                            "extra_ids" to ids.toLongArray(),
                            "extra_question_id" to mQuestionId,
                            "extra_title" to question,
                            "extra_question_user_id" to (mQuestionBean?.questionerId
                                ?: -1L)
                        ) as ISupportFragment, 0
                    )
                } else if (view.id == R.id.mLlStar) {
                    // The lambda marks the bean with likeSuccess and redraws only that row, not
                    // the whole list.
                    likeQuestionAnswer(bean.id, bean.answererId) {
                        bean.likeSuccess()
                        adapter.refreshNotifyItemChanged(position)
                    }
                }
            }
        }
        // Works even before the question loads; extra_title is then empty and the id comes from
        // the arguments.
        requireView().findViewById<AlphaFrameLayout>(R.id.mFlInviteAsk).setClickListener {
            runIfLoggedIn {
                val question = mQuestionBean?.question ?: ""
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/qa/answer/InviteAnswerFragment",
                        "extra_question_id" to mQuestionId,
                        "extra_title" to question,
                        "extra_topic_question" to mTopicQuestion
                    ) as ISupportFragment
                )
            }
        }
        // Opens the answer form. extra_question_user_id falls back to -1 when no question is
        // loaded.
        requireView().findViewById<AlphaFrameLayout>(R.id.mFlAsk).setClickListener {
            runIfLoggedIn {
                val question = mQuestionBean?.question ?: ""
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/qa/answer/AnswerCommitFragment",
                        "extra_question_id" to mQuestionId,
                        "extra_title" to question,
                        "extra_question_user_id" to (mQuestionBean?.questionerId
                            ?: -1L)
                    ) as ISupportFragment
                )
            }
        }
        // The listener keeps this fragment so it can read mQuestionBean at tap time.
        mTvAttentionQuestion.setClickListener(AttentionClickListener(this))
        adapter.onUserLayoutClick { userId ->
            startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/account/user/UserFragment",
                    "extra_user_id" to userId
                ) as ISupportFragment, 0
            )
        }
    }

    /**
     * A null answerList leaves the adapter unchanged. Otherwise a refresh replaces the data and a
     * load-more appends it; for example, a refresh with 10 answers leaves exactly those 10.
     */
    override fun obtainAnswerListSuccess(answerList: AnswerList, isRefresh: Boolean) {
        answerList.answerList?.let { list ->
            if (isRefresh) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
            }
        }
        // Only a non-empty page updates the strategy, which gets a copy of all loaded answers plus
        // the refresh flag.
        invokeIfNotEmpty(answerList.answerList) { _ ->
            pageStrategy.pageStrategy(adapter.data.toList(), isRefresh)
        }
        // Receives the raw page, null or empty included, to decide how load-more finishes.
        refreshLayout.finishLoadMoreWithNoMoreData(answerList.answerList, isRefresh)
    }

    /**
     * Reached through ContentRenderTask. Clearing first means a second detail load, after login or
     * a retry, redraws the content instead of appending to the old one.
     */
    fun dealWithContent(content: String, atUserList: List<Account>?) {
        mTvContent.clearContent()
        // Opens the image viewer only when a question is loaded, because the watermark comes from
        // it.
        mTvContent.setOnRtImageClickListener { pos, images ->
            mQuestionBean?.let {
                startBrotherFragment(
                    RouterHelper.getFragmentWithParams(
                        "/account/common/ImageViewerFragment",
                        "extra_images" to images.toTypedArray(),
                        "extra_position" to pos,
                        "extra_watermark" to it.getWatermark()
                    ) as ISupportFragment
                )
            }
        }
        mTvContent.setOnRtVideoPlayClickListener {
            startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/discover/VideoPlayerFragment",
                    "extra_url" to it
                ) as ISupportFragment
            )
        }
        mTvContent.setOnLinkClickListener {
            WebUrls.openWebPage(this, it, showShareButton = false)
        }
        mTvContent.setOnRtAtUserClickListener {
            startBrotherFragment(
                RouterHelper.getFragmentWithParams(
                    "/account/user/UserFragment",
                    "extra_user_id" to it
                ) as ISupportFragment, 0
            )
        }
        // Each image, video and text piece is inserted at mTvContent.lastIndex, so the content is
        // built in the order the parser emits the pieces.
        parseRichText(
            content,
            mLifecycleProvider,
            { link ->
                mTvContent.insertImage(mTvContent.lastIndex, link)
            },
            { cover, movie ->
                mTvContent.insertVideo(mTvContent.lastIndex, cover, movie, true)
            },
            {
                mTvContent.insertText(mTvContent.lastIndex, it)
            },
            atUserList
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Passes false, so the next page is appended.
        obtainAnswerList(false)
    }

    private fun obtainAnswerList(isRefresh: Boolean) {
        // countFor(isRefresh) picks the page number for a refresh or the next load, and the size
        // comes from the same strategy.
        mPresenter.obtainAnswerList(
            mQuestionId,
            pageStrategy.countFor(isRefresh),
            pageStrategy.pageSize,
            isRefresh
        )
    }

    /**
     * Pull-to-refresh is off. The list is reloaded only by an answer commit or a new detail load.
     */
    override fun isEnableRefresh(): Boolean = false

    override fun obtainQuestionDetailSuccess(questionBean: QuestionBean) {
        // The header is filled before the answers are requested, so answers load only after the
        // question succeeds.
        refreshQuestionDetailHeader(questionBean)
        obtainAnswerList(true)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // Delaying the request until the enter animation ends keeps loading out of the transition.
        obtainQuestionDetail()
    }

    private fun obtainQuestionDetail() {
        mPresenter.obtainQuestionDetail(mQuestionId)
    }

    private fun refreshQuestionDetailHeader(questionBean: QuestionBean) {
        mQuestionBean = questionBean
        mHeader.show()
        mTvTitle.text = questionBean.question
        // A null or empty description hides the content view; no other line in this code shows it
        // again.
        if (questionBean.describe.isNullOrEmpty()) {
            mTvContent.hide()
        } else {
            // The padding is 10dp on top and bottom and 20dp on the sides; for example, 10dp at 30
            // px gives 60 px on the sides.
            val dp10 = AutoSizeUtils.dp2px(mContext, 10f)
            val dp20 = dp10 * 2
            mTvContent.setContentPadding(dp20, dp10, dp20, dp10)
            // Posted to mTvContent, so rendering runs later on that view's queue, after this
            // method returns.
            mTvContent.post(ContentRenderTask(questionBean, this))
        }
        ImageLoader.loadHead(mIvHead, questionBean.headUrl)
        mTvNickName.text = questionBean.nickname
        mIvMedal.setImageResource(MedalHelper.getMedalIcon(questionBean.gradeId))
        mTvDateTime.text = DateFormatter.format(questionBean.createTime)
        mTvAttentionCount.text =
            mContext.getString(R.string.attention_amount, questionBean.attentionCount)
        mTvAnswerCount.text =
            mContext.getString(R.string.answer_amount, questionBean.answerCount)
        // Sets the follow button from the bean; AttentionRefreshAction makes the same call after a
        // follow.
        questionBean.setAttentionState(mContext, mTvAttentionQuestion)
    }

    override fun getTitleBar(): TitleBar? = requireView().findViewById(R.id.mTitleBar)

    override fun getMenuRes(): Int = R.menu.menu_share

    override fun supportEventBus(): Boolean = true

    override fun receiveLoginSuccessEvent() {
        // Reloads the detail, which then reloads the header and the first page of answers.
        obtainQuestionDetail()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_share -> {
                // Shares only a loaded question; the click still goes on to super in every case.
                mQuestionBean?.let {
                    ShareHelper.share(this, mContext, it)
                }
            }
        }
        return super.onMenuItemClick(item)
    }

    override fun onRetry(actionText: String) {
        // Only the retry whose text equals empty_action_text6 reloads the detail; other action
        // texts are ignored.
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            obtainQuestionDetail()
        }
    }

    override fun initRootContainer(): Int = R.layout.qa_fragment_question_detail

    override fun onShareToUser(target: AttentionBean, shareContent: String) {
        // Opens the message list with the chosen user, passing their head image and the prepared
        // share content.
        startBrotherFragment(
            RouterHelper.getFragmentWithParams(
                "/account/message/UserMessageListFragment",
                "extra_user_id" to target.userId,
                "extra_url" to target.headUrl,
                "extra_content" to shareContent
            ) as ISupportFragment
        )
    }
}

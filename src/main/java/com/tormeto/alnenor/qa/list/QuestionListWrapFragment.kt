/*
 * Wraps the question list in a screen with a title bar, swipe-back and a horizontal animator.
 * initView injects the user id and flag from the arguments, then sets the title from the flag.
 * QuestionListFragment is loaded into mContentLayout only after the enter animation ends. It
 * receives the same flag, and a null user id is sent as -1.
 */
package com.tormeto.alnenor.qa.list

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.config2.R
import app.router.RouterHelper
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Route(path = "/qa/list/QuestionListWrapFragment")
class QuestionListWrapFragment : SupportFragment() {

    @Autowired(name = "extra_user_id")
    @JvmField
    var mUserId: Long? = null

    @Autowired(name = "extra_question_flag")
    @JvmField
    var mQuestionFlag: Int = 1
    private var mTitleBar: TitleBar? = null

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        RouterHelper.injectFragment(this)
        mTitleBar = rootView.findViewById(R.id.mTitleBar)
        // Same flag mapping as the list's empty state: 2 gives the answer title and 3 the
        // attended-question title. Flag 1 and any unknown value fall back to the my-question
        // title.
        val titleId: Int = when (mQuestionFlag) {
            1 -> {
                R.string.mine_question
            }
            2 -> {
                R.string.mine_answer
            }
            3 -> {
                R.string.mine_attend_question
            }
            else -> {
                R.string.mine_question
            }
        }
        mTitleBar?.setTitle(getString(titleId))
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomHorizontalAnimator()
    }

    override fun initRootContainer(): Int {
        return R.layout.common_layout_fragment_title_bar
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The child list, and therefore its first request, is created only after the transition
        // finishes. A null mUserId becomes -1, which the list turns back into no user.
        loadRootFragment(
            R.id.mContentLayout, RouterHelper.getFragmentWithParams(
                "/qa/list/QuestionListFragment",
                "extra_user_id" to (mUserId ?: -1L),
                "extra_question_flag" to mQuestionFlag
            ) as ISupportFragment
        )
    }
}

/*
 * Text-editing page opened for a result. The arguments supply the title, the starting text and the
 * hint. The save menu item trims the text, returns it with RESULT_OK and pops the page, and
 * leaving any other way sets no result here.
 */
package com.tormeto.alnenor.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.util.toBundle
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.R
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar

/**
 * 编辑一段文字：标题、原内容和提示由参数传入，保存时以 extra_content 回传
 */
class DescriptionEditFragment : SupportFragment() {

    /**
     * Each missing argument falls back to empty text.
     */
    private val mTitle by lazy { arguments?.getCharSequence("extra_title") ?: "" }
    private val mContent by lazy { arguments?.getCharSequence("extra_content") ?: "" }
    private val mHint by lazy { arguments?.getCharSequence("extra_hint") ?: "" }

    /**
     * Resolved on first use, which must come after the view exists, because view!! throws while it
     * is null.
     */
    private val mEtContent by lazy { view!!.findViewById<AppCompatEditText>(R.id.mEtContent) }

    override fun initRootContainer(): Int = R.layout.common_fragment_description_edit

    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun getMenuRes(): Int = R.menu.menu_save

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        getTitleBar()?.setTitle(mTitle)
        mEtContent.hint = mHint
        mEtContent.setText(mContent)
        // Places the cursor after the existing text.
        mEtContent.setSelection(mContent.length)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_save) {
            hideSoftInput()
            // The result is set before pop, so it is already in place when the page closes.
            setFragmentResult(Activity.RESULT_OK, toBundle("extra_content" to mEtContent.text.toString().trim()))
            pop()
        }
        // The parent handler still runs for every item, including save.
        return super.onMenuItemClick(item)
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator = CustomHorizontalAnimator()

    override fun supportStatusBarDarkFont(): Boolean = true
}

/*
 * Shows one text string, passed in the fragment arguments under the key "text", as HTML inside a
 * swipe-back page with a title bar. The string is read lazily. It is rendered only after the enter
 * animation finishes, into the layout's content text view.
 */
package com.tormeto.alnenor.mine.message

import android.os.Bundle
import android.text.Html

import androidx.appcompat.widget.AppCompatTextView

import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar

import com.app.base.mine.R

/**
 * <p><b>包名：</b>com.tormeto.alnenor.mine.message</p>
 * <p><b>类名：</b>HtmlTextFragment</p>
 */
class HtmlTextFragment : SupportFragment() {

    /**
     * If the arguments are absent or the key is missing, this becomes an empty string, and the
     * page then renders only the indent.
     */
    private val mText: String by lazy { arguments?.getString("text", "") ?: "" }

    override fun supportSwipeBack() = true

    override fun supportStatusBarDarkFont() = true

    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The eight non-breaking spaces before the text indent its first line. This runs after the
        // enter animation, and view!! throws if the view has already been destroyed.
        view!!.findViewById<AppCompatTextView>(R.id.mTvContent).text =    Html.fromHtml("<p style='padding:30px;font-size:45px;'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;$mText</p>")
    }

    override fun initRootContainer(): Int = R.layout.mine_fragment_html_text


}

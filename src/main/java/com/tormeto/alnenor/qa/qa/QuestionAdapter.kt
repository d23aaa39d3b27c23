/*
 * Binds one question per row: title, brief, follower and answer counts, the follow button state,
 * and a row of up to three attachment thumbnails. The content area and follow button are
 * registered as child-click targets for QAFragment's listener. Thumbnails are rebuilt on each
 * bind, sized to share the screen width evenly.
 */
package com.tormeto.alnenor.qa.qa

import android.view.View
import android.widget.LinearLayout
import app.reminder.ImageLoader
import app.reminder.setAttentionState
import app.util.getScreenWidth
import app.util.hide
import app.util.isNotNullOrEmpty
import app.util.show
import app.config2.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.tormeto.alnenor.model.qa.QuestionBean
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class QuestionAdapter : BaseQuickAdapter<QuestionBean, BaseViewHolder>(R.layout.qa_item_question) {
    override fun convert(helper: BaseViewHolder, item: QuestionBean?) {
        item?.let {
            helper.setText(R.id.mTvTitle, it.question)
                .setText(R.id.mTvContent, it.brief)
                .setText(R.id.mTvAttentionAmount, mContext.getString(R.string.attention_amount, it.attentionCount))
                .setText(R.id.mTvAnswerAmount, mContext.getString(R.string.answer_amount, it.answerCount))
                .addOnClickListener(R.id.mContentLayout, R.id.mTvAttentionQuestion)
            it.setAttentionState(mContext, helper.getView<SuperTextView>(R.id.mTvAttentionQuestion))
            // A null or empty brief hides the content view, so no blank text line is left in the
            // row.
            if (it.brief.isNotNullOrEmpty()) {
                helper.getView<View>(R.id.mTvContent).show()
            } else {
                helper.getView<View>(R.id.mTvContent).hide()
            }
            val llImg = helper.getView<LinearLayout>(R.id.mLlImg)
            // Rows are recycled, so the previous item's thumbnails are removed first. A question
            // with no attachments then returns here with the image row empty.
            llImg.removeAllViews()
            if (it.questionAttachList.isNullOrEmpty()) return
            val questionAttachList = it.questionAttachList
            // At most three thumbnails are shown, whatever the size of the list.
            val count = if (questionAttachList!!.size > 3) {
                3
            } else {
                it.questionAttachList!!.size
            }
            for (i in 0 until count) {
                val sketchImageView = SketchImageView(mContext)
                val margin = AutoSizeUtils.dp2px(mContext, 2f)
                // Each of the count-1 gaps holds two margins, one from each neighbour. For
                // example, a 1080px screen with 30px paddings on each side, a 6px margin and count
                // 3 gives (1080 - 60 - 24) / 3 = 332px per image.
                val width = (getScreenWidth(mContext) - llImg.paddingStart - llImg.paddingEnd - margin * 2 * (count - 1)) / count
                // Several images share a short 80dp strip, while a single image gets a taller
                // 150dp slot.
                val params = LinearLayout.LayoutParams(width, if (count > 1) AutoSizeUtils.dp2px(mContext, 80f) else AutoSizeUtils.dp2px(mContext, 150f))
                with(params) {
                    // The outer edges get no margin, so the first and last images line up with the
                    // row's padding.
                    marginStart = if (i == 0) {
                        0
                    } else {
                        margin
                    }
                    marginEnd = if (i == count - 1) {
                        0
                    } else {
                        margin
                    }
                }
                sketchImageView.layoutParams = params
                llImg.addView(sketchImageView)
                ImageLoader.load(
                    sketchImageView, it.questionAttachList!![i].run {
                        // An attachment with attachType 1 loads attachUrl. Any other type loads
                        // its coverUrl.
                        if (attachType == 1) {
                            attachUrl
                        } else coverUrl
                    }, 6f
                )
            }
        }
    }
}

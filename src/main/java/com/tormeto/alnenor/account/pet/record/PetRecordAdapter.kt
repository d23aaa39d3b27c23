/*
 * Binds a sectioned list of pet records, where header rows show the section text and record rows
 * show day, month, content and, for type 1, a cover image. Each record row checks the items just
 * before and after it. This hides a repeated date and sets the bottom gap, so records of the same
 * day look grouped. Clicks on the card are passed on as child clicks.
 */
package com.tormeto.alnenor.account.pet.record

import android.view.View
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.account.R as AccountR
import app.reminder.ImageLoader
import com.tormeto.alnenor.model.mine.RecordListResponse.RecordBean
import com.tormeto.alnenor.model.mine.RecordListResponse.RecordSectionBean
import me.jessyan.autosize.utils.AutoSizeUtils
import me.panpf.sketch.SketchImageView

class PetRecordAdapter : BaseSectionMultiItemQuickAdapter<RecordSectionBean, BaseViewHolder>(
    AccountR.layout.account_item_pet_record_header, null
) {
    /**
     * Pixel size of 1dp, worked out on first use and scaled for every padding below.
     */
    private val mOneDp by lazy { AutoSizeUtils.dp2px(mContext, 1f) }

    init {
        // 0: text record, 1: record with an image
        addItemType(0, AccountR.layout.account_item_pet_record)
        addItemType(1, AccountR.layout.account_item_pet_record_img)
    }

    override fun convertHead(helper: BaseViewHolder, item: RecordSectionBean?) {
        item?.let {
            helper.setText(
                AccountR.id.mTvPetRecordHeader,
                it.header
            )
        }
    }

    override fun convert(helper: BaseViewHolder, item: RecordSectionBean?) {
        item?.let { sectionBean ->
            sectionBean.t?.let { recordBean ->
                val day = recordBean.getDay()
                val month = recordBean.getMonth()
                // An index before or after the list gives null, which counts as a different day.
                val upData = getItem(helper.layoutPosition - 1)
                val nextData = getItem(helper.layoutPosition + 1)
                val upDisplay =
                    upData?.t != null && day == upData.t.getDay() && month == upData.t.getMonth()
                val nextDisplay =
                    nextData?.t != null && day == nextData.t.getDay() && month == nextData.t.getMonth()
                // Small gap before a record of the same day, a larger one before a new day
                val marginBottom = when {
                    nextData == null -> {
                        mOneDp * 16
                    }
                    nextData.isHeader -> {
                        0
                    }
                    upDisplay && nextDisplay -> {
                        mOneDp * 4
                    }
                    upDisplay && !nextDisplay -> {
                        mOneDp * 16
                    }
                    !upDisplay && nextDisplay -> {
                        mOneDp * 4
                    }
                    else -> {
                        mOneDp * 16
                    }
                }
                helper.getView<View>(AccountR.id.mContentLayout)
                    .setPadding(0, 0, 0, marginBottom)
                val mDateGroup = helper.getView<Group>(AccountR.id.mDateGroup)
                // INVISIBLE rather than GONE keeps the date column's space, so the content of
                // grouped rows stays aligned.
                mDateGroup.visibility = if (upDisplay) View.INVISIBLE else View.VISIBLE
                helper.setText(AccountR.id.mTvDay, day)
                    .setText(AccountR.id.mTvMonth, month.toString() + "月")
                    .setText(AccountR.id.mTvContent, getContent(recordBean))
                    .addOnClickListener(AccountR.id.mCardLayout)
                // Only the type 1 layout has the image view, so other rows skip the load.
                if (helper.itemViewType == 1) {
                    helper.getView<SketchImageView>(AccountR.id.mIvRecordImg)
                        .let { imageView -> ImageLoader.loadImage(imageView, recordBean.getCoverUrl()) }
                }
            }
        }
    }

    private fun getContent(entity: RecordBean): String {
        // Records of type 2 show the brief alone. All other types put the pet name in front of it.
        return if (entity.getRecordType() == 2) {
            entity.getBrief()
        } else {
            entity.getPetName() + entity.getBrief()
        }
    }
}

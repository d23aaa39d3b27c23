/*
 * Shows one pet record's details and lets the user delete it. The record type and id come from the
 * fragment arguments. Once the enter animation ends, the presenter is asked for the detail, and
 * obtainPetRecordDetailSuccess fills the title, date and content views. Rich-text content is
 * appended to the content view piece by piece, and its click listeners open an image viewer, a
 * video player or a web page. Deleting goes through a confirm dialog and then the presenter; on
 * success a toast shows, an event is posted and the fragment pops.
 */
package com.tormeto.alnenor.account.pet.record.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.pet.record.detail2.PetRecordDetailContract
import com.tormeto.alnenor.account.pet.record.detail2.PetRecordDetailPresenter
import app.account.AccountManager
import app.event.EventPoster
import app.lib.util.KeywordUtils
import app.util.formatDate
import app.util.getPetRecordDetailTitle
import app.util.getPetRecordTime
import app.util.gone
import app.util.isNotNullOrEmpty
import app.util.loadColor
import app.util.parseRichText
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.PetRecordDetailBean
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.ui.dialog.showDialog
import app.link.WebUrls
import kotlinx.android.synthetic.main.account_fragment_pet_record_detail.*
import me.yokeyword.fragmentation.ISupportFragment
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 宠物记录详情
 */
@Route(path = "/account/pet/PetRecordDetailFragment")
class PetRecordDetailFragment : SupportMvpFragment<PetRecordDetailPresenter>(), PetRecordDetailContract.View {

    override fun getTitleBar(): TitleBar? = mTitleBar

    /**
     * Read once on first access. The value is -1 only when there are no arguments at all; if
     * arguments exist but lack the key, getInt yields 0.
     */
    private val mRecordType: Int by lazy { arguments?.getInt("extra_pet_record_type") ?: -1 }
    private val mRecordId: Int by lazy { arguments?.getInt("extra_pet_record_id") ?: -1 }

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true

    override fun initPresenter() = PetRecordDetailPresenter(this)

    override fun initRootContainer(): Int = R.layout.account_fragment_pet_record_detail

    override fun getMenuRes() = R.menu.menu_delete

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mTitleBar.setTitle(getPetRecordDetailTitle(mRecordType))

        // Type 2 also makes obtainPetRecordDetailSuccess show content instead of remark.
        if (mRecordType == 2) {
            // 类型为 2 时隐藏顶部区域
            val topGroup = mTopGroup
            topGroup.gone()
        }
    }

    override fun obtainPetRecordDetailSuccess(recordDetail: PetRecordDetailBean) {
        // 显示标题：宠物名 + 描述，宠物名高亮
        val title = recordDetail.petName + recordDetail.brief
        val tvTitle = mTvTitle
        // The spread passes the single pet name as the vararg keyword list.
        val builder = KeywordUtils.highlight(title,
            mContext.loadColor(R.color.cmn_ui_primary_green), *arrayOf(recordDetail.petName))
        tvTitle.text = builder

        // 显示日期
        val time = getPetRecordTime(recordDetail, mRecordType)
        // A time of 0 or less leaves the date view untouched.
        if (time > 0L) {
            val tvTime = mTvDateTime
            val dateStr = formatDate(time, "yyyy-MM-dd")
            tvTime.text = dateStr
        }

        // 类型为 2 时显示内容，否则显示备注
        val content = if (mRecordType == 2) recordDetail.content else recordDetail.remark
        if (content.isNotNullOrEmpty()) {
            // Horizontal padding is twice the vertical; if 10dp maps to 30px, the sides get 60px
            // and the top and bottom get 30px.
            val padding = AutoSizeUtils.dp2px(mContext, 10F)
            mTvContent.setContentPadding(padding * 2, padding, padding * 2, padding)
            // Parsing is deferred onto the view's message queue, so it runs after this callback
            // returns.
            mTvContent.post {
                dealWithContent(content)
            }
        }
    }

    // 解析富文本内容，并设置图片、视频、链接的点击事件
    private fun dealWithContent(content: String) {
        // Cleared first so that a repeated success callback does not append to content already
        // shown.
        mTvContent.clearContent()
        mTvContent.setOnRtImageClickListener { position, imageUrls ->
            val store: Account? = AccountManager.getInstance().account
            // Watermark is the base text alone when no account is logged in, otherwise the base
            // text plus "@" and the nickname.
            val prefix = if (store == null) {
                "好好养"
            } else {
                "好好养@" + store.nickName
            }
            val imageViewerFragment = RouterHelper
                .getFragmentWithParams(
                    "/account/common/ImageViewerFragment",
                    Pair<String, Any>("extra_images", imageUrls.toTypedArray()),
                    Pair<String, Any>("extra_position", position),
                    Pair<String, Any>("extra_watermark", prefix)) as ISupportFragment
            startBrotherFragment(imageViewerFragment)
        }
        mTvContent.setOnRtVideoPlayClickListener { videoUrl ->
            val videoPlayerFragment = RouterHelper
                .getFragmentWithParams(
                    "/discover/VideoPlayerFragment",
                    Pair<String, Any>("extra_url", videoUrl)) as ISupportFragment
            startBrotherFragment(videoPlayerFragment)
        }
        mTvContent.setOnLinkClickListener { link ->
            WebUrls.openWebPage(this, link, showShareButton = false)
        }
        // Every callback inserts at lastIndex, so images, videos and text appear in the order
        // parseRichText emits them.
        parseRichText(
            content, mLifecycleProvider,
            { mTvContent.insertImage(mTvContent.lastIndex, it) },
            { coverUrl, videoUrl -> mTvContent.insertVideo(mTvContent.lastIndex, coverUrl, videoUrl, true) },
            { mTvContent.insertText(mTvContent.lastIndex, it) }
        )
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The detail is requested only after the enter animation finishes, not in initView.
        mPresenter.obtainPetRecordDetail(mRecordType, mRecordId)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_delete) {
            deletePetRecord()
        }
        // The delete item still returns the superclass result, so the click is not consumed here.
        return super.onMenuItemClick(item)
    }

    private fun deletePetRecord() {
        showDialog(mContext,
            content = "确定删除此条记录？",
            onConfirm = {
                it.dismiss()
                mPresenter.deletePetRecord(mRecordType, mRecordId)
            })
    }

    override fun deletePetRecordSuccess() {
        ToastUtils.show(R.string.delete_ok)
        // The event is posted before pop so other screens can react to the deletion.
        EventPoster.postCode4()
        pop()
    }
}

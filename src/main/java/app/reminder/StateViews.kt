/*
 * Extension and helper functions that turn model fields into UI state: labels for follow, invite
 * and verification status, icons and titles for message types, gender icons, and follow-button
 * colours. The setAttentionState overloads for the SuperTextView models share getAttentionLabel,
 * getAttentionBackground and getAttentionTextColor, so changing those helpers changes every such
 * button. The AppCompatTextView version builds its own pill drawable instead. thirdLogin starts
 * third-party OAuth through UMShareAPI only when the target app is installed.
 */
package app.reminder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.hide
import app.util.loadColor
import com.alnenor.R
import com.coorchice.library.SuperTextView
import com.hjq.toast.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.tormeto.alnenor.model.comment.CommentDetailList
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.mine.MessageCenter
import com.tormeto.alnenor.model.mine.ServiceContent
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.model.qa.QuestionBean

@SuppressLint("InflateParams")
fun LinearLayout.addOtherServices(otherServices: List<ServiceContent.OtherService>) {
    // Clears earlier rows first, so a repeat call replaces the list instead of appending to it. An
    // empty list leaves the layout empty.
    removeAllViews()
    otherServices.forEach {
        // Inflated with no parent, so the row root's layout attributes are not applied and addView
        // falls back to the layout's default params.
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.common_layout_other_service,
            null
        )
        inflate.findViewById<AppCompatTextView>(R.id.mTvName).text = it.name
        inflate.findViewById<AppCompatTextView>(R.id.mTvDesc).text =
            it.serviceDescription
        addView(inflate)
    }
}

fun Account.getAuthState(): String {
    // Only codes 1 to 3 have their own labels; 0 and any other value read as not verified.
    return when (isAuth) {
        1 -> "已认证"
        2 -> "认证不通过"
        3 -> "审核中"
        else -> "未认证"
    }
}

fun getAttentionLabel(isAttention: Boolean): String {
    return if (isAttention) "已关注" else "关注"
}

fun getInviteLabel(isInvited: Boolean): String {
    return if (isInvited) "已邀请" else "邀请"
}

fun MessageCenter.MessageBean.getMessageIcon(): Int {
    // Codes 0 to 6 each have an icon, and unknown types reuse the system icon. getMessageTitle
    // returns an empty title for those same unknown types.
    return when (messageType) {
        0 -> R.drawable.ic_message_sys
        1 -> R.drawable.ic_message_like
        2 -> R.drawable.ic_message_comment
        3 -> R.drawable.ic_message_answer
        4 -> R.drawable.ic_message_adopt
        5 -> R.drawable.ic_message_at
        6 -> R.drawable.ic_message_personal
        else -> R.drawable.ic_message_sys
    }
}

fun MessageCenter.MessageBean.getMessageTitle(): String {
    return when (messageType) {
        0 -> "系统通知"
        1 -> "收到点赞"
        2 -> "评论回复"
        3 -> "邀请回答"
        4 -> "领养相关"
        5 -> "@我的"
        6 -> "私人信息"
        else -> ""
    }
}

fun AppCompatTextView.setAttentionState(isAttention: Boolean) {
    text = getAttentionLabel(isAttention)
    // A corner radius of Float.MAX_VALUE makes both drawables fully rounded pills. In each, the
    // first colour is shown while pressed and the second at rest.
    background = if (isAttention) {
        DrawableCreator.Builder()
            .setPressedSolidColor(
                loadColor(R.color.colorGrayccc_9),
                loadColor(R.color.colorGrayccc_6)
            )
            .setCornersRadius(Float.MAX_VALUE)
            .build()
    } else {
        DrawableCreator.Builder()
            .setPressedSolidColor(
                loadColor(R.color.cmn_ui_primary_green_dark),
                loadColor(R.color.cmn_ui_primary_green)
            )
            .setCornersRadius(Float.MAX_VALUE)
            .build()
    }
    // The text colour follows the background: disabled grey on the grey pill when followed, white
    // on the green pill otherwise.
    setTextColor(
        loadColor(
            if (isAttention) {
                R.color.text_disable
            } else {
                R.color.white
            }
        )
    )
}

fun Activity.thirdLogin(
    loginType: SHARE_MEDIA,
    umAuthListener: UMAuthListener
) {
    val umShareAPI = UMShareAPI.get(this)
    // When the app for loginType is missing, no OAuth starts and a toast explains why. Any
    // platform other than WeChat, QQ or Weibo gets empty toast text.
    val isInstall = umShareAPI.isInstall(this, loginType)
    if (isInstall) {
        umShareAPI.doOauthVerify(this, loginType, umAuthListener)
    } else {
        ToastUtils.show(
            when (loginType) {
                SHARE_MEDIA.WEIXIN -> getString(R.string.wechat_not_install)
                SHARE_MEDIA.QQ -> getString(R.string.qq_not_install)
                SHARE_MEDIA.SINA -> getString(R.string.weibo_not_install)
                else -> ""
            }
        )
    }
}

fun getAttentionLabelQuestion(isAttention: Boolean): String {
    return if (isAttention) "已关注" else "+ 关注问题"
}

fun CommentDetailList<*>.setAttentionState(context: Context, tvAttention: SuperTextView) {
    tvAttention.text = getAttentionLabel(isAttention)
    tvAttention.setSolid(getAttentionBackground(context, isAttention))
    tvAttention.setTextFillColor(getAttentionTextColor(context, isAttention))
}

fun AnswerBean.setAttentionState(context: Context, tvAttention: SuperTextView) {
    tvAttention.text = getAttentionLabel(isAttention)
    tvAttention.setSolid(getAttentionBackground(context, isAttention))
    tvAttention.setTextFillColor(getAttentionTextColor(context, isAttention))
}

fun DiscoverContent.setAttentionState(context: Context, tvAttention: SuperTextView) {
    tvAttention.text = getAttentionLabel(isAttention)
    tvAttention.setSolid(getAttentionBackground(context, isAttention))
    tvAttention.setTextFillColor(getAttentionTextColor(context, isAttention))
}

fun Account.setAttentionState(context: Context, tvAttention: SuperTextView) {
    tvAttention.text = getAttentionLabel(isAttention)
    tvAttention.setSolid(getAttentionBackground(context, isAttention))
    tvAttention.setTextFillColor(getAttentionTextColor(context, isAttention))
}

fun Account.setInviteAnswerState(context: Context, tvInvite: SuperTextView) {
    // Only inviteStatus 1 counts as invited. The invited state reuses the followed colours, giving
    // a plain background with disabled text.
    val isInvited = inviteStatus == 1
    tvInvite.text = getInviteLabel(isInvited)
    tvInvite.setSolid(getAttentionBackground(context, isInvited))
    tvInvite.setTextFillColor(getAttentionTextColor(context, isInvited))
}

fun QuestionBean.setAttentionState(context: Context, tvAttention: SuperTextView) {
    // Unlike the other overloads, this one shows the longer question label when the item is not
    // followed.
    tvAttention.text = getAttentionLabelQuestion(isAttention)
    tvAttention.setSolid(getAttentionBackground(context, isAttention))
    tvAttention.setTextFillColor(getAttentionTextColor(context, isAttention))
}

fun AttentionBean.setAttentionState(context: Context, tvAttention: SuperTextView) {
    tvAttention.text = getAttentionLabel(isAttention)
    tvAttention.setSolid(getAttentionBackground(context, isAttention))
    tvAttention.setTextFillColor(getAttentionTextColor(context, isAttention))
}

fun getAttentionBackground(context: Context, isAttention: Boolean): Int {
    return context.loadColor(
        if (isAttention) R.color.backgroundColor else R.color.light_green
    )
}

fun getAttentionTextColor(context: Context, isAttention: Boolean): Int {
    return context.loadColor(
        if (isAttention) {
            R.color.text_disable
        } else {
            R.color.cmn_ui_primary_green_text
        }
    )
}

// 1：男，2：女，其他性别不显示图标
fun AppCompatImageView.setGenderIcon(gender: Int) {
    // Set to visible first, so a view hidden by an earlier call shows again once gender becomes 1
    // or 2. Any other value hides it through hide().
    visibility = View.VISIBLE
    when (gender) {
        1 -> setImageResource(R.drawable.ic_boy)
        2 -> setImageResource(R.drawable.ic_girl)
        else -> {
            hide()
        }
    }
}

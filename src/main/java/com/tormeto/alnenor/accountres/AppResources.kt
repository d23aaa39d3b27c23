package com.tormeto.alnenor.accountres

import com.alnenor.R

/** 私信页用到的资源 id 的别名，对应 R 中同名资源 */
object AppResources {

    object LayoutIds {
        const val account_item_user_message = R.layout.account_item_user_message
        const val account_item_user_message_self = R.layout.account_item_user_message_self
    }

    object Ids {
        const val mIvHead = R.id.mIvHead
        const val mTvMessageContent = R.id.mTvMessageContent
        const val mTvMessageTime = R.id.mTvMessageTime
    }

    object ColorIds {
        const val textColor4A = R.color.textColor4A
        const val white = R.color.white
    }
}

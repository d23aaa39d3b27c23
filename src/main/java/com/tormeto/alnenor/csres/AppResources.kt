package com.tormeto.alnenor.csres

import com.alnenor.R

/** 猫服务页用到的资源 id 的别名，对应 R 中同名资源 */
object AppResources {

    object LayoutIds {
        const val cs_item_cat_service = R.layout.cs_item_cat_service
        const val cs_item_album_select = R.layout.cs_item_album_select
    }

    object Ids {
        const val mIvHead = R.id.mIvHead
        const val mIvImg = R.id.mIvImg
        const val mIvVideo = R.id.mIvVideo
        const val mIvDelete = R.id.mIvDelete
        const val mTvCity = R.id.mTvCity
        const val mTvContent = R.id.mTvContent
        const val mTvHasClose = R.id.mTvHasClose
        const val mTvName = R.id.mTvName
        const val mTvTitle = R.id.mTvTitle
    }
}

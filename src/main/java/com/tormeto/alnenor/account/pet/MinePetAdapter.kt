/*
 * Binds each pet card's avatar and name, and registers three child views for clicks.
 */
package com.tormeto.alnenor.account.pet

import app.reminder.ImageLoader
import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.model.mine.Pet
import me.panpf.sketch.SketchImageView

/**
 * "我的"页横向的宠物卡片: 头像、名字; 卡片打开宠物档案, 加号添加记录
 */
class MinePetAdapter : BaseQuickAdapter<Pet, BaseViewHolder>(R.layout.mine_item_pet, null) {

    override fun convert(helper: BaseViewHolder, item: Pet) {
        ImageLoader.loadAvatar(helper.getView<SketchImageView>(R.id.mIvPetHead), item.headUrl)
        helper.setText(R.id.mTvPetName, item.petName)
        // These taps reach the host through setOnItemChildClickListener, which tells them apart by
        // view id.
        helper.addOnClickListener(R.id.mPetCard, R.id.mIcon, R.id.mTvAdd)
    }
}

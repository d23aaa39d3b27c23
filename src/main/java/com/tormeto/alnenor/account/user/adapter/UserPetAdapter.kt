/*
 * Binds each pet on a user's home page into a list row with its avatar and name, and forwards a
 * tap on the card to the adapter's child-click listener.
 */
package com.tormeto.alnenor.account.user.adapter

import app.reminder.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.model.mine.Pet
import me.panpf.sketch.SketchImageView

/**
 * 用户主页的猫咪列表
 */
class UserPetAdapter : BaseQuickAdapter<Pet, BaseViewHolder>(R.layout.account_item_user_pet) {

    override fun convert(helper: BaseViewHolder, item: Pet?) {
        // A null item returns early and leaves the recycled row showing whatever it last held.
        item?.let {
            ImageLoader.loadAvatar(helper.getView<SketchImageView>(R.id.mIvPetHead), it.headUrl)
            helper.setText(R.id.mTvPetName, it.petName)
                .addOnClickListener(R.id.mPetCard)
        }
    }
}

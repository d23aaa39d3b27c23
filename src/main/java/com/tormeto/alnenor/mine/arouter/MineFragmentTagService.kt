package com.tormeto.alnenor.mine.arouter

import android.content.Context
import com.tormeto.alnenor.service.provider.IFragmentTagProvider
import com.tormeto.alnenor.mine.me.MineOldFragment

/** The tag MineOldFragment was added with, so the restored tab can be found again. */
class MineFragmentTagService : IFragmentTagProvider {

    override fun provideFragmentTag(): String = MineOldFragment::class.java.name

    override fun init(context: Context?) {}
}

package com.tormeto.alnenor.web.arouter

import android.content.Context
import com.tormeto.alnenor.service.provider.IFragmentTagProvider
import com.tormeto.alnenor.web.fragment.GiftExchangeFragment

/** The tag GiftExchangeFragment was added with, so the restored tab can be found again. */
class GiftExchangeFragmentTagService : IFragmentTagProvider {

    override fun provideFragmentTag(): String = GiftExchangeFragment::class.java.name

    override fun init(context: Context?) {}
}

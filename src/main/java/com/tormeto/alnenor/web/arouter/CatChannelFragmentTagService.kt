package com.tormeto.alnenor.web.arouter

import android.content.Context
import com.tormeto.alnenor.service.provider.IFragmentTagProvider
import com.tormeto.alnenor.web.fragment.CatChannelFragment

/** The tag CatChannelFragment was added with, so the restored tab can be found again. */
class CatChannelFragmentTagService : IFragmentTagProvider {

    override fun provideFragmentTag(): String = CatChannelFragment::class.java.name

    override fun init(context: Context?) {}
}

package com.tormeto.alnenor.home.arouter

import android.content.Context
import com.tormeto.alnenor.service.provider.IFragmentTagProvider
import com.tormeto.alnenor.home.ui.fragment.HomeFragment

/** The tag HomeFragment was added with, so the restored tab can be found again. */
class HomeFragmentTagService : IFragmentTagProvider {

    override fun provideFragmentTag(): String = HomeFragment::class.java.name

    override fun init(context: Context?) {}
}

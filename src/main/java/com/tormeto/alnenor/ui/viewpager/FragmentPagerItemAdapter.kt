/*
 * ViewPager adapter that builds each page fragment from its FragmentPagerItems entry. It keeps the
 * currently attached fragments in a map indexed by position. getPage returns the live fragment for
 * a position, or null before that page is created or after it is destroyed. Only the current page
 * is resumed.
 */
package com.tormeto.alnenor.ui.viewpager

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.pager.FragmentPagerItems

/**
 * ViewPager 适配器：每页由 FragmentPagerItem 创建，getPage 取已创建的页
 */
class FragmentPagerItemAdapter(fm: FragmentManager, private val pages: FragmentPagerItems) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val holder = SparseArray<Fragment>()

    override fun getCount(): Int = pages.size

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for this
     * position yet.
     */
    override fun getItem(position: Int): Fragment = pages[position].instantiate(pages.context)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = super.instantiateItem(container, position)
        // Recording the fragment here, rather than in getItem, also catches fragments the
        // FragmentManager restored, which never pass through getItem.
        if (item is Fragment) holder.put(position, item)
        return item
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        holder.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getPageTitle(position: Int): CharSequence = pages[position].title

    fun getPage(position: Int): Fragment? = holder.get(position)
}

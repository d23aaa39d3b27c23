package app.util

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager.OnPageChangeListener，只需设置关心的回调
 */
class MyOnPageChangeListener : ViewPager.OnPageChangeListener {

    private var onPageScrolled: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? = null
    private var onPageSelected: ((position: Int) -> Unit)? = null
    private var onPageScrollStateChanged: ((state: Int) -> Unit)? = null

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        onPageScrolled?.invoke(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        onPageScrollStateChanged?.invoke(state)
    }

    fun setOnPageScrolled(block: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        onPageScrolled = block
    }

    fun setOnPageSelected(block: (position: Int) -> Unit) {
        onPageSelected = block
    }

    fun setOnPageScrollStateChanged(block: (state: Int) -> Unit) {
        onPageScrollStateChanged = block
    }
}

package com.tormeto.alnenor.discover.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.discover.R
import com.tormeto.alnenor.discover.discover.adapter.MediaItemAdapter
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.publish.PublishImageLabel
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 图片动态的图片区：横向逐页滑动的图片（带标签），右上角显示"当前/总数"
 */
class PublishPictureItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val mRvImages = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    private val mTvIndicator = AppCompatTextView(context).apply {
        setTextColor(android.graphics.Color.WHITE)
        textSize = 12f
        setBackgroundResource(R.drawable.shape_page_count)
        val padding = AutoSizeUtils.dp2px(context, 6f)
        setPadding(padding, padding / 3, padding, padding / 3)
    }

    private var mItem: DiscoverContent? = null
    private var mImagesClick: ((DiscoverContent, Array<String>, Int) -> Unit)? = null

    init {
        addView(mRvImages, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val margin = AutoSizeUtils.dp2px(context, 10f)
        addView(mTvIndicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END).apply {
            setMargins(margin, margin, margin, margin)
        })
        mRvImages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicator()
                }
            }
        })
    }

    fun setDynamic(item: DiscoverContent) {
        mItem = item
        val attachList = item.attachList.orEmpty()
        val first = attachList.firstOrNull()
        val width = resources.displayMetrics.widthPixels - paddingLeft - paddingRight
        // The first picture decides the height for all pages, kept between 3:4 and 4:3.
        val height = if (first != null && first.attachWidth > 0 && first.attachHeight > 0) {
            (width.toLong() * first.attachHeight / first.attachWidth).toInt()
                .coerceIn(width * 3 / 4, width * 4 / 3)
        } else {
            width
        }
        val params = layoutParams
        if (params != null) {
            params.height = height
            layoutParams = params
        }
        val adapter = MediaItemAdapter(attachList, this)
        adapter.setViewSize(intArrayOf(width, height))
        adapter.setOnItemChildClickListener { _, _, position ->
            val content = mItem ?: return@setOnItemChildClickListener
            val images = content.attachList.orEmpty().map { it.attachUrl }.toTypedArray()
            mImagesClick?.invoke(content, images, position)
        }
        mRvImages.adapter = adapter
        mTvIndicator.visibility = if (attachList.size > 1) VISIBLE else GONE
        updateIndicator()
    }

    fun setOnImagesClickListener(l: ((DiscoverContent, Array<String>, Int) -> Unit)?) {
        mImagesClick = l
    }

    /**
     * The labels of one picture as the label layout places them, or null when it has none.
     */
    fun toLabelInfos(labels: List<PublishImageLabel>?): List<LabelDragLayout.LabelInfo>? {
        if (labels.isNullOrEmpty()) return null
        return labels.map { LabelDragLayout.LabelInfo.create(it.title, it.pointX, it.pointY, it.direction) }
    }

    private fun updateIndicator() {
        val count = mItem?.attachList?.size ?: 0
        val position = (mRvImages.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val current = if (position < 0) 0 else position
        mTvIndicator.text = "${current + 1}/$count"
    }
}

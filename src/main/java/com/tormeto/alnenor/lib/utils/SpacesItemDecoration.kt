/*
 * Computes item spacing for linear, grid and staggered-grid RecyclerViews. getItemOffsets shares
 * the horizontal space between columns by span index and span size, gives every item a top gap,
 * and gives the last row a bottom gap. For grids it caches the last-row size for each total item
 * count. When that count changes, it posts InvalidateRunnable so that items already laid out are
 * measured again.
 */
package com.tormeto.alnenor.lib.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter

class SpacesItemDecoration : RecyclerView.ItemDecoration {
    /**
     * Posted rather than run directly, because RecyclerView refuses to invalidate decorations
     * while a layout pass is in progress.
     */
    internal class InvalidateRunnable(private val recyclerView: RecyclerView) : Runnable {

        override fun run() {
            recyclerView.invalidateItemDecorations()
        }

    }

    /**
     * 边距大小
     */
    private var mSpace = 0

    /**
     * GridLayoutManager列数,线性布局值应该为1
     */
    private var mSpanCount = 0

    /**
     * 横向元素之间的间距
     */
    private var mRadixX = 0

    /**
     * 最后一行item的数量
     */
    private var mItemCountInLastLine = 0

    /**
     * 上一次的item总数
     */
    private var mOldItemCount = -1

    /**
     * 与RecyclerView绑定的adapter
     */
    private var mInnerAdapter: BaseQuickAdapter<*, *>? = null
    constructor(space: Int, spanCount: Int = 1, innerAdapter: BaseQuickAdapter<*, *>? = null) {
        mSpace = space
        mSpanCount = spanCount
        // Per-column share of the space: space 12 with spanCount 3 gives 4.
        mRadixX = space / spanCount
        mInnerAdapter = innerAdapter
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val headerCount = mInnerAdapter?.headerLayoutCount ?: 0

        //解决header对padding的影响
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition
        // Position 0 gets no offsets at all when headerLayoutCount is positive.
        if (headerCount > 0 && position < 1) {
            return
        }
        var spanSize = 1
        var spanIndex = 0
        val itemCount = state.itemCount
        if (params is GridLayoutManager.LayoutParams) {
            spanSize = params.spanSize
            spanIndex = params.spanIndex
            // Recomputed at position 0, or whenever the total item count has changed since the
            // last call.
            if (position == 0 || mOldItemCount != itemCount) {
                if (mSpanCount > 1) {
                    var lastLineItemCount = 0
                    // Walks the last spanCount positions and restarts the count at each span index
                    // 0. With 7 items in 3 columns, the span indices are 1, 2 and 0, which leaves
                    // a count of 1.
                    for (i in (itemCount - mSpanCount) until itemCount) {
                        val gridLayoutManager = parent.layoutManager as GridLayoutManager
                        if (gridLayoutManager.spanSizeLookup.getSpanIndex(i, mSpanCount) == 0) {
                            lastLineItemCount = 1
                        } else {
                            lastLineItemCount++
                        }
                    }
                    mItemCountInLastLine = lastLineItemCount
                    if (mOldItemCount != itemCount) {
                        mOldItemCount = itemCount
                        // Position 0 skips the deferred invalidation; other positions post it so
                        // that items already offset pick up the new last-row count.
                        if (position != 0) {
                            parent.post(InvalidateRunnable(parent))
                        }
                    }
                }
            }
        } else if (params is StaggeredGridLayoutManager.LayoutParams) {
            spanSize = if (params.isFullSpan) {
                mSpanCount
            } else {
                1
            }
            spanIndex = params.spanIndex
        }
        // Spans that are out of range leave outRect untouched.
        if (spanSize < 1 || spanIndex < 0 || spanSize > mSpanCount) {
            return
        }
        // With space 12 and 3 columns, index 0 gets 12/4, index 1 gets 8/8 and index 2 gets 4/12
        // (left/right), so each inner gap totals 12.
        outRect.left = mSpace - mRadixX * spanIndex
        outRect.right = mRadixX + mRadixX * (spanIndex + spanSize - 1)
        when {
            (mSpanCount == 1) && (position == itemCount - 1) -> {
                outRect.bottom = mSpace
            }
            (position >= itemCount - mItemCountInLastLine) && (position < itemCount) -> {
                //解决分割线间距的问题，最后gridCount个item即GridView的最后一行都是需要重置底部间距的
                outRect.bottom = mSpace
            }
        }
        // Top is always set, so rows are separated by mSpace and only the last row adds a bottom
        // gap.
        outRect.top = mSpace
    }


}

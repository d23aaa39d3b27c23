/*
 * Shows the picked media items in a two-column staggered grid, lets the user delete them or open
 * them in a viewer, and gives the hosting screen access to the list. New items enter through
 * addMediaItems at the front of the adapter. getData and getSelectedSize read that same adapter
 * list, so they reflect any deletions made here. mRvList is only assigned in initView, so
 * addMediaItems must not run before the view is built. setReadOnly passes its flag straight to the
 * adapter.
 */
package com.tormeto.alnenor.cs.publish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.router.RouterHelper
import app.util.updatePadding
import app.util.getImages
import com.alnenor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tormeto.alnenor.cs.adapter.AlbumSelectAdapter
import app.util.addScrollListener
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.ui.base.SupportFragment
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 相册选择内部Fragment
 */
class AlbumSelectInnerFragment : SupportFragment() {

    private val mAdapter: AlbumSelectAdapter by lazy { AlbumSelectAdapter() }

    /**
     * The view is inflated against mRvList without being attached to it. Because it is lazy, it is
     * first built when initView calls setEmptyView, which happens after mRvList has been set.
     */
    private val mEmptyLayout: View by lazy {
        LayoutInflater.from(mContext)
            .inflate(R.layout.common_layout_empty, mRvList, false)
    }

    fun addMediaItems(items: List<PublishMediaItem>) {
        // Inserting at index 0 puts the new batch first and keeps its internal order. For example,
        // existing [A, B] plus [C, D] becomes [C, D, A, B].
        mAdapter.addData(0, items)
        mRvList.scrollToPosition(0)
    }

    fun getData(): MutableList<PublishMediaItem>{
        return mAdapter.data
    }

    fun getSelectedSize() : Int {
        // Counts every item held by the adapter, so each delete click lowers it by one.
        return mAdapter.data.size
    }

    override fun initRootContainer(): Int {
        return R.layout.common_layout_refresh_list
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {

        val mRefreshLayout = rootView.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        mRvList = rootView.findViewById(R.id.mRvList)

        mRvList.apply {
            // only the bottom padding is set, the other sides keep their defaults
            updatePadding(bottom = AutoSizeUtils.dp2px(mContext, 12.0f))
            clipToPadding = false
        }

        mRefreshLayout.apply {
            // Pure scroll mode turns off refresh and load-more triggers. Together with over-scroll
            // drag, the layout only gives a bounce when dragged past either end.
            setEnablePureScrollMode(true)
            setEnableOverScrollDrag(true)
        }

        mRvList.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                // With gap handling off, the manager never reshuffles items by itself. The scroll
                // listener in initListener does that instead.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            // Passes a 5dp spacing and a span count of 2, which matches the layout manager's
            // column count.
            addItemDecoration(SpacesItemDecoration(AutoSizeUtils.dp2px(mContext, 5.0f), 2))
            adapter = mAdapter
        }

        mAdapter.run {
            setEmptyView(mEmptyLayout)
        }
    }

    override fun initListener() {

        mAdapter.run {

            setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener {

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    when(view.id) {
                        R.id.mIvDelete -> {
                            // Removes the item at the clicked adapter position. Once the list is
                            // empty, the adapter shows mEmptyLayout.
                            mAdapter.remove(position)
                        }
                    }
                }
            })

            setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {

                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    // A null item at this position ends the click with no action.
                    val item = getItem(position) as PublishMediaItem? ?: return
                    when(item.attachType) {
                        // Passes image data built from the whole list, together with the clicked
                        // position, and hides the download button. attachType values other than 1
                        // and 2 do nothing.
                        1 -> {
                            RouterHelper.getFragmentWithParams(
                                "/account/common/ImageViewerFragment",
                                "extra_images" to mAdapter.data.getImages(),
                                "extra_position" to position,
                                "extra_show_download_button" to false
                            ).run {
                                startBrotherFragment(this as ISupportFragment)
                            }
                        }
                        2 -> {
                            RouterHelper.getFragmentWithParams(
                                "/discover/VideoPlayerFragment",
                                "extra_url" to item.attachUrl
                            ).run {
                                startBrotherFragment(this as ISupportFragment)
                            }
                        }
                    }
                }
            })
        }

        mRvList.addScrollListener { recyclerView, dx, dy ->

            recyclerView.layoutManager?.let {
                if (it is StaggeredGridLayoutManager) {
                    // Runs on every scroll event and clears cached span positions, so items of
                    // uneven height get placed again and gaps close.
                    it.invalidateSpanAssignments()
                }
            }
        }
    }

    fun setReadOnly(readOnly: Boolean) {
        mAdapter.readOnly(readOnly)
    }

    /**
     * Reading this before initView assigns it throws, because it is declared lateinit.
     */
    private lateinit var mRvList: RecyclerView

}

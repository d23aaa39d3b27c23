/*
 * Shows a fixed list of search-type entries, one per content type, and passes the tapped entry to
 * the callback registered through onItemClick. The list is built once, lazily, and handed to the
 * adapter in onLazyInitView. updateUI writes the current keyword into every entry and resubmits
 * the same list.
 */
package com.tormeto.alnenor.discover.search

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.AppConstants
import app.discover.R
import app.util.DividerDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tormeto.alnenor.model.discover.SearchBean
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.discover_fragment_search_inner.*

/**
 * Desc: 搜索类型入口列表
 *
 */
class SearchInnerFragment : SupportFragment() {

    private val mSearchInnerAdapter: SearchInnerAdapter by lazy { SearchInnerAdapter() }

    // The lambda's result is the sortedBy copy, so rows are ordered by type id rather than by
    // insertion order, and every updateUI reuses these same bean instances.
    private val mSearchInnerData: List<SearchBean> by lazy {

        val data = ArrayList<SearchBean>()
        // Each entry's id is the first component of its type constant, and its key starts empty
        // until updateUI fills it.
        data.add(SearchBean(AppConstants.typeImage.first, "在「图片」中搜索", ""))
        data.add(SearchBean(AppConstants.typeVideo.first, "在「视频」中搜索", ""))
        data.add(SearchBean(AppConstants.typeArticle.first, "在「文章」中搜索", ""))
        data.add(SearchBean(AppConstants.typeAsk.first, "在「问问」中搜索", ""))
        data.add(SearchBean(AppConstants.typeUser.first, "在「用户」中搜索", ""))
        data.add(SearchBean(AppConstants.typeCatExperience.first, "在「猫经」中搜索", ""))
        data.sortedBy { it.id }
    }

    override fun initRootContainer(): Int {
        return R.layout.discover_fragment_search_inner
    }

    override fun initListener() {
        mSearchInnerAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            mSearchInnerAdapter.getItem(position)?.run {
                mOnItemClick?.invoke(this)
            }
        })
    }

    private var mOnItemClick: ((SearchBean) -> Unit)? = null

    fun onItemClick(l: (SearchBean) -> Unit){
        mOnItemClick = l

    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        mRvList.layoutManager = LinearLayoutManager(mContext)
        mRvList.addItemDecoration(DividerDecoration.create(mContext, 0.5f, R.color.dark05, 20f))
        mRvList.adapter = mSearchInnerAdapter
        mSearchInnerAdapter.setNewData(mSearchInnerData)
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }


    // The beans are mutated in place, so the key persists for any later bind as well.
    fun updateUI(key: String) {
        mSearchInnerData.forEach { it.key = key}
        mSearchInnerAdapter.setNewData(mSearchInnerData)
    }
}

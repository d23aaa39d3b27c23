/*
 * Shows a scrolling list of 21 text rows with checkboxes through a selectable adapter, and logs
 * each click and long click. The first row comes from the fragment arguments and the remaining
 * twenty are numbered 0 to 19, so they sit at list positions 1 to 20.
 */
package com.tormeto.alnenor.home.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeto.alnenor.resource.R
import app.lib.util.Logger
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.ui.base.SupportFragment
import kotlinx.android.synthetic.main.home_fragment_test.*

class TestFragment : SupportFragment() {
    override fun initRootContainer(): Any = R.layout.home_fragment_test
    override fun immersionBarEnabled() = false

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mRvList.layoutManager = LinearLayoutManager(mContext)
        var adapter = MyAdapter().apply {
            setItemClickSelect(true)
            setSelectMode(2)
                .attachRecyclerView(mRvList)
                .setAllowDeselect(true)
                .setOnItemClickListener { _, _, position ->
                    Logger.info("click position = $position")
                }
            // Returning true reports the long click as handled.
            setOnItemLongClickListener { _, _, position ->
                    Logger.info("long click position = $position")

                    true
                }
        }
        mRvList.adapter = adapter
        // Falls back to one marker text when there are no arguments and to another when the key is
        // absent or null, so the first row always exists.
        val value = arguments?.getString("key", "str == null") ?: "arguments is null"
        adapter.addData(value)
        for (index in 0..19) {
            adapter.addData("index = $index")
        }
    }

    class MyAdapter : BaseSelectAdapter<String, BaseViewHolder>(R.layout.home_item_test, null) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            // A null holder skips the whole chain. On each bind, the checkbox mirrors the
            // adapter's selection state for the holder's current layout position.
            helper?.setText(R.id.mTv, item)
                ?.setChecked(R.id.mCb, isItemSelected(helper.layoutPosition))
        }
    }
}

/*
 * Header above the city list that holds a single row, and that row's text comes from the location
 * state rather than from its data item. Call showLocating, setLocatedCity or showLocateFailed as
 * the location lookup progresses. Each of these sets both fields and refreshes the row.
 */
package com.tormeto.alnenor.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alnenor.R
import me.yokeyword.indexablerv.IndexableHeaderAdapter

/**
 * 城市列表上方的定位城市: 定位中、定位到的城市或定位失败
 */
class PrimaryCityHeaderAdapter : IndexableHeaderAdapter<String>("定", "定位城市", arrayListOf("")) {

    private class TextHolder(view: View) : RecyclerView.ViewHolder(view)

    /** 定位到的城市; 为 null 时看 mFailed: 定位中或定位失败 */
    private var mCity: String? = null
    /**
     * Read only while mCity is null.
     */
    private var mFailed = false

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_item_city, parent, false))

    /**
     * The entity is ignored. A set city always wins; otherwise the row shows the failure string
     * after showLocateFailed and the positioning string after showLocating.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: String) {
        val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCityName)
        textView.text = mCity ?: textView.context.getString(
            if (mFailed) R.string.positioning_failed else R.string.positioning
        )
    }

    fun showLocating() {
        mCity = null
        mFailed = false
        notifyDataSetChanged()
    }

    fun setLocatedCity(city: String) {
        mCity = city
        mFailed = false
        notifyDataSetChanged()
    }

    fun showLocateFailed() {
        mCity = null
        mFailed = true
        notifyDataSetChanged()
    }
}

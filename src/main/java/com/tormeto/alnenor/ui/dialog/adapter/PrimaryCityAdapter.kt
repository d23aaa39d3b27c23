/*
 * Supplies the two row kinds of an indexable, letter-grouped city list: a title row showing the
 * group's index text and a content row showing one city's name. The indexable list library decides
 * which rows are titles and calls the matching create and bind methods. Both kinds share one plain
 * holder.
 */
package com.tormeto.alnenor.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alnenor.R
import com.tormeto.alnenor.model.mine.CityPickerBean
import me.yokeyword.indexablerv.IndexableAdapter

/**
 * 按首字母分组的城市列表
 */
class PrimaryCityAdapter : IndexableAdapter<CityPickerBean.PrimaryCityList>() {

    /**
     * A bare holder that caches no views, so each bind looks up its text view with findViewById.
     */
    private class TextHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_item_city_title, parent, false))

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_item_city, parent, false))

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvIndexTitle).text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: CityPickerBean.PrimaryCityList) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCityName).text = entity.name
    }
}

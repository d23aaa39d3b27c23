/*
 * Supplies the indexable list with two kinds of row, index titles and variety names, both held by
 * the same bare ViewHolder. The create methods inflate the title or item layout. The bind methods
 * look the text view up by id on every bind and set either the index title or the variety name.
 */
package com.tormeto.alnenor.account.pet.variety

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.model.mine.VarietyList
import me.yokeyword.indexablerv.IndexableAdapter

/**
 * 全部品种，按索引字母分组
 */
class AllPetVarietiesAdapter : IndexableAdapter<VarietyList.PetVariety>() {

    /**
     * Holds nothing beyond the item view, which is why each bind calls findViewById.
     */
    private class TextHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_item_city_title, parent, false))

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        TextHolder(LayoutInflater.from(parent.context).inflate(R.layout.common_item_city, parent, false))

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvIndexTitle).text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: VarietyList.PetVariety) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCityName).text = entity.name
    }
}

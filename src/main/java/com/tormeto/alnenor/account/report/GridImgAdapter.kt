/*
 * Shows picked files as a grid of image cells, followed by one add cell while fewer than
 * maxSelectSize files are held. The adapter owns its FileBean list: setData and addData fill it,
 * and each cell's delete button removes from it in place before calling the delete listener. Image
 * taps, deletions and add taps go out through listeners set by onContentClick, onDelete and onAdd.
 * maxSelectSize starts at 0, so no add cell shows until setMaxSelectSize is called.
 */
package com.tormeto.alnenor.account.report

import account.countdown.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.reminder.ImageLoader
import app.util.click
import app.util.setSize
import com.tormeto.alnenor.model.picker.FileBean
import me.panpf.sketch.SketchImageView

class GridImgAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mDataDelegate = lazy { ArrayList<FileBean>() }
    val data by mDataDelegate
    private var maxSelectSize = 0
    private var itemSize = 0
    private var contentClick: ((Int) -> Unit)? = null
    private var deleteCallback: ((Int) -> Unit)? = null
    private var addCallback: (() -> Unit)? = null

    override fun getItemCount(): Int {
        val size = data.size
        // With a limit of 9, three files give 4 cells, the last being the add cell; nine files
        // give 9 cells and no add cell.
        return if (size < maxSelectSize) {
            size + 1
        } else {
            size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The add cell can only sit one past the last file, so this position decides the view
        // type.
        return if (data.size == position) TYPE_ADD else TYPE_MEDIA
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MediaHolder) {
            val fileBean = data[position]
            holder.mIvImg.setSize(itemSize, itemSize)
            ImageLoader.display(holder.mIvImg, fileBean.path)
            // The position is captured when the cell is bound, so it must be refreshed after a
            // deletion shifts later items.
            holder.mIvImg.click { contentClick?.invoke(position) }
            holder.mIvDelete.click {
                //删除
                data.removeAt(position)
                notifyItemRemoved(position)
                // A full grid had no add cell; it comes back at the end once one item is gone.
                if (data.size == maxSelectSize - 1) notifyItemInserted(data.size)
                // Rebinding from the removed position onward gives the shifted cells click
                // handlers with their new indices.
                notifyItemRangeChanged(position, data.size)
                deleteCallback?.invoke(position)
            }
        } else if (holder is MediaAddHolder) {
            holder.itemView.click {
                addCallback?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_MEDIA gets the add layout.
        return if (viewType != TYPE_MEDIA) {
            MediaAddHolder(LayoutInflater.from(context).inflate(R.layout.account_item_grid_img_add, parent, false))
        } else {
            MediaHolder(LayoutInflater.from(context).inflate(R.layout.account_item_grid_img, parent, false))
        }
    }

    fun onDelete(l: (Int) -> Unit) {
        deleteCallback = l
    }

    fun onContentClick(l: (Int) -> Unit) {
        contentClick = l
    }

    fun onAdd(l: () -> Unit) {
        addCallback = l
    }

    fun setMaxSelectSize(maxSelectSize: Int) {
        this.maxSelectSize = maxSelectSize
    }

    fun setItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }

    fun setData(data: ArrayList<FileBean>) {
        // The caller's items are copied into the owned list, so later changes to the caller's list
        // leave the grid unchanged.
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: FileBean) {
        this.data.add(data)
        notifyDataSetChanged()
    }

    class MediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvImg: SketchImageView = itemView.findViewById(R.id.mIvImg)
        val mIvDelete: AppCompatImageView = itemView.findViewById(R.id.mIvDelete)
    }

    class MediaAddHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val TYPE_ADD = 0
        const val TYPE_MEDIA = 1
    }
}

/*
 * A RecyclerView adapter for a grid of chosen media tiles, with one extra "add" tile at the end
 * while fewer items are held than maxSelectSize. Callers set the limit, tile size and flags,
 * register the callbacks, and then call setData, which replaces the whole list. Binding loads
 * either a video thumbnail or an image path into each tile and wires its clicks to the content,
 * delete and add callbacks. Deleting removes the item from the adapter's own list first and only
 * then tells the delete listener.
 */
package com.tormeto.alnenor.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.lib.util.VideoThumbnailUriModel
import app.util.ViewUtils
import app.reminder.ImageLoader
import com.alnenor.R
import com.tormeto.alnenor.model.publish.PublishMediaItem
import me.panpf.sketch.SketchImageView

class PublishMediaGridAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_ADD = 0
        const val TYPE_MEDIA = 1
    }

    /**
     * This is the adapter's own list; setData copies into it, so later changes to the caller's
     * list are not seen until setData is called again.
     */
    private val mData: ArrayList<PublishMediaItem> by lazy { ArrayList<PublishMediaItem>() }
    var mediaType = 0
    private var maxSelectSize = 0
    private var itemSize = 0
    private var mediaContentClick: ((Int) -> Unit)? = null
    private var mediaDelete: ((Int) -> Unit)? = null
    private var addMedia: (() -> Unit)? = null
    private var canClickContent = true
    private var showDeleteIcon = true

    /**
     * For example, with maxSelectSize 9, three items give 4 rows with the add tile last, and nine
     * items give 9 rows with no add tile. If maxSelectSize stays 0, the add tile never appears.
     */
    override fun getItemCount(): Int {
        val count = mData.size
        return if (count < maxSelectSize) {
            count + 1
        } else {
            count
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Index mData.size only exists when getItemCount has added the extra row, so the add type
        // can only come up below the limit.
        return if (position == mData.size) TYPE_ADD else TYPE_MEDIA
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PublishMediaHolder) {
            val item = mData[position]
            val mediaItem = item.mediaItem ?: return
            ViewUtils.setSize(holder.mIvImg, itemSize, itemSize)
            // mediaType 0 and 4 load a still image and prefer the cropped path; any other value
            // loads a thumbnail URI built from the media path.
            val image = if (mediaType != 0 && mediaType != 4) {
                VideoThumbnailUriModel.buildUri(mediaItem.path)
            } else {
                // 有裁剪结果时显示裁剪后的图片
                item.cropResult?.croppedPath ?: mediaItem.path
            }
            ImageLoader.load(holder.mIvImg, image)
            // The listener is attached only if the flag is on at bind time; the inner check also
            // ignores taps if the flag is turned off later without a rebind.
            if (canClickContent) {
                ViewUtils.click(holder.mIvImg) {
                    if (!canClickContent) {
                        return@click
                    }
                    mediaContentClick?.invoke(position)
                }
            }
            if (!showDeleteIcon) {
                ViewUtils.hide(holder.mIvDelete)
            }
            ViewUtils.click(holder.mIvDelete) {
                // position is the index captured at bind time, so the rebind below is needed to
                // give each later tile its shifted index.
                mData.removeAt(position)
                notifyItemRemoved(position)
                // A full grid had no add tile; it comes back at the end once one item is gone.
                if (mData.size == maxSelectSize - 1) notifyItemInserted(mData.size)
                // This rebinds from the removed index onward; for example, deleting index 1 of 4
                // rebinds the remaining tiles from 1 on.
                notifyItemRangeChanged(position, mData.size)
                // The listener gets the old index after the item is already gone from mData.
                mediaDelete?.invoke(position)
            }
        } else if (holder is PublishMediaAddHolder) {
            ViewUtils.click(holder.itemView) {
                addMedia?.invoke()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_MEDIA inflates the add tile.
        return if (viewType != TYPE_MEDIA) {
            PublishMediaAddHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.common_item_publish_media_add, parent, false
                )
            )
        } else {
            PublishMediaHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.common_item_publish_media, parent, false
                )
            )
        }
    }

    fun setMaxSelectSize(maxSelectSize: Int) {
        this.maxSelectSize = maxSelectSize
    }

    fun setItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }

    fun setCanClickContent(canClickContent: Boolean) {
        this.canClickContent = canClickContent
    }

    fun setShowDeleteIcon(showDeleteIcon: Boolean) {
        this.showDeleteIcon = showDeleteIcon
    }

    fun onMediaContentClick(l: (position: Int) -> Unit) {
        this.mediaContentClick = l
    }

    fun onMediaDelete(l: (position: Int) -> Unit) {
        this.mediaDelete = l
    }

    fun onAddMedia(l: () -> Unit) {
        this.addMedia = l
    }

    /**
     * The full refresh rebinds every tile, which renews the positions captured by earlier binds.
     */
    fun setData(data: ArrayList<PublishMediaItem>) {
        this.mData.clear()
        this.mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * This wraps any List in a new ArrayList and passes it to the overload above.
     */
    fun setData(data: List<PublishMediaItem>) {
        val list = ArrayList<PublishMediaItem>()
        list.addAll(data)
        setData(list)
    }

    class PublishMediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvImg: SketchImageView = itemView.findViewById(R.id.mIvImg)
        val mIvDelete: AppCompatImageView = itemView.findViewById(R.id.mIvDelete)
    }

    class PublishMediaAddHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}

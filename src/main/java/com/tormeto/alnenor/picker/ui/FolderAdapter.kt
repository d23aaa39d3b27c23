/*
 * Binds each FolderBean to an item_folder row: the first file's image or video thumbnail as the
 * cover, the folder name, the file count, and a name color chosen from the selection state that
 * BaseSelectAdapter tracks by position.
 */
package com.tormeto.alnenor.picker.ui

import android.graphics.Color

import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.picker.FolderBean

import app.lib.util.VideoThumbnailUriModel

import app.picker.R

import app.reminder.ImageLoader

import me.panpf.sketch.SketchImageView

class FolderAdapter : BaseSelectAdapter<FolderBean, BaseViewHolder>(R.layout.item_folder, null) {

    override fun convert(helper: BaseViewHolder, bean: FolderBean?) {
        if (bean == null) return
        val fileList = bean.fileList
        // A null bean or an empty file list returns before any view is set, so the row gets no
        // cover, name or count.
        if (fileList == null || fileList.isEmpty()) return
        ImageLoader.display(
                helper.getView<SketchImageView>(R.id.mIvFolderImg),
                fileList[0].let {
                    // 视频文件使用缩略图
                    if (it.mediaType == 2) {
                        // A file with mediaType 2 is passed to the loader as a URI built by
                        // VideoThumbnailUriModel, and any other type as its plain path.
                        VideoThumbnailUriModel.buildUri(it.path)
                    } else {
                        it.path
                    }
                }
        )
        // The count shows fileList.size, so a folder with 12 files shows "12", and the name gets
        // one color if layoutPosition is selected and another otherwise.
        helper.setText(R.id.mTvFolderName, bean.folderName)
                .setText(R.id.mTvFolderFileCount, fileList.size.toString())
                .setTextColor(
                        R.id.mTvFolderName,
                       if (isItemSelected(helper.layoutPosition))
                            Color.parseColor("#54CCC4")
                        else
                            Color.parseColor("#333333")
                )
    }
}

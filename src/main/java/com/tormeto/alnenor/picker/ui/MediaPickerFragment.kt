package com.tormeto.alnenor.picker.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import com.github.florent37.viewanimator.ViewAnimator
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback
import app.router.RouterHelper
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import app.util.onClick
import app.util.visible
import app.lib.util.Logger
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.picker.FileBean
import app.picker.PickerOptions
import app.picker.R
import com.tormeto.alnenor.picker.compress.CompressConfig
import com.tormeto.alnenor.picker.compress.CompressParams
import com.tormeto.alnenor.picker.compress.Compressor.CompressCallback
import com.tormeto.alnenor.picker.compress.ImageCompressor
import app.picker.loader.MediaLoader
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.fragment_media_picker.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import java.util.ArrayList

class MediaPickerFragment : SupportFragment() {

    companion object {
        const val SPACE = 2f
    }

    /**
     * This keeps picks across folder switches, in pick order. It is created with arrayListOf, so
     * the cast when sending the result holds.
     */
    private val mSelectedItems: MutableList<FileBean> by lazy { arrayListOf<FileBean>() }
    private val mFolderDialog by lazy {
        XPopup.Builder(mContext).atView(mTitleBar)
            .setPopupCallback(
                object : XPopupCallback {
                    override fun onCreated() {}

                    override fun beforeShow() = animArrow(true)

                    override fun onShow() {}

                    override fun onDismiss() = animArrow(false)

                    override fun onBackPressed(): Boolean = false
                }
            ).asCustom(
                mFolderPopupView
            )
    }
    private val mFolderPopupView by lazy { FolderPopupView(mContext) }
    private val mMediaLoader by lazy { MediaLoader(mContext) }
    private val mOptions by lazy { PickerOptions.defaultOptions() }

    private val mMediaAdapter by lazy {
        MediaAdapter()
            .setSelectMode(
                2
            ).attachRecyclerView(
                mRvPicker
            ).setMaxSelectCount(
                mOptions.maxSelectCount
            ).setItemClickSelect(
                false
            )
    }

    /**
     * make arrow anim
     */
    private fun animArrow(up: Boolean) {
        // The arrow turns to 270 degrees when up and to 90 otherwise.
        ViewAnimator.animate(mIvArrow)
            .rotation(if (up) 270f else 90f)
            .duration(400)
            .start()
    }

    /**
     * compressImages
     */
    private fun compressImages(selectedItems: ArrayList<FileBean>) {
        showLoadingDialog()
        val config = CompressConfig.create(
            CompressParams.Builder()
                .setMaxSize(mOptions.compressMaxSize)
                .setMaxHeight(mOptions.compressMaxHeight)
                .setMaxWidth(mOptions.compressMaxWidth)
                .setGrade(mOptions.compressGrade)
                .build()
        )
        ImageCompressor
            .of(mContext, config, selectedItems, object : CompressCallback() {
                // A null list leaves the loading dialog showing and the fragment open.
                override fun onCompressSuccess(list: ArrayList<FileBean>?) {
                    list?.forEach {
                        Logger.debug("it.compressPath = ${it.compressPath}")
                    }
                    list?.let {
                        onResult(it)
                    }
                }

                // On failure the list is still sent, so the caller gets the picks even without
                // compression.
                override fun onCompressFailed(list: ArrayList<FileBean>?, errorMsg: String?) {
                    list?.let {
                        onResult(it)
                    }
                }

            })
            .compress()
    }

    private fun handleResult(selectedItems: ArrayList<FileBean>) {
        // An empty selection sends nothing and keeps the picker open.
        if (selectedItems.isNotEmpty()) {
            mOptions.takeIf {
                it.isCompress
            }?.let {
                compressImages(selectedItems)
            } ?: kotlin.run {
                onResult(selectedItems)
            }
        }
    }

    /**
     * update menu item status.
     */
    private fun invalidateOptionsMenu(selectedCount: Int) {
        val continueMenuItem =
            mTitleBar.toolBar.menu.findItem(R.id.action_continue)
        val previewMenuItem = mTitleBar.toolBar.menu.findItem(R.id.action_preview)
        // Both actions are disabled while nothing is picked.
        continueMenuItem.isEnabled = selectedCount > 0
        previewMenuItem.isEnabled = selectedCount > 0
    }

    /**
     * send result.
     */
    private fun onResult(list: ArrayList<FileBean>) {
        // The loading dialog is hidden before the result is set and the fragment is popped.
        hideLoadingDialog(null)
        val result = Bundle().apply {
            putParcelableArrayList("extra_result_selected_items", list)
        }
        setFragmentResult(ISupportFragment.RESULT_OK, result)
        pop()
    }

    /**
     * media list.
     */
    private fun swapMediaList(folders: List<FileBean>?) {
        if (folders.isNullOrEmpty()) {
            mStatusLayout.showEmpty()
        } else {
            mStatusLayout.showContent()
            mMediaAdapter.setNewData(folders)
        }
    }

    override fun getMenuRes(): Int = R.menu.menu_picker

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun initListener() {
        mLlFolder.onClick {
            // The folder popup opens only once the grid has data.
            if (!mFolderDialog.isShow() && mMediaAdapter.data.isNotEmpty()) {
                mFolderDialog.show()
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Preview is offered only when mediaType is 1.
        mTitleBar.toolBar.menu.findItem(R.id.action_preview)
            .isVisible = mOptions.mediaType == 1
    }

    override fun onDestroyView() {
        // The loader is released before the view is torn down.
        mMediaLoader.destroy()
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        /**
         * load all media
         */
        mMediaLoader.prepare()
        // This listener is registered before load() so early results reach the grid.
        mMediaLoader.setOnMediaLoadedListener {
            swapMediaList(it)
        }
        mMediaLoader.load()
        mMediaLoader.setOnLoadFinishedListener { folderList, allFolder ->
            swapMediaList(folderList)
            allFolder?.let {
                mLlFolder.visible()
                // The first folder's name labels the picker when loading finishes.
                mTvFolder.text = allFolder[0].folderName
                mFolderPopupView.setFolders(allFolder)
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The same spanCount drives the columns and the spacing, so gaps match the grid.
        mRvPicker.layoutManager = GridLayoutManager(mContext, mOptions.spanCount)
        mRvPicker.addItemDecoration(
            SpacesItemDecoration(
                AutoSizeUtils.dp2px(mContext, SPACE),
                mOptions.spanCount
            )
        )
        mRvPicker.adapter = mMediaAdapter
        // For example, with picks ordered 1, 2, 3, removing the second turns the third into 2.
        // This runs before the select listener removes the item.
        mMediaAdapter.setOnPreSelectListener { position, isChecked, _ ->
            // an item being unselected moves every later selection one place up
            if (!isChecked) {
                (mMediaAdapter.getItem(position) as? FileBean)?.run {
                    for (item in mSelectedItems) {
                        if (item.orderSelection > this.orderSelection) {
                            item.orderSelection -= 1
                        }
                    }
                }
            }
        }.setOnSelectListener { position, isChecked ->
            (mMediaAdapter.getItem(position) as? FileBean)?.run {
                if (isChecked) {
                    mSelectedItems.add(this)
                    // The whole grid is refreshed only when the count reaches the limit. Other
                    // changes update a single position through setData.
                    if (mMediaAdapter.selectedCount == mMediaAdapter.maxSelectCount) {
                        mMediaAdapter.notifyDataSetChanged()
                    }
                } else {
                    mSelectedItems.remove(this)
                    // The same full refresh happens when the count drops just below the limit.
                    if (mMediaAdapter.selectedCount == mMediaAdapter.maxSelectCount -
                        1
                    ) {
                        mMediaAdapter.notifyDataSetChanged()
                    }
                }
                // A new pick takes the count after adding, so the third pick gets 3.
                orderSelection = mSelectedItems.size
                mMediaAdapter.setData(position, this)
                invalidateOptionsMenu(mSelectedItems.size)
            }
        }.setOnSelectOverLimitListener { _, _ ->
            val msg = mOptions.maxSelectTip
            // An empty tip shows no toast.
            if (msg.isNotEmpty()) {
                ToastUtils.show(msg)
            }
        }
        mFolderPopupView.setOnFolderSelectedListener {
            it.fileList?.let { list ->
                mTvFolder.text = it.folderName
                val newSelection = arrayListOf<Int>()
                // Global picks are mapped to indices in the new folder; picks that aren't in this
                // folder are skipped. The lookup relies on FileBean equality through indexOf.
                mSelectedItems.forEach { bean ->
                    list.indexOf(bean).takeIf { index ->
                        index >= 0
                    }?.let { index ->
                        newSelection.add(index)
                    }
                }
                // The old selection is cleared before the new data is set, so indices from the
                // previous folder never carry over.
                mMediaAdapter.clearSelection()
                mMediaAdapter.setNewData(list)
                mMediaAdapter.setSelected(*newSelection.toIntArray())
                // The new cap is the picks already in this folder plus what remains of the overall
                // budget. For example, with a limit of 9, 4 picked in total and 1 of them here: 1
                // + (9 - 4) = 6.
                mMediaAdapter.setMaxSelectCount(
                    mMediaAdapter.selectedCount + (mOptions.maxSelectCount -
                            mSelectedItems.size)
                )
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_continue -> {
                handleResult(mSelectedItems as ArrayList<FileBean>)
            }
            R.id.action_preview -> {
                val imagesUrl = arrayListOf<String>().apply {
                    // Paths are passed in pick order.
                    mSelectedItems.forEach {
                        add(it.path)
                    }
                }

                val fragment = RouterHelper.getFragment(
                    "/account/common/ImageViewerFragment",
                    "extra_images" to imagesUrl.toTypedArray(),
                    "extra_show_download_button" to false
                ) as ISupportFragment
                startBrotherFragment(fragment)
            }
        }
        return super.onMenuItemClick(item)
    }

    override fun initRootContainer(): Int = R.layout.fragment_media_picker

    override fun onCreateFragmentAnimator(): CustomVerticalAnimator = CustomVerticalAnimator()

    override fun supportStatusBarDarkFont(): Boolean = true
}

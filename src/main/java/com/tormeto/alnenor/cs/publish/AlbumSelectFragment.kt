/*
 * Lets the user view or edit a set of media attachments, split across an image tab and a video
 * tab, and then returns the merged list to the previous screen. Once the enter animation ends,
 * items from the arguments are split by attachType into two AlbumSelectInnerFragment pages: 1 goes
 * to images and 2 to videos. The add button opens a picker for the visible tab. Picked images go
 * straight into page 0. A picked video first goes to a preview screen and, once confirmed there,
 * gets a thumbnail before it joins page 1. Saving reads both pages back and returns them under the
 * same key the list arrived with.
 */
package com.tormeto.alnenor.cs.publish

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.lib.net.SchedulerTransformer
import app.util.ViewUtils
import app.util.toBundle
import app.util.convertToPublishMediaItem
import app.util.getThumbnailFile
import app.util.instantiateFragment
import app.picker.MediaPicker
import app.core.common.support.R
import app.pager.FragmentPagerItems
import com.hjq.toast.ToastUtils
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.viewpager.FragmentPagerItemAdapter
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.cs_fragment_album_select.*

/**
 * 上传图集
 */
class AlbumSelectFragment : SupportFragment() {

    companion object {
        // 最大可选照片数
        const val MAX_PHOTO_SELECT_SIZE = 100

        // 最大可选视频数
        const val MAX_VIDEO_SELECT_SIZE = 20
    }

    // 接收上个页面传过来的已选择的图集列表
    private val mAttachItems: ArrayList<PublishMediaItem> by lazy {
        // Missing arguments or a missing key give an empty list. save() clears and refills this
        // same list, so it is also the list sent back as the result.
        arguments?.getParcelableArrayList("extra_media_items") ?: ArrayList()
    }

    // 是否是只读状态，展示隐藏“添加图集”按钮
    private val mReadOnly: Boolean by lazy { arguments?.getBoolean("extra_read_only", false) ?: false }

    // 当前默认展示第几个页面
    private val mPosition: Int by lazy { arguments?.getInt("extra_position", 0) ?: 0 }

    // 图片、视频两个页面
    private val mAdapter: FragmentPagerItemAdapter by lazy {
        // Both tabs use the same fragment class, and their role comes only from the tab index, 0
        // for images and 1 for videos. Every getPage call below relies on that order.
        val adapter = FragmentPagerItems.newBuilder(mContext)
            .addFragment("图片", AlbumSelectInnerFragment::class.java)
            .addFragment("视频", AlbumSelectInnerFragment::class.java)
            .build()
        FragmentPagerItemAdapter(childFragmentManager, adapter)
    }

    override fun getMenuRes(): Int = R.menu.menu_save

    override fun initRootContainer(): Int = R.layout.cs_fragment_album_select

    override fun getTitleBar(): TitleBar? = mTitleBar

    /**
     * 只读模式下，不显示 MenuItem
     */
    override fun initTitleBar() {
        super.initTitleBar()
        mTitleBar.setTitle(if (mReadOnly) "图集" else "上传图集")
        // Hiding the save action in read-only mode keeps onMenuItemClick from reaching save()
        // through this menu.
        mTitleBar.toolBar.menu.findItem(R.id.action_save).isVisible = !mReadOnly
    }

    /**
     * 只读模式下，隐藏添加按钮
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        val add: BLTextView = mTvAdd
        ViewUtils.setVisible(add, !mReadOnly)
    }

    /**
     * 动画结束后初始化页面
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        // The pager is wired only after the enter animation. If getPage returns null for a tab,
        // the safe cast and let skip that tab's setup.
        mVpContent.adapter = mAdapter
        mTabs.setViewPager(mVpContent)
        mVpContent.currentItem = mPosition

        // 将接收到的图集设置给 AlbumSelectInnerFragment
        val attachItems = ArrayList<PublishMediaItem>()
        // A copy of the argument list is filtered here, because save() later clears and refills
        // mAttachItems.
        attachItems.addAll(mAttachItems)

        val imgAttach = (mAdapter.getPage(0)) as AlbumSelectInnerFragment?
        imgAttach?.let {
            // 初始化显示格式，只读、编辑
            it.setReadOnly(mReadOnly)
            // 筛选出图片类型并添加到 Adapter 中
            val attach = ArrayList<PublishMediaItem>()
            // Items whose attachType is neither 1 nor 2 are handed to neither page.
            attachItems.forEach { item ->
                if (item.attachType == 1) attach.add(item)
            }
            it.addMediaItems(attach)
        }

        // 将接收到的图集设置给 AlbumSelectInnerFragment
        val videoAttach = (mAdapter.getPage(1)) as AlbumSelectInnerFragment?
        videoAttach?.let {
            // 初始化显示格式，只读、编辑
            it.setReadOnly(mReadOnly)
            // 筛选出视频类型并添加到 Adapter 中
            val attach = ArrayList<PublishMediaItem>()
            attachItems.forEach { item ->
                if (item.attachType == 2) attach.add(item)
            }
            it.addMediaItems(attach)
        }
    }

    override fun initListener() {
        ViewUtils.setOnClick(mTvAdd) {
            // The picker's mode, limit and request code follow the visible tab: images use mode 1
            // and code 19, videos use mode 2 and code 21.
            when (mVpContent.currentItem) {
                0 -> {
                    val adapter = mAdapter.getPage(mVpContent.currentItem) as AlbumSelectInnerFragment?
                    val selectedCount = adapter?.getSelectedSize() ?: 0
                    // This is the remaining room: for example, 100 minus 97 already shown leaves 3
                    // picks. Zero or less shows the limit toast and opens no picker.
                    val selectableCount = MAX_PHOTO_SELECT_SIZE - selectedCount
                    if (selectableCount <= 0) { ToastUtils.show(mContext.getString(R.string.image_max_selectable_hint, MAX_PHOTO_SELECT_SIZE)); return@setOnClick }
                    MediaPicker.from(this)
                        .choose(1)
                        .showCamera(false)
                        .maxCount(selectableCount)
                        .hint(mContext.getString(R.string.image_max_selectable_hint, MAX_PHOTO_SELECT_SIZE))
                        .startForResult(19)
                }
                1 -> {
                    val adapter = mAdapter.getPage(mVpContent.currentItem) as AlbumSelectInnerFragment?
                    val selectedCount = adapter?.getSelectedSize() ?: 0
                    val selectableCount = MAX_VIDEO_SELECT_SIZE - selectedCount
                    // 没有可添加的视频
                    if (selectableCount <= 0) {
                        ToastUtils.show(mContext.getString(R.string.video_max_selectable_hint, MAX_VIDEO_SELECT_SIZE))
                        return@setOnClick
                    }
                    // 一次最多允许添加 1 个
                    val maxVideoSelectSize = 1
                    MediaPicker.from(this)
                        .choose(2)
                        .maxCount(maxVideoSelectSize)
                        .hint(mContext.getString(R.string.video_max_selectable_hint, maxVideoSelectSize))
                        .startForResult(21)
                }
            }
        }
    }

    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        when (requestCode) {
            // The preview is posted rather than opened immediately, and it uses request code 30 so
            // onFragmentResult can recognise the confirmed video.
            21 -> post {
                // 跳转视频预览
                val videoItem = selectedItems[0]
                startBrotherFragmentForResult(
                    mContext.instantiateFragment(VideoPreviewFragment::class.java.name, "extra_video_item" to videoItem),
                    30
                )
            }
            19 -> {
                // Picked images skip preview and are converted with type 1, then appended to page
                // 0 in picker order.
                val adapter = mAdapter.getPage(0) as AlbumSelectInnerFragment?
                adapter?.let {
                    val mediaItems = ArrayList<PublishMediaItem>(selectedItems.size)
                    selectedItems.forEach { bean ->
                        mediaItems.add(bean.convertToPublishMediaItem(1))
                    }
                    it.addMediaItems(mediaItems)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 点击了上传图集完成按钮，将数据回传到上一个页面
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> save()
        }
        // After save runs, the call still goes on to the superclass, and its return value is
        // passed back.
        return super.onMenuItemClick(item)
    }

    /**
     * 将处理好的图集数据返回到上一个页面
     */
    private fun save() {
        // 合并图集数据
        val image = (mAdapter.getPage(0)) as AlbumSelectInnerFragment?
        val imageItems = image?.getData()
        val video = (mAdapter.getPage(1)) as AlbumSelectInnerFragment?
        val videoItems = video?.getData()
        mAttachItems.clear()
        // Images are appended before videos, so the result holds all images first and then all
        // videos.
        imageItems?.let { mAttachItems.addAll(it) }
        videoItems?.let { mAttachItems.addAll(it) }
        // An empty merge shows a toast and leaves the screen open, so an empty list is never
        // returned.
        if (mAttachItems.isEmpty()) {
            ToastUtils.show("请添加")
        } else {
            // 回传上个页面
            setFragmentResult(Activity.RESULT_OK, toBundle("extra_media_items" to mAttachItems))
            // pop() runs only after the result is set, so the previous screen receives the list
            // when this one closes.
            pop()
        }
    }

    @SuppressLint("CheckResult")
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // A video is added only for a confirmed preview, meaning code 30, RESULT_OK and non-null
        // data. Any other outcome leaves page 1 unchanged.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK && data != null) {
            val videoItem = data.getParcelable<FileBean>("extra_video_item")
            // Thumbnail extraction is bound to this fragment's lifecycle, and its threads are set
            // by SchedulerTransformer. On success the video is converted with type 2 and the
            // thumbnail path and appended to page 1. On error only a toast is shown and nothing is
            // added.
            mContext.getThumbnailFile(videoItem.path)
                .compose(mLifecycleProvider.bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe({ thumbPath ->
                    val videoAttach = (mAdapter.getPage(1)) as AlbumSelectInnerFragment?
                    videoAttach?.let {
                        val mediaItems = listOf(videoItem).map { bean -> bean.convertToPublishMediaItem(2, thumbPath) }
                        it.addMediaItems(mediaItems)
                    }
                }, {
                    ToastUtils.show("视频缩略图生成失败")
                })
        }
    }

    override fun supportStatusBarDarkFont(): Boolean = true

    // Enter transitions use a horizontal animator, and the page setup in onEnterAnimationEnd runs
    // after it finishes.
    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator = CustomHorizontalAnimator()

}

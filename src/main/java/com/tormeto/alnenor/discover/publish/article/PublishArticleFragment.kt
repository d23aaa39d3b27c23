/*
 * Lets the user compose and publish an article from a title field, a rich editor of text and image
 * items, and a horizontal list of mentioned users. The image button opens a media picker, and
 * afterMediaPicker inserts the chosen file into the editor. The mention button opens a user list
 * fragment with the current mentions, and onFragmentResult replaces them with what comes back.
 * Publishing flattens the editor items into one HTML-like string and passes title, content and
 * comma-joined user ids to the presenter, whose success callback closes the screen.
 */
package com.tormeto.alnenor.discover.publish.article

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.adapter.AtUserAdapter
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar

import app.discover.R
import app.discover.publish.article.PublishArticleContract
import app.discover.publish.article.PublishArticlePresenter
import app.event.EventPoster
import app.picker.MediaPicker
import app.reminder.AuthSubmitter
import app.router.RouterHelper
import app.util.DividerDecoration
import app.util.clickWithTrigger
import app.util.hide
import app.util.show

import kotlinx.android.synthetic.main.discover_fragment_publish_article.*

import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

import java.io.File

/**
 * @Description: 发布文章
 */
@Route(path = "/discover/publish/PublishArticleFragment")
class PublishArticleFragment : SupportMvpFragment<PublishArticlePresenter>(),
        PublishArticleContract.View {

    /**
     * Holds the mentioned users; its data is both sent to the mention list and joined into ids on
     * publish.
     */
    private val mAtUserAdapter by lazy { AtUserAdapter() }

    override fun initPresenter() = PublishArticlePresenter(this)

    override fun getMenuRes() = R.menu.menu_publish

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun initRootContainer() = R.layout.discover_fragment_publish_article

    override fun initListener() {

        // The bottom tool group is visible only while the keyboard is open.
        mContentLayout.addKeyboardVisibleListener {
            mBottomGroup?.apply { show() }
        }

        mContentLayout.addKeyboardHiddenListener {
            mBottomGroup?.apply { hide() }
        }

        mIvAddPicture.clickWithTrigger {
            hideSoftInput()
            // At most one file can be chosen, so afterMediaPicker reads only the first selected
            // item.
            MediaPicker.from(this)
                    .choose(1)
                    .maxCount(1)
                    .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                    .startForResult(19)
        }

        mIvAt.clickWithTrigger {
            hideSoftInput()

            // Request code 34 must match the check in onFragmentResult, or the chosen users are
            // ignored.
            startBrotherFragmentForResult(RouterHelper.getFragmentWithParams(
                    "/account/at/AtUserListFragment",
                    "extra_at_user_list" to mAtUserAdapter.data.toTypedArray()
            ) as ISupportFragment, 34)
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        val padding = AutoSizeUtils.dp2px(mContext, 10f)

        // Horizontal padding is twice the vertical, so with 10dp the sides get 20dp and top and
        // bottom get 10dp, converted to pixels.
        mEditor.setEditorPadding(padding * 2, padding, padding * 2, padding)

        mRvAtList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mRvAtList.addItemDecoration(DividerDecoration.create(mContext, 12f, R.color.transparent))
        mRvAtList.adapter = mAtUserAdapter
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator = CustomVerticalAnimator()

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {

            R.id.action_publish -> {
                publishArticle()
            }
        }

        return super.onMenuItemClick(item)
    }

    /**
     * 发布文章
     */
    private fun publishArticle() {
        val contents = mEditor.getItems()

        val builder = StringBuilder()

        // Text takes priority over imagePath, and an item with neither adds nothing. For example,
        // text "Hi" followed by image "/a.jpg" gives Hi<p><img src="/a.jpg"/></p>.
        contents.forEach {
            if (it.text != null) {
                builder.append(it.text)
            } else if (it.imagePath != null) {
                builder.append("<p><img src=\"")
                    .append(it.imagePath)
                    .append("\"/></p>")
            }
        }

        // The presenter is called only from this callback, with the title and content it supplies.
        AuthSubmitter.submit(mEtTitle.text, builder) { title, content ->
            mPresenter.publishArticle(
                    mContext,
                    title,
                    content,
                    mAtUserAdapter.data.joinToString(",") { it.userId.toString() }
            )
        }
    }

    override fun publishArticleSuccess() {
        ToastUtils.show("发布成功")
        // Notifies other screens through the event poster before the fragment is popped.
        EventPoster.instance.postCode10WithInt(2)
        pop()
    }

    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        val file = File(selectedItems[0].path)

        if (!file.exists()) {
            ToastUtils.show(R.string.file_not_exists)
            return
        }

        // The image is sized to the editor's current measured width.
        mEditor.insertImage(file.path, mEditor.measuredWidth)

        // Posting defers reopening the keyboard on the last focused edit until work already queued
        // on the view has run.
        post {
            showSoftInput(mEditor.getLastFocusEdit())
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)

        // Other requests, a cancelled result or missing data leave mentions unchanged and do not
        // reopen the keyboard.
        if (requestCode != 34 || resultCode != Activity.RESULT_OK || data == null) return

        // A returned list replaces the mentions wholesale rather than merging, and a missing list
        // keeps the current ones.
        data.getParcelableArrayList<AttentionBean>("extra_at_user_list")?.apply {
            mAtUserAdapter.setNewData(this)
        }

        post {
            showSoftInput(mEditor.getLastFocusEdit())
        }
    }

    override fun supportStatusBarDarkFont() = true
}

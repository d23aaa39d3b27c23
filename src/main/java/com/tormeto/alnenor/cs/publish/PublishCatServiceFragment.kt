/*
 * A form screen for creating or editing a cat service entry, all of whose edits go into one shared
 * mCatService object. Each clickable field opens a child fragment with
 * startBrotherFragmentForResult, using that field view's id as the request code. onFragmentResult
 * then matches the id, writes the returned value into mCatService and updates the field's text.
 * The views are filled from mCatService only after the enter animation ends. The publish menu item
 * copies the WeChat text in and passes the object through AuthSubmitter.submit before the
 * presenter updates or creates it.
 */
package com.tormeto.alnenor.cs.publish

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.amap.api.services.core.PoiItem
import app.reminder.AuthSubmitter
import app.reminder.CatServiceUtils
import app.publish.catservice.PublishCatServiceContract
import app.event.EventPoster
import app.util.click
import app.util.colorSizeSpan
import app.util.instantiateFragment
import app.util.isNotNullOrEmpty
import app.util.loadColor
import app.util.MediaUtil
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.CatService
import com.tormeto.alnenor.model.mine.MediaItem
import com.tormeto.alnenor.model.mine.ServiceContent
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.fragment.DescriptionEditFragment
import com.tormeto.alnenor.ui.widget.TitleBar

import kotlinx.android.synthetic.main.cs_fragment_publish_cat_service.*

import me.yokeyword.fragmentation.ISupportFragment

class PublishCatServiceFragment : SupportMvpFragment<PublishCatServicePresenter>(),
    PublishCatServiceContract.View {

    /**
     * Without a "extra_cat_service" argument, this falls back to the first element of
     * CatServiceUtils.catServiceItems. Every later edit on this screen mutates this one instance.
     */
    private val mCatService by lazy {
        arguments?.getParcelable<CatService>("extra_cat_service") ?: CatServiceUtils.catServiceItems[0]
    }

    /**
     * This is false when there are no arguments and also when the key is absent. It decides both
     * the menu title and which presenter call publish makes.
     */
    private val mIsEditMode by lazy {
        arguments?.getBoolean("extra_edit_mode") ?: false
    }

    override fun initRootContainer(): Int = R.layout.cs_fragment_publish_cat_service

    override fun getMenuRes(): Int = R.menu.menu_publish

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun initTitleBar() {
        super.initTitleBar()
        // The title is "保存" (save) in edit mode and "发布" (publish) otherwise; the menu action is
        // the same in both cases.
        mTitleBar.toolBar.menu.findItem(R.id.action_publish).title = if(mIsEditMode) "保存" else "发布"
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        mTitleBar.setTitle(mCatService.title)
        // The styled range starts at index 4, just after the four-character label, so the
        // parenthesised optional marker is grey and drawn at 0.78 size.
        mTvAlbumTitle.colorSizeSpan("上传图集（选填）", IntRange(4, 8), mContext.loadColor(R.color.colorGray999), 0.78f)
    }

    override fun initListener() {
        // Request codes are the clicked views' ids, so they must stay distinct for
        // onFragmentResult to route each result to the right field.
        mTvServiceName.click {
            addDescription(mTvServiceNameTitle.text, mCatService.serviceName, "店铺详细介绍", mTvServiceName.id)
        }
        mTvLocation.click {
            // The location picker is looked up by route path rather than by class. Its result is
            // read from "extra_selected_location".
            startBrotherFragmentForResult(RouterHelper.getFragment("/map/LocationSelectFragment") as ISupportFragment, mTvLocation.id)
        }
        mTvAddress.click {
            addDescription(mTvAddressTitle.text, mCatService.address, "如2号楼401室", mTvAddress.id)
        }
        mTvDesc.click {
            addDescription(mTvDescTitle.text, mCatService.desc, mCatService.descHint, mTvDesc.id)
        }
        mTvCover.click {
            startBrotherFragmentForResult(mContext.instantiateFragment(CoverSelectFragment::class.java.name, "extra_url" to mCatService.cover), mTvCover.id)
        }
        mTvServiceContent.click {
            // Types 2, 3 and 4 open ServiceContent1Fragment; any other type, for example 1 or 5,
            // opens ServiceContent2Fragment. Both receive the current content and the type.
            val fragmentName = when(mCatService.type) {
                2, 3, 4 -> {
                    ServiceContent1Fragment::class.java.name
                }
                else -> ServiceContent2Fragment::class.java.name
            }
            startBrotherFragmentForResult(mContext.instantiateFragment(fragmentName, "extra_service_content" to mCatService.serviceContent,
                "extra_service_type" to mCatService.type), mTvServiceContent.id)
        }
        mTvAlbum.click {
            startBrotherFragmentForResult(mContext.instantiateFragment(AlbumSelectFragment::class.java.name,
                "extra_media_items" to mCatService.attachAttrList), mTvAlbum.id)
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // refreshUI runs here rather than in initView, so the fields are filled only once the
        // enter transition has finished.
        refreshUI()
    }

    private fun refreshUI() {
        val service = mCatService
        // Each field is written only when its value is present, otherwise the layout's default
        // text stays. Description, cover, content and album show status strings rather than their
        // values.
        if (isNotNullOrEmpty(service.serviceName)) {
            mTvServiceName.text = service.serviceName
        }
        if(isNotNullOrEmpty(service.location)) {
            mTvLocation.text = service.location
        }
        if(isNotNullOrEmpty(service.address)) {
            mTvAddress.text = service.address
        }
        if (isNotNullOrEmpty(service.wxNumber)) {
            mEtWeChat.setText(service.wxNumber)
        }
        if(isNotNullOrEmpty(service.desc)) {
            mTvDesc.text = mContext.getString(R.string.filled_in)
        }
        if(isNotNullOrEmpty(service.cover)) {
            mTvCover.text = mContext.getString(R.string.has_upload)
        }
        if(service.serviceContent != null) {
            mTvServiceContent.text = mContext.getString(R.string.filled_in)
        }
        // A null or empty album list leaves the album text unchanged.
        service.attachAttrList?.run {
            if (this.isNotEmpty()) {
                mTvAlbum.text = mContext.getString(R.string.has_upload)
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // The result label lets this@result refer to the returned Bundle inside the nested blocks.
        data?.run result@{
            // A null bundle or a non-OK result leaves mCatService and the views untouched.
            if (resultCode == Activity.RESULT_OK) {
                // "extra_content" defaults to an empty string. Only the name, address and
                // description branches use it; the other branches read their own keys.
                val result = getString("extra_content", "")
                when(requestCode) {
                    //服务名称
                    mTvServiceName.id -> {
                        mCatService.serviceName = result
                        mTvServiceName.text = result
                    }
                    //地址
                    mTvAddress.id -> {
                        mCatService.address = result
                        mTvAddress.text = result
                    }
                    //店铺描述
                    mTvDesc.id -> {
                        mCatService.desc = result
                        mTvDesc.text = mContext.getString(R.string.filled_in)
                    }
                    //店铺封面
                    mTvCover.id -> {
                        // The cover URL comes from "extra_url". MediaUtil.getImageSize gives width
                        // at index 0 and height at index 1, which are stored alongside the cover.
                        mCatService.cover = getString("extra_url", "")
                        val size = MediaUtil.getImageSize(mCatService.cover)
                        mCatService.coverWidth = size[0]
                        mCatService.coverHeight = size[1]
                        mTvCover.text = mContext.getString(R.string.has_upload)
                    }
                    //选择位置
                    mTvLocation.id -> {
                        // The POI title becomes the location and cityName the city. Longitude and
                        // latitude are stored as strings.
                        val location = this@result.getParcelable<PoiItem>("extra_selected_location")
                        mCatService.location = location.title
                        mCatService.city = location.cityName
                        mCatService.lon = location.latLonPoint.longitude.toString()
                        mCatService.lat = location.latLonPoint.latitude.toString()
                        mTvLocation.text = mCatService.location
                    }
                    //服务内容
                    mTvServiceContent.id -> {
                        val serviceContent = this@result.getParcelable<ServiceContent>("extra_service_content")
                        mTvServiceContent.text = mContext.getString(R.string.filled_in)
                        mCatService.serviceContent = serviceContent
                    }
                    //相册多媒体
                    mTvAlbum.id -> {
                        // The returned list replaces the previous album list as a whole.
                        val mediaItems = this@result.getParcelableArrayList<MediaItem>("extra_media_items")
                        mTvAlbum.text = mContext.getString(R.string.has_upload)
                        mCatService.attachAttrList = mediaItems
                    }
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if(item?.itemId == R.id.action_publish) {
            // The WeChat number is typed directly into an EditText rather than returned by a child
            // fragment, so it is trimmed and copied in just before submitting.
            this.mCatService.wxNumber = mEtWeChat.text.toString().trim()
            // The presenter call runs inside the AuthSubmitter callback and uses the CatService
            // that the callback hands back.
            AuthSubmitter.submit(mCatService){ catService ->
                if (mIsEditMode) {
                    mPresenter.updateCatService(mContext, catService)
                }else {
                    mPresenter.createCatService(mContext, catService)
                }
            }
        }
        // The superclass result is returned whether or not publish was handled.
        return super.onMenuItemClick(item)
    }

    override fun initPresenter() = PublishCatServicePresenter(this)

    /**
     * This opens DescriptionEditFragment with a title, the current text and a hint. The edited
     * text returns under "extra_content" with the given request code.
     */
    private fun addDescription(title: CharSequence, content: CharSequence, hint: CharSequence, requestCode: Int) {
        startBrotherFragmentForResult(mContext.instantiateFragment(DescriptionEditFragment::class.java.name, "extra_title" to title,
            "extra_content" to content, "extra_hint" to hint), requestCode)
    }

    /**
     * This is the contract callback: it calls EventPoster.postCode15 and then pops this screen.
     */
    override fun publishCatServiceSuccess() {
        //发布成功
        EventPoster.postCode15()
        pop()
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun supportStatusBarDarkFont(): Boolean = true
}

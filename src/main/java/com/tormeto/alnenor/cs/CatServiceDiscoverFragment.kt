/*
 * Shows a paged list of cat-service posts filtered by service type and by city or coordinates,
 * using the paging, presenter and adapter it inherits from CatServiceListFragment. Loading starts
 * in onLazyInitView and on pull-to-refresh through startLocationAndGetData, which either reuses
 * stored coordinates or locates the device before calling obtainMineCatServiceList. The
 * presenter's result returns through obtainCatServiceListSuccess, which fills the adapter and
 * advances the page strategy. The fields mCity, mLon, mLat and mTypes are shared by every request;
 * the city picker and the type popup change them and then reload from the first page.
 */
package com.tormeto.alnenor.cs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.tormeto.alnenor.cs.adapter.CatServiceAdapter
import com.tormeto.alnenor.cs.foster.PublishFosterFragment
import com.tormeto.alnenor.cs.publish.PublishCatServiceFragment
import com.tormeto.alnenor.cs.list.CatServiceListFragment
import com.tormeto.alnenor.model.mine.CatServiceItem
import app.ui.dialog.CatServiceDialog
import app.ui.dialog.CatServiceTypeDialog
import app.ui.dialog.PrimaryCityPicker.showPicker
import app.link.WebUrls

import app.login.runIfLoggedIn
import app.util.clickWithTrigger
import app.util.instantiateFragment
import app.util.finishLoadMoreWithNoMoreData
import app.util.getCatServiceTypes
import app.util.gone
import app.util.invokeIfNotEmpty
import app.util.loadColor
import app.util.visible
import app.lib.util.LocationManager2
import com.tormeto.alnenor.lib.location.LocationSettings
import app.paging.strategy.PageCounterStrategy

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback

@Route(path = "/cs/CatServiceDiscoverFragment")
class CatServiceDiscoverFragment : CatServiceListFragment() {

    override fun initRootContainer() = R.layout.cs_fragment_cat_service_discover

    //空布局
    private val mEmptyLayout: View by lazy {
        // Inflated against recyclerView without attaching it, so it gets the list's layout params;
        // initView hands it to the adapter as the empty view.
        LayoutInflater.from(mContext).inflate(R.layout.common_layout_empty, recyclerView, false)
    }

    //app bar
    private val mAppBar: AppBarLayout by lazy { statusLayout.findViewById<AppBarLayout>(R.id.mAppBar) }

    //城市选择
    private val mTvLocation: AppCompatTextView by lazy { statusLayout.findViewById<AppCompatTextView>(R.id.mTvLocation) }

    //服务类型
    private val mTvType: AppCompatTextView by lazy { statusLayout.findViewById<AppCompatTextView>(R.id.mTvType) }

    //位置信息组
    private val mLocationGroup: Group by lazy { statusLayout.findViewById<Group>(R.id.mLocationGroup) }

    //选择城市
    private val mLlCity: View by lazy { statusLayout.findViewById<View>(R.id.mLlCity) }

    //服务类型选择
    private val mLlType: View by lazy { statusLayout.findViewById<View>(R.id.mLlType) }

    //服务说明
    private val mLlExplain: View by lazy { statusLayout.findViewById<View>(R.id.mLlExplain) }

    //发布
    private val mTvPublish: View by lazy { statusLayout.findViewById<View>(R.id.mTvPublish) }

    //关闭定位信息
    private val mFlClose: View by lazy { statusLayout.findViewById<View>(R.id.mFlClose) }

    //打开定位权限
    private val mTvOpenLocation: View by lazy { statusLayout.findViewById<View>(R.id.mTvOpenLocation) }

    //服务类型选择箭头
    private val mIvTypeArrow: AppCompatImageView by lazy {
        statusLayout.findViewById<AppCompatImageView>(R.id.mIvTypeArrow)
    }

    //城市信息
    private var mCity = ""

    //经度
    private var mLon: Double? = null

    //纬度
    private var mLat: Double? = null

    /**
     * The label is the default text for an empty selection, the chosen item's text for exactly
     * one, and the multi-choice label for two or more. mTypes is rebuilt from the selection, and
     * the list reloads from the first page.
     */
    private val mCatServiceTypeView: CatServiceTypeDialog by lazy {
        CatServiceTypeDialog(mContext).apply {
            onConfirmClick {
                mTvType.text =
                    if (it.isEmpty()) "服务类型" else if (it.size > 1) "服务类型(多项)" else it[0].toString()
                mTypes = it.getCatServiceTypes()
                obtainMineCatServiceList(true)
            }
        }
    }

    //服务类型选择弹框
    private val mCatServiceTypeDialog: BasePopupView by lazy {
        XPopup.Builder(mContext)
            .atView(mLlType)
            .setPopupCallback(object : XPopupCallback {
                override fun beforeShow() {
                    mTvType.isSelected = true
                    mIvTypeArrow.setColorFilter(this@CatServiceDiscoverFragment.loadColor(R.color.cmn_ui_primary_green))
                    mIvTypeArrow.rotation = 180f
                }

                override fun onDismiss() {
                    mTvType.isSelected = false
                    mIvTypeArrow.setColorFilter(this@CatServiceDiscoverFragment.loadColor(R.color.colorGray333))
                    mIvTypeArrow.rotation = 0f
                }

                override fun onCreated() {
                }

                override fun onShow() {
                }

                override fun onBackPressed(): Boolean {
                    return false
                }
            })
            .asCustom(mCatServiceTypeView)
    }

    //服务类型
    private var mTypes: String? = null

    /**
     * The content state is always shown here, because empty results are handled by the adapter's
     * empty view rather than by statusLayout.
     */
    override fun checkList() {
        statusLayout.showContent()
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        getAdapter().setEmptyView(mEmptyLayout)
    }

    override fun initListener() {
        super.initListener()

        //选择城市
        mLlCity.clickWithTrigger {

            // The first callback receives only a city name, so the coordinates are cleared and the
            // request filters by city alone. The second receives a located result and stores its
            // coordinates together with its city.
            showPicker(mContext, {
                mCity = it
                mTvLocation.text = mCity
                mLon = null
                mLat = null
                obtainMineCatServiceList(true)
            }, {
                mLon = it.longitude
                mLat = it.latitude
                mCity = it.city
                mTvLocation.text = mCity
                obtainMineCatServiceList(true)
            })
        }

        //服务类型
        mLlType.clickWithTrigger {
            // Repeat taps are ignored while the popup is open. The app bar is expanded without
            // animation and the list is scrolled to the top, so the anchor row sits at its
            // expanded position when the popup appears.
            if (mCatServiceTypeDialog.isShow.not()) {
                mAppBar.setExpanded(true, false)
                recyclerView.scrollToPosition(0)
                mCatServiceTypeDialog.show()
            }
        }

        // 发布：选择类型后，送养（type 1）进入送养发布，其余进入该类型的服务发布（一份新的，不改共享的类型项）
        mTvPublish.clickWithTrigger {
            // Publishing requires login. The descHint of the tapped item is applied again to the
            // copy passed as extra_cat_service.
            runIfLoggedIn {
                XPopup.Builder(mContext).asCustom(CatServiceDialog(mContext).setOnCatServiceItemClick {
                    startBrotherFragment(mContext.instantiateFragment(if (it.type == 1) PublishFosterFragment::class.java.name
                        else PublishCatServiceFragment::class.java.name, "extra_cat_service" to it.copy().descHint(it.descHint)))
                }).show()
            }
        }

        mLlExplain.clickWithTrigger {
            WebUrls.openWebPage(this@CatServiceDiscoverFragment, WebUrls.getServicePublishStepUrl(), false)
        }

        // This only hides the location prompt group. The failure callback in
        // startLocationAndGetData makes it visible again.
        mFlClose.clickWithTrigger {
            mLocationGroup.gone()
        }

        mTvOpenLocation.clickWithTrigger {
            LocationSettings.openLocationSettings(this@CatServiceDiscoverFragment)
        }
    }

    /**
     * The first load is deferred until the lazy init, so no location request or list request runs
     * before then.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        startLocationAndGetData()
    }

    /**
     * A pull-to-refresh only locates again when a coordinate is missing; otherwise it reloads with
     * the stored filters.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        startLocationAndGetData()
    }

    /**
     * Load-more keeps the current type, city and coordinates and asks for the next page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        obtainMineCatServiceList(false)
    }

    override fun obtainCatServiceListSuccess(
        catServiceList: List<CatServiceItem>,
        isRefresh: Boolean
    ) {
        // A refresh replaces the adapter data, and any other load appends to it.
        if (isRefresh) (getAdapter() as CatServiceAdapter).setNewData(catServiceList)
        else (getAdapter() as CatServiceAdapter).addData(catServiceList)
        // The page strategy is given the whole adapter list, not just this page, and only when the
        // page is non-empty. An empty page leaves the strategy untouched.
        catServiceList.invokeIfNotEmpty {
            (pageStrategy as PageCounterStrategy<CatServiceItem>).pageStrategy(getAdapter().data.toList(), isRefresh)
        }
        refreshLayout.finishLoadMoreWithNoMoreData(catServiceList, isRefresh)
    }

    /**
     * Only the empty-state action whose text equals empty_action_text6 reloads; any other action
     * is ignored.
     */
    override fun onRetry(actionText: String) {
        if (actionText == mContext.getString(R.string.empty_action_text6)) {
            startLocationAndGetData()
        }
    }

    /**
     * needScrollToTop is not read. Nothing happens unless canScrollToTopRefresh allows it, and
     * autoRefresh then leads into onRefresh.
     */
    override fun refresh(needScrollToTop: Boolean) {
        if (canScrollToTopRefresh()) {
            mAppBar.setExpanded(true)
            recyclerView.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    /**
     * 获取定位信息,然后获取列表数据
     */
    private fun startLocationAndGetData() {
        // The coordinates are always set together, so both being non-null means an earlier
        // location or pick succeeded and no new locate is needed.
        if (mLat != null && mLon != null) {
            obtainMineCatServiceList(true)
        } else {
            // There are three callbacks: start shows the positioning text, success stores the city
            // and coordinates, and failure shows the location prompt. Success and failure both
            // load the first page, and on failure the coordinates are still null.
            LocationManager2.getInstance().locate(mContext,
                {
                    mTvLocation.text = mContext.getString(R.string.positioning)
                },
                {
                    mLocationGroup.gone()
                    mCity = it.city
                    mLat = it.latitude
                    mLon = it.longitude
                    mTvLocation.text = mCity
                    obtainMineCatServiceList(true)

                },
                {
                    mLocationGroup.visible()
                    mTvLocation.text = "城市"
                    obtainMineCatServiceList(true)
                }
            )
        }
    }

    /**
     * 按服务类型、城市和经纬度获取服务列表
     */
    private fun obtainMineCatServiceList(isRefresh: Boolean) {
        // countFor(isRefresh) picks the page index, for the first page on a refresh and the next
        // page otherwise. mTypes, mLon and mLat are passed even when null.
        mPresenter.obtainCatServiceList(pageStrategy.countFor(isRefresh), pageStrategy.getPageSize(), mTypes, mCity, mLon, mLat, isRefresh)
    }

    override fun supportImmersionBarEnabled(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 31 triggers a refresh, but only if location is now enabled.
        if (requestCode == 31 && LocationSettings.isLocationEnabled(mContext)) {
            refresh(true)
        }
    }
}

/*
 * Runs a location picker: a map run by LocationSelectHelper, a POI list filled from the helper's
 * search callbacks, and an input-tips list that follows the search box and is scoped to
 * mSelectedCity. Choosing a POI sends it back as the fragment result and closes the fragment.
 * Choosing a tip only moves the map camera. The helper and the keyboard watcher are created in
 * initView, and initListener registers on them through ?. calls, so any registration made while
 * they are still null is silently skipped. The map's lifecycle events are forwarded to the helper,
 * and its onCreate runs only once the enter animation ends.
 */
package com.tormeto.alnenor.map.ls

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.TextureMapView
import com.amap.api.services.core.PoiItem
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import app.util.DividerDecoration
import app.util.SimpleTextWatcher
import app.util.toBundle
import app.util.click
import app.util.drawable
import app.util.gone
import app.util.show
import app.lib.util.LocationManager2
import app.lib.util.SoftKeyboardWatcher
import com.tormeto.alnenor.map.R
import app.map.locationselect.InputTipsHelper
import app.map.locationselect.LocationSelectHelper
import com.tormeto.alnenor.ui.base.SupportFragment
import app.ui.dialog.PrimaryCityPicker.showPicker
import com.tormeto.alnenor.ui.widget.ClearEditText
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.map_fragment_location_select.*

@Route(path = "/map/LocationSelectFragment")
class LocationSelectFragment : SupportFragment(), SoftKeyboardWatcher.SoftKeyboardListener {

    // 搜索输入提示帮助类
    private val mInputTipsHelper by lazy { InputTipsHelper() }

    // 地图帮助类
    private var mLocationSelectHelper: LocationSelectHelper? = null

    // 输入法弹窗监听
    private var mSoftKeyboardStateWatcher: SoftKeyboardWatcher? = null

    // 当前选中城市
    private var mSelectedCity: String = ""

    // These views are looked up inside mTitleBar on first access, so they must not be touched
    // before the fragment's view exists.
    private val mEtSearch by lazy { mTitleBar.findViewById<ClearEditText>(R.id.mEtSearch) }

    private val mTvCancel by lazy { mTitleBar.findViewById<AppCompatTextView>(R.id.mTvCancel) }

    private val mTvLocation by lazy { mTitleBar.findViewById<AppCompatTextView>(R.id.mTvLocation) }

    private val mLlCity by lazy { mTitleBar.findViewById<View>(R.id.mLlCity) }

    private val mPoiAdapter by lazy { PoiAdapter() }

    private val mInputTipsAdapter by lazy { InputTipsAdapter() }

    // The caller reads the PoiItem back under the "extra_selected_location" key; pop() closes the
    // picker straight after the result is set.
    private fun handleResult(item: PoiItem) {
        setFragmentResult(Activity.RESULT_OK, toBundle("extra_selected_location" to item))
        pop()
    }

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initListener() {
        // 切换城市
        mLlCity.click {
            hideSoftInput()
            // The picker's two callbacks both set the city: one passes a city string, the other an
            // object whose city field is used. Clearing the search box fires the text watcher's
            // empty branch, which hides and empties the tips list.
            showPicker(mContext, {
                mSelectedCity = it
                mTvLocation.text = mSelectedCity
                mEtSearch.text = null
            }, {
                mSelectedCity = it.city
                mTvLocation.text = mSelectedCity
                mEtSearch.text = null
            })
        }
        // 取消
        mTvCancel.click {
            // Setting the text to null reaches afterTextChanged with empty text, so the tips list
            // is hidden as well.
            mEtSearch.text = null
            hideSoftInput()
        }
        // 输入提示
        mEtSearch.addTextChangedListener(SimpleTextWatcher().apply {
            afterTextChanged {
                // Clearing the data as well as hiding the list stops old tips from flashing when
                // the list is shown again.
                if (it.isNullOrEmpty()) {
                    mRvInputTips?.gone()
                    mInputTipsAdapter.setNewData(null)
                    return@afterTextChanged
                }
                val keyword = it.toString()
                mInputTipsAdapter.setKeyword(keyword)
                // Tips are scoped to mSelectedCity, which stays empty until a city is located or
                // picked. The list is shown only once results arrive, and only if the search box
                // still holds the same keyword.
                mInputTipsHelper.inputTips(mContext, keyword, mSelectedCity) {
                    // For example, if tips for "ab" arrive after the user has typed "abc", they
                    // fail this check and are dropped.
                    if (mEtSearch.text?.toString() == keyword) {
                        mRvInputTips?.show()
                        mInputTipsAdapter.replaceData(it)
                    }
                }
            }
        })
        // 遮罩点击
        mMaskView.setOnTouchListener { _, _ ->
            hideSoftInput()
            // Returning true consumes the touch, so the map under the mask gets no gestures while
            // the keyboard is open.
            true
        }
        // The watcher only exists after initView; if it is still null here, keyboard open and
        // close events never reach this fragment.
        mSoftKeyboardStateWatcher?.addListener(this)
        // 刷新
        mRefreshLayout.setOnRefreshListener {
            // true asks for a fresh first page. Results come back through onAfterPoiSearch with
            // isRefresh set to match.
            mLocationSelectHelper?.doSearchQuery(true)
        }
        // 加载更多
        mRefreshLayout.setOnLoadMoreListener {
            // false asks for the next page, which onAfterPoiSearch appends instead of replacing.
            mLocationSelectHelper?.doSearchQuery(false)
        }
        // 地图加载完毕
        mLocationSelectHelper?.onMapLoaded {
            mFlCurrentLocation.show()
        }
        // poi搜索之前回调
        mLocationSelectHelper?.onBeforePoiSearch {
            showLoadingDialog()
        }
        // POI 搜索之后回调
        mLocationSelectHelper?.onAfterPoiSearch { poiItemList, isRefresh ->
            hideLoadingDialog(null)
            // Ends whichever indicator, pull-to-refresh or load-more, started this search.
            mRefreshLayout.closeHeaderOrFooter()
            mRvList.invalidateItemDecorations()
            if (isRefresh) {
                // Jumping to the top before replacing the data keeps a refreshed list from opening
                // at the old scroll offset.
                mRvList.scrollToPosition(0)
                mPoiAdapter.replaceData(poiItemList)
            } else {
                mPoiAdapter.addData(poiItemList)
            }
        }

        // 重新定位
        mFlCurrentLocation.click {
            mLocationSelectHelper?.moveToCurrentLocationMarker()
        }
        // 处理 poi
        mPoiAdapter.setOnItemClickListener { _, _, position ->
            val item = mPoiAdapter.getItem(position)
            // getItem can give null for a position outside the data, in which case the click is
            // ignored.
            item?.let { handleResult(item) }
        }
        mInputTipsAdapter.setOnItemClickListener { _, _, position ->
            val item = mInputTipsAdapter.getItem(position)
            item?.let {
                val point = it.point
                // A tip without a point does nothing: the camera stays put and the search text and
                // keyboard are left as they are.
                if (point != null) {
                    mLocationSelectHelper?.moveCamera(point.latitude, point.longitude)
                    // 清空搜索框并且隐藏输入法
                    mEtSearch.text = null
                    hideSoftInput()
                }
            }
        }
    }

    override fun initView(bundle: Bundle?, rootView: View) {
        // This must exist before initListener runs, or addListener there is skipped.
        mSoftKeyboardStateWatcher = SoftKeyboardWatcher(rootView, mContext)
        // 设置 mEtSearch 的drawable bounds
        mEtSearch.drawable(
            R.drawable.ic_search_home,
            null,
            null,
            null,
            8
        )
        /********************* [高德地图] *********************/
        // 初始化帮助类
        mLocationSelectHelper = LocationSelectHelper(rootView.findViewById<TextureMapView>(R.id.mMapView))

        /********************* [输入提示] *********************/
        mRvInputTips.layoutManager = LinearLayoutManager(mContext)
        mRvInputTips.addItemDecoration(
            DividerDecoration.create(mContext, 0.5f, R.color.dark05, 20f)
        )
        mRvInputTips.adapter = mInputTipsAdapter
        // The same empty layout is inflated separately for each list, because a single view cannot
        // have two parents.
        mInputTipsAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.map_layout_location_select_empty, mRvInputTips,false))

        /********************* [POI列表] *********************/
        // 初始化recyclerview
        mRvList.layoutManager = LinearLayoutManager(mContext)
        mRvList.addItemDecoration(
            DividerDecoration.create(mContext, 0.5f, R.color.dark05, 20f)
        )
        mRvList.adapter = mPoiAdapter
        mPoiAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.map_layout_location_select_empty, mRvList, false))
    }

    // Destroying the map helper is queued through post rather than run inline, after
    // super.onDestroy has returned.
    override fun onDestroy() {
        super.onDestroy()
        post {
            mLocationSelectHelper?.onDestroy()
        }
    }

    override fun onDestroyView() {
        // The listener is removed before the view is torn down, so keyboard callbacks stop
        // touching views that are going away.
        mSoftKeyboardStateWatcher?.removeListener(this)
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        /********************* [高德地图] *********************/
        mLocationSelectHelper?.onCreate(savedInstanceState)
        // The three callbacks handle the start, success and failure of locating. Only success sets
        // mSelectedCity, so tips stay unscoped until a city is found or picked.
        LocationManager2.getInstance().locate(mContext, {
            mTvLocation.text = mContext.getString(R.string.positioning)
        }, {
            // 定位成功
            mSelectedCity = it.city
            mTvLocation.text = mSelectedCity
        }, {
            // 定位失败
            mTvLocation.text = mContext.getString(R.string.positioning_failed)
        })
    }

    override fun onPause() {
        super.onPause()
        /********************* [高德地图] *********************/
        mLocationSelectHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        /********************* [高德地图] *********************/
        mLocationSelectHelper?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        /********************* [高德地图] *********************/
        mLocationSelectHelper?.onSaveInstanceState(outState)
    }

    override fun onSoftKeyboardClosed() {
        // Closing the keyboard undoes onSoftKeyboardOpened and also clears focus, so the next tap
        // on the box opens the keyboard again.
        mEtSearch.isCursorVisible = false
        mEtSearch.clearFocus()
        mTvCancel.gone()
        mMaskView.gone()
    }

    // The keyboard height is not used. The mask shown here catches taps outside the search area
    // and closes the keyboard.
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mEtSearch.isCursorVisible = true
        mTvCancel.show()
        mMaskView.show()
    }

    override fun initRootContainer(): Int {
        return R.layout.map_fragment_location_select
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator =
        CustomHorizontalAnimator()

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

}

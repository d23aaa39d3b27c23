/*
 * Shows an AMap map and acts as its location source: one high-accuracy fix centres the camera at
 * zoom 16. Once the map has loaded, a marker is pinned to the screen centre. Each finished camera
 * move then makes that marker jump, starts a reverse geocode of the stored point, and on a
 * non-null geocode result runs a POI search within 1000 m whose hits are only logged.
 * mSearchLatlonPoint is the shared state: the location fix and camera callbacks write it, and
 * geoAddress and doSearchQuery read it. Map setup waits until the enter animation ends, so code
 * that touches mMap may run only after onEnterAnimationEnd.
 */
package com.tormeto.alnenor.map

import android.os.Bundle
import android.util.Log
import android.view.View
import app.core.lib.map.R
import app.lib.util.Logger
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.LocationSource.OnLocationChangedListener
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * 功能:地图搜索地点
 */
class LocationSelectDemoFragment : SupportFragment(), LocationSource, AMapLocationListener, OnPoiSearchListener {

    private lateinit var mMapView: TextureMapView
    private lateinit var mMap: AMap
    private var mLocationMarker: Marker? = null

    // 定位相关
    private var mLocationChangeListener: OnLocationChangedListener? = null
    private var mLocationClient: AMapLocationClient? = null
    private var mLocationClientOption: AMapLocationClientOption? = null

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initRootContainer(): Int {
        return R.layout.map_fragment_location_select_demo
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {

        mMapView = rootView.findViewById(R.id.mMapView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Map view teardown is handed to post instead of running inline after super.onDestroy.
        post(Runnable {
            mMapView.onDestroy()
        })
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        //初始化地图控制器对象
        mMap = mMapView.map
        mMap.apply {

            //设置定位监听
            setLocationSource(this@LocationSelectDemoFragment)
            // 设置为true表示显示定位层并可触发定位
            isMyLocationEnabled = true // 添加定位功能
        }

        // 主界面显示定位按钮
        mMap.uiSettings.apply {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = true
        }

        // The map view's own onCreate runs here, after the location source and UI settings are
        // applied, because this method rather than initView does the map setup.
        mMapView.onCreate(savedInstanceState)

        // The centre marker is added only after the map has loaded, so the projection yields real
        // screen coordinates for the camera target.
        mMap.setOnMapLoadedListener {
            addMarkerInScreenCenter()
        }

        mMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            // Fires after every camera move, including the moveCamera issued by onLocationChanged,
            // so the first fix already starts a geocode and POI search.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                Logger.info("onCameraChangeFinish cameraPosition = ${cameraPosition.target}")

                // geoAddress runs before the new target is stored below, so it queries the point
                // held at that moment: the last fix or the previous camera target.
                geoAddress()
                startJumpAnimation()

                cameraPosition.target.let {
                    mSearchLatlonPoint = LatLonPoint(it.latitude, it.longitude)
                }
            }
        })
        //经纬度转地址
        mGeocodeSearch.setOnGeocodeSearchListener(object : OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                val ext = StringBuilder()
                // Only a non-null result leads to the POI search; rCode is not consulted here.
                result?.let {
                    val province = it.regeocodeAddress.province
                    val city = it.regeocodeAddress.city
                    val district = it.regeocodeAddress.district
                    val township = it.regeocodeAddress.township
                    ext.append(province).append(city)
                        .append(district).append(township)
                    Logger.info("onRegeocodeSearched address = ${it.regeocodeAddress.formatAddress}")
                    doSearchQuery()
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {

            }
        })
    }

    // 定位变化
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        mLocationChangeListener?.let {
            if (amapLocation != null) {
                // An errorCode of 0 marks a successful fix; other codes are only logged, and the
                // camera stays where it is.
                if (amapLocation.errorCode == 0) {
                    it.onLocationChanged(amapLocation) // 显示系统小蓝点
                    val location = LatLng(amapLocation.latitude, amapLocation.longitude)
                    mSearchLatlonPoint = LatLonPoint(location.latitude, location.longitude)
                    // Zoom 16 centres the fix; the resulting camera-finish callback starts the
                    // geocode and POI chain.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f))
                } else {
                    //显示错误信息，errorCode是错误码，errorInfo是错误信息
                    Log.e("AmapErr", "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo)
                }
            }
        }
    }

    //激活定位
    override fun activate(listener: OnLocationChangedListener) {
        mLocationChangeListener = listener
        // A client is built only when none exists, so repeated activate calls reuse it;
        // isOnceLocation makes it deliver a single fix.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(mContext)
            mLocationClientOption = AMapLocationClientOption()
            // 设置定位监听
            mLocationClient?.setLocationListener(this)
            // 设置为单次定位
            mLocationClientOption?.isOnceLocation = true

            // 设置定位模式为高精度模式
            mLocationClientOption?.locationMode = AMapLocationMode.Hight_Accuracy
            // 设置定位参数
            mLocationClient?.setLocationOption(mLocationClientOption)
            mLocationClient?.startLocation()
        }
    }

    override fun deactivate() {
        mLocationChangeListener = null
        if (mLocationClient != null) {

            // The client is stopped and destroyed before being dropped, and nulling it lets the
            // next activate build a fresh one.
            mLocationClient?.stopLocation()
            mLocationClient?.onDestroy()
        }
        mLocationClient = null
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * 往地图屏幕中心添加一个Marker
     */
    private fun addMarkerInScreenCenter() {
        // setPositionByPixels fixes the marker to a screen pixel rather than a coordinate, so it
        // stays at the screen centre while the map pans beneath it.
        val locationLatLng = mMap.cameraPosition.target
        val screenPosition = mMap.projection.toScreenLocation(locationLatLng)
        val options = MarkerOptions()
        val marker = mMap.addMarker(options)
        marker.setPositionByPixels(screenPosition.x, screenPosition.y)
        // A zIndex of 1 keeps the centre marker drawn above other overlays with the default index.
        marker.zIndex = 1f
        mLocationMarker = marker
    }

    /**
     * 开始JumpAnimation
     */
    fun startJumpAnimation() {
        mLocationMarker?.let {
            it.let {
                val latLng = it.position
                val startPoint = mMap.projection.toScreenLocation(latLng)
                // Example: on a density-2 screen, 125 dp is 250 px, so a marker at y=800 targets
                // y=550. Because EaseInOutInterpolator peaks at 0.5 and returns to 0, the marker
                // rises about 125 px and drops back.
                startPoint.y -= AutoSizeUtils.dp2px(mContext, 125f) // 原本的Y坐标上移偏移值
                val endLatLng = mMap.projection.fromScreenLocation(startPoint)
                val translateAnimation =
                    TranslateAnimation(endLatLng)
                translateAnimation.setInterpolator(EaseInOutInterpolator)
                // Over 600 ms the marker reaches its peak at 300 ms and is back at its start by
                // the end.
                translateAnimation.setDuration(600)
                it.setAnimation(translateAnimation)
                it.startAnimation()
            }
        } ?: Log.e("ama", "screenMarker is null")
    }

    //----------------------------PoiSearch-----------------------------------------

    // 地理编码
    private val mGeocodeSearch by lazy { GeocodeSearch(mContext) }
    /**
     * Holds the latest query so onPoiSearched can drop responses that belong to earlier searches.
     */
    private var mQuery: PoiSearch.Query? = null
    private var mSearchLatlonPoint: LatLonPoint? = null
    private var mPoiSearch: PoiSearch? = null

    /**
     * 经纬度转地址
     */
    private fun geoAddress() {
        // The point is null until a location fix or a camera move has stored one, so no geocode is
        // sent before then.
        if (mSearchLatlonPoint == null) {
            return
        }
        val query =
            RegeocodeQuery(mSearchLatlonPoint, 200f, GeocodeSearch.AMAP)
        mGeocodeSearch.getFromLocationAsyn(query)
    }

    /**
     * 开始搜索地点
     */
    private fun doSearchQuery() {
        // Empty keyword, type and city strings ask for POIs by area alone, one page of up to 20
        // items.
        mQuery = PoiSearch.Query("", "", "").apply {
            // 设置查第一页
            setPageNum(0)
            // 设置每页最多返回多少条poiitem
            setPageSize(20)
            //设置是否只返回约定范围内的poi
            setCityLimit(true)
        }

        // The query is replaced even when no point exists, so any response still pending for the
        // old query is ignored afterwards.
        if (mSearchLatlonPoint != null) {
            mPoiSearch = PoiSearch(mContext, mQuery)
            mPoiSearch?.apply {
                //设置数据返回的监听器
                setOnPoiSearchListener(this@LocationSelectDemoFragment)
                //设置搜索范围
                bound = PoiSearch.SearchBound(mSearchLatlonPoint, 1000, true)
                //开始搜索
                searchPOIAsyn()
            }

        }
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        // 1000 is the AMap search success code; responses with any other code are ignored without
        // a log line.
        if (rCode == 1000) {
            if (result != null && result.query != null) { // 搜索poi的结果
                // Compares against the latest mQuery so results from a superseded search are not
                // logged.
                if (result.query == mQuery) { // 是否是同一条
                    val poiItems = result.pois // 取得搜索到的poiitems
                    if (poiItems != null && poiItems.size > 0) {
                        for (item in poiItems) {
                            Logger.info("${item.title} -- ${item.cityName}${item.adName}${item.snippet}")
                        }
                    } else {
                        Logger.info("无搜索结果")
                    }
                }
            } else {
                Logger.info("无搜索结果")
            }
        }
    }

    /**
     * POI信息查询回调方法
     */
    override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {

    }
}

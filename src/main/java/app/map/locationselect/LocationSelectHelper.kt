/*
 * Drives a map-based location picker. A marker stays fixed at the screen center while the user
 * pans. Each time the camera stops, the marker bounces and a reverse geocode runs, and when that
 * answers, a paged nearby POI search runs and its results go to the caller's callbacks. Device
 * location arrives through the map's LocationSource hook: activate starts one high-accuracy fix,
 * which moves the camera, sets the search center and places a separate location marker, or falls
 * back to a stored coordinate on error. mSearchLatLonPoint is the shared search center, and
 * mIsRefresh and mPageStrategy carry paging state from doSearchQuery to onPoiSearched.
 */
package app.map.locationselect

import android.os.Bundle
import android.view.animation.Interpolator
import app.config.HistoryStore
import app.lib.util.Logger
import app.map.R
import app.paging.strategy.IndexPageStrategy
import app.util.isNotNullOrEmpty
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.sqrt

/**
 * Implements the three SDK callback interfaces so that the map, the location client and the POI
 * search all report back to this one object.
 */
class LocationSelectHelper(
    private val mapView: TextureMapView
) : LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * The first read happens in setUpMap, which onCreate calls only after mapView.onCreate.
     */
    private val mMap by lazy { mapView.map }
    private val mGeocodeSearch by lazy { GeocodeSearch(mapView.context) }
    /**
     * Holds the POI paging state: geoAddress resets it to page 0, countFor gives the page number
     * for each query, and pageStrategy records each successful page.
     */
    private val mPageStrategy by lazy { IndexPageStrategy<PoiItem>() }

    private var mLocationChangeListener: LocationSource.OnLocationChangedListener? = null
    private var mLocationClient: AMapLocationClient? = null
    private var mCenterMarker: Marker? = null
    private var mLocationMarker: Marker? = null
    /**
     * The center for both reverse geocoding and POI search. It stays null until a location fix or
     * a finished camera move sets it, and while it is null geoAddress and doSearchQuery stop
     * early.
     */
    private var mSearchLatLonPoint: LatLonPoint? = null
    /**
     * The latest POI query; onPoiSearched drops any result whose query is not equal to it.
     */
    private var mQuery: PoiSearch.Query? = null
    private var mPoiSearch: PoiSearch? = null
    private var mOnMapLoaded: (() -> Unit)? = null
    private var mOnBeforePoiSearch: (() -> Unit)? = null
    private var mOnAfterPoiSearch: ((poiItems: List<PoiItem>, isRefresh: Boolean) -> Unit)? = null
    /**
     * Set by each doSearchQuery call and handed to the callbacks, so a later call overwrites it
     * before earlier results arrive.
     */
    private var mIsRefresh = true

    private fun setUpMap() {
        // Registering this object lets the map call activate and deactivate when my-location is
        // switched on or off.
        mMap.setLocationSource(this)// 设置定位监听
        mMap.isMyLocationEnabled = true
        mMap.uiSettings.isZoomControlsEnabled = false
        mMap.uiSettings.isMyLocationButtonEnabled = false
        mMap.myLocationStyle.showMyLocation(false)//隐藏定位小蓝点
        //地图中心点固定不动,只能移动地图
        mMap.setOnMapLoadedListener {
            addMarkerInScreenCenter()
            mOnMapLoaded?.invoke()
        }
        mMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                val cameraPosition = cameraPosition ?: return
                Logger.info("onCameraChangeFinish cameraPosition = ${cameraPosition.target}")
                // Every finished pan or zoom bounces the center marker and starts the chain of
                // reverse geocode, then refresh search.
                startJumpAnimation()
                geoAddress()
                mSearchLatLonPoint = LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude)

            }
        })
        mGeocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // rCode is not checked: any non-null result starts the search, while a null result
                // ends the chain after mOnBeforePoiSearch has already run.
                val result = result ?: return
                val address = result.regeocodeAddress
                Logger.info("onRegeocodeSearched formatAddress = ${address.formatAddress}")
                // The address is only logged; its arrival is what triggers a fresh first-page POI
                // search.
                doSearchQuery(true)
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

            }
        })
    }

    private fun addMarkerInScreenCenter() {
        // 在屏幕中心添加一个 Marker 覆盖物
        //双指缩放中心不变
        val latLng = mMap.cameraPosition.target
        // Turns the camera target into pixels so the marker is pinned to a screen spot, not to a
        // coordinate. With anchor (0.5, 1), the bottom tip of the icon marks the point.
        val screenPosition = mMap.projection.toScreenLocation(latLng)
        val locationMarker = mMap.addMarker(MarkerOptions()
            .anchor(0.5f, 1f)
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker))
        )
        //设置 Marker 覆盖物的位置坐标为屏幕上的位置坐标，单位像素。
        // 此接口的参数是相对于地图 View 的坐标，即相对于设备屏幕，地图 View 左上角为 (0,0)。
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y)
        // Keeps the center pin drawn above markers that have a lower zIndex.
        locationMarker.zIndex = 1f
        mCenterMarker = locationMarker
    }

    /*地址逆向查询/
    地址，可以根据所传参数的不同而返回的不同地址信息（RegeocodeAddress）：
        1：地址
        2：返回行政区划信息：省（市），市，区（县）和城市编码
        3.返回公里级别的道路信息：道路名称，道路id，道路方向，距离道路的距离，
        4：POI信息：POI的名字，POI的id，地址，电话，提供者，距离，方向，区域，提供者
*/
    private fun geoAddress() {
        // With no center yet, it returns before mOnBeforePoiSearch, so no before/after callback
        // pair begins.
        val currentPoint = mSearchLatLonPoint ?: return
        //通过经纬度转换为地址信息（逆地理编码）
        val query = RegeocodeQuery(currentPoint, 200f, GeocodeSearch.AMAP)
        mOnBeforePoiSearch?.invoke()
        // Resets paging so the refresh that onRegeocodeSearched starts asks for the first page.
        mPageStrategy.setPageIndex(0)
        mGeocodeSearch.getFromLocationAsyn(query)
    }

    // LocationSource 接口方法
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mLocationChangeListener = listener
        // The client is built once per activation. deactivate destroys it and sets it to null, so
        // the next activate builds a new one.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(mapView.context)
            val option = AMapLocationClientOption()
            mLocationClient?.setLocationListener(this)
            // A one-shot fix means onLocationChanged runs once per activation, so the camera is
            // not pulled back while the user pans.
            option.isOnceLocation = true
            // 设置定位模式为高精度模式
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            mLocationClient?.setLocationOption(option)
            mLocationClient?.startLocation()
        }
    }

    override fun deactivate() {
        mLocationChangeListener = null
        if (null != mLocationClient) {
            mLocationClient?.stopLocation()
            mLocationClient?.onDestroy()
        }
        mLocationClient = null
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // Fixes that arrive after deactivate has cleared the listener are ignored.
        if (mLocationChangeListener == null || location == null) {
            return
        }
        // A non-zero errorCode means the fix failed. The stored coordinate is then only shown as a
        // marker: the camera and the search center are left unchanged.
        if (location.errorCode != 0) {
            Logger.info("定位失败 errorCode = ${location.errorCode} errorInfo = ${location.errorInfo}")
            addLocalLocationMarker()
            return
        }
        // Hands the fix to the map's listener even though setUpMap hides the blue dot.
        mLocationChangeListener?.onLocationChanged(location)
        val location2 = LatLng(location.latitude, location.longitude)
        mSearchLatLonPoint = LatLonPoint(location2.latitude, location2.longitude)
        // Zoom 16 is also used by moveToCurrentLocationMarker and moveCamera.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location2, 16f))
        addLocationMarker(location2)
    }

    // 定位失败时使用本地保存的 "纬度-经度" 位置
    private fun addLocalLocationMarker() {
        val latLng = HistoryStore.getInstance().getLocation()
        // When no coordinate was stored, nothing is shown.
        val savedLatLng = if (latLng.isNotNullOrEmpty()) latLng else return
        // Expects "latitude-longitude" text; for example, "31.2-121.5" gives latitude 31.2 and
        // longitude 121.5.
        val strings = savedLatLng.split("-")
        addLocationMarker(LatLng(strings[0].toDouble(), strings[1].toDouble()))
    }

    private fun addLocationMarker(position: LatLng) {
        val marker = mLocationMarker
        // Creates the marker on first use and only moves it after that, so there is never more
        // than one location marker.
        if (marker == null) {
            mLocationMarker = mMap.addMarker(MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location))
            )
            mLocationMarker?.isClickable = false
        } else {
            marker.position = position
        }
    }

    fun moveToCurrentLocationMarker() {
        val marker = mLocationMarker
        // Does nothing until a fix or a stored coordinate has placed the marker.
        if (marker != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 16f))
        }
    }

    fun doSearchQuery(isRefresh: Boolean) {
        this.mIsRefresh = isRefresh
        // Empty keyword and empty city; the second argument limits results to the listed type
        // codes.
        val query = PoiSearch.Query(
            "",
            "120201|120302|141400|141200|170100|060101|050101|110101|150500", "")
        query.setCityLimit(true)
        query.pageSize = mPageStrategy.getPageSize()// 设置每页最多返回多少条poiitem
        // countFor turns the refresh flag into a page number; a refresh follows geoAddress's reset
        // to page 0.
        query.pageNum = mPageStrategy.countFor(isRefresh)
        // mQuery is replaced before the null check. Without a center, the stored query changes but
        // no search starts and no callback runs.
        mQuery = query
        val currentPoint = mSearchLatLonPoint ?: return
        mPoiSearch = PoiSearch(mapView.context, query)
        mPoiSearch?.setOnPoiSearchListener(this)
        // Searches within 1000 around the center, and true sorts the results by distance.
        mPoiSearch?.bound = PoiSearch.SearchBound(currentPoint, 1000, true)//设置周边搜索的中心点以及区域
        mPoiSearch?.searchPOIAsyn()//异步搜索
    }

    override fun onPoiItemSearched(result: PoiItem?, code: Int) {
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        // Each failure path calls noResult, so the caller still gets one mOnAfterPoiSearch call,
        // with an empty list.
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            noResult()
            return
        }
        val result = result
        if (result == null || result.query == null) {
            noResult()
            return
        }
        // A result for a query that a later doSearchQuery has replaced is dropped with no callback
        // at all.
        if (result.query == mQuery) {
            val poiItems: List<PoiItem>? = result.pois
            if (poiItems == null || poiItems.size <= 0) {
                noResult()
                return
            }
            // The caller receives the items before pageStrategy records the page.
            mOnAfterPoiSearch?.invoke(poiItems, mIsRefresh)
            mPageStrategy.pageStrategy(poiItems, mIsRefresh)
        }
    }

    private fun noResult() {
        // Sends an empty list with the current refresh flag, so the caller can clear its list or
        // stop loading.
        mOnAfterPoiSearch?.invoke(arrayListOf(), mIsRefresh)
    }

    /**
     * Each setter keeps only the last callback passed to it.
     */
    fun onMapLoaded(l: () -> Unit) {
        mOnMapLoaded = l
    }

    fun onBeforePoiSearch(l: () -> Unit) {
        mOnBeforePoiSearch = l
    }

    fun onAfterPoiSearch(l: (poiItems: List<PoiItem>, isRefresh: Boolean) -> Unit) {
        mOnAfterPoiSearch = l
    }


    /**
     * Goes up from 0 to 0.5 along a parabola and back down to 0 along a half circle, so the marker
     * rises toward the target and comes back. For example, input 0.25 gives 0.375, 0.5 gives 0.5,
     * 0.75 gives about 0.067, and 1 gives 0.
     */
    private class JumpInterpolatorAnima : Interpolator {
        override fun getInterpolation(input: Float): Float {
            if (input <= 0.5) {
                return (0.5 - 2 * (0.5 - input) * (0.5 - input)).toFloat()
            } else {
                return (0.5 - sqrt(((input - 0.5f) * (1.5f - input)).toDouble())).toFloat()
            }
        }
    }

    fun startJumpAnimation() {
        // Does nothing until the map has loaded and the center marker exists.
        val marker = mCenterMarker ?: return
        //根据屏幕距离计算需要移动的目标点
        val latLng = marker.position
        val point = mMap.projection.toScreenLocation(latLng)
        // Screen y grows downward, so subtracting moves the point 48dp up. The interpolator peaks
        // at 0.5, so the visible lift is about 24dp, and the point is converted back to a
        // coordinate at the current zoom.
        point.y -= AutoSizeUtils.dp2px(mapView.context, 48f)
        val target = mMap.projection.fromScreenLocation(point)
        //使用TranslateAnimation,填写一个需要移动的目标点
        val animation = TranslateAnimation(target)
        animation.setInterpolator(JumpInterpolatorAnima())
        //整个移动所需要的时间
        animation.setDuration(600)
        //设置动画
        marker.setAnimation(animation)
        //开始动画
        marker.startAnimation()
    }

    fun moveCamera(latitude: Double, longitude: Double) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 16f))
    }

    /**
     * Must be called before the others: it creates the map view and only then wires the map
     * listeners.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        setUpMap()
    }

    fun onResume() {
        mapView.onResume()
    }

    fun onPause() {
        mapView.onPause()
    }

    fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }

    /**
     * Forwards only to the map view; the location client is released in deactivate.
     */
    fun onDestroy() {
        mapView.onDestroy()
    }


}

/*
 * Wraps a TextureMapView so a screen can forward its lifecycle, get one high-accuracy location fix
 * and show it with its own marker. onCreate must run first: it creates the map view and registers
 * this object as the map's LocationSource with my-location enabled. The map then calls activate,
 * which starts a one-shot location client whose result comes back through onLocationChanged. A
 * successful fix is passed to the map's listener and to the caller's callback, and it places or
 * moves a single location marker. deactivate tears the client down so a later activate starts
 * fresh.
 */
package app.map

import android.os.Bundle

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.LocationSource
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint

import app.lib.util.Logger

class LocationHelper(private val mapView: TextureMapView) : LocationSource, AMapLocationListener {

    companion object {}

    /**
     * Resolved on first use, which is setUpMap during onCreate, so the map view exists before the
     * map is read.
     */
    private val mMap: AMap by lazy { mapView.map }
    private var mLocationChangeListener: LocationSource.OnLocationChangedListener? = null
    private var mLocationClient: AMapLocationClient? = null
    private var mCurrentLatLonPoint: LatLonPoint? = null
    private var mLocationMarker: Marker? = null
    private var mOnMapLoaded: (() -> Unit)? = null
    private var mOnLocationChange: ((AMapLocation) -> Unit)? = null

    fun onCreate(savedInstanceState: Bundle?) {
        mapView.onCreate(savedInstanceState)
        setUpMap()
    }

    private fun setUpMap() {
        mMap.setLocationSource(this)
        // Enabling my-location with this as the source makes the map call activate. The built-in
        // indicator and buttons are turned off because addLocationMarker draws the position
        // instead.
        mMap.isMyLocationEnabled = true
        mMap.uiSettings.isZoomControlsEnabled = false
        mMap.uiSettings.isMyLocationButtonEnabled = false
        mMap.myLocationStyle.showMyLocation(false)
        // The callback is read when the map finishes loading, so onMapLoaded can be registered
        // after onCreate as long as loading is still pending.
        mMap.setOnMapLoadedListener {
            mOnMapLoaded?.invoke()
        }
    }


    /**
     * 激活定位
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        mLocationChangeListener = listener
        // Creates the client only when none exists, so repeated activate calls reuse it until
        // deactivate clears it.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(mapView.context)
            val locationOption = AMapLocationClientOption()
            // 设置定位监听
            mLocationClient?.setLocationListener(this)
            // 设置为单次、高精度定位模式
            locationOption.isOnceLocation = true
            locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // 设置定位参数
            mLocationClient?.setLocationOption(locationOption)
            // 启动定位
            mLocationClient?.startLocation()
        }
    }

    fun onResume() {
        mapView.onResume()
    }

    /**
     * 停止定位
     */
    override fun deactivate() {
        // Clearing the listener makes any late callback a no-op through the check in
        // onLocationChanged. Nulling the client lets the next activate build a new one.
        mLocationChangeListener = null
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
    }

    /**
     * 定位回调，成功时更新位置信息
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // Callbacks after deactivate, or with a null location, are ignored. An errorCode of 0
        // counts as success, and any other code is only logged.
        if (mLocationChangeListener != null && location != null) {
            if (location.errorCode == 0) {
                mLocationChangeListener?.onLocationChanged(location)
                mOnLocationChange?.invoke(location)
                val myLocation = LatLng(location.latitude, location.longitude)
                mCurrentLatLonPoint = LatLonPoint(myLocation.latitude, myLocation.longitude)
                addLocationMarker(myLocation)
            } else {
                val errText = "定位失败 errorCode = " + location.errorCode +
                    " errorInfo = " + location.errorInfo
                Logger.info(errText)
            }
        }
    }

    fun onMapLoaded(l: () -> Unit) {
        this.mOnMapLoaded = l
    }

    fun moveCamera(latitude: Double, longitude: Double) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 14f))
    }

    fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }

    fun onLocationChange(l: (AMapLocation) -> Unit) {
        this.mOnLocationChange = l
    }

    fun onPause() {
        mapView.onPause()
    }

    fun addMarker(latitude: Double, longitude: Double) {
        // Each call adds a new marker and keeps no reference to it, so this class cannot move or
        // remove it later.
        mMap.addMarker(MarkerOptions().position(LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker)))
    }

    private fun addLocationMarker(position: LatLng) {
        // The first successful fix creates the marker, and later fixes only move it, so at most
        // one location marker exists.
        if (mLocationMarker == null) {
            mLocationMarker = mMap.addMarker(
                MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_location))
            )
            mLocationMarker?.isClickable = false
        } else {
            mLocationMarker?.position =  position
        }
    }

    fun onDestroy() {
        mapView.onDestroy()
    }
}

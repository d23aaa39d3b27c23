/*
 * Shows a target point on a map, taken from longitude, latitude and address arguments, and lets
 * the user start navigation in an installed external map app. initView wraps the map view in a
 * LocationHelper and shows the address. initListener attaches map-load and location callbacks to
 * that helper, so they attach only if initView has already set it. Each location update is stored
 * in mLocation and shown as a distance to the target. The navigate button does nothing until a
 * first update arrives, and the lifecycle overrides pass their calls on to the helper.
 */
package com.tormeto.alnenor.map

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.ui.base.SupportFragment
import com.tormeto.alnenor.ui.widget.TitleBar

import app.util.AppLauncher
import app.util.getGaoDeDistanceStr
import app.map.LocationHelper
import app.util.setClickListener
import app.util.MapNavigation
import app.util.isInstallApp

@Route(path = "/map/LocationFragment")
class LocationFragment : SupportFragment() {

    /**
     * If an argument is missing, the target falls back to 0.0 or an empty address rather than
     * failing. Bundle.getDouble also returns 0.0 for an absent key.
     */
    private val mLon by lazy { arguments?.getDouble("extra_lon") ?: 0.0 }
    private val mLat by lazy { arguments?.getDouble("extra_lat") ?: 0.0 }
    private val mAddress by lazy { arguments?.getString("extra_address") ?: "" }

    override fun initRootContainer(): Int {
        return R.layout.map_fragment_location
    }

    override fun getTitleBar(): TitleBar? = view!!.findViewById<TitleBar?>(R.id.mTitleBar)

    private var mLocationHelper: LocationHelper? = null

    private var mLocation: AMapLocation? = null

    @SuppressLint("SetTextI18n")
    override fun initListener() {
        mLocationHelper
            ?.onMapLoaded {
                // The marker and camera use the target from the arguments, not the device
                // position.
                mLocationHelper?.addMarker(mLat, mLon)
                mLocationHelper?.moveCamera(mLat, mLon)
            }
        mLocationHelper
            ?.onLocationChange {
                mLocation = it
                // This is the straight-line distance from the latest fix to the target, not a
                // route length. It is recomputed and shown again on every location update.
                val distance = AMapUtils.calculateLineDistance(
                    LatLng(it.latitude, it.longitude),
                    LatLng(mLat, mLon)
                )
                val tvDistance = view!!.findViewById<AppCompatTextView>(R.id.mTvDistance)
                tvDistance.text = "距离 ${getGaoDeDistanceStr(distance)}"
            }

        // 开始导航
        view!!.findViewById<BLTextView>(R.id.mTvGoTo)
            .setClickListener {
                // Until the first fix is stored there is no origin for navigation, so the tap is
                // ignored.
                val location = mLocation ?: return@setClickListener
                val isAmapInstall = mContext.isInstallApp("com.autonavi.minimap")
                val isTencentInstall = mContext.isInstallApp("com.tencent.map")
                val isBaiduInstall = mContext.isInstallApp("com.baidu.BaiduMap")
                // Labels are added in a fixed order and must match the when branches below
                // exactly. For example, with only two of the three apps installed, the dialog
                // lists just those two.
                val provides = mutableListOf<String>()
                if (isAmapInstall) {
                    provides.add("高德地图")
                }
                if (isTencentInstall) {
                    provides.add("腾讯地图")
                }
                if (isBaiduInstall) {
                    provides.add("百度地图")
                }
                // With no supported app installed, the user gets a toast and no dialog opens.
                if (provides.isEmpty()) {
                    ToastUtils.show(" 请先安装相关地图软件")
                    return@setClickListener
                }
                XPopup.Builder(mContext)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCenterList("请选择地图", provides.toTypedArray(), OnSelectListener { _, title ->
                        val tvCurrentLocation =
                            view!!.findViewById<AppCompatTextView>(R.id.mTvCurrentLocation)
                        // The destination name is read from the displayed text when an entry is
                        // picked, and initView filled that text from mAddress.
                        val addressName = tvCurrentLocation.text.toString()
                        when (title) {
                            "百度地图" -> {
                                // The origin is the fix captured when the button was tapped,
                                // passed with an empty name. The destination is the argument
                                // coordinates.
                                MapNavigation.openBaidu(mContext,
                                    location.latitude, location.longitude, "",
                                    mLat, mLon, addressName
                                )
                            }
                            "腾讯地图" -> {
                                MapNavigation.openTencent(mContext,
                                    location.latitude, location.longitude, "",
                                    mLat, mLon, addressName
                                )
                            }
                            "高德地图" -> {
                                MapNavigation.openAmap(mContext,
                                    location.latitude, location.longitude, "",
                                    mLat, mLon, addressName
                                )
                            }
                            else -> {

                            }
                        }

                    })
                    .show()
            }
    }

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // touches the companion object so LocationHelper is initialized up front
        LocationHelper.Companion

        val mapView = rootView.findViewById<TextureMapView>(R.id.mMapView)
        // The helper is created here, and all later callbacks and lifecycle forwarding go through
        // this field via safe calls.
        mLocationHelper = LocationHelper(mapView)

        val tvCurrentLocation = view!!.findViewById<AppCompatTextView>(R.id.mTvCurrentLocation)
        tvCurrentLocation.text = mAddress
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper's teardown is handed to post instead of being called inline after the
        // superclass.
        post {
            mLocationHelper?.onDestroy()
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The helper's onCreate runs only after the enter animation ends, not in initView, and it
        // gets the state given here.
        mLocationHelper?.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        mLocationHelper?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mLocationHelper?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same bundle is passed on after the superclass has written to it.
        mLocationHelper?.onSaveInstanceState(outState)
    }
}

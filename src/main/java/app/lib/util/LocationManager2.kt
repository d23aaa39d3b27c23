package app.lib.util

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/**
 * 单次定位: 开始时 onStart, 定位成功 onSuccess(位置), 失败 onFailure; 回调都在主线程
 */
class LocationManager2 private constructor() {

    companion object {
        private val INSTANCE = LocationManager2()

        fun getInstance(): LocationManager2 = INSTANCE
    }

    fun locate(
        context: Context,
        onStart: () -> Unit,
        onSuccess: (AMapLocation) -> Unit,
        onFailure: () -> Unit
    ) {
        onStart()
        val client = AMapLocationClient(context.applicationContext)
        val option = AMapLocationClientOption()
        option.isOnceLocation = true
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        client.setLocationOption(option)
        client.setLocationListener { location ->
            client.onDestroy()
            if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
                onSuccess(location)
            } else {
                onFailure()
            }
        }
        client.startLocation()
    }
}

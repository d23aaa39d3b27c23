package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开高德、腾讯、百度地图的驾车路线规划（坐标为高德/腾讯使用的 GCJ-02）
 */
object MapNavigation {

    fun openAmap(
        context: Context,
        startLat: Double, startLon: Double, startName: String,
        endLat: Double, endLon: Double, endName: String
    ): Boolean = open(
        context, "com.autonavi.minimap",
        "amapuri://route/plan/?sourceApplication=${Uri.encode(context.packageName)}" +
                "&slat=$startLat&slon=$startLon&sname=${Uri.encode(startName)}" +
                "&dlat=$endLat&dlon=$endLon&dname=${Uri.encode(endName)}&dev=0&t=0"
    )

    fun openTencent(
        context: Context,
        startLat: Double, startLon: Double, startName: String,
        endLat: Double, endLon: Double, endName: String
    ): Boolean = open(
        context, "com.tencent.map",
        "qqmap://map/routeplan?type=drive&from=${Uri.encode(startName)}&fromcoord=$startLat,$startLon" +
                "&to=${Uri.encode(endName)}&tocoord=$endLat,$endLon&referer=${Uri.encode(context.packageName)}"
    )

    fun openBaidu(
        context: Context,
        startLat: Double, startLon: Double, startName: String,
        endLat: Double, endLon: Double, endName: String
    ): Boolean = open(
        context, "com.baidu.BaiduMap",
        "baidumap://map/direction?origin=${Uri.encode("latlng:$startLat,$startLon|name:$startName")}" +
                "&destination=${Uri.encode("latlng:$endLat,$endLon|name:$endName")}" +
                "&coord_type=gcj02&mode=driving&src=${Uri.encode(context.packageName)}"
    )

    /**
     * 交给指定包名的地图应用打开，未安装时返回 false
     */
    private fun open(context: Context, packageName: String, uri: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
            setPackage(packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (intent.resolveActivity(context.packageManager) == null) return false
        context.startActivity(intent)
        return true
    }
}

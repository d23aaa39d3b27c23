package com.tormeto.alnenor.lib.location

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * 系统定位开关
 */
object LocationSettings {

    /**
     * Opens the system location settings; the fragment gets request code 31 back.
     */
    fun openLocationSettings(fragment: Fragment) {
        fragment.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 31)
    }

    /**
     * True when the GPS or the network provider is on.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}

// Stand-in for the AMap location SDK (com.amap.api.location; a plain stand-in): gets the located position.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

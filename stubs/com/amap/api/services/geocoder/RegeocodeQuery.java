// Stand-in for the AMap search SDK (com.amap.api.services; a plain stand-in: the SDK asks the map maker's
// servers, which can't be reached, so searches are answered from the one place this machine knows, the device
// position setting alnenor.location = "latitude,longitude,province,city,district" that the location stand-in reads):
// a reverse-geocode request.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;
    private final float radius;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }

    public String getLatLonType() {
        return latLonType;
    }
}

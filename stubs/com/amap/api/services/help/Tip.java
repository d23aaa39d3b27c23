// Stand-in for the AMap search SDK (com.amap.api.services; a plain stand-in: the SDK asks the map maker's
// servers, which can't be reached, so searches are answered from the one place this machine knows, the device
// position setting alnenor.location = "latitude,longitude,province,city,district" that the location stand-in reads):
// an input tip.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

    private final String poiId;
    private final String name;
    private final String district;
    private final String address;
    private final LatLonPoint point;

    Tip(String poiId, String name, String district, String address, LatLonPoint point) {
        this.poiId = poiId;
        this.name = name;
        this.district = district;
        this.address = address;
        this.point = point;
    }

    public String getPoiID() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}

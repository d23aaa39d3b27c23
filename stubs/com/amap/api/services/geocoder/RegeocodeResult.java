// Stand-in for the AMap search SDK (com.amap.api.services; a plain stand-in: the SDK asks the map maker's
// servers, which can't be reached, so searches are answered from the one place this machine knows, the device
// position setting alnenor.location = "latitude,longitude,province,city,district" that the location stand-in reads):
// a reverse-geocode answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}

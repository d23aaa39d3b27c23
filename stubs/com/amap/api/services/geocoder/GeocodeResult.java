// Stand-in for the AMap search SDK (com.amap.api.services; a plain stand-in: the SDK asks the map maker's
// servers, which can't be reached, so searches are answered from the one place this machine knows, the device
// position setting alnenor.location = "latitude,longitude,province,city,district" that the location stand-in reads):
// a geocode answer (address to point); the app asks for none, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}

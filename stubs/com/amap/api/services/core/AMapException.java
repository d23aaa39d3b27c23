// Stand-in for the AMap search SDK (com.amap.api.services; a plain stand-in: the SDK asks the map maker's
// servers, which can't be reached, so searches are answered from the one place this machine knows, the device
// position setting alnenor.location = "latitude,longitude,province,city,district" that the location stand-in reads):
// result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}

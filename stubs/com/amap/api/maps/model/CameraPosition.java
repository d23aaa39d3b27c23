// Stand-in for the AMap 3D map SDK (com.amap.api.maps; a plain stand-in: the map needs native rendering, so
// nothing is drawn): where the map looks (centre and zoom level).
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

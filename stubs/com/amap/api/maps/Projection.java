// Stand-in for the AMap 3D map SDK (com.amap.api.maps; a plain stand-in: the map needs native rendering, so
// nothing is drawn): converts between points on the view and on the earth around the camera's centre
// (256 pixels span the world at zoom 0, doubling with each level; a flat projection).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private double pixelsPerDegree() {
        CameraPosition camera = map.getCameraPosition();
        return 256 * Math.pow(2, camera.zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng centre = map.getCameraPosition().target;
        double ppd = pixelsPerDegree();
        int x = (int) Math.round(map.getWidth() / 2.0 + (latLng.longitude - centre.longitude) * ppd);
        int y = (int) Math.round(map.getHeight() / 2.0 - (latLng.latitude - centre.latitude) * ppd);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng centre = map.getCameraPosition().target;
        double ppd = pixelsPerDegree();
        double lng = centre.longitude + (point.x - map.getWidth() / 2.0) / ppd;
        double lat = centre.latitude - (point.y - map.getHeight() / 2.0) / ppd;
        return new LatLng(lat, lng);
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api.maps; a plain stand-in: the map needs native rendering, so
// nothing is drawn): a marker on the map. A marker placed by pixels stays at that place on the view, so its
// position follows the camera, as the SDK's does.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public final class Marker {

    private final Projection projection;
    private LatLng position;
    private final BitmapDescriptor icon;
    private Point pixels;
    private boolean clickable = true;
    private float zIndex;
    private Animation animation;

    public Marker(Projection projection, MarkerOptions options) {
        this.projection = projection;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return pixels != null ? projection.fromScreenLocation(pixels) : position;
    }

    public void setPosition(LatLng position) {
        this.pixels = null;
        this.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn, so the animation jumps to its end: where the interpolator leaves the marker at time 1. */
    public boolean startAnimation() {
        if (!(animation instanceof TranslateAnimation) || pixels != null) {
            return animation != null;
        }
        LatLng from = getPosition();
        LatLng to = ((TranslateAnimation) animation).getTarget();
        float f = animation.getInterpolator() == null ? 1f : animation.getInterpolator().getInterpolation(1f);
        if (from != null && to != null) {
            position = new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f);
        }
        return true;
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api.maps; a plain stand-in: the map needs native rendering, so
// nothing is drawn): the map's state: camera, markers, location layer and listeners. The camera starts where
// the SDK's does (Beijing, zoom 10); camera moves and loading are reported on the main thread, as the SDK does.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final List<Marker> markers = new ArrayList<>();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean active;
    private boolean loaded;
    private Location myLocation;
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;

    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    AMap(TextureMapView view) {
        this.view = view;
    }

    int getWidth() {
        return view.getWidth();
    }

    int getHeight() {
        return view.getHeight();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * The SDK returns only the markers inside the visible area of the map; this stub returns a
     * copy of every marker added since the last destroy, wherever it lies.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void setLocationSource(LocationSource source) {
        if (active && locationSource != null) {
            locationSource.deactivate();
            active = false;
        }
        locationSource = source;
        updateLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationLayer();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    private void updateLocationLayer() {
        if (myLocationEnabled && locationSource != null && !active) {
            active = true;
            locationSource.activate(locationListener);
        } else if (!myLocationEnabled && active && locationSource != null) {
            active = false;
            locationSource.deactivate();
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(projection, options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(position);
                    onCameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    /**
     * The SDK's animateCamera moves the camera over a short animation; this stub jumps there at
     * once, as moveCamera does, and reports the change and its finish together on the next
     * main-loop turn.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Called by the view once it is created: the map counts as loaded on the next main-loop turn. */
    void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    return;
                }
                loaded = true;
                if (onMapLoadedListener != null) {
                    onMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (active && locationSource != null) {
            active = false;
            locationSource.deactivate();
        }
        markers.clear();
    }
}

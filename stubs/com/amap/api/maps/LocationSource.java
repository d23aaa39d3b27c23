// Stand-in for the AMap 3D map SDK (com.amap.api.maps; a plain stand-in: the map needs native rendering, so
// nothing is drawn): the source the map asks for the device position when its location layer is on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}

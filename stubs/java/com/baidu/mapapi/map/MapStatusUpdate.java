// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapStatusUpdate (a centre to move to, or none for a zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }

    MapStatus apply(MapStatus current) {
        // A zoom-only update leaves the status unchanged.
        return target != null ? new MapStatus(target) : current;
    }
}

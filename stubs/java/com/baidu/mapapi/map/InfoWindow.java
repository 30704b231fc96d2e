// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.InfoWindow.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    /**
     * All arguments are ignored, the click listener included.
     */
    public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
    }
}

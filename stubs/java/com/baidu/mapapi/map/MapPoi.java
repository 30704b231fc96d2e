// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapPoi (a place label tapped on the map; no renderer makes one here).
package com.baidu.mapapi.map;

public final class MapPoi {
    private String uid;

    public String getUid() {
        // Always null here, because nothing sets uid.
        return uid;
    }
}

// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapPoi (a place label tapped on the map).
package com.baidu.mapapi.map;

public final class MapPoi {
    private final String uid;

    public MapPoi(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}

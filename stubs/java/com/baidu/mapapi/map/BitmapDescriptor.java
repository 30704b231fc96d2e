// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor (an icon for the renderer; none here).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

// Stand-in for the Baidu map SDK class com.baidu.mapapi.utils.DistanceUtil: great-circle distance in metres.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class DistanceUtil {
    public static double getDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return -1;
        }
        double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
        double sf = Math.sin((f2 - f1) / 2), sl = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
        double h = sf * sf + Math.cos(f1) * Math.cos(f2) * sl * sl;
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

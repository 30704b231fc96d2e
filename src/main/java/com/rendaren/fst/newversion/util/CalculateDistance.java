/*
 * Returns the distance in metres between two points given as latitude and longitude, by wrapping
 * each pair in a Baidu LatLng and passing both to DistanceUtil.
 */
package com.rendaren.fst.newversion.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class CalculateDistance {

    /**
     * 两点间的距离(米), 参数为 纬度1, 经度1, 纬度2, 经度2
     */
    public static double GetShortDistance(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}

package com.rendaren.fst.newversion.util;

public class CalculateDistance {

    private static final double EARTH_RADIUS = 6370996.81;

    /**
     * 两点间的距离(米), 参数为 纬度1, 经度1, 纬度2, 经度2
     */
    public static double GetShortDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

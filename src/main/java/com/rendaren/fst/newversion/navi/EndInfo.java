/*
 * Plain mutable holder for a navigation end point. The coordinates default to 0.0 until set, so an
 * unset point looks the same as a real position at latitude 0, longitude 0.
 */
package com.rendaren.fst.newversion.navi;

/**
 * The navigation destination: its name and point (BD09LL).
 */
public class EndInfo {
    private String desname;
    private double latitude;
    private double longtiude;

    public String getDesname() {
        return desname;
    }

    public void setDesname(String desname) {
        this.desname = desname;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtiude() {
        return longtiude;
    }

    public void setLongtiude(double longtiude) {
        this.longtiude = longtiude;
    }
}

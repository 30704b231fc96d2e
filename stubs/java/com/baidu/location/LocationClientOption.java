// Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /**
     * Only setScanSpan is kept; the other settings are ignored.
     */
    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setNeedDeviceDirect(boolean need) {
    }
}

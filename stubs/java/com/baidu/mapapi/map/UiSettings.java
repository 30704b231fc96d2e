// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.UiSettings (gesture/compass switches of the renderer).
package com.baidu.mapapi.map;

public class UiSettings {
    /**
     * These switches are ignored; there are no gestures here.
     */
    public void setCompassEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}

// Stand-in for the Baidu map SDK class com.baidu.mapapi.SDKInitializer.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Does nothing; the real call initializes the map SDK.
     */
    public static void initialize(Context context) {
    }
}

// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient: reports a fixed device location (setLocation) every scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static double sLatitude = 39.915, sLongitude = 116.404;
    private static float sRadius = 10f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            // Every report carries the coordinates last given to setLocation, not a fix from the
            // device as the real client gives.
            BDLocation l = new BDLocation(sLatitude, sLongitude, sRadius);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(l);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public static synchronized void setLocation(double latitude, double longitude, float radius) {
        sLatitude = latitude;
        sLongitude = longitude;
        sRadius = radius;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }
}

// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.geocode.GeoCoder: reverse geocodes against PoiInfo's place list.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;
import java.util.Comparator;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult(option.location);
        PoiInfo best = null;
        double bestD = 50000;
        for (PoiInfo p : PoiInfo.getPlaces()) {
            double d = DistanceUtil.getDistance(option.location, p.location);
            // Places up to 1000 away fill the list, which is sorted nearest first below; the
            // nearest place up to 50000 away, the later one on a tie, gives the address.
            if (d >= 0 && d <= 1000) {
                r.poiList.add(p);
            }
            if (d >= 0 && d <= bestD) {
                best = p;
                bestD = d;
            }
        }
        Collections.sort(r.poiList, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(r.location, a.location), DistanceUtil.getDistance(r.location, b.location));
            }
        });
        if (best != null) {
            r.error = SearchResult.ERRORNO.NO_ERROR;
            // City, district and address are joined with no separator.
            r.address = best.city + best.district + best.address;
            r.detail = new ReverseGeoCodeResult.AddressComponent();
            r.detail.city = best.city;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

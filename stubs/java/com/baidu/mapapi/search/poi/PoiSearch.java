// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.poi.PoiSearch: looks places up in PoiInfo's place list.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo found = null;
        for (PoiInfo p : PoiInfo.getPlaces()) {
            // Looks the uid up only among places added through PoiInfo, the last match winning; no
            // server is asked.
            if (p.uid != null && p.uid.equals(option.uid)) {
                found = p;
            }
        }
        final PoiDetailResult r = new PoiDetailResult(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(r);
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

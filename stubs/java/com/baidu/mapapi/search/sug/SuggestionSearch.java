// Stand-in for the Baidu search SDK class com.baidu.mapapi.search.sug.SuggestionSearch: matches PoiInfo's place list by city and keyword.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult r = new SuggestionResult();
        String k = option.keyword, c = option.city;
        for (PoiInfo p : PoiInfo.getPlaces()) {
            // Unlike the SDK's online search, cities match when either name contains the other,
            // and a null or empty city matches every place; an empty keyword matches nothing.
            boolean inCity = c == null || c.isEmpty() || p.city.contains(c) || (!p.city.isEmpty() && c.contains(p.city));
            if (k != null && !k.isEmpty() && inCity && (p.name.contains(k) || p.address.contains(k))) {
                SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
                s.key = p.name;
                s.city = p.city;
                s.district = p.district;
                s.pt = p.location;
                r.suggestions.add(s);
            }
        }
        if (!r.suggestions.isEmpty()) {
            r.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(r);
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

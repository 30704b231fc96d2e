// Stand-in for the Baidu navi SDK class com.baidu.navisdk.adapter.BaiduNaviManager: no engine; records the route and hands over to the app.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static BaiduNaviManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inited;
    private List<BNRoutePlanNode> routeNodes;

    public static synchronized BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     BNOuterTTSPlayerCallback ttsCallback) {
        // Success rests only on a non-null path, and callbacks run at once; the SDK authenticates
        // asynchronously and reports through onAuthResult, which is never called here.
        inited = sdcardRootPath != null;
        if (listener != null) {
            listener.initStart();
            if (inited) {
                listener.initSuccess();
            } else {
                listener.initFailed();
            }
        }
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                   final RoutePlanListener listener) {
        final boolean ok = inited && nodes != null && nodes.size() >= 2;
        if (ok) {
            routeNodes = new ArrayList<>(nodes);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return ok;
    }

    public List<BNRoutePlanNode> getRouteNodes() {
        return routeNodes;
    }
}

/*
 * Checks for a different app version: a worker thread fetches version JSON from the server's
 * /version path, and if its version and URL are present and the version differs from the installed
 * one, passes it to the handler. The handler shows a dialog whose confirm button opens the
 * download URL in a viewer. Network or parse errors are only printed, so a failed check shows
 * nothing.
 */
package com.rendaren.fst.newversion.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.AppVersionWeb;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.CommTools;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * 自动更新: 向服务器取最新版本(/version), 与本机版本不同时提示下载
 */
public class UpdateManager {

    private final Context context;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the UpdateManager; the dialog therefore needs that thread to be the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final AppVersionWeb version = (AppVersionWeb) msg.obj;
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + version.getVersion())
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        }
    };

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/version", new ArrayList<NameValuePair>());
                    AppVersionWeb version = GsonUtil.fromJson(json, AppVersionWeb.class);
                    if (version != null && CommTools.bCheckString(version.getVersion()) && CommTools.bCheckString(version.getUrl())
                            && !version.getVersion().equals(CommTools.getAppVersion(context))) {
                        handler.sendMessage(handler.obtainMessage(0, version));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

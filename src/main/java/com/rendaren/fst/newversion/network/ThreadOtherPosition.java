/*
 * Polls ApiClient.getlogin_show for uid about once a second and forwards each non-empty reply
 * string to the handler as what 2457. It keeps going until another thread calls stopRun(true);
 * empty replies and failed calls send nothing.
 */
package com.rendaren.fst.newversion.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendaren.fst.api.ApiClient;

public class ThreadOtherPosition implements Runnable {
    private Context context;

    private Handler handler;

    private String uid;

    /**
     * volatile so the flag set by stopRun on another thread is seen by the loop.
     */
    private volatile boolean isStop = false;


    public ThreadOtherPosition(Context context, Handler handler, String uid) {
        this.context = context;
        this.handler = handler;
        this.uid = uid;
    }

    public void stopRun(boolean flag) {
        isStop = flag;
    }

    @Override
    public void run() {
        // 死循环
        for (int i = 1; i > 0; ++i) {
            // 默认数据
            String jsonString = "";

            try {
                // 获取数据
                jsonString = ApiClient.getlogin_show(uid);
                // An interrupt during this sleep is swallowed and polling goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            } catch (Exception e) {
                jsonString = "";
            }

            // 判断停止
            if (isStop) {
                // The flag is read only after a fetch and a sleep, so stopping can take a request
                // plus about a second, and that last reply is dropped.
                return;
            } else {
                Message message = new Message();
                try {
                    // 判断数据
                    if (jsonString != null && !jsonString.equals("")) {
                        Log.d("ThreadOtherPosition", jsonString);
                        message.what = 2457;
                        message.obj = jsonString;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}

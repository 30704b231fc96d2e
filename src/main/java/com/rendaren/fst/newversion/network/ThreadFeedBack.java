package com.rendaren.fst.newversion.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.FeedBackEntity;
import com.rendaren.fst.newversion.util.SysInFo;

/**
 * Loads feedback for uid and falls back to the copy cached under "yijian" when the server reply
 * is empty.
 */
public class ThreadFeedBack implements Runnable {
    private static final String TAG = ThreadFeedBack.class + "";
    private Context context;
    private Handler handler;
    private String uid;

    public ThreadFeedBack(Context context, Handler handler, String uid) {
        this.context = context;
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    public void run() {

        // 默认数据
        String jsonString = "";

        try {
            jsonString = ApiClient.getFeedBack(uid);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());

        }

        // 创建消息实体对象
        Message message = handler.obtainMessage();

        // A non-empty reply replaces the cached copy. Otherwise the last saved copy is read back.
        if (CommTools.bCheckString(jsonString)) {
            SysInFo.saveJson(context, "yijian", jsonString, "yijian");
        } else {
            // 获取数据
            jsonString = SysInFo.getJson(context, "yijian");
        }

        // A null or empty cache read, a refusal or a reply that does not parse yields 2456.
        if (jsonString != null) {
            // 解析数据
            try {
                FeedBackEntity entity = GsonUtil.fromJson(jsonString, FeedBackEntity.class);
                message.what = 2457;
                message.obj = entity;
                // A refusal (result other than 1, no yj list) is a load failure too.
                RetMsgInfo_int retMsg = GsonUtil.fromJson(jsonString, RetMsgInfo_int.class);
                if (retMsg == null || retMsg.getResultcode() == null || retMsg.getResultcode() != 1) message.what = 2456;
            } catch (Exception e) {
                LogUtil.debugLog(TAG, e.getMessage());
                message.what = 2456;
            }
        } else {
            // 数据错误实体
            message.what = 2456;
        }
        handler.sendMessage(message);
    }

}

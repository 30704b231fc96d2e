package com.rendaren.fst.newversion.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.HomeZuEntity;

/**
 * 群组信息获取线程
 */
public class ThreadZu implements Runnable {
    private static final String TAG = ThreadZu.class + "";

    private Context context;

    private Handler handler;

    private String uid;

    public ThreadZu(Context context, Handler handler, String uid) {
        this.context = context;
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    public void run() {

        // 默认数据
        String jsonString = "";

        try {
            jsonString = ApiClient.getZu(uid);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        Log.d("TESTTESTTEST", "----" + jsonString);

        // 数据错误实体
        RetMsgInfo_int bean = new RetMsgInfo_int(666, "群组获取失败");

        // 创建消息实体对象
        Message message = handler.obtainMessage();
        // Preset to failure, so a network or parse exception still ends in a 2456 message carrying
        // this default bean.
        message.what = 2456;
        message.obj = bean;

        // The resultcode null test precedes the compare with 1 because that compare unboxes it.
        // Only code 1 is parsed a second time into HomeZuEntity. Any other code hands over the
        // server's bean, or keeps the default one when there is none.
        try {
            // 获取数据
            bean = GsonUtil.fromJson(jsonString, RetMsgInfo_int.class);
            // 判断数据
            if (bean != null && bean.getResultcode() != null && bean.getResultcode() == 1) {
                // 解析数据
                HomeZuEntity entity = GsonUtil.fromJson(jsonString, HomeZuEntity.class);
                message.what = 2457;
                message.obj = entity;
            } else {
                message.what = 2456;
                if (bean != null) {
                    message.obj = bean;
                }
            }
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        handler.sendMessage(message);
    }

}

/*
 * Fetches chat messages for uid, user_id and oid on a worker thread and reports to the handler
 * once. The reply is parsed twice: first as RetMsgInfo_int to read resultcode, then, only when
 * that code is 1, as ChatEntity, which goes out with what 2457. Any other outcome sends 2456 with
 * an error bean.
 */
package com.rendaren.fst.newversion.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.ChatEntity;

public class ThreadChat implements Runnable {
    private static final String TAG = ThreadChat.class + "";

    private Context context;

    private Handler handler;

    private String uid, user_id, oid;

    public ThreadChat(Context context, Handler handler, String uid, String user_id, String oid) {
        this.context = context;
        this.handler = handler;
        this.uid = uid;
        this.user_id = user_id;
        this.oid = oid;
    }

    @Override
    public void run() {

        // 默认数据
        String jsonString = "";

        try {
            jsonString = ApiClient.getChatMessage(uid, user_id, oid);
        } catch (Exception e) {
            // A failed fetch leaves jsonString empty, so the parse below decides what is sent.
            LogUtil.debugLog(TAG, e.getMessage());
        }

        // 数据错误实体
        RetMsgInfo_int bean = new RetMsgInfo_int(666, "聊天消息获取失败");

        // 创建消息实体对象
        Message message = handler.obtainMessage();
        // Preset so that an exception while parsing still sends 2456 with the 666 bean.
        message.what = 2456;
        message.obj = bean;

        // resultcode is tested for null before the compare with 1 unboxes it.
        try {
            // 获取数据
            bean = GsonUtil.fromJson(jsonString, RetMsgInfo_int.class);
            // 判断数据
            if (bean != null && bean.getResultcode() != null && bean.getResultcode() == 1) {
                // 解析数据
                ChatEntity entity = GsonUtil.fromJson(jsonString, ChatEntity.class);
                message.what = 2457;
                message.obj = entity;
            } else {
                message.what = 2456;
                message.obj = bean;
            }
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        handler.sendMessage(message);
    }

}

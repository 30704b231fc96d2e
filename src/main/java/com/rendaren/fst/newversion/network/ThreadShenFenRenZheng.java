/*
 * Submits identity verification for uid, with real name, card id and the zheng and fan values, and
 * posts one message to the handler. The reply is parsed only as RetMsgInfo_int, and that bean
 * itself goes out. It is sent with what 2457 when resultcode is 1 and 2456 otherwise, so no entity
 * type is built.
 */
package com.rendaren.fst.newversion.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;

public class ThreadShenFenRenZheng implements Runnable {
    private static final String TAG = ThreadShenFenRenZheng.class + "";

    private Handler handler;
    private String realname, cardid, zheng, fan, uid;

    public ThreadShenFenRenZheng(String uid, String realname, String cardid, String zheng, String fan, Handler handler) {
        this.fan = fan;
        this.handler = handler;
        this.realname = realname;
        this.cardid = cardid;
        this.zheng = zheng;
        this.uid = uid;
    }

    @Override
    public void run() {

        // 默认数据
        String jsonString = "";

        try {
            jsonString = ApiClient.shengFenRenZhen(uid, realname, cardid, zheng, fan);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }

        // 数据错误实体
        RetMsgInfo_int bean = new RetMsgInfo_int(666, "身份认证失败");

        // 创建消息实体对象
        Message message = handler.obtainMessage();
        // Preset so that a rejected reply or a throw during parsing still sends 2456 with the 666
        // bean.
        message.what = 2456;
        message.obj = bean;

        try {
            // A reply that CommTools.bCheckString rejects skips parsing and keeps the preset
            // message.
            if (CommTools.bCheckString(jsonString)) {

                Log.d("sfrz", jsonString);
                // 获取数据
                bean = GsonUtil.fromJson(jsonString, RetMsgInfo_int.class);
                LogUtil.debugLog(TAG, "[bean]" + bean.toString());
                // 判断数据
                if (bean != null && bean.getResultcode() != null && bean.getResultcode() == 1) {
                    // The branches differ only in what; obj is the server's bean either way.
                    message.what = 2457;
                    message.obj = bean;
                } else {
                    message.what = 2456;
                    message.obj = bean;
                }
            }

        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        handler.sendMessage(message);
    }

}

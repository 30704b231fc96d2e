/*
 * Fetches uid's verification info and posts one message to the handler. Unlike the other loaders,
 * it never checks resultcode. Any reply that parses to a non-null RetMsgInfo_int is parsed again
 * into RenZhengInfoEntity and sent with what 2457.
 */
package com.rendaren.fst.newversion.network;

import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.newversion.entity.RenZhengInfoEntity;

/**
 * 描述:获取认证状态
 *
 */
public class ThreadRenZhengZhuangTai implements Runnable {

    private Handler handler;

    private String uid;

    /**
     * 描述：构造函数
     *
     * @param handler 接收结果的handler
     * @param uid 用户id
     */
    public ThreadRenZhengZhuangTai(Handler handler, String uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    public void run() {
        // 数据
        String jsonString = "";

        try {
            // Failures are swallowed without logging, and jsonString stays empty.
            jsonString = ApiClient.shenFenInfo(uid);
        } catch (Exception e) {
        }

        // 数据错误实体
        RetMsgInfo_int bean = new RetMsgInfo_int(666, "用户信息操作失败");

        // 创建消息实体对象
        Message message = handler.obtainMessage();
        message.what = 2456;
        // Preset so that a parse exception, which is also swallowed, still sends 2456 with the 666
        // bean.
        message.obj = bean;

        try {
            // 获取数据
            bean = GsonUtil.fromJson(jsonString, RetMsgInfo_int.class);
            // 判断数据
            if (bean != null) {
                // 解析数据
                RenZhengInfoEntity entity = GsonUtil.fromJson(jsonString, RenZhengInfoEntity.class);
                message.what = 2457;
                message.obj = entity;
            } else {
                // Reached only when bean is null, so obj ends up null rather than the preset bean.
                message.what = 2456;
                message.obj = bean;
            }
        } catch (Exception e) {
        }
        handler.sendMessage(message);
    }

}

/*
 * Receives the result of the server feedback request on the thread that created it and turns it
 * into chat entries for FeedBackActivity. Code 2456 shows a load-failure toast. Code 2457 carries
 * a FeedBackEntity whose items are copied into ChatEntity.LtEntity objects, appended to the
 * activity's adapter and scrolled into view. Any other code is ignored.
 */
package com.rendaren.fst.newversion.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.entity.ChatEntity;
import com.rendaren.fst.newversion.entity.FeedBackEntity;

import java.util.ArrayList;
import java.util.List;

class FeedBackHandler extends Handler {

    /**
     * Strong reference to the screen; the handler reaches its adapter and list through
     * FeedBackActivity's static accessors.
     */
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2456:
                activity.customToast(false, "数据加载失败");
                break;
            case 2457:
                FeedBackEntity fe = (FeedBackEntity) msg.obj;
                // A null payload under code 2457 is skipped without any message.
                if (fe != null) {
                    List<ChatEntity.LtEntity> list = new ArrayList<>();
                    List<FeedBackEntity.YjEntity> fel = fe.getYj();
                    for (int i = 0; i < fel.size(); i++) {
                        ChatEntity.LtEntity cle = new ChatEntity.LtEntity();
                        cle.setUid(fel.get(i).getUid());
                        cle.setContent(fel.get(i).getContent());
                        cle.setTimeline(fel.get(i).getTimeline());
                        // Unlike the locally stored history, server items also carry user_id and
                        // id; they go to the adapter's sendMessage rather than addMessage, so they
                        // are not written to the feedBack array.
                        cle.setUser_id(fel.get(i).getUser_id());
                        cle.setId(fel.get(i).getId());
                        list.add(cle);
                        Log.d("feedBack", fel.get(i).getContent());
                    }
                    FeedBackActivity.getAdapter(activity).addId(activity.getUserId_2(), SystemPrameterUtil.getUser(activity).getUsermsg().getImg());
                    for (ChatEntity.LtEntity l : list) FeedBackActivity.getAdapter(activity).sendMessage(l);
                    FeedBackActivity.getFeedBackRv(activity).smoothScrollToPosition(FeedBackActivity.getAdapter(activity).getItemCount());
                }
                break;
        }
    }
}

/*
 * Lists incoming friend requests and lets the user accept one. shenQIng starts
 * ThreadFirendShow_ShenQIng with handler h, and h ends any pull-to-refresh and adds the returned
 * users to the adapter. Tapping add on a row opens a confirm dialog, and confirming calls
 * tongYiAddFriend. That method first stores a follow-up URL in qrAddFriend and then GETs the
 * acceptance endpoint. A non-empty reply message goes to handler, which toasts it, reloads the
 * list and GETs the stored follow-up URL.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.friend.ThreadFirendShow_ShenQIng;
import com.rendaren.fst.jpush.JPushListenerManager;
import com.rendaren.fst.jpush.NotifaceTag;
import com.rendaren.fst.newversion.adapter.SearchFriendAdapter;
import com.rendaren.fst.newversion.entity.FriendShenQIng;
import com.rendaren.fst.newversion.http.AnsynHttpRequest;
import com.rendaren.fst.newversion.http.ObserverCallBack;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendActivity extends AbsBaseActivity {
    //返回
    private ImageView newFriendBack;
    //每一行的友
    private ListView newFriendLv;
    //适配类
    private SearchFriendAdapter adapter;
    //下拉刷新
    private PtrFrameLayout newFriendPtr;
    private TextView titleTv;

    @Override
    protected int getLayout() {
        return R.layout.activity_friend_new;
    }

    @Override
    public void initView() {
        newFriendLv = (ListView) findView(R.id.newFriendLv);
        newFriendPtr = (PtrFrameLayout) findView(R.id.newFriendPtr);
        newFriendBack = (ImageView) findView(R.id.backImg);
        titleTv = (TextView) findView(R.id.titleTv);
    }

    @Override
    protected void initData() {
        titleTv.setText("新朋友");
        // Leaving also broadcasts NotifaceTag(2, false) through JPushListenerManager so other
        // listeners learn of it.
        newFriendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(2, false));
            }
        });
        adapter = new SearchFriendAdapter(this);
        adapter.setListener(new SearchFriendAdapter.addFriendListener() {
            @Override
            public void addFriend(final FriendShenQIng.UserEntity sfe) {
                final Dialog dia = new Dialog(NewFriendActivity.this, R.style.Dialog);
                View v = LayoutInflater.from(NewFriendActivity.this).inflate(R.layout.dialog_search_friend, null);
                Button q = (Button) v.findViewById(R.id.queDingTianJia);
                TextView title = (TextView) v.findViewById(R.id.dialogTitle);
                title.setText("同意好友申请");
                q.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request id must be a numeric string; otherwise parseLong throws
                        // before the dialog is dismissed. The list is reloaded at once here, and
                        // again when the server's reply arrives.
                        tongYiAddFriend(Long.parseLong(sfe.getId()), sfe.getUid());
                        dia.dismiss();
                        shenQIng();
                    }
                });
                Button x = (Button) v.findViewById(R.id.QuXiaoTianJia);
                x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                dia.setContentView(v);
                dia.show();
            }
        });
        newFriendLv.setAdapter(adapter);

        setPtrStyle(newFriendPtr, this);
        // Each pull reloads the requests, and h ends the refresh animation when the result comes
        // back.
        newFriendPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                shenQIng();
            }
        });

        shenQIng();
    }

    /**
     * This is written by tongYiAddFriend before its request is sent and read by handler
     * afterwards, so handler depends on a prior tongYiAddFriend call.
     */
    String qrAddFriend;

    /**
     * msg.obj is the server's non-empty reply message. The follow-up GET to qrAddFriend only has
     * its response logged.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Toast.makeText(NewFriendActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            shenQIng();
            Log.d("NewFriendActivity", qrAddFriend);
            AnsynHttpRequest.getRequest(NewFriendActivity.this, qrAddFriend, new ObserverCallBack() {
                @Override
                public void back(String data, int tag) {
                    Log.d("NewFriendActivity", data);
                }
            });
        }
    };

    //同意加好友
    private void tongYiAddFriend(long id, String notificationId) {
        // The acceptance URL carries the numeric request id. The follow-up URL carries the current
        // user id, the applicant's uid and act=tongyi.
        String u = "https://www.service.example/app.php/Index/index/act/querenadd/id/" + id;
        qrAddFriend = "https://www.service.example/common.php?uid=" + getUserId_2() + "&user_id=" + notificationId
                + "&act=tongyi";
        AnsynHttpRequest.requestByGet(NewFriendActivity.this, u,
                new ObserverCallBack() {

                    @Override
                    public void back(String data, int tag) {
                        // Only tag 1 is acted on. An empty "message" or a parse failure sends
                        // nothing, so no toast, reload or follow-up request happens.
                        switch (tag) {
                            case 1:
                                try {
                                    JSONObject j = new JSONObject(data);
                                    String message = j.getString("message");
                                    if (!message.equals("")) {
                                        Message m = new Message();
                                        m.obj = message;
                                        handler.sendMessage(m);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            case 4:
                                break;
                        }
                    }
                }, 1, new HashMap<String, String>(), false, false);
    }

    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The refresh is ended for every message, whatever its what value, so a failed load
            // still stops the spinner.
            newFriendPtr.refreshComplete();
            switch (msg.what) {
                // Only what 2457 is treated as carrying a FriendShenQIng, and a null object leaves
                // the adapter unchanged.
                case 2457:
                    FriendShenQIng fsq = (FriendShenQIng) msg.obj;
                    if (fsq != null) {
                        List<FriendShenQIng.UserEntity> list = fsq.getUser();
                        adapter.addData(list);
                    }
                    break;
            }
        }
    };

    /**
     * Every call starts a new thread, and its result reaches the list only through h.
     */
    private void shenQIng() {
        new Thread(new ThreadFirendShow_ShenQIng(this, h,
                getUserId_2())).start();
    }

}

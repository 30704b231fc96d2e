/*
 * Shows a feedback chat in a RecyclerView: the user's messages are displayed and saved in local
 * storage under the key feedBack, and an automatic thank-you reply follows two seconds later.
 * initNetWork starts ThreadFeedBack on a new thread with a FeedBackHandler, which later appends
 * the server's feedback items. Meanwhile initNetWork reloads the saved history into the adapter.
 * The array field holds that saved history, and addMessage shows each new message and rewrites the
 * stored array with it appended. Pull-to-refresh repeats initNetWork.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.adapter.BROrderAdapter;
import com.rendaren.fst.newversion.entity.ChatEntity;
import com.rendaren.fst.newversion.network.ThreadFeedBack;
import com.rendaren.fst.newversion.util.InputUtil;
import com.rendaren.fst.newversion.util.StringUtil;
import com.rendaren.fst.newversion.util.SysInFo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AbsBaseActivity {
    private TextView titleTv;
    private ImageView backImg;
    private RecyclerView feedBackRv;
    private PtrFrameLayout feedBackPtr;
    private EditText chatMessageEt;
    private Button chatSendMessageBtn;
    private BROrderAdapter adapter;

    /**
     * Mirrors what is saved in local storage. initNetWork replaces it with the stored array, and
     * addMessage appends to it and writes the whole array back.
     */
    JSONArray array = new JSONArray();
    private Context context;

    @Override
    protected int getLayout() {
        return R.layout.activity_back_feed;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findView(R.id.titleTv);
        backImg = (ImageView) findView(R.id.backImg);
        feedBackRv = (RecyclerView) findView(R.id.feedBackRv);
        feedBackPtr = (PtrFrameLayout) findView(R.id.feedBackPtr);
        chatMessageEt = (EditText) findView(R.id.chatMessageEt);
        chatSendMessageBtn = (Button) findView(R.id.chatSendMessageBtn);
    }

    @Override
    protected void initData() {
        context = this;
        OnClickEvent event = new OnClickEvent();
        titleTv.setText("意见反馈");
        backImg.setOnClickListener(event);
        chatSendMessageBtn.setOnClickListener(event);
        // The adapter is created before initNetWork because both the stored history and
        // FeedBackHandler write into it.
        adapter = new BROrderAdapter(this);

        // A one-column grid laid out vertically behaves as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        feedBackRv.setLayoutManager(manager);
        feedBackRv.setAdapter(adapter);
        setPtrStyle(feedBackPtr, FeedBackActivity.this);
        feedBackPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initNetWork();
                // Called as soon as initNetWork returns, so the refresh indicator stops once the
                // local history is loaded, without waiting for the server thread.
                feedBackPtr.refreshComplete();
            }
        });
        initNetWork();
    }

    private void addMessage(ChatEntity.LtEntity l) {
        adapter.sendMessage(l);
        feedBackRv.smoothScrollToPosition(adapter.getItemCount());
        JSONObject jb = new JSONObject();
        try {
            jb.put("content", l.getContent());
            jb.put("uid", l.getUid());
            jb.put("timeline", l.getTimeline());
            // The saved copy keeps only content, uid and timeline; fields such as id and user_id
            // are not stored.
            array.put(jb);
            Log.d("FeedBackActivity", "array:" + array.toString());
            // The whole array is written each time, replacing the earlier text stored under the
            // same key.
            SysInFo.saveJson(context, "feedBack", array.toString(), "feedBack");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class OnClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chatSendMessageBtn:
                    String s = chatMessageEt.getText().toString().trim();
                    // Blank or whitespace-only input is rejected with a toast instead of being
                    // sent.
                    if (!StringUtil.isEmpty(s)) {
                        sendMessage(s);
                    } else {
                        customToast(false, "请输入要发送的内容");
                    }
                    break;
                case R.id.backImg:
                    finish();
                    break;
            }
        }
    }

    private void sendMessage(String content) {
        // The field is cleared and the keyboard closed before the message is added to the list.
        chatMessageEt.setText("");
        InputUtil.close(this, chatMessageEt);

        ChatEntity.LtEntity l = new ChatEntity.LtEntity();
        l.setContent(content);
        l.setUid(getUserId_2());
        // Timeline is in whole seconds: milliseconds divided by 1000 and truncated, so 12345 ms
        // gives "12".
        l.setTimeline(String.valueOf(System.currentTimeMillis() / 1000));
        addMessage(l);

        // Created on the UI thread in sendMessage so the reply is added there; the worker thread
        // below only waits and signals.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                ChatEntity.LtEntity reply = new ChatEntity.LtEntity();
                reply.setContent("感谢您的反馈，我们稍后会及时给您回馈！");
                // The reply carries uid 0 instead of the user's id, and addMessage saves it to
                // storage like any other message.
                reply.setUid("0");
                reply.setTimeline(String.valueOf(System.currentTimeMillis() / 1000));
                addMessage(reply);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two-second wait spaces the automatic reply after the user's message; if
                    // the thread is interrupted, no reply is added.
                    Thread.sleep(2000);
                    handler.sendMessage(new Message());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Loads the saved history from local storage, then the server's feedback (FeedBackHandler).
     */
    private void initNetWork() {
        // The server request runs in parallel with the local loading below; its result arrives
        // through FeedBackHandler on the looper of the thread running this method.
        new Thread(new ThreadFeedBack(context, new FeedBackHandler(this), getUserId_2())).start();
        // Gives the adapter the current user's id and avatar image before any messages are added.
        adapter.addId(getUserId_2(), SystemPrameterUtil.getUser(context).getUsermsg().getImg());
        String data = SysInFo.getJson(context, "feedBack");
        Log.d("FeedBackActivity", "get------" + data);
        try {
            // Nothing stored reads as an empty array, so a reload starts the list afresh. If the
            // stored text does not parse as a JSON array, the exception is caught, the old array is
            // kept and nothing is added.
            array = new JSONArray(data.isEmpty() ? "[]" : data);
            List<ChatEntity.LtEntity> list = new ArrayList<>();
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Each stored object must have uid, content and timeline strings; a missing
                    // key throws before addData, so no stored message is added.
                    JSONObject j = array.getJSONObject(i);
                    String uid = j.getString("uid");
                    String content = j.getString("content");
                    String timeline = j.getString("timeline");
                    ChatEntity.LtEntity l = new ChatEntity.LtEntity();
                    l.setContent(content);
                    l.setUid(uid);
                    l.setTimeline(timeline);
                    list.add(l);
                }
            }
            // Stored messages go to the adapter in one batch, in their saved order.
            adapter.addData(list);
            feedBackRv.smoothScrollToPosition(adapter.getItemCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Accessors used by FeedBackHandler
    static BROrderAdapter getAdapter(FeedBackActivity activity) {
        return activity.adapter;
    }

    static RecyclerView getFeedBackRv(FeedBackActivity activity) {
        return activity.feedBackRv;
    }
}

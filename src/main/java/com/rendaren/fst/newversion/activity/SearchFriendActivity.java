/*
 * Friend search: the button hands the keyword, user id and searchHandler to
 * ThreadFirendShow_SouSuo on a new thread, and searchHandler's message fills the adapter. Tapping
 * add on a result opens a confirm dialog; confirming calls ApiClient.getFriendAdd on another
 * thread and addHandler turns the raw reply into a toast. A "result" Intent extra pre-fills the
 * keyword and searches at once.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.friend.ThreadFirendShow_SouSuo;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.adapter.SearchFriendAdapter;
import com.rendaren.fst.newversion.entity.FriendSearchEntity;
import com.rendaren.fst.newversion.entity.FriendShenQIng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 添加好友: searches users by keyword (/search) and sends a friend request (/adduser).
 */
public class SearchFriendActivity extends AbsBaseActivity {
    private EditText searchFriendEt;
    private SearchFriendAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_search_friend;
    }

    @Override
    protected void initView() {
        searchFriendEt = (EditText) findView(R.id.searchFriendEt);
        ((TextView) findView(R.id.titleTv)).setText("添加好友");
        findView(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        adapter = new SearchFriendAdapter(this);
        adapter.setListener(new SearchFriendAdapter.addFriendListener() {
            @Override
            public void addFriend(FriendShenQIng.UserEntity firend) {
                askAdd(firend);
            }
        });
        ((ListView) findView(R.id.searchFriendLv)).setAdapter(adapter);
        findView(R.id.searchFriendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and is rejected before the dialog or
                // thread starts.
                String keyword = searchFriendEt.getText().toString().trim();
                if (keyword.equals("")) {
                    customToast(false, "请输入搜索内容");
                    return;
                }
                // The loading dialog is dismissed only in searchHandler, so it stays up until that
                // handler gets a message.
                showLodingDiaolg();
                new Thread(new ThreadFirendShow_SouSuo(SearchFriendActivity.this, searchHandler, getUserId_2(), keyword)).start();
            }
        });
        // Runs after initView bound the views; performClick goes through the same validation, so
        // an empty extra just shows the prompt.
        if (getIntent().getStringExtra("result") != null) {
            searchFriendEt.setText(getIntent().getStringExtra("result"));
            findView(R.id.searchFriendBtn).performClick();
        }
    }

    /**
     * Created during Activity construction on the main thread, so its messages are handled there
     * and may touch views.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLodingDialog();
            List<FriendShenQIng.UserEntity> list = null;
            // Only what 2457 with a non-null obj is read as a result; anything else is treated
            // like an empty search.
            if (msg.what == 2457 && msg.obj != null) {
                list = ((FriendSearchEntity) msg.obj).getUser();
            }
            // A null or empty list is replaced by an empty one and still handed to addData after
            // the toast.
            if (list == null || list.size() == 0) {
                list = new ArrayList<>();
                customToast(false, "没有找到该用户");
            }
            adapter.addData(list);
        }
    };

    private void askAdd(final FriendShenQIng.UserEntity user) {
        final Dialog dia = new Dialog(this, R.style.Dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_search_friend, null);
        ((TextView) v.findViewById(R.id.dialogTitle)).setText("是否添加该好友 ?");
        v.findViewById(R.id.queDingTianJia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                addUser(user.getUid());
            }
        });
        v.findViewById(R.id.QuXiaoTianJia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.setContentView(v);
        dia.show();
    }

    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // These defaults survive any parse failure, including a null obj whose toString
            // throws: not ok, generic failure text.
            String message = "添加失败";
            boolean ok = false;
            try {
                JSONObject j = new JSONObject(msg.obj.toString());
                // Success means result equals 1; a missing result key throws and keeps the
                // defaults, otherwise the server message is shown when present.
                ok = j.getInt("result") == 1;
                message = ok ? "好友申请已发送" : j.optString("message", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            customToast(ok, message);
        }
    };

    private void addUser(final String userId) {
        // The user id is read on the main thread before the worker starts.
        final String uid = getUserId_2();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message m = addHandler.obtainMessage();
                // The second argument is always an empty string; whatever getFriendAdd returns,
                // even null, goes to addHandler as obj.
                m.obj = ApiClient.getFriendAdd(userId, "", uid);
                addHandler.sendMessage(m);
            }
        }).start();
    }
}

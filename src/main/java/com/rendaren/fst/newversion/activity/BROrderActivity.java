/*
 * Shows one order's detail screen. It loads the order named by the launching intent and checks
 * whether the current user placed it (the order's uid matches) or is the other party. It then
 * shows the matching info panel, a chat thread with the other party, and, for the placer, a map
 * centred on the other party's reported position. Every network call runs on a background thread
 * or async callback and posts its result to a Handler built on the UI thread, so views and fields
 * are only changed there. Chat, cancel, extra-amount and position features depend on initOrderMsg
 * having filled orderEntity, sendToId, the avatar fields and isFaDanUser. The listeners registered
 * in initData and huiDiao, and the position thread, are released in onDestroy.
 */
package com.rendaren.fst.newversion.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.rendaren.fst.R;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.jpush.IListener;
import com.rendaren.fst.jpush.JPushListenerManager;
import com.rendaren.fst.jpush.NotifaceTag;
import com.rendaren.fst.newversion.adapter.BROrderAdapter;
import com.rendaren.fst.newversion.animation.CostomAnimation;
import com.rendaren.fst.newversion.entity.ChatEntity;
import com.rendaren.fst.newversion.entity.OrderDetialEntity;
import com.rendaren.fst.newversion.http.AnsynHttpRequest;
import com.rendaren.fst.newversion.http.ObserverCallBack;
import com.rendaren.fst.newversion.network.ThreadChat;
import com.rendaren.fst.newversion.network.ThreadNotify;
import com.rendaren.fst.newversion.network.ThreadOrderDetial;
import com.rendaren.fst.newversion.network.ThreadOtherPosition;
import com.rendaren.fst.newversion.network.ThreadQROrder;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.DDTuiSong;
import com.rendaren.fst.newversion.util.InputUtil;
import com.rendaren.fst.newversion.util.SandMessageManager;
import com.rendaren.fst.newversion.util.SendMessageListener;
import com.rendaren.fst.newversion.util.StringUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BROrderActivity extends AbsBaseActivity {
    private Context context;
    private ImageView brOrderBackImg, toDownImg;
    private MapView mMapView;
    private RecyclerView brOrderRV;
    private PtrFrameLayout brOrderPtr;
    private BaiduMap mBaiduMap;
    private boolean isShowMap = true;
    private BROrderAdapter adapter;
    private Button chatSendMessageBtn;
    private EditText chatMessageEt;
    private View zhanKaiView, touSuBtn, cancleOrderBtn, complicateOrderBtn;
    /**
     * Read from the "orderId" intent extra; it stays null if the activity was started without it,
     * and it is sent with every order, chat, cancel and extra-amount request.
     */
    private String orderId;
    private TextView getOrderPhoneTv, orderDetialName, billingNameTv, billingMoneyTv, billingPhoneTv,
            billingAddressTv, billingInfoTv, queDingEWaiTv;
    private EditText eWaiJinEEt;
    /**
     * Set in initOrderMsg to whether the current user id equals the order's uid; it picks which
     * cancel flag is checked and whether a confirmed extra amount goes straight to payment or to
     * the server first.
     */
    private boolean isFaDanUser;
    private View billingOrderView, AppOrderView;
    /**
     * Null until the detail response arrives; the cancel button and the push handler check for
     * null, so they do nothing or skip the placer check before then.
     */
    OrderDetialEntity.OrderEntity orderEntity;
    /**
     * sendToId is the other party's id, and the two avatar strings are assigned by role in
     * initOrderMsg; all three stay null if the order lacks a nickname or avatar, which makes chat
     * and position requests skip.
     */
    private String sendToId,uImg,userImg;
    /**
     * Kept so onDestroy can call stopRun(true) on the position lookup; it stays null for the other
     * party, because initPosition only runs for the placer.
     */
    ThreadOtherPosition tp;
    /**
     * Both listeners are stored so that onDestroy can unregister the same instances that were
     * registered.
     */
    private IListener pushListener;
    private SendMessageListener chatListener;
    /**
     * Height measured just before collapsing, so expanding can animate back to exactly that
     * height.
     */
    int showViewH;

    @Override
    protected int getLayout() {
        return R.layout.activity_order_br;
    }

    @Override
    protected int setTitleColor() {
        return R.color.white;
    }

    @Override
    protected void shuRuStyel() {
        super.shuRuStyel();
        // Pans the window instead of resizing it when the keyboard opens, so the chat input stays
        // visible without relaying out the map and list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void initView() {
        toDownImg = (ImageView) findView(R.id.toDownImg);
        zhanKaiView = findView(R.id.zhanKaiView);
        brOrderBackImg = (ImageView) findView(R.id.brOrderBackImg);
        brOrderRV = (RecyclerView) findView(R.id.brOrderRV);
        brOrderPtr = (PtrFrameLayout) findView(R.id.brOrderPtr);
        mMapView = (MapView) findView(R.id.brOrderMap);
        chatSendMessageBtn = (Button) findView(R.id.chatSendMessageBtn);
        chatMessageEt = (EditText) findView(R.id.chatMessageEt);
        touSuBtn = findView(R.id.touSuBtn);
        cancleOrderBtn = findView(R.id.cancleOrderBtn);
        complicateOrderBtn = findView(R.id.complicateOrderBtn);
        getOrderPhoneTv = (TextView) findView(R.id.getOrderPhoneTv);
        orderDetialName = (TextView) findView(R.id.orderDetialName);
        billingNameTv = (TextView) findView(R.id.billingNameTv);
        billingOrderView = findView(R.id.billingOrderView);
        AppOrderView = findView(R.id.AppOrderView);
        billingMoneyTv = (TextView) findView(R.id.billingMoneyTv);
        billingPhoneTv = (TextView) findView(R.id.billingPhoneTv);
        billingAddressTv = (TextView) findView(R.id.billingAddressTv);
        billingInfoTv = (TextView) findView(R.id.billingInfoTv);
        eWaiJinEEt = (EditText) findView(R.id.eWaiJinEEt);
        queDingEWaiTv = (TextView) findView(R.id.queDingEWaiTv);
    }

    @Override
    protected void initData() {
        // Must be assigned before MyOnClickListener is created on the next line, because that
        // class builds its Dialog from this field in a field initializer.
        context = this;
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, orderId stays null and the detail request is still started with
            // it.
            orderId = intent.getStringExtra("orderId");
        }
        mBaiduMap = mMapView.getMap();
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        // Scroll, rotate and overlook gestures are turned off so the map stays on the point
        // initPosition animates to; zoom gestures are left as the SDK sets them.
        mUiSettings.setScrollGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);
        adapter = new BROrderAdapter(this);
        // A one-span vertical grid lays items out as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        brOrderRV.setLayoutManager(manager);
        brOrderRV.setAdapter(adapter);
        setPtrStyle(brOrderPtr, this);
        queDingEWaiTv.setOnClickListener(myOnClickListener);
        toDownImg.setOnClickListener(myOnClickListener);
        brOrderBackImg.setOnClickListener(myOnClickListener);
        chatSendMessageBtn.setOnClickListener(myOnClickListener);
        touSuBtn.setOnClickListener(myOnClickListener);
        cancleOrderBtn.setOnClickListener(myOnClickListener);
        complicateOrderBtn.setOnClickListener(myOnClickListener);
        // Pull-to-refresh only reloads chat history, and only once sendToId is known;
        // refreshComplete is called at once, so the spinner closes before the request returns.
        brOrderPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!StringUtil.isEmpty(sendToId)){
                    initChatMsg(sendToId);
                }
                frame.refreshComplete();
            }
        });
        brOrderRV.smoothScrollToPosition(adapter.getItemCount());
        // Starts the detail load; chat history is loaded from its handler once sendToId is known.
        initOrderMsg();
        // Messages posted through SandMessageManager are cast to ChatEntity.LtEntity. The ids are
        // set with uid as the other party and user_id as the current user, the reverse of an
        // outgoing message in sendChatMsg, so the adapter can tell incoming messages from outgoing
        // ones.
        SandMessageManager.getInstance().registerListtener(chatListener = new SendMessageListener() {
            @Override
            public void sendNotiface(Object o) {
                ChatEntity.LtEntity chat=(ChatEntity.LtEntity)o;
                chat.setUid(sendToId);
                chat.setUser_id(getUserId_2());
                adapter.sendMessage(chat);
                if (adapter.getItemCount() != 0) {
                    brOrderRV.smoothScrollToPosition(adapter.getItemCount());
                }
            }
        });
        // Registers the push listener that reacts to completion, cancellation and extra-amount
        // events from the other party.
        huiDiao();
    }

    /**
     * One Dialog instance is shared by the complaint, cancel and complete flows; each case
     * replaces its content view before showing it, so only one of these dialogs can be visible at
     * a time.
     */
    class MyOnClickListener implements View.OnClickListener {
        Dialog d = new Dialog(context, R.style.Dialog);

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toDownImg:
                    if (isShowMap) {
                        // Collapsing animates zhanKaiView's height from its current value to 0
                        // over 500 ms and turns the arrow from 0 to 180 degrees. Expanding
                        // animates from 0 back to the stored height and turns it from 180 to 360,
                        // so the arrow ends where it started.
                        showViewH = zhanKaiView.getHeight();
                        CostomAnimation.zoomAnimate(v, zhanKaiView, showViewH, 0, "height", 500);
                        setAnimation(v, 0, 180);
                        isShowMap = false;
                    } else {
                        CostomAnimation.zoomAnimate(v, zhanKaiView, 0, showViewH, "height", 500);
                        setAnimation(v, 180, 360);
                        isShowMap = true;
                    }
                    break;
                case R.id.brOrderBackImg:
                    finish();
                    break;
                case R.id.chatSendMessageBtn:// 发送消息
                    // Trimmed first, so input of only spaces reaches sendChatMsg as an empty
                    // string and gets the empty-input toast.
                    String str = chatMessageEt.getText().toString().trim();
                    sendChatMsg(str);
                    break;
                case R.id.touSuBtn:
                    // The complaint dialog places a call to JUBAOPHONE at once if CALL_PHONE is
                    // granted. Otherwise it dismisses and asks for the permission with request
                    // code 1, and onRequestPermissionsResult places the call after a grant.
                    View dv = LayoutInflater.from(context).inflate(R.layout.dialog_order_br, null);
                    d.setContentView(dv);
                    dv.findViewById(R.id.touSu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse(JUBAOPHONE);
                            intent.setData(data);
                            if (ActivityCompat.checkSelfPermission(BROrderActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                                d.dismiss();
                            } else {
                                d.dismiss();
                                ActivityCompat.requestPermissions(BROrderActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                        }
                    });
                    d.show();
                    break;
                case R.id.cancleOrderBtn:
                    // Cancelling is ignored until the order detail has loaded.
                    if (orderEntity == null) {
                        break;
                    }
                    // The placer's own cancel flag is getUact and the other party's is getUseract.
                    // Only the value "0" opens the cancel dialog; any other value shows the toast
                    // saying a cancel was already submitted.
                    if (isFaDanUser) {
                        if (orderEntity.getUact().equals("0")) {
                            qxToast(d);
                        } else {
                            CustomToast.customToast(false, "您已经提交过取消操作", context);
                        }
                    } else {
                        if (orderEntity.getUseract().equals("0")) {
                            qxToast(d);
                        } else {
                            CustomToast.customToast(false, "您已经提交过取消操作", context);
                        }
                    }
                    break;
                case R.id.complicateOrderBtn:
                    // Reuses the cancel dialog layout and replaces its title, body and button
                    // texts for the completion confirmation.
                    View sv = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancle_br, null);
                    d.setContentView(sv);
                    ((TextView) sv.findViewById(R.id.cancleTitle)).setText("订单完成");
                    ((TextView) sv.findViewById(R.id.cancleContentTv)).setText("请确认已完成订单，提交后不可更改 ");
                    ((TextView) sv.findViewById(R.id.cancleSureBtn)).setText("确定");
                    ((TextView) sv.findViewById(R.id.cancleCancleBtn)).setText("取消");
                    sv.findViewById(R.id.cancleSureBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Created inside the click, so it is bound to the UI thread.
                            // ThreadQROrder hands back the raw response string in msg.obj. Result
                            // 1 shows a toast, finishes the screen and sends a DDTuiSong wanCheng
                            // notice from the current user to sendToId. Result 0 shows the
                            // server's message, an empty string shows a failure toast, and other
                            // results do nothing.
                            Handler h = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    Log.d("MyOnClickListener", msg.obj.toString());
                                    if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                                        try {
                                            JSONObject j = new JSONObject(msg.obj.toString());
                                            switch (j.getInt("result")) {
                                                case 0:
                                                    customToast(false, j.getString("message"));
                                                    break;
                                                case 1:
                                                    customToast(true, "订单完成");
                                                    finish();
                                                    DDTuiSong ts=new DDTuiSong();
                                                    ts.wanCheng(getUserId_2(),sendToId);
                                                    ts.start();
                                                    break;
                                                default:
                                                    break;

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        customToast(false, "提交失败");
                                    }
                                }
                            };
                            // The dialog is dismissed right after the request starts, without
                            // waiting for the reply.
                            new Thread(new ThreadQROrder(orderId, getUserId_2(), h)).start();
                            d.dismiss();
                        }
                    });
                    sv.findViewById(R.id.cancleCancleBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    d.show();
                    break;
                case R.id.queDingEWaiTv:
                    // The amount must pass StringUtil.isAmount and be at least 0.01. For example,
                    // "abc" gets the invalid-amount toast, and "0.005", if isAmount accepts it,
                    // gets the minimum-amount toast.
                    final String ew = eWaiJinEEt.getText().toString().trim();
                    if (ew != null && !ew.equals("") && StringUtil.isAmount(ew)) {
                        if (Double.parseDouble(ew) >= 0.01) {
                            // The placer pays directly: PayWayActivity gets the price and this
                            // orderId with request code 12, and tzje keeps the amount so
                            // onActivityResult can pass it to getResult.
                            if (isFaDanUser) {
                                startActivityForResult(new Intent(context, PayWayActivity.class).putExtra("price", ew).putExtra("orderId", orderId), 12);
                                tzje = ew;
                            } else {
                                // The other party first posts uid, oid and money to "/extra". With
                                // result 1, an "orderid" in the reply opens the payment screen for
                                // that returned id. Without one, a toast reports the application
                                // as sent, and getResult locks the field and notifies the placer.
                                Handler h = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                                            try {
                                                JSONObject j = new JSONObject(msg.obj.toString());
                                                switch (j.getInt("result")) {
                                                    case 0:
                                                        CustomToast.customToast(false, "提交失败", context);
                                                        break;
                                                    case 1:
                                                        if (j.has("orderid")) {
                                                            startActivityForResult(new Intent(context, PayWayActivity.class).putExtra("price", ew).putExtra("orderId", j.getString("orderid")), 12);
                                                            tzje = ew;
                                                        }else{
                                                            CustomToast.customToast(true, "额外金额申请已发送", context);
                                                            getResult(ew);
                                                        }


                                                        break;
                                                    default:
                                                        break;

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            customToast(false, "提交失败");
                                        }
                                    }
                                };
                                // The request runs off the UI thread; if it throws, no Message is
                                // sent, so this handler never runs and no toast appears.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("uid", getUserId_2()));
                                        params.add(new BasicNameValuePair("oid", orderId));
                                        params.add(new BasicNameValuePair("money", ew));
                                        try {
                                            String s = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/extra", params);
                                            Message m = new Message();
                                            m.obj = s;
                                            h.sendMessage(m);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        } else {
                            CustomToast.customToast(false, "请输入0.01及以上金额", context);
                        }
                    } else {
                        CustomToast.customToast(false, "请输入有效金额", context);
                    }
                    break;
            }
        }
    }

    /**
     * Both buttons of this dialog send a request. The sure button posts id and uid to "/xsorder"
     * and, on result 1, shows the message and finishes. The other button posts uid and id to
     * "/qxorder" and, on result 1, also sends a DDTuiSong quXiao notice to sendToId.
     */
    private void qxToast(final Dialog d) {
        View cv = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancle_br, null);
        d.setContentView(cv);
        cv.findViewById(R.id.cancleSureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                            // Null or empty replies are ignored without a toast, as are result
                            // values other than 0 and 1.
                            if (msg.obj != null && !msg.obj.toString().equals("")) {
                                try {
                                    JSONObject j = new JSONObject(msg.obj.toString());
                                    switch (j.getInt("result")) {
                                        case 0:
                                            CustomToast.customToast(false, j.getString("message"), context);
                                            break;
                                        case 1:
                                            CustomToast.customToast(true, j.getString("message"), context);
                                            finish();
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                    }
                };
                // Declared final so the background Runnable can read it.
                final ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id", orderId));
                params.add(new BasicNameValuePair("uid", getUserId_2()));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/xsorder", params);
                            Message message = new Message();
                            message.obj = data;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Dismissed as soon as the request thread starts; the outcome arrives later as a
                // toast.
                d.dismiss();
            }
        });
        cv.findViewById(R.id.cancleCancleBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler h = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Unlike the sure handler, this one parses msg.obj without checking for
                        // null or empty first, and only result 0 or 1 produce a toast.
                        try {
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            String mmsg = jsonObject.getString("message");
                            switch (jsonObject.getInt("result")) {
                                case 0:
                                    CustomToast.customToast(false, mmsg, context);
                                    break;
                                case 1:
                                    CustomToast.customToast(true, mmsg, context);
                                    finish();
                                    DDTuiSong ts = new DDTuiSong();
                                    ts.quXiao(getUserId_2(), sendToId);
                                    ts.start();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<NameValuePair> nvp = new ArrayList<>();
                        nvp.add(new BasicNameValuePair("uid", getUserId_2()));
                        nvp.add(new BasicNameValuePair("id", orderId));
                        try {
                            String s = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/qxorder", nvp);
                            Message m = new Message();
                            m.obj = s;
                            h.sendMessage(m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                d.dismiss();
            }
        });
        d.show();
    }


    /**
     * 发送消息
     */
    private void sendChatMsg(String mssg) {
        // An empty string gets a prompt toast and nothing is sent. Otherwise the outgoing entity
        // is built here with uid as the current user, user_id as sendToId and the timeline in
        // whole seconds; for example, 12345678 ms becomes "12345".
        if (!mssg.equals("")) {
            final ChatEntity.LtEntity lt = new ChatEntity.LtEntity();
            lt.setContent(mssg);
            lt.setUid(getUserId_2());
            lt.setUser_id(sendToId);
            lt.setTimeline(String.valueOf(System.currentTimeMillis() / 1000L));
            // Reacts only to what 0. An arg1 of 1 clears the input, closes the keyboard, appends
            // the local entity and scrolls to the end. Any other arg1, including 0 from the empty
            // message sent on a parse failure, shows the send-failed toast.
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            if (msg.arg1 == 1) {
                                chatMessageEt.setText("");
                                InputUtil.close(context, chatMessageEt);
                                adapter.sendMessage(lt);
                                brOrderRV.smoothScrollToPosition(adapter.getItemCount());
                            } else {
                                CustomToast.customToast(false, "发送失败,请检查后重试", context);
                            }
                            break;
                    }
                }
            };
            // If sendToId is not known yet, the two-argument overload returns without sending, so
            // this handler never runs and no toast appears.
            sendChatMsg(mssg, h);
        } else {
            CustomToast.customToast(false, "请输入内容再发送", context);
        }
    }

    //订单详情接口实现
    private void initOrderMsg() {
        // ThreadOrderDetial posts 0x999 with an OrderDetialEntity; other message codes are
        // ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0x999:
                        OrderDetialEntity ode = (OrderDetialEntity) msg.obj;
                        orderEntity = ode.getOrder();
                        if (orderEntity == null) {
                            break;
                        }
                        // Three states for the extra amount. A non-empty extraprice locks the
                        // field and shows that price. Otherwise, a non-empty extrauser_id locks
                        // the field, and for the placer it shows a pay button and puts that value
                        // in the field. Otherwise the field is editable and the confirm button is
                        // shown.
                        if (!orderEntity.getExtraprice().equals("")) {
                            makeChose();
                            eWaiJinEEt.setText(orderEntity.getExtraprice());
                        } else {
                            if (!orderEntity.getExtrauser_id().equals("")) {
                                makeChose();
                                if (getUserId_2().equals(orderEntity.getUid())) {
                                    queDingEWaiTv.setVisibility(View.VISIBLE);
                                    queDingEWaiTv.setText("去支付");
                                    eWaiJinEEt.setText(orderEntity.getExtrauser_id());
                                }
                            } else {
                                eWaiJinEEt.setFocusable(true);
                                eWaiJinEEt.setFocusableInTouchMode(true);
                                eWaiJinEEt.requestFocus();
                                eWaiJinEEt.findFocus();
                                // The two gravity flags use separate bits, so adding them gives
                                // the same value as or-ing them.
                                eWaiJinEEt.setGravity(Gravity.BOTTOM + Gravity.LEFT);
                                queDingEWaiTv.setVisibility(View.VISIBLE);
                            }
                        }
                        if (orderEntity != null) {
                            // When the current user is the placer, uImg takes uimg and userImg
                            // takes userimg; otherwise they are swapped. Both are passed to
                            // adapter.addId after the current user's id and the other party's id.
                            if (orderEntity.getUsernicheng() != null && orderEntity.getUserimg() != null) {
                                if (getUserId_2().equals(orderEntity.getUid())) {
                                    sendToId = orderEntity.getUser_id();
                                    uImg=orderEntity.getUimg();
                                    userImg=orderEntity.getUserimg();
                                } else {
                                    sendToId = orderEntity.getUid();
                                    userImg=orderEntity.getUimg();
                                    uImg=orderEntity.getUserimg();
                                }
                            }
                            // The placer sees the other party's nickname and phone and starts the
                            // position lookup. The other party sees the placer's nickname, the
                            // price prefixed with "￥ ", the phone, the pcontent text and the info.
                            if (orderEntity.getUid().equals(getUserId_2())) {
                                isFaDanUser = true;
                                billingOrderView.setVisibility(View.VISIBLE);
                                AppOrderView.setVisibility(View.GONE);
                                orderDetialName.setText(orderEntity.getUsernicheng().toString());
                                getOrderPhoneTv.setText(orderEntity.getUserphone());
                                initPosition(sendToId);
                            } else {
                                isFaDanUser = false;
                                billingOrderView.setVisibility(View.GONE);
                                AppOrderView.setVisibility(View.VISIBLE);
                                billingNameTv.setText(orderEntity.getUnicheng());
                                billingMoneyTv.setText("￥ " + orderEntity.getPrice());
                                billingPhoneTv.setText(orderEntity.getPhone());
                                billingAddressTv.setText(orderEntity.getPcontent());
                                billingInfoTv.setText(orderEntity.getInfo());
                            }
                        }
                        // Chat loading is chained here so that sendToId is already assigned; it is
                        // skipped inside initChatMsg if sendToId stayed null.
                        initChatMsg(sendToId);
                        break;
                }
            }
        };
        new Thread(new ThreadOrderDetial(context, handler, orderId)).start();
    }

    private void initChatMsg(final String userID) {
        // ThreadChat posts 0x999 with a ChatEntity. A non-empty list is added to the adapter, and
        // addId is called even when there is no history, so the adapter always gets both ids and
        // avatars.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0x999:
                        ChatEntity ce = (ChatEntity) msg.obj;
                        if (ce != null && ce.getLt() != null && ce.getLt().size() > 0) {
                            adapter.addData(ce.getLt());
                        }
                        adapter.addId(getUserId_2(), userID,uImg,userImg);
                        if (adapter.getItemCount() != 0) {
                            brOrderRV.smoothScrollToPosition(adapter.getItemCount());
                        }
                        break;
                }
            }
        };
        // A null or empty id sends no request, so this handler never runs.
        if (userID != null && !StringUtil.isEmpty(userID)) {
            new Thread(new ThreadChat(context, handler, getUserId_2(), userID, orderId)).start();
        }

    }

    /**
     * 发消息
     */
    private void sendChatMsg(final String content, Handler h) {
        // The content is encoded with Uri.encode and placed as a path segment of a GET request
        // with uid, user_id and oid; for example, "hi there" becomes "hi%20there". The numeric
        // result is always forwarded in arg1. On result 1, a second request through ThreadNotify
        // carries the same encoded text as a query parameter. A reply that cannot be parsed sends
        // an empty message 0, which the caller treats as a failure.
        if (sendToId != null && !StringUtil.isEmpty(sendToId)) {
            final String encodedContent = Uri.encode(content);
            String url = "https://www.service-host.example/app.php/Index/index/act/addliaotian/uid/" + getUserId_2() + "/content/" + encodedContent + "/user_id/" + sendToId + "/oid/" + orderId;
            Log.d("BROrderActivityTT", url);
            AnsynHttpRequest.getRequest(context, url, new ObserverCallBack() {
                @Override
                public void back(String data, int tag) {
                    try {
                        int result = new JSONObject(data).getInt("result");
                        Message m = new Message();
                        m.what = 0;
                        m.arg1 = result;
                        h.sendMessage(m);
                        if (result == 1){
                            String s="https://www.service-host.example/liaotian.php?uid="+getUserId_2()+"&user_id="+sendToId+"&message="+encodedContent+"&oid="+orderId;
                            Log.d("BROrderActivity",s);
                            new Thread(new ThreadNotify(s)).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        h.sendEmptyMessage(0);
                    }
                }
            });
        }
    }

    /**
     * 获取对端的位置
     *
     * @param id
     */
    private void initPosition(String id) {
        // ThreadOtherPosition posts 0x999 with JSON whose user.position holds "lat;lng". For
        // example, "39.9;116.4" becomes LatLng(39.9, 116.4), and the map centre animates there
        // while keeping its zoom. An empty position leaves the map unchanged.
        final Handler handPoi = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0x999:
                        try {
                            JSONObject jo = new JSONObject(msg.obj.toString()).getJSONObject("user");
                            if (!jo.getString("position").equals("")) {
                                String[] p = jo.getString("position").split(";");
                                double la = Double.parseDouble(p[0]);
                                double lo = Double.parseDouble(p[1]);
                                LatLng ll = new LatLng(la, lo);
                                MapStatusUpdate mu = MapStatusUpdateFactory.newLatLng(ll);
                                mBaiduMap.animateMapStatus(mu);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        // Stored in tp so onDestroy can stop this lookup.
        tp = new ThreadOtherPosition(context, handPoi, id);
        new Thread(tp).start();
    }

    private void setAnimation(View v, int fromDegrees, int toDegrees) {
        // Rotates about the view's centre (0.5 of its own width and height) over 300 ms.
        // setFillAfter keeps the final angle, so the arrow stays flipped until the next toggle.
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        ra.setFillAfter(true);
        ra.setDuration(300);
        v.startAnimation(ra);
    }

    private void huiDiao() {
        // Tag 7 means the other party completed the order and tag 8 means they cancelled it; both
        // show a toast and finish. Tag 9 locks the extra-amount field, shows tag.getId() in it,
        // and gives the placer a pay button. Other tags and null objects are ignored.
        JPushListenerManager.getInstance().registerListtener(pushListener = new IListener() {
            @Override
            public void notifyAllActivity(Object o) {
                if (o != null) {
                    NotifaceTag tag = (NotifaceTag) o;
                    switch (tag.getTag()) {
                        case 7://订单完成
                            CustomToast.customToast(true, "订单已被对方确认完成", context);
                            finish();
                            break;
                        case 8://订单取消
                            CustomToast.customToast(true, "对方取消了此订单", context);
                            finish();
                            break;
                        case 9://额外金额
                            makeChose();
                            eWaiJinEEt.setText(tag.getId());
                            if (orderEntity != null && getUserId_2().equals(orderEntity.getUid())) {
                                queDingEWaiTv.setVisibility(View.VISIBLE);
                                queDingEWaiTv.setText("去支付");

                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request from the complaint dialog. The call is placed only if the
        // first result is granted; a denial does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(JUBAOPHONE)));
        }
    }

    /**
     * Holds the amount sent to PayWayActivity until its result comes back; getResult reads it when
     * that result is 1.
     */
    String tzje;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12 with result code 1 counts as paid. Any other result leaves the field
        // editable and sends no notice.
        if (requestCode == 12) {
            if (resultCode == 1) {
                getResult(tzje);
            }
        }
    }

    /**
     * Locks the amount field, then has DDTuiSong eWai tell sendToId about the amount for this
     * order, sent from the current user.
     */
    private void getResult(final String ew) {
        makeChose();
        DDTuiSong ts=new DDTuiSong();
        ts.eWai(getUserId_2(),sendToId,ew,orderId);
        ts.start();
    }

    /**
     * Used for every state where the extra amount is already fixed. It makes the field
     * non-clickable and non-focusable, centres its text and hides the confirm button.
     */
    private void makeChose() {
        eWaiJinEEt.setClickable(false);
        eWaiJinEEt.setFocusable(false);
        eWaiJinEEt.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
        queDingEWaiTv.setVisibility(View.GONE);
    }

    /**
     * Dialled by both the complaint dialog and the post-permission path.
     */
    private static final String JUBAOPHONE = "tel:0000-00000000";

    @Override
    public void onPause() {
        // MapView needs the activity's pause and resume forwarded to it so the map can pause and
        // resume its rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the map, stops the position lookup if one was started, and unregisters both
        // listeners so the singleton managers stop holding this activity.
        mMapView.onDestroy();
        if (tp != null) {
            tp.stopRun(true);
        }
        SandMessageManager.getInstance().unregisterListtener(chatListener);
        JPushListenerManager.getInstance().unregisterListtener(pushListener);
        super.onDestroy();
    }


}

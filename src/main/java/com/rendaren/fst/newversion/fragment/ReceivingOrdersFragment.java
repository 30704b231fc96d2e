/*
 * Drives the order-taking screen in one of two modes, chosen by the server check in choseFragment.
 * In idle mode it shows a pull-to-refresh list of orders the user can take. In active mode it
 * shows the detail panel of the order in progress, with a chat thread, an extra-amount field and
 * cancel, complete and complaint actions. Network work runs on background threads or asynchronous
 * requests and reports back through Handler messages, most of them keyed on what 2457, so views
 * are touched on the thread that created each Handler. Taking, cancelling or completing an order
 * switches modes through initNoData and initData, and sends a DDTuiSong push to the other party.
 */
package com.rendaren.fst.newversion.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.friend.ThreadOrderJieDan;
import com.rendaren.fst.activity.friend.ThreadOrderJinEJieDan;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.jpush.IListener;
import com.rendaren.fst.jpush.JPushListenerManager;
import com.rendaren.fst.jpush.NotifaceTag;
import com.rendaren.fst.newversion.adapter.BROrderAdapter;
import com.rendaren.fst.newversion.adapter.ReceivingOrderAdapter;
import com.rendaren.fst.newversion.animation.CostomAnimation;
import com.rendaren.fst.newversion.entity.ChatEntity;
import com.rendaren.fst.newversion.entity.OrderDetialEntity;
import com.rendaren.fst.newversion.entity.OrderReceivingEntity;
import com.rendaren.fst.newversion.http.AnsynHttpRequest;
import com.rendaren.fst.newversion.http.ObserverCallBack;
import com.rendaren.fst.newversion.network.ThreadChat;
import com.rendaren.fst.newversion.network.ThreadNotify;
import com.rendaren.fst.newversion.network.ThreadOrderDetial;
import com.rendaren.fst.newversion.network.ThreadQROrder;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.DDTuiSong;
import com.rendaren.fst.newversion.util.InputUtil;
import com.rendaren.fst.newversion.util.SandMessageManager;
import com.rendaren.fst.newversion.util.SendMessageListener;
import com.rendaren.fst.newversion.util.StringUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单 Fragment
 */

public class ReceivingOrdersFragment extends Fragment {
    /**
     * Dialled from the complaint dialog, either directly when CALL_PHONE is already granted or
     * from onRequestPermissionsResult after the user grants it.
     */
    private static final String JUBAOPHONE = "tel:0000-00000000";

    /**
     * Assigned in onActivityCreated and null before that; MyOnClickListener builds its Dialog from
     * it when constructed, so initNoData must not run before onActivityCreated.
     */
    private Context context;
    /**
     * Height of orderShowMoreView measured just before each collapse, reused as the target height
     * when the panel expands again.
     */
    int showViewH;
    private int tag;
    /**
     * id is the active order id from the pdorder check and is only the fallback when no orderId is
     * saved; user_id is the other party, who receives every DDTuiSong push, and is replaced when
     * the user takes an order from the list.
     */
    private String id, user_id;

    View orderShowMoreView, receiveToDownImg, receiveTouSuBtn, receiverCalOrderBtn, receiveComOrderBtn;
    TextView receiveOrderNameTv, receiverOrderPriceTv, recriverOrderPhoneTv, receiverOrderAdsTv, receiverOrderInfoTv;
    EditText receiverChatMessageEt;
    Button receiverChatSendMsgBtn;
    private PtrFrameLayout orderPtr;
    private ListView orderLV;
    private TextView queDingEWaiTv;
    private EditText eWaiJinEEt;
    private LinearLayout orderPtrLL;
    private TextView lwzjTv, jezgTv;
    /**
     * true highlights lwzjTv and loads orders through ThreadOrderJieDan; false highlights jezgTv
     * and uses ThreadOrderJinEJieDan. initNetWork and jxz both read it, so it must be set before
     * either runs.
     */
    private boolean isChosePh = true;
    RecyclerView receiveOrderRV;
    PtrFrameLayout receiveOrderPtr;
    BROrderAdapter chatAdapter;
    /**
     * Kept in fields so the exact instances can be unregistered before re-registering and again in
     * onDestroyView.
     */
    private IListener pushListener;
    private SendMessageListener chatListener;

    /**
     * Called only from choseFragment, with result 0 and the order and uid read from the pdorder
     * response, just before initNoData.
     */
    private void setFTag(int tag, String id, String user_id) {
        this.tag = tag;
        this.id = id;
        this.user_id = user_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutView(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Protected so a subclass can supply another layout; initView looks up every id below in it,
     * and any id the layout lacks leaves its field null.
     */
    protected int getLayoutView() {
        return R.layout.fragment_orders_recriving;
    }

    /**
     * Only binds views; listeners are attached later by initData or initNoData, depending on which
     * mode choseFragment picks.
     */
    protected void initView(View v) {
        orderPtr = ((PtrFrameLayout) v.findViewById(R.id.orderPtr));
        orderLV = ((ListView) v.findViewById(R.id.orderLV));
        receiveOrderPtr = ((PtrFrameLayout) v.findViewById(R.id.receiveOrderPtr));
        receiveOrderRV = ((RecyclerView) v.findViewById(R.id.receiveOrderRV));
        orderShowMoreView = v.findViewById(R.id.orderShowMoreView);
        receiveToDownImg = v.findViewById(R.id.receiveToDownImg);
        receiveOrderNameTv = ((TextView) v.findViewById(R.id.receiveOrderNameTv));
        receiverOrderPriceTv = ((TextView) v.findViewById(R.id.receiverOrderPriceTv));
        recriverOrderPhoneTv = ((TextView) v.findViewById(R.id.recriverOrderPhoneTv));
        receiverOrderAdsTv = ((TextView) v.findViewById(R.id.receiverOrderAdsTv));
        receiverOrderInfoTv = ((TextView) v.findViewById(R.id.receiverOrderInfoTv));
        receiverChatMessageEt = ((EditText) v.findViewById(R.id.receiverChatMessageEt));
        receiverChatSendMsgBtn = ((Button) v.findViewById(R.id.receiverChatSendMsgBtn));
        receiveTouSuBtn = v.findViewById(R.id.receiveTouSuBtn);
        receiverCalOrderBtn = v.findViewById(R.id.receiverCalOrderBtn);
        receiveComOrderBtn = v.findViewById(R.id.receiveComOrderBtn);
        queDingEWaiTv = ((TextView) v.findViewById(R.id.queDingEWaiTv));
        eWaiJinEEt = ((EditText) v.findViewById(R.id.eWaiJinEEt));
        orderPtrLL = ((LinearLayout) v.findViewById(R.id.orderPtrLL));
        lwzjTv = ((TextView) v.findViewById(R.id.lwzjTv));
        jezgTv = ((TextView) v.findViewById(R.id.jezgTv));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made from the complaint dialog. The call is placed only when
        // the first result is a grant, so a denial or an empty result array does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(JUBAOPHONE)));
        }
    }

    @Override
    public void onDestroyView() {
        // Removes both listeners registered in active mode so pushes and chat messages arriving
        // after the view is gone no longer reach its callbacks.
        JPushListenerManager.getInstance().unregisterListtener(pushListener);
        SandMessageManager.getInstance().unregisterListtener(chatListener);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before choseFragment, because the request and every handler path it starts use
        // context.
        context = getActivity();
        choseFragment();
    }

    /*有未完成订单*/
    private void initNoData() {
        // Switches to active mode: the list is hidden and the order panel shown. It sets up the
        // chat list, attaches the shared click listener, then loads the order detail, which in
        // turn loads the chat, and registers the chat and push listeners.
        orderPtrLL.setVisibility(View.GONE);
        orderShowMoreView.setVisibility(View.VISIBLE);
        ReceivingOrdersFragment.MyOnClickListener myOnClickListener = new MyOnClickListener();
        //----获取当前订单 ID
        SharedPreferences pre = context.getSharedPreferences("orderId", Context.MODE_PRIVATE);
        // A missing key returns the default "", as does a saved empty value; either way the id
        // from setFTag is used instead.
        orderId = pre.getString("orderId", "");
        if (orderId.equals("")) {
            orderId = id;
        }
        // A fresh chat adapter on every entry to active mode, so messages from an earlier order
        // are not carried over.
        chatAdapter = new BROrderAdapter(context);
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        receiveOrderRV.setLayoutManager(manager);
        receiveOrderRV.setAdapter(chatAdapter);
        setPtrStyle(receiveOrderPtr, context);
        receiveOrderPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh on the chat only closes the header at once; it reloads nothing.
                frame.refreshComplete();
            }
        });
        receiveOrderRV.smoothScrollToPosition(chatAdapter.getItemCount());

        // One MyOnClickListener instance serves every button here, so all of them share its single
        // Dialog.
        receiveToDownImg.setOnClickListener(myOnClickListener);
        receiveTouSuBtn.setOnClickListener(myOnClickListener);
        receiverCalOrderBtn.setOnClickListener(myOnClickListener);
        receiveComOrderBtn.setOnClickListener(myOnClickListener);

        receiverChatSendMsgBtn.setOnClickListener(myOnClickListener);
        queDingEWaiTv.setOnClickListener(myOnClickListener);
        // initOrderMsg also sets sendToId, uImg and userImg, which getSendMsg's callback and the
        // send path read later.
        initOrderMsg();
        getSendMsg();
        //---监听
        tongZhi();

    }

    private void tongZhi() {
        // Unregistering first keeps repeated calls to initNoData from stacking several listeners
        // for the same push.
        JPushListenerManager.getInstance().unregisterListtener(pushListener);
        JPushListenerManager.getInstance().registerListtener(pushListener = new IListener() {
            @Override
            public void notifyAllActivity(Object data) {
                if (data != null) {
                    NotifaceTag tag = (NotifaceTag) data;
                    // 7 means the other side confirmed completion, 8 that the order was cancelled
                    // by its publisher, and 9 that an extra amount was set; any other tag is
                    // ignored.
                    switch (tag.getTag()) {
                        case 7://----订单完成
                            CustomToast.customToast(true, "订单已被对方确认完成", context);
                            break;
                        case 8:
                            CustomToast.customToast(false, "发单人取消了订单", context);
                            // The cancelled order no longer applies, so the screen drops back to
                            // the idle list.
                            initData();
                            break;
                        case 9://----额外金额
                            // Locks the field first, so the amount shown from the push's id cannot
                            // be edited or submitted again.
                            shuRuWanCheng();
                            eWaiJinEEt.setText(tag.getId());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Colours the two tabs from isChosePh: the selected one gets 0xFF01A6E8 and the other black.
     */
    private void jxz() {
        if (isChosePh) {
            lwzjTv.setTextColor(0xFF01A6E8);
            jezgTv.setTextColor(0xFF000000);
        } else {
            lwzjTv.setTextColor(0xFF000000);
            jezgTv.setTextColor(0xFF01A6E8);
        }
    }

    /*空闲状态*/
    protected void initData() {
        // Switches to idle mode: it wires the two tabs, swaps panel visibility, builds a new list
        // adapter and pull-to-refresh header, then loads the first page. It runs again on every
        // cancel or complete, so each call rebuilds these objects.
        jxz();
        lwzjTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab sets the flag, recolours, and reloads from the endpoint for that tab.
                isChosePh = true;
                jxz();
                initNetWork();
            }
        });
        jezgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChosePh = false;
                jxz();
                initNetWork();
            }
        });
        orderShowMoreView.setVisibility(View.GONE);
        orderPtrLL.setVisibility(View.VISIBLE);
        // A new adapter on each call drops the rows of any earlier list; the field handler fills
        // whichever adapter is current.
        adapter = new ReceivingOrderAdapter(context);
        adapter.setChange(new ReceivingOrderAdapter.NotifaceChange() {
            @Override
            public void change(String userId, String oid) {
                // Fired by the list adapter when the user takes an order. The user_id update must
                // come before initNoData so later pushes and extra-amount messages reach this
                // order's owner, then a jieDan push tells that owner.
                user_id = userId;
                initNoData();
                DDTuiSong ts = new DDTuiSong();
                ts.jieDan(getUserId(), userId, oid);
                ts.start();
            }
        });
        orderLV.setAdapter(adapter);
        StoreHouseHeader header = new StoreHouseHeader(context);
        // Same header setup as setPtrStyle: pulls need twice the finger travel, a pull of 1.2
        // header heights triggers a refresh, and the header closes over 1500 ms.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(15));
        header.initWithString("FEN SHEN TU");
        orderPtr.setResistance(2);
        orderPtr.setRatioOfHeaderHeightToRefresh(1.2f);
        orderPtr.setDurationToCloseHeader(1500);
        orderPtr.setHeaderView(header);
        orderPtr.addPtrUIHandler(header);
        //----是否保持header
        orderPtr.setKeepHeaderWhenRefresh(true);
        orderPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete runs right after the thread starts, so the header closes before
                // the data arrives; rows appear later through handler.
                initNetWork();
                frame.refreshComplete();
            }
        });
        initNetWork();
    }

    private void initNetWork() {
        // Both request threads report back to the field handler, which pushes the result into
        // adapter.
        if (isChosePh) {
            new Thread(new ThreadOrderJieDan(context, handler, getUserId())).start();
        } else {
            new Thread(new ThreadOrderJinEJieDan(context, handler, getUserId())).start();
        }
    }

    /*接收用户发送消息*/
    private void getSendMsg() {
        SandMessageManager.getInstance().unregisterListtener(chatListener);
        // Receives chat messages arriving from the other side.
        SandMessageManager.getInstance().registerListtener(chatListener = new SendMessageListener() {
            @Override
            public void sendNotiface(Object msg) {
                ChatEntity.LtEntity chat = (ChatEntity.LtEntity) msg;
                // uid and user_id are swapped relative to sendChatMsg(String): here uid is the
                // counterpart and user_id the current user, which marks the entry as incoming.
                chat.setUid(sendToId);
                chat.setUser_id(getUserId());
                chatAdapter.sendMessage(chat);
                // The scroll is skipped when the list is empty, as there is no position to move
                // to.
                if(chatAdapter.getItemCount()!=0){
                    receiveOrderRV.smoothScrollToPosition(chatAdapter.getItemCount());
                }
            }
        });
    }

    //----编辑框是否可编辑状态
    private void shuRuWanCheng() {
        // Read-only state: once an extra amount exists it cannot be edited, the text is centred,
        // and the confirm button is hidden.
        eWaiJinEEt.setClickable(false);
        eWaiJinEEt.setFocusable(false);
        eWaiJinEEt.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        queDingEWaiTv.setVisibility(View.GONE);
    }

    //未输入
    private void weiShuRu() {
        // Editable state: focus is requested so the user can type at once, the text is
        // left-aligned, and the confirm button is shown.
        eWaiJinEEt.setFocusable(true);
        eWaiJinEEt.setFocusableInTouchMode(true);//设置触摸聚焦
        eWaiJinEEt.requestFocus();//请求焦点
        eWaiJinEEt.findFocus();//获取焦点
        eWaiJinEEt.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        queDingEWaiTv.setVisibility(View.VISIBLE);
    }

    /**
     * The counterpart's user id for this order, set in initOrderMsg; while it is null or empty no
     * chat is loaded and no message is sent.
     */
    private String sendToId;
    /**
     * The order all chat and order actions use, from SharedPreferences or else id.
     */
    private String orderId;
    /**
     * After initOrderMsg, uImg holds the current user's avatar and userImg the counterpart's,
     * whichever side of the order the user is on.
     */
    private String uImg, userImg;

    /**
     * Loads the order detail on a background thread, then fills the panel and decides whether the
     * extra-amount field is locked. It then starts the chat load, since the counterpart id is
     * known only after this.
     */
    private void initOrderMsg() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2457:
                        OrderDetialEntity ode = (OrderDetialEntity) msg.obj;
                        OrderDetialEntity.OrderEntity orderEntity = ode.getOrder();
                        if (orderEntity != null) {
                            //----获取额外金额
                            String extraPrice = orderEntity.getExtraprice();
                            // A recorded extra price locks the field with that value shown. Only
                            // when it is empty does extrauser_id decide between showing that value
                            // locked or leaving the field editable.
                            if (!extraPrice.equals("")) {
                                shuRuWanCheng();
                                eWaiJinEEt.setText(orderEntity.getExtraprice());
                            } else {
                                String extraUserId = orderEntity.getExtrauser_id();
                                if (!extraUserId.equals("")) {
                                    shuRuWanCheng();
                                    eWaiJinEEt.setText(orderEntity.getExtrauser_id());
                                } else {
                                    weiShuRu();
                                }
                            }
                            // The roles are resolved only when both nickname and image exist;
                            // otherwise sendToId keeps its earlier value, which is null on first
                            // load, and the chat load is skipped.
                            if (orderEntity.getUsernicheng() != null && orderEntity.getUserimg() != null) {
                                // Example: if the current user is the order's uid, the counterpart
                                // is user_id and the avatars are taken as they stand; if the
                                // current user is the user_id side, the counterpart is uid and the
                                // two images swap.
                                if (getUserId().equals(orderEntity.getUid())) {//----判断发送方
                                    sendToId = orderEntity.getUser_id();
                                    uImg = orderEntity.getUimg();
                                    userImg = orderEntity.getUserimg();
                                } else {
                                    sendToId = orderEntity.getUid();
                                    userImg = orderEntity.getUimg();
                                    uImg = orderEntity.getUserimg();
                                }
                            }
                            receiveOrderNameTv.setText(orderEntity.getUnicheng());
                            recriverOrderPhoneTv.setText(orderEntity.getPhone());
                            receiverOrderPriceTv.setText("￥ " + orderEntity.getPrice());
                            receiverOrderAdsTv.setText(orderEntity.getPcontent());
                            receiverOrderInfoTv.setText(orderEntity.getInfo());
                        }
                        // Runs even when the order entity is null; initChatMsg's empty-id check
                        // then skips the request.
                        initChatMsg(sendToId, orderId);

                        break;
                    default:
                        break;
                }
            }
        };
        new Thread(new ThreadOrderDetial(context, handler, orderId)).start();
    }

    //----获取聊天信息
    private void initChatMsg(final String userID, String orderId) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2457:
                        ChatEntity ce = (ChatEntity) msg.obj;
                        // An empty or missing history adds nothing, so the chat starts blank.
                        if (ce != null && ce.getLt() != null && ce.getLt().size() > 0) {
                            chatAdapter.addData(ce.getLt());
                        }
                        chatAdapter.addId(getUserId(), userID, uImg, userImg);
                        if(chatAdapter.getItemCount()!=0){
                            receiveOrderRV.smoothScrollToPosition(chatAdapter.getItemCount());
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        if (userID != null && !StringUtil.isEmpty(userID)) {
            new Thread(new ThreadChat(context, handler, getUserId(), userID, orderId)).start();
        }
    }

    /*发送消息*/
    private void sendChatMsg(String content, final Handler handler) {
        // With no counterpart id the request is never made and the handler never gets a message,
        // so the user sees no feedback.
        if (sendToId != null && !StringUtil.isEmpty(sendToId)) {
            // The content is placed in a URL path segment; Uri.encode escapes slashes, spaces and
            // non-ASCII so the text cannot split into extra segments.
            String url = "https://www.app.example/app.php/Index/index/act/addliaotian/uid/" + getUserId()
                    + "/content/" + Uri.encode(content) + "/user_id/" + sendToId + "/oid/" + orderId;
            final String finalContent = content;
            AnsynHttpRequest.getRequest(context, url, new ObserverCallBack() {
                @Override
                public void back(String data, int tag) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int result = jsonObject.getInt("result");
                        // The server's result is passed on in arg1 with what 0, which is the only
                        // case the caller's handler checks.
                        Message m = new Message();
                        m.what = 0;
                        m.arg1 = result;
                        handler.sendMessage(m);
                        // The push only goes out after the server has stored the message; it runs
                        // on its own thread and its outcome is not checked.
                        if (result == 1) {
                            //----发送成功后推送服务
                            String s = "https://www.app.example/liaotian.php?uid=" + getUserId() + "&user_id="+sendToId+"&message="+Uri.encode(finalContent)+"&oid="+orderId;
                            new Thread(new ThreadNotify(s)).start();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An empty message leaves arg1 at 0, so bad JSON or a missing result shows
                        // the send-failed toast.
                        handler.sendEmptyMessage(0);
                    }
                }
            });

        }
    }

    /*调用接口进行发送消息*/
    private void sendChatMsg(String mssg) {
        // The text is trimmed by the click handler, so a message of only spaces counts as empty
        // and gets the prompt toast.
        if (!mssg.equals("")) {
            final ChatEntity.LtEntity lt = new ChatEntity.LtEntity();
            lt.setContent(mssg);
            lt.setUid(getUserId());
            lt.setUser_id(sendToId);
            // Seconds, not milliseconds: for example 1234567 ms gives "1234". The entity is built
            // before sending but reaches the list only if the server reports success.
            lt.setTimeline(String.valueOf(System.currentTimeMillis() / 1000));
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            // On success the field is cleared, the keyboard closed and the local
                            // entry appended. On failure the typed text stays so the user can
                            // retry.
                            if (msg.arg1 == 1) {
                                receiverChatMessageEt.setText("");
                                InputUtil.close(context, receiverChatMessageEt);
                                chatAdapter.sendMessage(lt);
                                receiveOrderRV.smoothScrollToPosition(chatAdapter.getItemCount());
                            } else {
                                CustomToast.customToast(false, "发送失败,请检查后重试", context);
                            }
                            break;
                    }
                }
            };
            sendChatMsg(mssg, h);
        } else {
            CustomToast.customToast(false, "请输入内容再发送", context);
        }
    }



    /*手风琴效果*/

    boolean isShowMore = true;

    /*动画效果*/
    private void setAnimation(View v, int startDegrees, int endDegrees) {
        // Rotates about the view's own centre. setFillAfter keeps the final angle after the 300 ms
        // run, so the arrow stays flipped between clicks.
        RotateAnimation rotateAnimation = new RotateAnimation(startDegrees, endDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        v.startAnimation(rotateAnimation);
    }

    /*点击界面元素*/

    class MyOnClickListener implements View.OnClickListener {
        /**
         * Created with context when the listener is built, and shared by the complaint, cancel and
         * complete dialogs; each case replaces its content view before showing it.
         */
        Dialog dialog = new Dialog(context, R.style.Dialog);

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.queDingEWaiTv://确定额外金额
                    // The amount path: it is validated, posted with uid and oid to /extra on a
                    // background thread, and the JSON reply is read on extraHandler.
                    final String extraMoney = eWaiJinEEt.getText().toString().trim();
                    if (extraMoney != null && !extraMoney.equals("") && StringUtil.isAmount(extraMoney)) {
                        // Whatever StringUtil.isAmount accepts must still be at least 0.01, so an
                        // accepted "0" or "0.00" gets the minimum-amount toast.
                        if (Double.parseDouble(extraMoney) >= 0.01) {
                            Handler extraHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                            int result = jsonObject.getInt("result");
                                            // Only results 0 and 1 give feedback; any other value
                                            // is ignored. On 1 the other party is pushed the
                                            // amount and the field is locked against a second
                                            // submit.
                                            switch (result) {
                                                case 0:
                                                    CustomToast.customToast(false, "提交失败,请检查后重试", context);
                                                    break;
                                                case 1:
                                                    CustomToast.customToast(true, "额外金额提交成功", context);
                                                    //----推送额外金额
                                                    DDTuiSong ts = new DDTuiSong();
                                                    ts.eWai(getUserId(), user_id, extraMoney, orderId);
                                                    ts.start();
                                                    shuRuWanCheng();
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        CustomToast.customToast(false, "请重试", context);
                                    }
                                }
                            };
                            //---http
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the request throws, no message is sent, so the user gets
                                    // no toast and the field stays editable.
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("uid", getUserId()));//----用户ID
                                    params.add(new BasicNameValuePair("oid", orderId));//----订单ID
                                    params.add(new BasicNameValuePair("money", extraMoney));//----额外金额
                                    try {
                                        String s = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/extra", params);
                                        Message m = new Message();
                                        m.obj = s;
                                        extraHandler.sendMessage(m);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        } else {
                            CustomToast.customToast(false, "请输入0.01及以上金额", context);
                        }
                    } else {
                        CustomToast.customToast(false, "请输入有效金额", context);
                    }

                    break;
                case R.id.receiveToDownImg:
                    // isShowMore starts true, so the first click collapses. The height is read at
                    // that moment, so expanding restores the height the panel had when it was last
                    // collapsed.
                    if (isShowMore) {
                        showViewH = orderShowMoreView.getHeight();
                        // Collapse animates the panel height to 0 over 500 ms, while the arrow
                        // turns 0 to 180 degrees.
                        CostomAnimation.zoomAnimate(v, orderShowMoreView, showViewH, 0, "height", 500);
                        setAnimation(v, 0, 180);
                        isShowMore = false;
                    } else {
                        // Expand animates back to showViewH and turns the arrow 180 to 360, which
                        // looks the same as 0, so the next collapse can start again from 0.
                        CostomAnimation.zoomAnimate(v, orderShowMoreView, 0, showViewH, "height", 500);
                        setAnimation(v, 180, 360);
                        isShowMore = true;
                    }
                    break;
                case R.id.receiverChatSendMsgBtn://发送聊天
                    String message = receiverChatMessageEt.getText().toString().trim();
                    sendChatMsg(message);
                    break;
                case R.id.receiveTouSuBtn://投诉
                    // Complaint dialog: its touSu button places the call to JUBAOPHONE.
                    View touSuView = LayoutInflater.from(context).inflate(R.layout.dialog_order_br, null);
                    dialog.setContentView(touSuView);
                    touSuView.findViewById(R.id.touSu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse(JUBAOPHONE);
                            intent.setData(data);
                            // With the permission already granted it calls at once. Otherwise the
                            // dialog is closed and request code 1 is raised, and
                            // onRequestPermissionsResult places the call after a grant.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                            }
                        }
                    });
                    dialog.show();
                    break;
                case R.id.receiverCalOrderBtn://取消订单
                    // Cancel dialog: confirming posts uid and order id to /qxorder; the other
                    // button just closes the dialog.
                    final View cancelView = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancle_br, null);
                    dialog.setContentView(cancelView);
                    cancelView.findViewById(R.id.cancleSureBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //-----http
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    try {
                                        // The reply must hold both message and result; if either
                                        // is missing the JSONException is only logged and no toast
                                        // is shown.
                                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                        String m = jsonObject.getString("message");
                                        int result = jsonObject.getInt("result");
                                        switch (result) {
                                            case 0:
                                                CustomToast.customToast(false, m, context);
                                                break;
                                            case 1:
                                                CustomToast.customToast(true, m, context);
                                                // After a successful cancel the screen returns to
                                                // the idle list and a quXiao push tells the other
                                                // party; result 0 shows the server's message
                                                // instead.
                                                initData();
                                                //----提醒对方
                                                DDTuiSong tu = new DDTuiSong();
                                                tu.quXiao(getUserId(), user_id);
                                                tu.start();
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
                                    ArrayList<NameValuePair> params = new ArrayList<>();
                                    params.add(new BasicNameValuePair("uid", getUserId()));
                                    params.add(new BasicNameValuePair("id", orderId));
                                    try {
                                        String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/qxorder", params);
                                        Message m = new Message();
                                        m.obj = data;
                                        handler.sendMessage(m);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            // The dialog closes as soon as the request starts; the result arrives
                            // later as a toast.
                            dialog.dismiss();
                        }
                    });
                    cancelView.findViewById(R.id.cancleCancleBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.receiveComOrderBtn://完成订单
                    // Reuses the cancel dialog layout with retitled texts, so its sure and cancel
                    // button ids are the same as for cancelling.
                    final View completeView = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancle_br, null);
                    dialog.setContentView(completeView);
                    ((TextView) completeView.findViewById(R.id.cancleTitle)).setText("订单完成");
                    ((TextView) completeView.findViewById(R.id.cancleContentTv)).setText("请确认已完成订单，提交后不可更改 ");
                    ((TextView) completeView.findViewById(R.id.cancleSureBtn)).setText("确定");
                    ((TextView) completeView.findViewById(R.id.cancleCancleBtn)).setText("取消");
                    completeView.findViewById(R.id.cancleSureBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ThreadQROrder reports back to this handler; only what 2457 is
                            // handled and its obj is read as JSON.
                            final Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 2457:
                                            try {
                                                JSONObject j = new JSONObject(msg.obj.toString());
                                                int result = j.getInt("result");
                                                switch (result) {
                                                    case 0:
                                                        CustomToast.customToast(false, j.getString("message"), context);
                                                        break;
                                                    case 1:
                                                        CustomToast.customToast(true, "订单完成", context);
                                                        // A successful completion returns to the idle list
                                                        // and sends a wanCheng push to the other party.
                                                        initData();
                                                        //----提醒对方
                                                        DDTuiSong ts = new DDTuiSong();
                                                        ts.wanCheng(getUserId(), user_id);
                                                        ts.start();
                                                        break;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            //---确定完成订单
                            new Thread(new ThreadQROrder(orderId, getUserId(), handler)).start();
                            // As with cancelling, the dialog closes before the reply arrives.
                            dialog.dismiss();
                        }
                    });
                    completeView.findViewById(R.id.cancleCancleBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }
        }
    }

    /**
     * 设置下拉刷新样式
     */
    protected void setPtrStyle(PtrFrameLayout ptr, Context context) {
        // Shared pull-to-refresh look: a StoreHouseHeader with 15 dp top and bottom padding, twice
        // the pull resistance, a refresh at 1.2 header heights, and a 1500 ms close with the
        // header kept visible while refreshing.
        StoreHouseHeader header = new StoreHouseHeader(context);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(15));
        header.initWithString("FEN SHEN TU");
        ptr.setResistance(2);
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToCloseHeader(1500);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setKeepHeaderWhenRefresh(true);
    }

    private ReceivingOrderAdapter adapter;

    /**
     * Receives both list request threads. 2457 carries an OrderReceivingEntity and 2456 carries no
     * data, and both fill the current adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2457:
                    OrderReceivingEntity ore = (OrderReceivingEntity) msg.obj;
                    if (ore != null) {
                        List<OrderReceivingEntity.OrderEntity> oeList = ore.getOrder();
                        // An empty list still calls addData with an empty list, so the adapter
                        // shows nothing rather than keeping stale rows, and a no-data toast
                        // appears.
                        if (oeList.size() > 0) {
                            adapter.addData(oeList);
                        } else {
                            adapter.addData(new ArrayList<OrderReceivingEntity.OrderEntity>());
                            CustomToast.customToast(false, "暂无数据", context);
                        }
                    }
                    break;
                // Handled the same as an empty list: the adapter is given an empty list and the
                // no-data toast is shown.
                case 2456:
                    adapter.addData(new ArrayList<OrderReceivingEntity.OrderEntity>());
                    CustomToast.customToast(false, "暂无数据", context);
                    break;
                default:
                    break;
            }
        }
    };

    /*获取用户 ID*/
    public String getUserId() {
        // Returns "" unless the stored user, its usermsg and the id are all present and
        // CommTools.bCheckString accepts the id. Callers build URLs and request parameters from
        // the result without checking it.
        String uid = "";
        User user = SystemPrameterUtil.getUser(getActivity());
        if (user != null) {
            if (user.getUsermsg() != null) {
                if (user.getUsermsg().getId() != null) {
                    if (CommTools.bCheckString(user.getUsermsg().getId(), "")) {
                        uid = CommTools.sCheckString(user.getUsermsg().getId(), "");
                    }
                }
            }
        }
        return uid;
    }

    /*判断当前是否属于此订单状态*/
    private void choseFragment() {
        // Asks pdorder whether the current user already has an order in progress, and picks active
        // or idle mode from the reply; sending the reply through pdHandler moves it onto the
        // thread that created that handler.
        Handler pdHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // No reply data means idle mode. A reply that is not valid JSON is only logged, so
                // neither mode is set up.
                if (msg.obj == null) {
                    initData();
                } else {
                    try {
                        JSONObject j = new JSONObject(msg.obj.toString());
                        int result = j.getInt("result");
                        // Result 0 means an order is in progress: its id and uid are saved through
                        // setFTag before initNoData reads them. Any other result means idle mode.
                        if (result == 0) {
                            JSONObject order = j.getJSONObject("order");
                            String orderId = order.getString("id");
                            String user_id = order.getString("uid");
                            setFTag(result, orderId, user_id);
                            initNoData();
                        } else {
                            initData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The user id goes straight into the path, so a user who is not logged in queries with an
        // empty segment.
        String pd = "https://www.app.example/app.php/Index/index/act/pdorder/uid/" + getUserId();
        AnsynHttpRequest.getRequest(context, pd, new ObserverCallBack() {
            @Override
            public void back(String data, int tag) {
                Message message = new Message();
                message.obj = data;
                pdHandler.sendMessage(message);
            }
        });

    }

}

/*
 * Shows the viewer's orders as list rows; each row's label, status icon, action button and click
 * targets are chosen from the order's flag, act, payact, uact and useract fields. The owner
 * supplies rows with addData and the viewer's id with setUid. That id is compared with the order's
 * user ids in the act 1 branch and is sent as uid in requests, so it must be set before such rows
 * are drawn. Cancel and confirm-completion requests run on a background thread and return their
 * reply through a Handler made on the UI thread. That Handler shows a toast and, on success, calls
 * the NotifaceData listener registered with noti so the owner can refresh. Each row also has a
 * detail button that opens a dialog with price, person, phone, address, info and any rating.
 */
package com.rendaren.fst.newversion.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendaren.fst.R;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.activity.BROrderActivity;
import com.rendaren.fst.newversion.activity.EvaluationActivity;
import com.rendaren.fst.newversion.entity.MyOrderEntity;
import com.rendaren.fst.newversion.network.ThreadQROrder;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.DDTuiSong;
import com.rendaren.fst.newversion.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Held by reference from addData, not copied: a successful cancel removes the order from this
     * same list object, so the caller's list shrinks too.
     */
    private List<MyOrderEntity.OrderEntity> list;
    private Context context;
    /**
     * Viewer's id, sent as uid in cancel and confirm requests and compared with getUser_id and
     * getUid to decide who may confirm completion or leave a review.
     */
    private String uId;

    /**
     * Callback set through noti; dataChange is invoked after a successful cancel or confirm so the
     * owner can reload or redraw, since those paths never call notifyDataSetChanged themselves.
     */
    public interface NotifaceData {
        void dataChange();
    }

    public MyOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole data set rather than appending; a null or empty list gives zero rows.
     */
    public void addData(List<MyOrderEntity.OrderEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setUid(String uid) {
        this.uId = uid;
    }

    /**
     * Null and empty are treated alike, so getCount and getView need no separate null checks.
     */
    private boolean isListNotNull() {
        return list != null && list.size() > 0;
    }

    @Override
    public int getCount() {
        return isListNotNull() ? list.size() : 0;
    }

    /**
     * getItem gives null and getItemId gives 0 for every position, so orders cannot be reached
     * through the adapter API; getView reads them straight from list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * View references for one row; getView fills a new one on every call and stores it as the
     * row's tag.
     */
    private class MyOrderHolder {
        TextView dingDanXiangQing, myOrderReSendTv, myOrderRightTv, myOrderTimeTv, myOrderJinETv, jieFaDanUser;
        ImageView myOrderRightIv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so the button
        // visibility, texts and listeners set below always start from the layout's defaults rather
        // than from a previously shown order.
        final MyOrderHolder holder = new MyOrderHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_my, parent, false);
        holder.dingDanXiangQing = (TextView) view.findViewById(R.id.dingDanXiangQing);
        holder.myOrderReSendTv = (TextView) view.findViewById(R.id.myOrderReSendTv);
        holder.myOrderRightIv = (ImageView) view.findViewById(R.id.myOrderRightIv);
        holder.myOrderRightTv = (TextView) view.findViewById(R.id.myOrderRightTv);
        holder.myOrderTimeTv = (TextView) view.findViewById(R.id.myOrderTimeTv);
        holder.myOrderJinETv = (TextView) view.findViewById(R.id.myOrderJinETv);
        holder.jieFaDanUser = (TextView) view.findViewById(R.id.jieFaDanUser);
        view.setTag(holder);
        // getCount returns 0 for null or empty data, so this guard only matters if getView is
        // called outside the list's normal count.
        if (isListNotNull()) {
            MyOrderEntity.OrderEntity moe = list.get(position);
            // Copied into finals so the click listeners and dialogs built below can read them
            // after getView has returned.
            final String orderId = moe.getId();
            final String pcontent = moe.getPcontent();
            final String price = moe.getPrice();
            final String phone = moe.getPhone();
            final String info = moe.getInfo();
            final String content = moe.getContent();
            final String nicheng = moe.getNicheng();
            final String imgurl = moe.getImg();
            final String star = moe.getStar();
            String billingName = "";
            // Flag 0 labels the nickname as the order poster on a white background, and flag 1
            // labels it as the order taker on light grey; any other flag leaves the label, the
            // background and billingName untouched, so the detail dialog then shows an empty name.
            switch (moe.getFlag()) {
                case 0:
                    view.setBackgroundColor(Color.WHITE);
                    holder.jieFaDanUser.setText("发单人:" + moe.getNicheng());
                    billingName = "发单人:"+moe.getNicheng();
                    break;
                case 1:
                    view.setBackgroundColor(0xfff4f4f4);
                    holder.jieFaDanUser.setText("接单人:" + moe.getNicheng());
                    billingName = "接单人:"+moe.getNicheng();
                    break;
            }
            holder.myOrderJinETv.setText("￥" + moe.getPrice());
            // The timeline value is formatted by TimeUtil with an empty pattern argument.
            holder.myOrderTimeTv.setText(TimeUtil.timeStamp2Date(moe.getTimeline(), ""));
            /**
             * 订单状态
             * -1-已过期 0-已支付时可取消 1-完成状态 2-进行中 3-未完成
             */
            int act = Integer.parseInt(moe.getAct());
            // getAct must be integer text, because parseInt throws on anything else; values other
            // than -1, 0, 1, 2 and 3 match no case and leave the status area as inflated.
            switch (act) {
                case 0://已支付的订单可取消
                    // Only paid orders (payact "1") get the cancel button; an unpaid act 0 row
                    // shows the layout's defaults and is not clickable.
                    if (moe.getPayact().equals("1")) {
                        holder.myOrderRightTv.setText("");
                        holder.myOrderReSendTv.setVisibility(View.VISIBLE);
                        holder.myOrderReSendTv.setText("取消订单");
                        holder.myOrderReSendTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A confirmation dialog is built per tap; its sure button sends
                                // the cancel request and its other button just closes it.
                                final Dialog dialog = new Dialog(context, R.style.Dialog);
                                View dv = LayoutInflater.from(context).inflate(R.layout.dialog_order_cancle_br, null);
                                TextView cacleContentTv = (TextView) dv.findViewById(R.id.cancleContentTv);
                                cacleContentTv.setText("您确认要取消订单么 ?");
                                dv.findViewById(R.id.cancleSureBtn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Created inside the click handler on the UI thread, so
                                        // handleMessage runs there and may show toasts, dismiss
                                        // the dialog and change the list.
                                        final Handler h = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                // If the request throws, an empty reply is sent and
                                                // shown as a failure; the dialog stays open.
                                                String data = msg.obj.toString();
                                                Log.d("MyOrderAdapter", data);
                                                try {
                                                    JSONObject j = new JSONObject(data);
                                                    // Result 1 is success and 0 shows the server's
                                                    // message; any other result value does nothing.
                                                    switch (j.getInt("result")) {
                                                        case 0:
                                                            CustomToast.customToast(false, j.getString("message"), context);
                                                            break;
                                                        case 1:
                                                            // The success steps all depend on a registered
                                                            // listener: without one there is no toast, no
                                                            // removal, and the dialog stays open.
                                                            if (notifaceData != null) {
                                                                CustomToast.customToast(true, "取消成功", context);
                                                                // Removes by the position captured when this row was
                                                                // drawn; the list on screen updates only when the
                                                                // owner refreshes in dataChange.
                                                                list.remove(position);
                                                                dialog.dismiss();
                                                                notifaceData.dataChange();
                                                            }
                                                            break;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    CustomToast.customToast(false, "提交失败", context);
                                                }
                                            }
                                        };
                                        // The HTTP call runs off the UI thread, and its reply
                                        // comes back to the Handler as msg.obj.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<NameValuePair> params = new ArrayList<>();
                                                params.add(new BasicNameValuePair("uid", uId));
                                                params.add(new BasicNameValuePair("id", orderId));
                                                try {
                                                    // Posts uid and the order id to the qxorder endpoint
                                                    // on ApiClient's base URL.
                                                    String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/qxorder", params);
                                                    Log.d("MyOrderAdapter", "-=-=-=-=-=" + data);
                                                    Message m = new Message();
                                                    m.obj = data;
                                                    h.sendMessage(m);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Message m = new Message();
                                                    m.obj = "";
                                                    h.sendMessage(m);
                                                }
                                            }
                                        }).start();

                                    }
                                });
                                dv.findViewById(R.id.cancleCancleBtn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setContentView(dv);
                                dialog.show();
                            }
                        });
                    }
                    break;
                case 1://完成状态
                    /**
                     * uact:
                     * 0-接单人已完成
                     * 1-再看 useract（0-发单人已完成，1-已完成）
                     */
                    switch (moe.getUact()) {
                        // uact "0" means the taker has finished. Only a viewer whose id differs
                        // from getUser_id gets the confirm button and a row that opens details.
                        // Example: with uId "9" and user_id "7", the confirm button shows; with
                        // uId "7" only the status appears and the row is not clickable.
                        case "0"://接单人已完成（非接单人可确认）
                            holder.myOrderRightTv.setText("接单人已完成");
                            holder.myOrderRightIv.setImageResource(R.drawable.myorder_yiwancheng);
                            if (!uId.equals(moe.getUser_id())) {
                                holder.myOrderReSendTv.setVisibility(View.VISIBLE);
                                holder.myOrderReSendTv.setText("确认完成");
                                holder.myOrderReSendTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // ThreadQROrder delivers its reply as msg.obj. An empty
                                        // string shows a failure toast, while text that is not
                                        // JSON is only printed and shows nothing.
                                        final Handler handler = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                Log.d("MyOnClickListener", msg.obj.toString());
                                                if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                                                    try {
                                                        JSONObject j = new JSONObject(msg.obj.toString());
                                                        switch (j.getInt("result")) {
                                                            case 0:
                                                                CustomToast.customToast(false, j.getString("message"), context);
                                                                break;
                                                            case 1:
                                                                CustomToast.customToast(true, "订单完成", context);
                                                                // On success, DDTuiSong is given the viewer's id and
                                                                // the taker's id and started, then the owner is
                                                                // asked to refresh.
                                                                DDTuiSong ts = new DDTuiSong();
                                                                ts.wanCheng(uId, moe.getUser_id());
                                                                ts.start();
                                                                if (notifaceData != null) {
                                                                    notifaceData.dataChange();
                                                                }
                                                                break;
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    CustomToast.customToast(false, "提交失败", context);
                                                }
                                            }
                                        };
                                        // Sends the order id and viewer id through ThreadQROrder
                                        // on a new thread; the reply arrives at the handler above.
                                        new Thread(new ThreadQROrder(orderId, uId, handler)).start();
                                    }
                                });
                                // Opens the order's detail screen, passing only its id under
                                // "orderId".
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        context.startActivity(new Intent(context, BROrderActivity.class).putExtra("orderId", orderId));
                                    }
                                });
                            }
                            break;
                        case "1":
                            // For uact "1", useract decides the state: "0" means the poster has
                            // finished and "1" means fully complete; other values change nothing.
                            switch (moe.getUseract()) {
                                case "0"://发单人已完成（非发单人可确认）
                                    holder.myOrderRightTv.setText("发单人已完成");
                                    holder.myOrderRightIv.setImageResource(R.drawable.myorder_yiwancheng);
                                    // Mirrors the taker case: only a viewer other than the poster
                                    // (getUid) may confirm, and the push goes to the poster's id.
                                    if (!uId.equals(moe.getUid())) {
                                        holder.myOrderReSendTv.setVisibility(View.VISIBLE);
                                        holder.myOrderReSendTv.setText("确认完成");
                                        holder.myOrderReSendTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final Handler handler = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        super.handleMessage(msg);
                                                        Log.d("MyOnClickListener", msg.obj.toString());
                                                        if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
                                                            try {
                                                                JSONObject j = new JSONObject(msg.obj.toString());
                                                                switch (j.getInt("result")) {
                                                                    case 0:
                                                                        CustomToast.customToast(false, j.getString("message"), context);
                                                                        break;
                                                                    case 1:
                                                                        CustomToast.customToast(true, "订单完成", context);
                                                                        DDTuiSong ts = new DDTuiSong();
                                                                        ts.wanCheng(uId, moe.getUid());
                                                                        ts.start();
                                                                        if (notifaceData != null) {
                                                                            notifaceData.dataChange();
                                                                        }
                                                                        break;
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }

                                                        } else {
                                                            CustomToast.customToast(false, "提交失败", context);
                                                        }
                                                    }
                                                };
                                                new Thread(new ThreadQROrder(orderId, uId, handler)).start();
                                            }
                                        });

                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                context.startActivity(new Intent(context, BROrderActivity.class).putExtra("orderId", orderId));
                                            }
                                        });
                                    }
                                    break;
                                case "1"://完成（发单人未评价时可去评价）
                                    holder.myOrderRightTv.setText("已完成");
                                    holder.myOrderRightIv.setImageResource(R.drawable.myorder_yiwancheng);
                                    // Only the poster may review, and only while star is empty; a
                                    // poster who already rated gets the button hidden, and other
                                    // viewers see the layout's default.
                                    if (uId.equals(moe.getUid())) {
                                        if (star.equals("")) {
                                            holder.myOrderReSendTv.setVisibility(View.VISIBLE);
                                            holder.myOrderReSendTv.setText("去评价");
                                            holder.myOrderReSendTv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Passes the counterpart's avatar URL, nickname and
                                                    // the order id under "oid".
                                                    context.startActivity(new Intent(context, EvaluationActivity.class).putExtra("imgurl", imgurl).putExtra("nicheng", nicheng).putExtra("oid", orderId));
                                                }
                                            });
                                        } else {
                                            holder.myOrderReSendTv.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
                // An in-progress row gets no button change; tapping it opens the detail screen.
                case 2://进行中
                    holder.myOrderRightTv.setText("进行中");
                    holder.myOrderRightIv.setImageResource(R.drawable.myorder_jinxingzhong);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, BROrderActivity.class).putExtra("orderId", orderId));
                        }
                    });
                    break;
                // Unfinished and expired orders hide the action button and are not clickable.
                case 3://未完成
                    holder.myOrderRightTv.setText("未完成");
                    holder.myOrderRightIv.setImageResource(R.drawable.myorder_weiwancheng);
                    holder.myOrderReSendTv.setVisibility(View.GONE);
                    break;
                case -1://订单过期
                    holder.myOrderRightTv.setText("已过期");
                    holder.myOrderRightIv.setImageResource(R.drawable.myorder_yiguoqi);
                    holder.myOrderReSendTv.setVisibility(View.GONE);
                    break;
            }
            // billingName is reassigned in the switch, so a final copy is needed for the listener.
            final String finalBillingName = billingName;
            holder.dingDanXiangQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog di = new Dialog(context, R.style.Dialog);
                    // Touching outside does not close it; only the cancel button does.
                    di.setCanceledOnTouchOutside(false);
                    View d = LayoutInflater.from(context).inflate(R.layout.dialog_myorder_deteil, null);
                    ((TextView) d.findViewById(R.id.MyOrderDialogPrice)).setText(price);
                    ((TextView) d.findViewById(R.id.myOrderDBName)).setText(finalBillingName);
                    ((TextView) d.findViewById(R.id.myOrderDialogPhone)).setText(phone);
                    ((TextView) d.findViewById(R.id.myOrderDialogAddress)).setText(pcontent);
                    ((TextView) d.findViewById(R.id.myOrderDialogInfo)).setText(info);
                    // Rating area: with empty content and no star it is hidden; with empty content
                    // and a star it shows the rating with the default-praise text; with content it
                    // shows rating, text, nickname and avatar. In both rating branches star must
                    // be integer text for parseInt.
                    if (content.equals("")) {
                        if (star == null || star.equals("")) {
                            d.findViewById(R.id.pingJiaView).setVisibility(View.GONE);
                        } else {
                            ((RatingBar) d.findViewById(R.id.ratingBar)).setProgress(Integer.parseInt(star));
                            ((TextView) d.findViewById(R.id.pingJiaContentTv)).setText("默认好评");
                        }
                    } else {
                        ((RatingBar) d.findViewById(R.id.ratingBar)).setProgress(Integer.parseInt(star));
                        d.findViewById(R.id.pingJiaView).setVisibility(View.VISIBLE);
                        ((TextView) d.findViewById(R.id.pingJiaContentTv)).setText(content);
                        ((TextView) d.findViewById(R.id.pingJiaNameTv)).setText(nicheng);
                        // The avatar loads asynchronously through the shared ImageLoader instance.
                        ImageLoader.getInstance().displayImage(imgurl, (ImageView) d.findViewById(R.id.pingJiaImg));
                    }
                    d.findViewById(R.id.myOrderDialogCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            di.dismiss();
                        }
                    });
                    di.setContentView(d);
                    di.show();
                }
            });
        }
        // Always the newly inflated row, filled or left at layout defaults when there is no data.
        return view;
    }

    /**
     * Null until noti is called; every use checks for null first.
     */
    NotifaceData notifaceData;

    /**
     * Registers the owner's refresh callback; a later call replaces the earlier one.
     */
    public void noti(NotifaceData n) {
        this.notifaceData = n;
    }
}

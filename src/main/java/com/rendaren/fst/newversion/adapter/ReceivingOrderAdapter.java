/*
 * Backs a list of receivable orders: each row shows price, address with a formatted distance,
 * details, a countdown ring and a grab button that varies with the order's act code. For act "0"
 * orders with time left, getView starts a background thread per order id that ticks once a second
 * into a main-thread Handler, which moves the progress ring, writes the remaining seconds back
 * into the entity and asks the server to close the order at zero. The grab button sends a request
 * whose result goes through a second Handler that shows a toast, stores the order id and notifies
 * the listener, or opens a verification dialog.
 */
package com.rendaren.fst.newversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.activity.ShiMingRenZhengActivity;
import com.rendaren.fst.newversion.entity.OrderReceivingEntity;
import com.rendaren.fst.newversion.http.AnsynHttpRequest;
import com.rendaren.fst.newversion.http.ObserverCallBack;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.RoundCornerDialog;
import com.rendaren.fst.newversion.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReceivingOrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderReceivingEntity.OrderEntity> list;
    /**
     * Running countdown threads keyed by order id; storing a new thread interrupts the previous
     * one for that id, so a rebuilt row never leaves two threads counting for the same order.
     */
    private Map<String, Thread> countDowns = new HashMap<String, Thread>();


    public ReceivingOrderAdapter(Context context) {
        this.context = context;
    }

    private boolean isListNotNull() {
        return list != null && list.size() > 0;
    }

    /**
     * Keeps the caller's list reference, not a copy, and redraws; passing null or an empty list
     * makes getCount return 0.
     */
    public void addData(List<OrderReceivingEntity.OrderEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isListNotNull() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and a fresh holder rather than reusing convertView, so
        // per-row state such as isShowing starts false each time the row is rebuilt.
        final ReceivingHolder holder = new ReceivingHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_receiving, parent, false);
        holder.itemShowMoreImg = (ImageView) view.findViewById(R.id.itemShowMoreImg);
        holder.showAllTv = (TextView) view.findViewById(R.id.showAllTv);
        holder.itemOrderPriceTv = (TextView) view.findViewById(R.id.itemOrderPriceTv);
        holder.itemAddressTv = (TextView) view.findViewById(R.id.itemAddressTv);
        holder.itemOrderCrp = (ColorfulRingProgressView) view.findViewById(R.id.itemOrderCrp);
        holder.timePTv = (TextView) view.findViewById(R.id.timePTv);
        holder.qiangDanBtn = (Button) view.findViewById(R.id.qiangDanBtn);
        if (isListNotNull()) {
            final OrderReceivingEntity.OrderEntity oe = list.get(position);
            //获取距离 : 如果大于1000则显示公几里. 如果小于1000则显示米
            if (oe.getAct().equals("0") || oe.getAct().equals("1") || oe.getAct().equals("2")) {
                // Distance is read in metres. Examples: 800 gives "800.0m", 2500 gives "2.5km",
                // 1500000 gives km 1500 and then "1.5kkm"; exactly 1000 stays in metres as
                // "1000.0m".
                final double totle = oe.getDistance();
                double m = 0;
                double km = 0;
                double kkm = 0;
                if (totle > 1000) {
                    km = totle / 1000;
                    if (km > 1000) {
                        kkm = km / 1000;
                    }
                } else {
                    m = totle;
                }
                String jl = "";
                // The largest non-zero unit wins; the doubles are concatenated as-is, so no
                // rounding is applied.
                if (kkm > 0) {
                    jl = kkm + "kkm";
                } else if (km > 0) {
                    jl = km + "km";
                } else {
                    jl = m + "m";
                }

                holder.itemOrderPriceTv.setText(oe.getPrice());
                holder.itemAddressTv.setText(oe.getPcontent() + "(距离本地" + jl + ")");
                holder.showAllTv.setText(oe.getInfo());
                // Only act "0" orders get a countdown and a grab handler; acts "1" and "2" are
                // restyled further down.
                if (oe.getAct().equals("0")) {
                    final String id = oe.getId();

                    // A positive rest time starts a countdown; zero or negative rest time closes
                    // the order at once in the else branch.
                    if (!(oe.getResttime() <= 0)) {
                        final int totleTime;
                        // The order's time field is taken as hours and turned into seconds, e.g.
                        // "2" gives 7200; a non-numeric value gives 0, which disables ring updates
                        // in the handler.
                        if (StringUtil.isNumber(oe.getTime())) {
                            totleTime = Integer.valueOf(oe.getTime()) * 60 * 60;
                        } else {
                            totleTime = 0;
                        }
                        // A one-element array lets the anonymous Runnable count down a value that
                        // a plain final local could not change.
                        final int[] time = {oe.getResttime()};
                        // Created inside getView, this Handler belongs to the main thread's
                        // looper, so its handleMessage can touch the row's views while the
                        // countdown runs on another thread.
                        final Handler h = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 0:
                                        if (msg.arg2 == position) {
                                            //总时长未知时不更新进度
                                            if (totleTime > 0) {
                                                // Progress is elapsed over total in whole percent:
                                                // with totleTime 7200 and 1800 seconds left, goTime
                                                // is 5400 and 5400 * 100 / 7200 gives 75.
                                                int goTime = totleTime - msg.arg1;
                                                holder.itemOrderCrp.setPercent(goTime * 100 / totleTime);
                                            }
                                            holder.timePTv.setText(msg.obj.toString());
                                            // Writing the remaining seconds back into the entity
                                            // means a later getView for this row resumes from the
                                            // current value instead of the original rest time.
                                            oe.setResttime(msg.arg1);
                                            // The tick that reaches 0 triggers the server call
                                            // that closes the order.
                                            if (msg.arg1 <= 0) {
                                                deleteShatDown(id);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                        };
                        Thread countDown = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Each pass decrements first, then sends: starting from 3, the
                                    // handler receives 2, 1 and 0, one second apart, and the 0
                                    // tick ends the loop through the break.
                                    for (int i = time[0]; i > 0; i--) {
                                        Message message = new Message();
                                        message.arg1 = --time[0];
                                        message.arg2 = position;
                                        message.what = 0;
                                        message.obj = StringUtil.showTime(time[0]);
                                        h.sendMessage(message);
                                        Thread.sleep(1000);
                                        if (time[0] <= 0) {
                                            break;
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Replacing and interrupting the old thread before starting the new one
                        // keeps one live countdown per order id.
                        Thread previous = countDowns.put(id, countDown);
                        if (previous != null) {
                            previous.interrupt();
                        }
                        countDown.start();
                    } else {
                        // Expired orders are closed on the server each time their row is built.
                        deleteShatDown(id);
                    }

                    // Receives the grab result; msg.arg2 carries the server's result code and
                    // msg.obj the text to show.
                    Handler qiangH = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.what) {
                                case 1:
                                    String message = (String) msg.obj;
                                    switch (msg.arg2) {
                                        case 0:
                                            //抢单失败 && 接单失败
                                            CustomToast.customToast(false, message, context);
                                            break;
                                        case 1:
                                            //抢单成功
                                            CustomToast.customToast(true, message, context);
                                            String orderId = oe.getId();
                                            String user_id = oe.getUid();
                                            //保存orderID
                                            SharedPreferences sp = context.getSharedPreferences("orderId", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("orderId", orderId);
                                            // commit writes synchronously, so the stored id is on
                                            // disk before the listener below is told.
                                            editor.commit();
                                            //通知监听者更新
                                            if (notifaceChange != null) {
                                                // The listener gets the order owner's uid and the
                                                // order id; without a listener only the toast and
                                                // the stored id happen.
                                                notifaceChange.change(user_id, oe.getId());
                                            }
                                            break;
                                        case 2:
                                            //还未实名认证
                                            final RoundCornerDialog goToRz = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_goto_rz);
                                            Button goToRzViewBtn = (Button) goToRz.getDialogView().findViewById(R.id.goToRzViewBtn);
                                            goToRzViewBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Opens the real-name verification screen, then
                                                    // dismisses the dialog.
                                                    Intent goIntent = new Intent(context, ShiMingRenZhengActivity.class);
                                                    context.startActivity(goIntent);
                                                    goToRz.dismiss();
                                                }
                                            });
                                            goToRz.show();
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    holder.qiangDanBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request carries the current user id and this order's id;
                            // getUserId returns an empty string when no usable user is stored.
                            String s = "https://www.orders-service.example/app.php/Index/index/act/jieorder/user_id/" + getUserId() + "/id/" + id;
                            AnsynHttpRequest.getRequest(context, s, new ObserverCallBack() {
                                @Override
                                public void back(String data, int tag) {
                                    try {
                                        JSONObject jb = new JSONObject(data);
                                        int result = jb.getInt("result");
                                        String message = null;
                                        // Codes 0 and 2 take the server's message, 1 uses a fixed
                                        // success text; any other code leaves message null and
                                        // qiangH ignores it.
                                        switch (result) {
                                            case 0:
                                                //抢单失败 && 接单失败
                                                message = jb.getString("message");
                                                break;
                                            case 1:
                                                //抢单成功
                                                message = "接单成功";
                                                break;
                                            case 2:
                                                //还未实名认证
                                                message = jb.getString("message");
                                                break;
                                        }
                                        Message m = new Message();
                                        m.what = 1;
                                        m.arg1 = result;
                                        m.obj = message;
                                        m.arg2 = result;

                                        // UI work is handed to qiangH rather than done here, so
                                        // toasts and dialogs run on the thread whose looper qiangH
                                        // was created on.
                                        qiangH.sendMessage(m);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }

            // Completed orders show a white "完成" button, a full ring and no timer.
            if (oe.getAct().equals("1")) {
                holder.qiangDanBtn.setText("完成");
                holder.qiangDanBtn.setTextColor(Color.WHITE);
                holder.qiangDanBtn.setBackgroundResource(R.drawable.item_order_receiving_btn_wc);
                holder.itemOrderCrp.setPercent(100);
                holder.timePTv.setVisibility(View.INVISIBLE);
            }

            // In-progress orders hide both the ring and the timer text.
            if (oe.getAct().equals("2")) {
                holder.qiangDanBtn.setText("进行中");
                holder.itemOrderCrp.setVisibility(View.INVISIBLE);
                holder.timePTv.setVisibility(View.INVISIBLE);
            }
        }

        // Toggles between one-line and full text for details and address; the arrow turns 0 to 180
        // to open and 180 to 360 to close, so it ends facing its starting way.
        holder.itemShowMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.isShowing) {
                    setAnimation(holder.itemShowMoreImg, 0, 180);
                    holder.showAllTv.setSingleLine(false);
                    holder.itemAddressTv.setSingleLine(false);
                    holder.isShowing = true;
                } else {
                    setAnimation(holder.itemShowMoreImg, 180, 360);
                    holder.showAllTv.setSingleLine(true);
                    holder.itemAddressTv.setSingleLine(true);
                    holder.isShowing = false;
                }
            }
        });
        return view;
    }

    /**
     * Optional listener told when a grab succeeds; set through setChange.
     */
    NotifaceChange notifaceChange;

    public void setChange(NotifaceChange notifaceChange) {
        this.notifaceChange = notifaceChange;
    }

    /**
     * Views and expand state of one row, built anew in every getView call.
     */
    class ReceivingHolder {
        private boolean isShowing = false;
        private TextView itemAddressTv;
        private TextView itemOrderPriceTv;
        private TextView showAllTv;
        private ImageView itemShowMoreImg;
        private ColorfulRingProgressView itemOrderCrp;
        private TextView timePTv;
        private Button qiangDanBtn;
    }

    /**
     * Asks the server to close the order with this id; the response is parsed but changes nothing
     * in the adapter.
     */
    private void deleteShatDown(String id) {
        //倒计时为0, 传接口关闭订单
        String url = "https://www.orders-service.example/app.php/Index/index/act/gqorder/id/" + id;
        AnsynHttpRequest.getRequest(context, url, new ObserverCallBack() {
            @Override
            public void back(String data, int tag) {
                try {
                    JSONObject jo = new JSONObject(data);
                    int result = jo.getInt("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback receiving the order owner's user id and the order id after a successful grab.
     */
    public interface NotifaceChange {
        void change(String userId, String id);
    }


    /**
     * Turns the view around its centre over 300 ms; setFillAfter keeps it at the final angle after
     * the animation ends.
     */
    private void setAnimation(View view, int fromDegrees, int toDegrees) {
        //顺时针旋转
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        view.startAnimation(rotateAnimation);
    }


    /**
     * Returns the stored user's id only when the user, its usermsg and id are all non-null and
     * CommTools.bCheckString accepts the id; otherwise returns "".
     */
    public String getUserId() {
        User user = SystemPrameterUtil.getUser(context);
        String uid = "";
        if (user != null) {
            if (user.getUsermsg() != null) {
                if (user.getUsermsg().getId() != null) {
                    if (CommTools.bCheckString(user.getUsermsg().getId(),
                            "")) {
                        uid = CommTools.sCheckString(user.getUsermsg().getId(),
                                "");
                    }
                }
            }

        }
        return uid;
    }
}

/*
 * Shows a list of wallet records that arrives through the launching Intent, narrows it by the
 * record type in the "between" extra, and when a row is tapped fetches that record's detail text
 * from the server and shows it in a dialog. initData reads the extras, sets the title, builds the
 * filtered list and hands it to MyPurseDetailsAdapter. It then wires the back button and row
 * clicks, and the click handler reads act, time, money and id back from that adapter by position.
 * The detail request runs on a worker thread and posts the reply to a Handler on the UI thread,
 * which parses it and shows the dialog. initData relies on the views that initView looks up.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.adapter.MyPurseDetailsAdapter;
import com.rendaren.fst.newversion.entity.MyPuresRecordingEntity;
import com.rendaren.fst.newversion.util.RoundCornerDialog;
import com.rendaren.fst.newversion.util.TimeUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包明细页面
 * 包含充值、佣金、提现、消费明细
 */

public class MyPurseDetailsActivity extends AbsBaseActivity {
    //返回
    private ImageView backImg;
    //标题
    private TextView titleTv;
    //下拉刷新刷新控件
    private PtrFrameLayout myPurseDetailsPtr;
    //要看的数据
    private ListView myPurseDetailsLv;
    //上下文
    private Context context;
    //数据适配器
    private MyPurseDetailsAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_details_purse_my;
    }

    @Override
    protected void initView() {
        backImg = (ImageView) findView(R.id.backImg);
        titleTv = (TextView) findView(R.id.titleTv);
        myPurseDetailsPtr = (PtrFrameLayout) findView(R.id.myPurseDetailsPtr);
        myPurseDetailsLv = (ListView) findView(R.id.myPurseDetailsLv);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        context = this;
        Intent intent = getIntent();

        //加载哪些数据
        //1-充值 2-佣金 3-提现 4-消费明细
        int between = intent.getIntExtra("between", 0);
        //数据
        MyPuresRecordingEntity me = (MyPuresRecordingEntity) intent.getSerializableExtra("data");
        //筛选出来的数据
        List<MyPuresRecordingEntity.JlEntity> mjList = new ArrayList<>();

        // A missing extra defaults to 0, which only toasts a failure and leaves the list empty.
        // Values 1 to 3 keep only records whose act equals the same digit: for example, between 2
        // over records with act "1", "2", "2" yields two rows. Value 4 takes every record
        // unfiltered. Any other value leaves the title unset and the list empty.
        switch (between) {
            case 0:
                customToast(false, "数据加载失败");
                break;
            case 1:
                titleTv.setText("充值记录");
                // The serializable extra or its record list may be absent, in which case the list
                // stays empty instead of throwing.
                if (me != null && me.getJl() != null) {
                    for (int i = 0; i < me.getJl().size(); i++) {
                        if (me.getJl().get(i).getAct().equals("1")) {
                            mjList.add(me.getJl().get(i));
                        }
                    }
                }
                break;
            case 2:
                titleTv.setText("佣金纪录");
                if (me != null && me.getJl() != null) {
                    for (int i = 0; i < me.getJl().size(); i++) {
                        if (me.getJl().get(i).getAct().equals("2")) {
                            mjList.add(me.getJl().get(i));
                        }
                    }
                }
                break;
            case 3:
                titleTv.setText("提现记录");
                if (me != null && me.getJl() != null) {
                    for (int i = 0; i < me.getJl().size(); i++) {
                        if (me.getJl().get(i).getAct().equals("3")) {
                            mjList.add(me.getJl().get(i));
                        }
                    }
                }
                break;
            case 4:
                titleTv.setText("消费明细");
                if (me != null && me.getJl() != null) {
                    // This hands over the entity's own list object instead of a filtered one, so
                    // records of every act value are shown.
                    mjList = me.getJl();
                }
                break;
            default:
                break;
        }

        setPtrStyle(myPurseDetailsPtr, context);
        // The data comes only from the Intent, so a pull gesture just ends the refresh at once
        // without reloading anything.
        myPurseDetailsPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.refreshComplete();
            }
        });

        if (mjList != null) {
            adapter = new MyPurseDetailsAdapter(context);
            adapter.addData(mjList);
            myPurseDetailsLv.setAdapter(adapter);
        }

        OnclickEvent event = new OnclickEvent();
        backImg.setOnClickListener(event);

        myPurseDetailsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final RoundCornerDialog dialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_toast_xiao_fei);
                final View v = dialog.getDialogView();

                // Acts "1", "2", "4" and "-1" are titled as income, and "3" and "5" as
                // expenditure. Any other act leaves the dialog title empty.
                String act = adapter.getAct(position);
                String title = "";

                if (act.equals("1") || act.equals("2") || act.equals("4") || act.equals("-1")) {
                    title = "收入";
                } else if (act.equals("3") || act.equals("5")) {
                    title = "支出";
                }

                // For this adapter, getItem yields the record's timestamp string, which TimeUtil
                // turns into a displayable date.
                String timeline = (String) adapter.getItem(position);
                String money = adapter.getMoney(position);

                ((TextView) v.findViewById(R.id.dialogTitleTv)).setText(title);
                ((TextView) v.findViewById(R.id.dialogTimeTv)).setText(TimeUtil.timeStamp2Date(timeline, ""));
                ((TextView) v.findViewById(R.id.dialogJinETv)).setText(money);

                // The Handler is created inside the click callback, which runs on the main thread,
                // so its messages are handled there and may touch the dialog views. The dialog is
                // shown only after the reply parses and contains "message". A parse failure shows
                // a toast and no dialog.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String data = msg.obj.toString();
                        try {
                            JSONObject j = new JSONObject(data);
                            ((TextView) v.findViewById(R.id.dialogDetialMsg)).setText(j.getString("message"));

                            dialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customToast(false, "数据加载失败");
                        }
                    }
                };
                final ArrayList<NameValuePair> params = new ArrayList<>();
                // The server looks the record up by the adapter's item id for the tapped position,
                // sent as a decimal string.
                params.add(new BasicNameValuePair("id", String.valueOf(adapter.getItemId(position))));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/moneycontent", params);
                            // A null reply posts nothing, so the tap then produces neither a
                            // dialog nor a toast.
                            if (data != null) {
                                Message m = new Message();
                                m.obj = data;
                                handler.sendMessage(m);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a network exception an empty string is posted, which fails JSON
                            // parsing in the handler and so ends in the failure toast.
                            handler.sendMessage(handler.obtainMessage(0, ""));
                        }
                    }
                }).start();
            }
        });

    }


    /**
     * The only click target handled is the back image, which closes the page.
     */
    private class OnclickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
            }
        }
    }

}

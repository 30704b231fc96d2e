/*
 * Shows the user's bank cards and lets a long press unbind one. initBankCard fetches the list on a
 * worker thread and hands the JSON to a main-thread handler, which parses it into BankCardEntity
 * and passes its list to the adapter. A long press opens an AlertView action sheet whose -1 case
 * posts the card id to /delbank and reloads the list when the reply's result is 1. The list is
 * requested from initData, onResume and onActivityResult, so a fresh start requests it twice.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.newversion.adapter.BankCardAdapter;
import com.rendaren.fst.newversion.dialog.AlertView;
import com.rendaren.fst.newversion.dialog.OnItemClickListener;
import com.rendaren.fst.newversion.entity.BankCardEntity;
import com.rendaren.fst.newversion.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版本--银行卡
 */
public class BankCardActivity extends AbsBaseActivity{
    private Context context;
    TextView titleTv;
    private View titleView;
    ImageView backImg;
    private ListView bankCardLv;
    private BankCardAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_card_bank;
    }

    @Override
    protected int setTitleColor() {
        return R.color.white;
    }

    @Override
    protected void initView() {
        titleTv = findView(R.id.titleTv);
        backImg = findView(R.id.backImg);
        bankCardLv = findView(R.id.bankCardLv);
        titleView = findView(R.id.titleView);
    }

    @Override
    protected void initData() {
        context = this;
        OnClickEvent event = new OnClickEvent();
        titleTv.setText("银行卡");
        titleTv.setTextColor(Color.BLACK);
        backImg.setImageResource(R.drawable.left_back_img);
        titleView.setBackgroundColor(Color.WHITE);
        backImg.setOnClickListener(event);

        adapter = new BankCardAdapter(this);
        bankCardLv.setAdapter(adapter);
        // The adapter reports the long-pressed card's id; it is final so that the dialog callback
        // and the worker thread can read it.
        adapter.setLongListener(new BankCardAdapter. MyLongClick() {
            @Override
            public void longClick(final String id) {
                new AlertView( "解绑银行卡", "确定要解绑此银行卡么?", "确定", null, null,
                        context, AlertView.Style.ActionSheet, new OnItemClickListener(){
                    @Override
                    public void onItemClick(Object o, int position){
                        // Only the -1 case starts unbinding; any other position does nothing here.
                        switch (position){
                            case -1:
                                Handler handler = new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // A failed request arrives as an empty string, which
                                        // JSONObject rejects with a JSONException, so it ends in
                                        // the same 解绑失败 toast as result 0.
                                        String content = msg.obj.toString();
                                        try {
                                           JSONObject obj = new JSONObject(content);
                                            int result = obj.getInt("result");
                                            // Result 1 toasts and reloads the list; values other
                                            // than 0 and 1 show nothing.
                                            switch (result){
                                                case 0:customToast(false,"解绑失败");break;
                                                case 1:
                                                    customToast(true,"解绑成功");
                                                    initBankCard();
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            customToast(false,"解绑失败");
                                        }
                                    }
                                };
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List< NameValuePair > params = new ArrayList < NameValuePair >();
                                        params.add(new BasicNameValuePair("id", id));
                                        try{
                                            // Runs off the main thread because it is a blocking
                                            // HTTP call; the reply string reaches the handler as
                                            // msg.obj.
                                            String result = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl() + "/delbank",params);
                                            Message m = new Message();
                                            m.obj = result;
                                            handler.sendMessage(m);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            // obtainMessage(0, "") gives obj an empty string, so
                                            // the handler's toString call never meets null.
                                            handler.sendMessage(handler.obtainMessage(0, ""));
                                        }
                                    }
                                }).start();
                                break;
                        }
                    }
                }).setCancelable(true).show();
            }
        });
        initBankCard();
    }

    private class OnClickEvent implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backImg:finish();break;
            }
        }
    }

    /**
     * Each call creates its own handler and thread, so the calls from initData and onResume each
     * deliver a list to the adapter, in whichever order they finish.
     */
    private void initBankCard(){
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Only the 2457 case is handled; the 2456 message sent for a null or empty
                    // reply leaves the list as it was.
                    case 2457:
                        BankCardEntity bce = GsonUtil.fromJson(msg.obj.toString(), BankCardEntity.class);
                        // A null parse result is skipped and the adapter is left unchanged.
                        if(bce != null){
                            adapter.addData(bce.getBanklist());
                        }
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getBankCard(getUserId_2());
                Message m = new Message();
                // Null or empty replies are marked 2456 and carry no obj.
                if(result == null || StringUtil.isEmpty(result)) {
                    m.what = 2456;
                }else{
                    m.obj = result;
                    m.what = 2457;
                }
                handler.sendMessage(m);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code is.
        initBankCard();
    }

    @Override
    public void onResume() {
        super.onResume();
        initBankCard();
    }
}

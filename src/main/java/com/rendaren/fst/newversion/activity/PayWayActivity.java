/*
 * Lets the user pick one of three payment methods and starts payment for the order described by
 * the Intent extras url, price and orderId. OnClickEvent sets the three flags, and makeChose
 * mirrors them into the radio images and the type code sent to the server: "2" for Alipay, "1" for
 * WeChat, "3" for balance. On confirm, an existing orderId goes to goToPay, which posts to /extra;
 * otherwise getOrderId requests url plus the type. Each reply is dispatched on the UI thread to
 * the WeChat or Alipay helper, or reported as a balance success. The listener registered in
 * result() closes the screen with result code 1 on success.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.alipay.AliPayUtils;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.wxapi.PayResultsInterface;
import com.rendaren.fst.wxapi.PayResultsManager;
import com.rendaren.fst.wxapi.WXPayUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayWayActivity extends AbsBaseActivity {

    private ImageView  backImg , choseZFBImg , choseWXImg , choseYUEImg ;
    private TextView   titleTv;
    private Button  commitPayBtn;
    private View  choseZFBView , choseWXView , choseYUEView;
    /**
     * OnClickEvent always sets exactly one of these to true. The screen starts on Alipay, which
     * matches the initial type "2".
     */
    private boolean  isZFB = true , isWX = false , isYUE = false;
    private Context  context;
    private WXPayUtils wx ;
    /**
     * url is the order endpoint base from the Intent. type is the method code sent to the server,
     * and makeChose keeps it in step with the flags.
     */
    private String url ,type = "2" ,price,cOrderId;
    /**
     * A loading dialog shown when the pay button is pressed and dismissed by the reply handlers
     * and the result listener.
     */
    private Dialog dialog;


    @Override
    protected int getLayout() {
        return R.layout.activity_way_pay;
    }

    @Override
    protected void initView() {
            titleTv = (TextView) findView(R.id.titleTv);
            backImg = (ImageView) findView(R.id.backImg);
            choseZFBView = findView(R.id.choseZFBView);
            choseWXView  = findView(R.id.choseWXView);
            choseYUEView = findView(R.id.choseYUEView);
            choseZFBImg  = (ImageView) findView(R.id.choseZFBImg);
            choseWXImg   = (ImageView) findView(R.id.choseWXImg);
            choseYUEImg  = (ImageView) findView(R.id.choseYUEImg);
            commitPayBtn = (Button) findView(R.id.commitPayBtn);
    }

    @Override
    protected void initData() {
        // Kept so the anonymous handlers and listeners can reach the activity for toasts and the
        // dialog.
        context = this;
        PayWayActivity.OnClickEvent onClickEvent = new PayWayActivity.OnClickEvent();
        titleTv.setText("支付方式");
        backImg.setOnClickListener(onClickEvent);
        choseZFBView.setOnClickListener(onClickEvent);
        choseWXView.setOnClickListener(onClickEvent);
        choseYUEView.setOnClickListener(onClickEvent);
        commitPayBtn.setOnClickListener(onClickEvent);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        price = intent.getStringExtra("price");
        cOrderId = intent.getStringExtra("orderId");
        // The price extra is shown as given; if it is missing, string concatenation shows "null"
        // after the currency sign.
        commitPayBtn.setText("确认支付￥"+price);
        makeChose();
        // The dialog must exist before the pay button is tapped, because the click handler calls
        // dialog.show() without a null check.
        initDialog();
        // Registers the success and failure listener once each time the screen is set up.
        result();
    }

    private void initDialog(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_loding, null);
        dialog = new Dialog(context,R.style.loading_dialog);
        // Taps outside the dialog do not close it, so it stays up while a request runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
    }

    /**
     * These are three separate ifs rather than else-ifs, but only one flag is true, so exactly one
     * branch runs. For example, tapping the WeChat row sets isWX, lights choseWXImg and sets type
     * to "1".
     */
    private void makeChose(){
        if (isZFB){
            choseZFBImg.setImageResource(R.drawable.on_chose);
            choseWXImg.setImageResource(R.drawable.un_chose);
            choseYUEImg.setImageResource(R.drawable.un_chose);
            type = "2";
        }
        if (isWX){
            choseZFBImg.setImageResource(R.drawable.un_chose);
            choseWXImg.setImageResource(R.drawable.on_chose);
            choseYUEImg.setImageResource(R.drawable.un_chose);
            type = "1";
        }
        if (isYUE){
            choseZFBImg.setImageResource(R.drawable.un_chose);
            choseWXImg.setImageResource(R.drawable.un_chose);
            choseYUEImg.setImageResource(R.drawable.on_chose);
            type = "3";
        }
    }

    private class OnClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backImg:
                    finish();
                    break;
                case R.id.choseZFBView:
                    isZFB = true;
                    isWX = false;
                    isYUE = false;
                    makeChose();
                    break;
                case R.id.choseWXView:
                    isZFB = false;
                    isWX = true;
                    isYUE = false;
                    makeChose();
                    break;
                case R.id.choseYUEView:
                    isZFB = false;
                    isWX = false;
                    isYUE = true;
                    makeChose();
                    break;
                case R.id.commitPayBtn:
                    // A price is required. With an orderId from the Intent, that order is paid
                    // directly; without one, getOrderId asks url to create one first. Both paths
                    // show the loading dialog first.
                    if (price != null && !price.equals("")){
                        if (cOrderId != null && !cOrderId.equals("")){
                            dialog.show();
                            goToPay(cOrderId);
                        }else{
                            dialog.show();
                            getOrderId();
                        }
                    }else{
                        customToast(false,"请检查后再进行提交");
                    }
                    break;
            }
        }
    }

    private void goToPay(String oid){
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj holds the raw string returned by getDataFromHTTP on the worker thread.
                String data = msg.obj.toString();
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    int result = jsonObject.getInt("result");
                    // result 1 dispatches on the method and 0 shows a failure toast. Any other
                    // value does nothing and leaves the dialog showing.
                    switch (result){
                        case 1:
                            dialog.dismiss();
                            // type is read when the reply arrives, so it is whichever method is
                            // selected at that moment.
                            switch (type){
                                case "1":
                                    if (jsonObject.has("orderid")) {
                                        final String orderId = jsonObject.getString("orderid");
                                        // Each WeChat payment builds a fresh helper and registers
                                        // the app before calling pay with the server's orderid.
                                        wx = new WXPayUtils(PayWayActivity.this, "https://www.pay-service.example/app.php/Index/wxpay");
                                        wx.registerAPP();
                                        wx.pay("分身兔-充值",price, orderId);
                                    }else{
                                        CustomToast.customToast(false,"订单获取失败",context);
                                        dialog.dismiss();
                                    }
                                    break;
                                case "2":
                                    if (jsonObject.has("orderid")) {
                                        final String orderId = jsonObject.getString("orderid");
                                        AliPayUtils aliPay = new AliPayUtils(context);
                                        aliPay.pay("分身兔", "发单",price, orderId);
                                    }else{
                                        CustomToast.customToast(false,"订单获取失败",context);
                                        dialog.dismiss();
                                    }
                                    break;
                                // No SDK is called for balance payments. Success goes straight
                                // through PayResultsManager, so the listener from result()
                                // finishes the screen as it does for the other methods.
                                case "3":
                                    PayResultsManager.getInstance().paySuccess("3");
                                    break;
                            }
                            break;
                        case 0:
                            dialog.dismiss();
                            CustomToast.customToast(false,"支付发起失败",context);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The parameters are built on the UI thread before the worker starts, so they hold the
        // type and price selected at tap time.
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", getUserId_2()));
        params.add(new BasicNameValuePair("oid", oid));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("money", price));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posts to getHttpUrl() plus "/extra". On an exception, nothing is sent to the
                    // handler, and the dialog is left open.
                    String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl()+"/extra",params);
                    Log.d("PayWayActivity",data);
                    Message message = new Message();
                    message.obj = data;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Asks the Intent's url to create an order for the selected method, then pays it the same way
     * goToPay does.
     */
    private void getOrderId( ){
        final Handler sendOrderHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    JSONObject jb = new JSONObject(msg.obj.toString());
                    int result = jb.getInt("result");
                    switch (result) {
                        case 1:
                            dialog.dismiss();
                            switch (type){
                                case "1":
                                    if (jb.has("orderid")) {
                                        final String orderId = jb.getString("orderid");
                                        wx = new WXPayUtils(PayWayActivity.this, "https://www.pay-service.example/app.php/Index/wxpay");
                                        wx.registerAPP();
                                        wx.pay("分身兔-充值",price, orderId);
                                    }else{
                                        CustomToast.customToast(false,"订单获取失败",context);
                                        dialog.dismiss();
                                    }
                                    break;
                                case "2":
                                    if (jb.has("orderid")) {
                                        final  String orderId = jb.getString("orderid");
                                        AliPayUtils aliPay = new AliPayUtils(context);
                                        aliPay.pay("分身兔", "充值",price, orderId);
                                    }else{
                                        CustomToast.customToast(false,"订单获取失败",context);
                                        dialog.dismiss();
                                    }
                                    break;
                                case "3":
                                    PayResultsManager.getInstance().paySuccess("3");
                                    break;
                            }

                            break;
                        case 0:
                            dialog.dismiss();
                            // On failure, the server's own message text is shown instead of a
                            // fixed string.
                            customToast(false, jb.getString("message"));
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
                try {
                    // type is appended as a path segment: url "X" with WeChat selected becomes
                    // "X/type/1". No form parameters are sent.
                    String data = ApiClient.getDataFromHTTP(url+"/type/"+type, new ArrayList<NameValuePair>());
                    Message m = new Message();
                    m.obj = data;
                    sendOrderHandler.sendMessage(m);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Registers with the PayResultsManager singleton. The balance branches above report here
     * directly, using the same "1", "2" and "3" codes.
     */
    private void result(){
        PayResultsManager.getInstance().registerListtener(new PayResultsInterface() {
            @Override
            public void paySuccess(Object resultType) {
                String msg = "";
                // An unrecognised code leaves msg empty, so the toast is blank.
                switch (resultType.toString()){
                    case "1":
                        msg  = "微信支付成功";
                        break;
                    case "2":
                        msg  = "支付宝支付成功";
                        break;
                    case "3":
                        msg  = "余额支付成功";
                        break;
                }
                dialog.dismiss();
                CustomToast.customToast(true,msg,context);
                // Result code 1 tells the calling screen that payment succeeded before this screen
                // closes.
                setResult(1);
                finish();
            }

            @Override
            public void payFailed(Object resultType) {
                String msg = "";
                switch (resultType.toString()){
                    case "1":
                        msg  = "微信支付失败";
                        break;
                    case "2":
                        msg  = "支付宝支付失败";
                        break;
                    case "3":
                        msg  = "余额支付失败";
                        break;
                }
                dialog.dismiss();
                CustomToast.customToast(false,msg,context);
            }
        });
    }

}

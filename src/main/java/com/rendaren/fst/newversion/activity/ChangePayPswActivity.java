/*
 * Lets a user change the payment password after confirming an SMS code sent to the number passed
 * in the intent extra "phone". Tapping the get-code button sends the code on a background thread
 * and starts a 120-second countdown, and the send result arrives in handler_code. Confirming
 * checks the code on another thread, and a success opens a password dialog whose finished input is
 * posted through ApiClient.newPayPsw. Every background result comes back through a Handler built
 * on the UI thread, so the widgets are only touched there. The activity always closes once the
 * password request answers.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.rendaren.fst.R;
import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.activity.my.ThreadCode_FaSong;
import com.rendaren.fst.activity.my.ThreadCode_YanZheng;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.RoundCornerDialog;
import com.rendaren.fst.newversion.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePayPswActivity extends AbsBaseActivity {

    private Context context;
    private TextView titleTv;
    private ImageView backImg;
    private TextView huanBangPhoneTv;
    private EditText yanChengCodeEt;
    private Button getCodeBtn;
    private Button bangDingBtn;
    /**
     * Stays null when the extra is missing or is not 11 characters long, and the get-code button
     * then relies on StringUtil.telCheck to reject it.
     */
    private String phoneNum;
    private RoundCornerDialog pasDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_change_pay_psw;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findView(R.id.titleTv);
        backImg = (ImageView) findView(R.id.backImg);
        huanBangPhoneTv = (TextView) findView(R.id.huanBangPhoneTv);
        yanChengCodeEt = (EditText) findView(R.id.yanChengCodeEt);
        getCodeBtn = (Button) findView(R.id.getCodeBtn);
        bangDingBtn = (Button) findView(R.id.bangDingBtn);
    }

    @Override
    protected void initData() {
        context = this;
        String phone = getIntent().getStringExtra("phone");
        // Only an 11-character number is masked and stored: "12345678901" is shown as
        // "123****8901", keeping the first three and last four characters.
        if (phone != null && phone.length() == 11) {
            StringBuffer sb = new StringBuffer();
            sb.append(phone.substring(0, 3)).append("****").append(phone.substring(7, 11));
            huanBangPhoneTv.setText("短信将发送至" + sb.toString());
            phoneNum = phone;
        } else {
            huanBangPhoneTv.setText("无法获取手机号码,请重试");
        }

        titleTv.setText("修改支付密码");

        pasDialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_password);
        pasDialog.setCanceledOnTouchOutside(false);

        backImg.setOnClickListener(listener);
        getCodeBtn.setOnClickListener(listener);
        yanChengCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The click listener for bangDingBtn is attached only here, so the button does
                // nothing until the code field first gets text. Clearing the field later leaves
                // the listener attached but makes the button unclickable.
                if (s != null && s.length() > 0 && !StringUtil.isEmpty(s.toString())) {
                    bangDingBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
                    bangDingBtn.setFocusable(true);
                    bangDingBtn.setClickable(true);
                    bangDingBtn.setOnClickListener(listener);
                } else {
                    bangDingBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
                    bangDingBtn.setFocusable(false);
                    bangDingBtn.setClickable(false);
                }
            }
        });
    }

    /**
     * Holds the code most recently submitted from the input field.
     */
    private String code;

    /**
     * One listener serves the back, get-code and confirm buttons and dispatches on the view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.getCodeBtn:
                    if (StringUtil.telCheck(phoneNum)) {
                        threadRun_codesend(phoneNum);
                        daoJiShi();
                    } else {
                        customToast(false, "请检查手机号码格式");
                    }
                    break;
                case R.id.bangDingBtn:
                    code = yanChengCodeEt.getText().toString();
                    // When this flag is false the code is never checked, and the same expired-code
                    // message is shown as when no code was sent.
                    boolean yzmEnable = SystemPrameterUtil.getbYzmEnable(context);
                    if (yzmEnable) {
                        // codeSend is set only when handler_code receives what 2457, so
                        // verification needs an earlier successful send in this activity.
                        if (codeSend != null) {//在获取过验证码的情况下可以进入下一步
                            threadRun_codeyy(phoneNum, code);
                        } else {
                            customToast(false, "验证码已过期,请重新获取验证码");
                        }

                    } else {
                        customToast(false, "验证码已过期,请重新获取验证码");
                    }
                    break;
            }
        }
    };

    /**
     * 由服务器验证发送到该手机号的验证码，正确后输入新支付密码
     */
    private void threadRun_codeyy(String phone, String yzm) {
        // A new Handler is made for each check. Message what 2457 means the code matched and 2456
        // means it was wrong, and any other value is ignored.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2457:
                        final GridPasswordView pswView = (GridPasswordView) pasDialog.getDialogView().findViewById(R.id.pswView);
                        // The listener is set again on each success, and onInputFinish hands the
                        // completed password to changePayPsw.
                        pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                            @Override
                            public void onTextChanged(String psw) {

                            }

                            @Override
                            public void onInputFinish(String psw) {
                                changePayPsw(psw);
                            }
                        });
                        pasDialog.show();
                        // Clearing the field fires the TextWatcher, which greys out and disables
                        // the confirm button again.
                        yanChengCodeEt.setText("");
                        break;
                    case 2456:
                        customToast(false, "验证码填写有误,请仔细核对");
                        break;
                }
            }
        };
        new Thread(new ThreadCode_YanZheng(handler, phone, yzm)).start();
    }

    /**
     * It is never reset once set, so later confirm taps still go to verification even after the
     * countdown ends.
     */
    private RetMsgInfo_int codeSend = null;
    private Handler handler_code = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2457:
                    codeSend = (RetMsgInfo_int) msg.obj;
                    customToast(true, codeSend.getMessage());
                    break;
            }
        }
    };

    private void changePayPsw(final String payPsw) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj is the string returned by ApiClient.newPayPsw, and an empty reply counts
                // as a failed change.
                if (!StringUtil.isEmpty((String) msg.obj)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(msg.obj.toString());
                        int result = jsonObject.getInt("result");
                        // Result 0 shows the server message as a failure toast and 1 shows it as a
                        // success toast. Any other result shows nothing, and a JSON error is only
                        // logged.
                        switch (result) {
                            case 0:
                                CustomToast.customToast(false, jsonObject.getString("message"), context);
                                break;
                            case 1:
                                CustomToast.customToast(true, jsonObject.getString("message"), context);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomToast.customToast(false, "修改失败", context);
                }
                // Both branches fall through to here, so the dialog closes and the activity
                // finishes whatever the server answered.
                pasDialog.dismiss();
                finish();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the UI thread, and its reply, possibly null, is passed
                // through message.obj.
                String data = ApiClient.newPayPsw(getUserId_2(), payPsw);
                Message message = new Message();
                message.obj = data;
                handler.sendMessage(message);
            }
        }).start();
    }

    //倒计时
    private void daoJiShi() {
        // Each message carries the seconds left in arg1, and the Handler redraws the button on the
        // UI thread.
        final Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        int i = msg.arg1;
                        // At zero the button is made clickable again and labelled for a resend,
                        // and the break skips the disabled styling below.
                        if (i <= 0) {
                            getCodeBtn.setText("重新发送");
                            getCodeBtn.setFocusable(true);
                            getCodeBtn.setClickable(true);
                            getCodeBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
                            break;
                        }
                        getCodeBtn.setText(i + "秒后重新发送");
                        getCodeBtn.setFocusable(false);
                        getCodeBtn.setClickable(false);
                        getCodeBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends 121 messages, from 120 down to 0, one second apart. One second after the
                // tap the button reads "119秒后重新发送", and about two minutes later it is enabled
                // again. An interrupt only skips one sleep and does not end the loop.
                for (int i = 120; i >= 0; i--) {
                    try {
                        Message message = new Message();
                        message.arg1 = i;
                        message.what = 0;
                        h.sendMessage(message);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 发送验证码
     */
    private void threadRun_codesend(String usercode) {
        // The send result is delivered to handler_code, which keeps it in codeSend on success.
        new Thread(new ThreadCode_FaSong(context, handler_code, usercode)).start();
    }

}

/*
 * Lets the user rebind a phone number through a chain of background threads whose results come
 * back on main-thread handlers. Tapping getCodeBtn checks the number's format, then starts
 * ThreadCode_FaSong and a 120-second countdown on the button, and the reply is kept in codeSend.
 * Tapping bangDingBtn runs ThreadCode_YanZheng, then ThreadBangDing_YzTel, then
 * ThreadCode_YanZheng again, then ThreadUserInfoEdt; each step starts only from the 2457 case of
 * the previous step's handler. The last step opens NewPassWordActivity, and when it returns result
 * code 0 with data, this screen closes with result 0.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.activity.my.ThreadBangDing_YzTel;
import com.rendaren.fst.activity.my.ThreadCode_FaSong;
import com.rendaren.fst.activity.my.ThreadCode_YanZheng;
import com.rendaren.fst.activity.my.ThreadUserInfoEdt;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.util.StringUtil;

/**
 * 新版本--换绑手机
 */
public class BangDingShouJiActivity extends AbsBaseActivity{
    private Context context;
    private TextView titleTv;
    private ImageView backImg;
    private EditText huanBangPhoneEt,yanChengCodeEt;
    private Button getCodeBtn,bangDingBtn;
    /**
     * Set by the two text watchers; canShuRu needs both to be true before the bind button becomes
     * active.
     */
    private boolean isPhone = false,isCode = false;
    /**
     * phoneNum is captured when the code is requested, code when the bind button is tapped, and
     * bdPhone is read again from the phone field inside threadRun_codeyy.
     */
    private String phoneNum,code,bdPhone;
    /**
     * Stays null until the send-code thread reports back; both the bind button and
     * threadRun_codeyy refuse to continue while it is null.
     */
    private RetMsgInfo_int codeSend = null;//手机验证码接口保存返回值

    @Override
    protected int getLayout() {
        return R.layout.activity_bang_ding;
    }

    @Override
    protected void initView() {
        titleTv = findView(R.id.titleTv);
        backImg = findView(R.id.backImg);
        huanBangPhoneEt = findView(R.id.huanBangPhoneEt);
        yanChengCodeEt = findView(R.id.yanChengCodeEt);
        getCodeBtn = findView(R.id.getCodeBtn);
        bangDingBtn =  findView(R.id.bangDingBtn);
    }

    @Override
    protected void initData() {
        context=this;
        titleTv.setText("换绑手机");
        OnClickEvent clickEvent = new OnClickEvent();
        backImg.setOnClickListener(clickEvent);
        getCodeBtn.setOnClickListener(clickEvent);
        // Runs while both flags are still false, so the bind button starts grey and not clickable.
        canShuRu();

        yanChengCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text marks the code as entered; clearing the field turns the flag
                // off and greys the button again.
                if(s != null && s.length() > 0
                        && !StringUtil.isEmpty(s.toString())) {
                    isCode = true;
                } else {
                    isCode = false;
                }
                canShuRu();
            }
        });

        huanBangPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && s.length() > 0
                        && !StringUtil.isEmpty(s.toString())) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }
                canShuRu();
            }
        });

    }

    /**
     * Enables or greys the bind button from the two flags. Each enabling pass attaches a fresh
     * OnClickEvent; the greying pass leaves the listener in place and relies on
     * setClickable(false).
     */
    private void canShuRu(){
        if(isCode && isPhone){
            bangDingBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
            bangDingBtn.setFocusable(true);
            bangDingBtn.setClickable(true);
            bangDingBtn.setOnClickListener(new OnClickEvent());
        }else{
            bangDingBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
            bangDingBtn.setFocusable(false);
            bangDingBtn.setClickable(false);
        }
    }
    /**
     * Receives the send-code thread's reply; only the 2457 case stores it, so any other reply
     * leaves codeSend as it was.
     */
    private Handler handler_code = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2457:
                    codeSend = (RetMsgInfo_int) msg.obj;
                    customToast(true, codeSend.getMessage());
                    break;
            }
        }
    };

    /**
     * Final step: the 2457 case opens NewPassWordActivity with request code 0, and its result is
     * handled in onActivityResult.
     */
    private Handler handler_nc=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2457:
                    startActivityForResult(new Intent(context, NewPassWordActivity.class),0);break;
                case 2456:customToast(false, "绑定失败");break;
            }
        }
    };

    /**
     * Third step: once ThreadBangDing_YzTel has checked the number, the 2457 case verifies the
     * code again through threadRun_codeyy.
     */
    private Handler handler_phoneyy=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2457:threadRun_codeyy(code);break;
                case 2456:customToast(false, "该手机号码不可使用");break;
            }
        }
    };

    /**
     * Second step: after the first code check against phoneNum, the 2457 case goes on to check the
     * number itself.
     */
    private Handler handler_codeyy=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2457:threadRun_phoneyy(phoneNum);break;
                case 2456:customToast(false,"验证码填写有误,请仔细核对");break;
            }
        }
    };

    /**
     * Fourth step: once the code is verified against bdPhone, the 2457 case saves the new phone
     * and code for the user id from getUserId_2.
     */
    private Handler handler_bdyy=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2457:threadRun_edt(getUserId_2(),bdPhone,code);break;
                case 2456:customToast(false,"验证码验证失败,请重新获取验证码");break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when NewPassWordActivity returned an Intent with result code 0; returning
        // without data keeps this screen open.
        if(data != null){
            if (resultCode == 0) {
                setResult(0);
                finish();
            }
        }
    }

    /**
     * 绑定验证
     *
     */
    private void threadRun_codeyy(String yzm){
        // codeFlag stays false when codeSend or its message is null, which shows the failure toast
        // instead of starting the thread.
        boolean codeFlag = false;
        if (codeSend != null && codeSend.getMessage() != null) {
            codeFlag = true;
            // 由服务器验证要绑定的手机号收到的验证码
            bdPhone = huanBangPhoneEt.getText().toString().trim();
            new Thread(new ThreadCode_YanZheng(handler_bdyy, bdPhone, yzm)).start();
        }
        if (codeFlag == false) {
            customToast(false,"验证码验证失败,请重新获取验证码");
        }
    }

    /**
     * 绑定信息修改
     *
     */
    private void threadRun_edt(String uid,String phone,String code){
        // Only the phone and code are filled in; the other four text arguments are passed as empty
        // strings.
        new Thread(new ThreadUserInfoEdt(context,handler_nc,uid,"","","",phone,"",code)).start();
    }

    /**
     * 验证码判断绑定
     *
     */
    private void threadRun_phoneyy(String phone){
        new Thread(new ThreadBangDing_YzTel(context, handler_phoneyy, phone)).start();
    }

    /**
     * 获取验证码
     *
     */
    private void threadRun_codesend(String usercode){
        new Thread( new ThreadCode_FaSong( context, handler_code, usercode ) ).start();
    }

    /**
     * Counts down from 120 to 0 on a worker thread, posting one message a second to a main-thread
     * handler, 121 messages in all. Every value above 0 greys and disables getCodeBtn and shows
     * the seconds left; for example, 45 shows 45秒后重新发送. The value 0 restores the button as 重新发送,
     * so the button cannot start another countdown while one is running.
     */
    private void daoJiShi() {
        final Handler h = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        if (msg.arg1 <= 0) {
                            getCodeBtn.setText("重新发送");
                            getCodeBtn.setFocusable(true);
                            getCodeBtn.setClickable(true);
                            getCodeBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
                        } else {
                            getCodeBtn.setText(msg.arg1 + "秒后重新发送");
                            getCodeBtn.setFocusable(false);
                            getCodeBtn.setClickable(false);
                            getCodeBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
                        }
                        break;
                    }
                }
            };
        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 120; i >= 0; i--) {
                    try {
                        Message m = new Message();
                        m.arg1 = i;
                        m.what = 0;
                        h.sendMessage(m);
                        // InterruptedException is only logged, so the loop carries on to the next
                        // value.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private class OnClickEvent implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backImg:finish();break;
                case R.id.getCodeBtn:
                    phoneNum = huanBangPhoneEt.getText().toString();
                    // A number that fails telCheck sends nothing and starts no countdown.
                    if(StringUtil.telCheck(phoneNum)){
                        threadRun_codesend(phoneNum);
                        daoJiShi();
                    }else{
                        customToast(false,"请检查手机号码格式");
                    }
                    break;
                case R.id.bangDingBtn:
                    code = yanChengCodeEt.getText().toString();
                    // Expiry is checked first; the code is then verified against phoneNum, the
                    // number the code was requested for, and only when a send-code reply exists.
                    if(!SystemPrameterUtil.getbYzmEnable(context)){// 判断验证码有效期
                        customToast(false,"验证码已过期,请重新获取验证码");
                    }else{
                        if (codeSend != null) {
                            new Thread(new ThreadCode_YanZheng(handler_codeyy, phoneNum, code)).start();
                        }else{
                            customToast(false,"验证码有误");
                        }
                    }
                    break;
            }
        }
    }
}

/*
 * Lets a user set a new login password. Typing in the field enables or greys out the finish
 * button. A tap checks the length, shows a loading dialog and runs ThreadNewPassWord on a worker
 * thread, and a Handler built for that call parses the JSON reply. On success the screen closes
 * with result code 0; the back arrow closes it with result code 1.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.newversion.network.ThreadNewPassWord;
import com.rendaren.fst.newversion.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设登录密码
 */

public class NewPassWordActivity extends AbsBaseActivity {

    private TextView titleTv;
    private ImageView backImg;
    private Button wanChaneBtn;
    private EditText passWordEt;

    private Context context;
    Dialog dialog;


    @Override
    protected int getLayout() {
        return R.layout.activity_password_new;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findView(R.id.titleTv);
        backImg = (ImageView) findView(R.id.backImg);
        wanChaneBtn = (Button) findView(R.id.wanChaneBtn);
        passWordEt = (EditText) findView(R.id.passWordEt);
    }

    @Override
    protected void initData() {
        context = this;
        OnClickEvent event = new OnClickEvent();
        titleTv.setText("新密码");
        backImg.setOnClickListener(event);
        wanChaneBtn.setOnClickListener(event);
        passWordEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Any non-empty text turns the button blue and clickable, and clearing the field
                // greys it out and disables clicks.
                if (s != null && s.length() > 0 && !StringUtil.isEmpty(s.toString())) {
                    wanChaneBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
                    wanChaneBtn.setFocusable(true);
                    wanChaneBtn.setClickable(true);
                } else {
                    wanChaneBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
                    wanChaneBtn.setFocusable(false);
                    wanChaneBtn.setClickable(false);
                }
            }
        });
        initDialog();
    }

    private class OnClickEvent implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    setResult(1);
                    finish();
                    break;
                case R.id.wanChaneBtn:
                    // The text is not trimmed, so spaces count. For example, "abcd" (4 characters)
                    // and a 21-character entry are both rejected, while 5 to 20 characters pass.
                    String ps = passWordEt.getText().toString();
                    if (ps.length() > 20 || ps.length() < 5) {
                        customToast(false, "请输入5-20位新密码");
                        return;
                    }
                    // The dialog from initDialog stays up until the handler gets a message, and
                    // outside taps do not close it.
                    dialog.show();
                    initNewPassWord(ps);
                    break;
            }
        }
    }

    private void initDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loding, null);
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
    }

    private void initNewPassWord(String p) {
        Handler h = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Dismissed for every message code, but only 2457 is parsed, so any other code
                // closes the dialog without a toast.
                dialog.dismiss();
                switch (msg.what) {
                    case 2457:
                        try {
                            // The reply must be JSON with an integer "result". A value of 1 means
                            // success; any other value, or a parse error, shows the failure toast
                            // and keeps the screen open.
                            int result = new JSONObject(msg.obj.toString()).getInt("result");
                            if (result == 1) {
                                customToast(true, "成功");
                                // Result code 0 with an empty Intent lets the caller tell success
                                // apart from the back arrow's code 1.
                                setResult(0, new android.content.Intent());
                                finish();
                            } else {
                                customToast(false, "设置失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            customToast(false, "设置失败");
                        }
                        break;

                    default:
                        break;
                }
            }
        };
        // The Handler is created here on the UI thread, so its callback runs there while the
        // request runs on the worker thread.
        new Thread(new ThreadNewPassWord(getUserId_2(), p, h)).start();
    }
}

/*
 * A screen where the user types a new payment password and submits it. initView binds the views,
 * and initData wires the click listener and a text watcher. The watcher keeps isCanClick in step
 * with the field, and makeChose turns that flag into a blue or grey button background. On submit,
 * the trimmed text goes to ApiClient.newPayPsw on a worker thread. A Handler on the UI thread
 * parses the JSON reply, shows its message and closes the screen when result is 1.
 */
package com.rendaren.fst.newversion.activity;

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
import com.rendaren.fst.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPayPassWordActivity extends AbsBaseActivity {
    private ImageView backImg;
    private TextView titleTv;
    private Button  wanChengBtn;
    private EditText newPayPassWordEt;
    /**
     * True while the field holds at least one character, spaces included; only makeChose reads it.
     */
    private boolean isCanClick = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_new_pay_password;
    }

    @Override
    protected void initView() {
        titleTv   = (TextView) findView(R.id.titleTv);
        backImg   = (ImageView) findView(R.id.backImg);
        wanChengBtn = (Button) findView(R.id.wanChengBtn);
        newPayPassWordEt = (EditText) findView(R.id.newPayPassWordEt);
    }

    @Override
    protected void initData() {
        titleTv.setText("输入新支付密码");
        backImg.setOnClickListener(clickListener);
        wanChengBtn.setOnClickListener(clickListener);
        newPayPassWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // length() > 0 already rules out an empty string. A single space therefore turns
                // the button blue, but the click handler trims it away and submits nothing.
                if (s!= null && s.length() > 0 && !s.toString().equals("")){
                    isCanClick = true;
                }else{
                    isCanClick = false;
                }
                makeChose();
            }
        });
        // Run once at start-up so the button begins grey before any typing.
        makeChose();
    }

    /**
     * 监听控件的点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                switch (v.getId()){
                    case R.id.backImg:
                        finish();
                        break;
                    case R.id.wanChengBtn:
                        // Trimming makes whitespace-only input fail the check below, so no request
                        // is sent for it.
                        String newPsw  = newPayPassWordEt.getText().toString().trim();
                        if (newPsw != null && !newPsw.equals("")){
                            newPayPsw(newPsw);
                        }
                        break;
                }
        }
    };

    private void newPayPsw(final String payPsw) {
        // The Handler is built on the UI thread, so handleMessage may show toasts and finish the
        // activity; the worker thread only posts the reply.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // The reply must be JSON with an integer result and a string message. Bad JSON
                    // or a missing key falls into the catch and shows the generic failure toast.
                    JSONObject j = new JSONObject(msg.obj.toString());
                    customToast(j.getInt("result") == 1, j.getString("message"));
                    if (j.getInt("result") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    customToast(false, "设置支付密码失败");
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.obj = ApiClient.newPayPsw(getUserId_2(), payPsw);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 根据条件修改按钮的可以点击事件
     */
    private void makeChose(){
        // Only the background changes. The listener attached in initData stays in place either
        // way, so the empty check in onClick is what blocks empty submits.
        if (isCanClick){
            wanChengBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
            wanChengBtn.setOnClickListener(clickListener);
        }else{
            wanChengBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
        }
    }

}

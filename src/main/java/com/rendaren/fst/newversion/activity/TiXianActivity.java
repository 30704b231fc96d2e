/*
 * Collects a withdrawal request (amount, account, real name, phone), checks it, asks for a
 * six-digit payment password in a dialog, and posts the request to ApiClient.tiXian on a
 * background thread. Four text watchers keep one flag per field, and makeChose uses those flags to
 * switch the submit button's background. The click handler does its own validation regardless of
 * the flags. When the intent carried no six-character password, the same dialog first sets one
 * through ApiClient.newPayPsw and then reopens itself for entry. Network replies come back through
 * Handlers created on the UI thread, which show toasts and, on success, close the activity.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.rendaren.fst.R;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.RoundCornerDialog;
import com.rendaren.fst.newversion.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class TiXianActivity extends AbsBaseActivity {

    /**
     * Set to this activity in initData and used for toasts and dialogs.
     */
    private Context context;
    private TextView titleTv, tiXianQuanBuTv, tiXianGuiZeTv, tiXianYueTv;
    private ImageView backImg;
    /**
     * Balance from the "money" extra; it is shown as text and copied into the amount field by the
     * withdraw-all link.
     */
    private String money;
    private EditText tiXianJinEEt, tiXianSJHEt, tiXianZhangHaoEt, tiXianXingMingEt;
    private Button commitBtn;
    /**
     * One flag per input field, true while the field holds any text; makeChose is the only reader.
     */
    private boolean isname = false;
    private boolean iszh = false;
    private boolean isphone = false;
    private boolean isJe = false;
    /**
     * Raw "havePayPsw" extra; only its length is used, to set isHavePayPsw.
     */
    private String zfpassword;
    /**
     * Picks the branch noPayPsw takes, and becomes true once the server accepts a new password.
     */
    private boolean isHavePayPsw = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_ti_xian;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findView(R.id.titleTv);
        backImg = (ImageView) findView(R.id.backImg);
        tiXianQuanBuTv = (TextView) findView(R.id.tiXianQuanBuTv);
        tiXianGuiZeTv = (TextView) findView(R.id.tiXianGuiZeTv);
        tiXianYueTv = (TextView) findView(R.id.tiXianYueTv);
        tiXianJinEEt = (EditText) findView(R.id.tiXianJinEEt);
        tiXianSJHEt = (EditText) findView(R.id.tiXianSJHEt);
        tiXianZhangHaoEt = (EditText) findView(R.id.tiXianZhangHaoEt);
        tiXianXingMingEt = (EditText) findView(R.id.tiXianXingMingEt);
        commitBtn = (Button) findView(R.id.commitBtn);
    }

    @Override
    protected void initData() {
        context = this;
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        zfpassword = intent.getStringExtra("havePayPsw");
        // A non-null value of exactly six characters counts as an existing password; null, empty
        // or any other length sends the user to set one first.
        if (zfpassword == null || zfpassword.equals("") || zfpassword.length() != 6) {
            isHavePayPsw = false;
        } else {
            isHavePayPsw = true;
        }
        titleTv.setText("提现");
        tiXianYueTv.setText("余额:" + money + "元");
        backImg.setOnClickListener(clickListener);
        tiXianQuanBuTv.setOnClickListener(clickListener);
        tiXianGuiZeTv.setOnClickListener(clickListener);
        // The submit listener is attached here unconditionally, so the button responds even while
        // makeChose shows it grey.
        commitBtn.setOnClickListener(clickListener);
        tiXianZhangHaoEt.addTextChangedListener(new MyTextWatch(tiXianZhangHaoEt));
        tiXianXingMingEt.addTextChangedListener(new MyTextWatch(tiXianXingMingEt));
        tiXianSJHEt.addTextChangedListener(new MyTextWatch(tiXianSJHEt));
        tiXianJinEEt.addTextChangedListener(new MyTextWatch(tiXianJinEEt));
        // All four flags start false, so the button starts with the grey background.
        makeChose();
    }

    /**
     * Changes only the button's background: blue when all four fields are non-empty, grey
     * otherwise. Re-setting the same listener in the blue case changes nothing, and the grey case
     * leaves it attached.
     */
    private void makeChose() {
        if (isphone && isJe && isname && iszh) {
            commitBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
            commitBtn.setOnClickListener(clickListener);
        } else {
            commitBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
        }
    }

    // 点击事件
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.commitBtn:
                    // Fields are trimmed, so whitespace-only input counts as empty here even
                    // though the text watchers treat it as filled.
                    String zh = tiXianZhangHaoEt.getText().toString().trim();
                    String name = tiXianXingMingEt.getText().toString().trim();
                    String phone = tiXianSJHEt.getText().toString().trim();
                    String je = tiXianJinEEt.getText().toString().trim();

                    // Checks run in order and stop at the first failure: empty fields, then the
                    // name, then the phone, then the amount.
                    if (StringUtil.isEmpty(zh) || StringUtil.isEmpty(name)
                            || StringUtil.isEmpty(phone) || StringUtil.isEmpty(je)) {
                        CustomToast.customToast(false, "输入不合法", context);
                    } else if (!StringUtil.isChinese(name)) {
                        CustomToast.customToast(false, "请输入中文名", context);
                    } else if (!StringUtil.telCheck(phone)) {
                        CustomToast.customToast(false, "请输入正确手机号码", context);
                    } else {
                        double price;
                        try {
                            price = Double.valueOf(je);
                        } catch (NumberFormatException e) {
                            // Not a number, e.g. a lone decimal point.
                            CustomToast.customToast(false, "输入不合法", context);
                            break;
                        }
                        // Amounts of 1 or less are refused, including exactly 1.0.
                        if (price <= 1.0) {
                            CustomToast.customToast(false, "请输入1以上金额", context);
                        } else {
                            // For amounts above 1 and up to 100, one unit is taken off before
                            // submitting: 50 becomes 49.0 and 100 becomes 99.0, while 150 stays
                            // 150.0.
                            if (price <= 100) {
                                price = price - 1.0;
                            }

                            // Nothing is sent yet; the request goes out only after a password is
                            // entered in the dialog.
                            noPayPsw(price, zh, name, phone);
                        }
                    }
                    break;
                case R.id.tiXianQuanBuTv:
                    // Fills the amount only when a balance was passed, and the amount's text
                    // watcher then marks it as filled.
                    if (money != null && !money.equals("")) {
                        tiXianJinEEt.setText(money);
                    }
                    break;
                case R.id.tiXianGuiZeTv:
                    // Shows the dialog_ti_xian layout in a rounded dialog; no listeners are
                    // attached to it here.
                    RoundCornerDialog dialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_ti_xian);
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Bound to one EditText. afterTextChanged uses that view's id to choose which flag to update,
     * then refreshes the button through makeChose.
     */
    private class MyTextWatch implements TextWatcher {
        View v;

        public MyTextWatch(View view) {
            v = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (v.getId()) {
                case R.id.tiXianZhangHaoEt:
                    // Any non-empty text, spaces included, sets the flag; the extra checks add
                    // nothing beyond length > 0.
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        iszh = true;
                    } else {
                        iszh = false;
                    }
                    break;
                case R.id.tiXianXingMingEt:
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        isname = true;
                    } else {
                        isname = false;
                    }
                    break;
                case R.id.tiXianSJHEt:
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        isphone = true;
                    } else {
                        isphone = false;
                    }
                    break;
                case R.id.tiXianJinEEt:
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        isJe = true;
                    } else {
                        isJe = false;
                    }
                    break;
            }
            makeChose();
        }
    }

    /**
     * The money parameter shadows the balance field and holds the amount text built in noPayPsw.
     */
    private void commit(String money, String zh, String realname, String phonenumber, String pas) {
        // Created on the caller's thread, which is the UI thread because commit is reached from a
        // dialog callback, so handleMessage runs there and may touch views and finish the
        // activity.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2456:
                        TiXianActivity.this.customToast(false, "提现申请失败");
                        break;
                    case 2457:
                        TiXianActivity.this.customToast(true, "提现申请成功,24小时内到账");
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, made off the UI thread with the id from getUserId_2.
                String s = ApiClient.tiXian(getUserId_2(), zh, money, realname, phonenumber, pas);
                // what starts at 2456. If the reply is not valid JSON, or result is neither 0 nor
                // 1, the handler shows the failure.
                Message m = new Message();
                m.what = 2456;
                if (s != null && !StringUtil.isEmpty(s)) {
                    Log.d("CashWithdrawalActivity", s);
                    JSONObject j;
                    try {
                        j = new JSONObject(s);
                        switch (j.getInt("result")) {
                            case 0:
                                m.what = 2456;
                                break;
                            case 1:
                                m.what = 2457;
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    m.what = 2456;
                }

                handler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Shows the six-box password dialog. In entry mode a completed password submits the
     * withdrawal. In set-up mode it sends the new password, and when the server accepts it this
     * method runs again in entry mode with the same amount and details.
     */
    private void noPayPsw(final double price, final String zh, final String name, final String phone) {
        final RoundCornerDialog pasDialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_password);
        View pasView = pasDialog.getDialogView();
        if (isHavePayPsw) {
            GridPasswordView pswView = (GridPasswordView) pasView.findViewById(R.id.pswView);
            pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {
                }

                @Override
                public void onInputFinish(String psw) {
                    // The amount goes out as text through String.valueOf, so 49.0 is sent as
                    // "49.0"; the dialog closes right after the request starts.
                    commit(String.valueOf(price), zh, name, phone, psw);
                    pasDialog.dismiss();
                }
            });
            pasDialog.show();
        } else {
            TextView setPayPswTv = (TextView) pasView.findViewById(R.id.setPayPswTv);
            // Relabels the shared password dialog for creating a password.
            setPayPswTv.setText("设置支付密码");
            GridPasswordView pswView = (GridPasswordView) pasView.findViewById(R.id.pswView);
            pswView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {

                }

                @Override
                public void onInputFinish(String psw) {
                    // Kept in a final local so the worker Runnable below can capture it.
                    final String payPsw = psw;
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // An empty reply means setting the password failed. A result of 0 shows
                            // the server's own message.
                            if (StringUtil.isEmpty((String) msg.obj)) {
                                CustomToast.customToast(false, "设置支付密码失败", context);
                            } else {
                                JSONObject j;
                                try {
                                    j = new JSONObject(msg.obj.toString());
                                    switch (j.getInt("result")) {
                                        case 0:
                                            CustomToast.customToast(false, j.getString("message"), context);
                                            break;
                                        case 1:
                                            // Marking the password as present makes the following
                                            // noPayPsw call open the entry branch.
                                            isHavePayPsw = true;
                                            CustomToast.customToast(true, "设置成功", context);
                                            noPayPsw(price, zh, name, phone);
                                            break;
                                    }
                                } catch (JSONException e) {
                                    // Malformed JSON shows nothing, and so does a result other
                                    // than 0 or 1.
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the UI thread; the raw reply, possibly null, goes to the
                            // handler in obj.
                            String data = ApiClient.newPayPsw(getUserId_2(), payPsw);
                            Message message = new Message();
                            message.obj = data;
                            handler.sendMessage(message);
                        }
                    }).start();
                    // The set-up dialog closes at once, and a new dialog opens only after the
                    // server answers with result 1.
                    pasDialog.dismiss();
                }
            });
            pasDialog.show();
        }
    }
}

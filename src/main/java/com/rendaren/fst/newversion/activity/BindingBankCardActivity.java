/*
 * Collects a bank card's number, holder name, phone number and ID number, then asks the server to
 * bind that card to the current user. Each field has its own TextChangeListener that sets a
 * matching flag after every edit and then re-runs setButtonStyle, which makes the commit button
 * blue and clickable only while all four flags are true. On click the four values are trimmed and
 * checked again. ApiClient.addBankCard then runs on a new thread, and its reply string goes to a
 * Handler built in the click callback, so the toast and finish happen on the UI thread.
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
import com.rendaren.fst.newversion.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingBankCardActivity extends AbsBaseActivity {

    private ImageView backImg;
    private TextView titleTv;

    private EditText bankCardNumEt;
    private EditText bankCardNameEt;
    private EditText bankCardPhoneNumEt;
    private EditText bankCardIDCardNumEt;

    private Button commitBankCardBtn;

    // 银行卡
    private boolean isBankCardNum = false;
    private boolean isBankCardName = false;
    private boolean isBankCardPhoneNum = false;
    private boolean isBankCardIDCardNum = false;


    @Override
    protected int getLayout() {
        return R.layout.activity_bankcard_binding;
    }

    @Override
    protected void initView() {
        backImg = (ImageView) findView(R.id.backImg);
        titleTv = (TextView) findView(R.id.titleTv);

        bankCardNumEt = (EditText) findView(R.id.bankCardNumEt);
        bankCardNameEt = (EditText) findView(R.id.bankCardNameEt);
        bankCardPhoneNumEt = (EditText) findView(R.id.bankCardPhoneNumEt);
        bankCardIDCardNumEt = (EditText) findView(R.id.bankCardIDCardNumEt);
        commitBankCardBtn = (Button) findView(R.id.commitBankCardBtn);

    }

    @Override
    protected void initData() {
        OnClickEvent clickEvent = new OnClickEvent();
        titleTv.setText("绑定银行卡");

        backImg.setOnClickListener(clickEvent);


        // Each watcher keeps the field it watches, because afterTextChanged only receives the text
        // and needs the view id to pick which flag to update.
        bankCardNumEt.addTextChangedListener(new TextChangeListener(bankCardNumEt));
        bankCardNameEt.addTextChangedListener(new TextChangeListener(bankCardNameEt));
        bankCardPhoneNumEt.addTextChangedListener(new TextChangeListener(bankCardPhoneNumEt));
        bankCardIDCardNumEt.addTextChangedListener(new TextChangeListener(bankCardIDCardNumEt));

        // Runs once with all four flags still false, so the button starts grey and unclickable,
        // with no click listener attached yet.
        setButtonStyle();
    }


    /**
     * Maps the four flags to the commit button's state. The all-true branch attaches a new
     * OnClickEvent each time it runs. The other branch only turns off clickability and greys the
     * button, and leaves any listener already attached in place.
     */
    private void setButtonStyle() {
        if (isBankCardNum && isBankCardName && isBankCardPhoneNum && isBankCardIDCardNum) {
            commitBankCardBtn.setOnClickListener(new OnClickEvent());
            commitBankCardBtn.setClickable(true);
            commitBankCardBtn.setFocusable(true);
            commitBankCardBtn.setBackgroundResource(R.drawable.dialog_order_br_bule_btn_bg);
        } else {
            commitBankCardBtn.setClickable(false);
            commitBankCardBtn.setFocusable(false);
            commitBankCardBtn.setBackgroundResource(R.drawable.dialog_order_br_grey_btn_bg);
        }
    }

    private class OnClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;

                case R.id.commitBankCardBtn:
                    // Trimmed values are checked again because the watchers count whitespace. A
                    // name field holding only two spaces sets its flag (length 2) and enables the
                    // button, but it trims to empty here, so the click does nothing.
                    final String bcNum = bankCardNumEt.getText().toString().trim();
                    final String bcName = bankCardNameEt.getText().toString().trim();
                    final String bcPn = bankCardPhoneNumEt.getText().toString().trim();
                    final String bcId = bankCardIDCardNumEt.getText().toString().trim();

                    if (!StringUtil.isEmpty(bcNum) && !StringUtil.isEmpty(bcName) &&
                            !StringUtil.isEmpty(bcPn) && !StringUtil.isEmpty(bcId)) {

                        // Created in the click callback on the UI thread, so its messages may show
                        // toasts and finish the activity; the worker thread below only posts the
                        // raw reply string.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);

                                String s = msg.obj.toString();

                                if (!StringUtil.isEmpty(s)) {
                                    try {
                                        JSONObject obj = new JSONObject(s);

                                        // Only result 1 counts as success. Result 0 shows a
                                        // failure toast, while other values and JSON parse errors
                                        // show nothing and leave the screen open.
                                        int result = obj.getInt("result");

                                        switch (result) {
                                            case 0:
                                                //绑定失败
                                                customToast(false, "绑定失败");
                                                break;
                                            case 1:
                                                customToast(true, "绑定成功");
                                                finish();
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    customToast(false, "请重试");
                                }
                            }
                        };

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Arguments go as user id, name, card number, phone, ID number,
                                // which differs from the order the fields are read above.
                                String s = ApiClient.addBankCard(
                                        getUserId_2(), bcName, bcNum, bcPn, bcId);

                                Message m = new Message();
                                m.obj = s;
                                handler.sendMessage(m);
                            }
                        }).start();
                    }
                    break;
            }
        }
    }

    /**
     * Watches one field: after each edit it sets that field's flag from whether the text is
     * non-empty, then re-evaluates the commit button. A view whose id matches none of the four
     * cases changes no flag but still re-runs setButtonStyle.
     */
    private class TextChangeListener implements TextWatcher {
        View v = null;

        TextChangeListener(View v) {
            this.v = v;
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

                case R.id.bankCardNumEt:
                    // A flag turns true on the first character and goes back to false only when
                    // the field is fully cleared.
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        isBankCardNum = true;
                    } else {
                        isBankCardNum = false;
                    }
                    break;
                case R.id.bankCardNameEt:
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        isBankCardName = true;
                    } else {
                        isBankCardName = false;
                    }
                    break;
                case R.id.bankCardPhoneNumEt:
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        isBankCardPhoneNum = true;
                    } else {
                        isBankCardPhoneNum = false;
                    }
                    break;
                case R.id.bankCardIDCardNumEt:
                    if (s != null && s.length() > 0 && !s.toString().equals("")) {
                        isBankCardIDCardNum = true;
                    } else {
                        isBankCardIDCardNum = false;
                    }
                    break;

                default:
                    break;

            }

            setButtonStyle();
        }


    }
}

/*
 * Lets the user type an amount and pay it through WeChat or Alipay, and shows a loading dialog
 * until the registered payment listener reports the outcome. initView wires the buttons, initData
 * registers the listener that closes the screen on success, and recharge() checks the amount and
 * starts the chosen payment.
 */
package com.rendaren.fst.wxapi;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.alipay.AliPayUtils;
import com.rendaren.fst.newversion.activity.AbsBaseActivity;

/** 充值: pays the amount typed in by WeChat or Alipay; the balance is refreshed by the wallet screen on return. */
public class RechargeActivity extends AbsBaseActivity {
    private EditText rechargeMoneyEt;
    private RadioButton rechargeWXRb;

    @Override
    protected int getLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.titleTv)).setText("充值");
        rechargeMoneyEt = findView(R.id.rechargeMoneyEt);
        rechargeWXRb = findView(R.id.rechargeWXRb);
        findView(R.id.backImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.rechargeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    @Override
    protected void initData() {
        // Registering replaces any earlier listener, so this screen receives the results of
        // whichever pay path it starts; the loading dialog opened in recharge() is closed only
        // here.
        PayResultsManager.getInstance().registerListtener(new PayResultsInterface() {
            @Override
            public void paySuccess(Object resultType) {
                dismissLodingDialog();
                customToast(true, "充值成功");
                finish();
            }

            @Override
            public void payFailed(Object resultType) {
                dismissLodingDialog();
                customToast(false, "充值失败");
            }
        });
    }

    private void recharge() {
        String money = rechargeMoneyEt.getText().toString().trim();
        double amount = 0;
        try {
            // Text that cannot be parsed, such as "" or "abc", leaves amount at 0, so the check
            // below catches it; the trimmed text, not the parsed number, is what gets sent.
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (amount <= 0) {
            customToast(false, "请输入充值金额");
            return;
        }
        // The value of getUserId_2(), then "_", then the current time in milliseconds, so repeated
        // recharges get different order ids.
        String orderId = getUserId_2() + "_" + System.currentTimeMillis();
        showLodingDiaolg();
        if (rechargeWXRb.isChecked()) {
            WXPayUtils wx = new WXPayUtils(this, "https://www.pay-service.example/app.php/Index/wxpay");
            // Must run before pay(), which uses the API object this call creates.
            wx.registerAPP();
            wx.pay("分身兔-充值", money, orderId);
        } else {
            new AliPayUtils(this).pay("分身兔", "充值", money, orderId);
        }
    }
}

/*
 * Shows the wallet balance and opens the top-up, withdrawal and record screens. initData shows the
 * balance cached in the stored user, then initNetwork fetches purse records into me. onResume asks
 * for fresh user info, and userMsgHandler updates the balance text, money and zfpassword from the
 * reply. Any screen started for a result triggers both refreshes again in onActivityResult. The
 * click listener reads me, money and zfpassword when it opens other screens.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.ThreadLogin_Show;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.activity.my.UserInfo;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.entity.MyPuresRecordingEntity;
import com.rendaren.fst.newversion.network.ThreadMyPurse;
import com.rendaren.fst.wxapi.RechargeActivity;

import java.text.DecimalFormat;

/**
 * 我的钱包
 */
public class MyPurseActivity extends AbsBaseActivity {

    private ImageView backImg ;

    private TextView titleTv ,myMoneyTv ;

    private Button tiXianBtn ,chongZhiBtn;

    private View chongZhiJiLuView ,yongJinJiLuView ,tiXianJiLuView ,xiaoFeiMingXiView ;

    /**
     * The balance as the same two-decimal text shown on screen, passed to TiXianActivity.
     */
    private String money ;

    private Context context ;

    /**
     * Null when the intent has no "havePayPsw" extra and no user reply has arrived yet.
     */
    private String zfpassword ;

    /**
     * Stays null until a purse reply parses. The click listener puts it into the details intent
     * even when null.
     */
    MyPuresRecordingEntity me ;

    @Override
    protected int getLayout() {
        return R.layout.activity_purse_my;
    }

    @Override
    protected void initView() {

        backImg = (ImageView) findView(R.id.backImg);

        titleTv = (TextView) findView(R.id.titleTv);

        myMoneyTv = (TextView) findView(R.id.myMoneyTv);

        tiXianBtn = (Button) findView(R.id.tiXianBtn);

        chongZhiBtn = (Button) findView(R.id.chongZhiBtn);

        chongZhiJiLuView = findView(R.id.chongZhiJiLuView);

        yongJinJiLuView = findView(R.id.yongJinJiLuView);

        tiXianJiLuView = findView(R.id.tiXianJiLuView);

        xiaoFeiMingXiView = findView(R.id.xiaoFeiMingXiView);

    }

    @Override
    protected void initData() {
        context = this ;

        titleTv.setText("我的钱包");

        // The cached yue must be numeric text. parseDouble throws NullPointerException on null and
        // NumberFormatException on text such as an empty string.
        double money = Double.parseDouble(SystemPrameterUtil.getUser(context).getUsermsg().getYue()) ;

        // Passed to TiXianActivity; each /show reply refreshes it.
        zfpassword = getIntent().getStringExtra("havePayPsw"); //支付密码

        showMoney(money);

        View.OnClickListener clickListener = new OnClickEnent();

        backImg.setOnClickListener(clickListener);

        chongZhiBtn.setOnClickListener(clickListener);

        tiXianBtn.setOnClickListener(clickListener);

        findView(R.id.bankCardTiXianBtn).setOnClickListener(clickListener);

        chongZhiJiLuView.setOnClickListener(clickListener);

        yongJinJiLuView.setOnClickListener(clickListener);

        tiXianJiLuView.setOnClickListener(clickListener);

        xiaoFeiMingXiView.setOnClickListener(clickListener);

        initNetwork();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every returning screen, whatever the request or result code, so the records and
        // balance reflect a top-up or withdrawal.
        initNetwork();
        netWorkUserMsg();
    }

    private void showMoney(double d){

        // The pattern keeps at least one integer digit and exactly two decimals. For example, 12.5
        // gives "12.50" and 0.456 gives "0.46".
        DecimalFormat df   = new DecimalFormat("######0.00");

        money = df.format(d);

        myMoneyTv.setText(df.format(d));
    }

    /**
     数据获取
     */
    private void initNetwork(){
        // Local handler for ThreadMyPurse. 2456 only shows a toast, and 2457 carries JSON that
        // Gson parses into the record entity.
        Handler h = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 2456:
                        customToast(false,"数据加载失败");
                        break;
                    case 2457:
                        MyPuresRecordingEntity mpr = GsonUtil.fromJson(msg.obj.toString(),MyPuresRecordingEntity.class) ;
                        // A reply that fails to parse keeps the previous records in me.
                        if (mpr != null){
                           me = mpr ;
                        }
                        break;
                }
            }
        };

        new Thread(new ThreadMyPurse(getUserId_2(),h)).start();
    }

    private Handler userMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2456:
                    // If the user fetch fails, the display falls back to the balance cached in the
                    // stored user.
                    double money = Double.parseDouble(SystemPrameterUtil.getUser(context).getUsermsg().getYue());
                    showMoney(money);
                    break;
                case 2457:
                    User user = (User) msg.obj ;
                    // A reply without usermsg leaves the shown balance and zfpassword unchanged.
                    if (user != null && user.getUsermsg() != null){
                        UserInfo userMsg = user.getUsermsg();
                        double balance = Double.parseDouble(userMsg.getYue()) ;
                        zfpassword = userMsg.getZfpassword();
                        showMoney(balance);
                    }
                    break;
            }
        }
    };

    private void netWorkUserMsg() {
        new Thread(new ThreadLogin_Show(context, userMsgHandler, getUserId_2())).start();
    }

    @Override
    public void onResume() {
        super.onResume();
    // Runs on every resume, including the first after initData, so the cached balance is replaced
    // once the server answers. Returning from a started screen fetches user info twice, once here
    // and once in onActivityResult.
    netWorkUserMsg();
    }

    private class OnClickEnent implements View.OnClickListener{
        /**
         * The intent and bundle belong to the listener and are reused across clicks. Each click
         * overwrites "data" and "between" instead of starting from empty extras.
         */
        Intent intent = new Intent();
        Bundle bundle = new Bundle() ;
        @Override
        public void onClick(View v) {
            intent.setClass(context,MyPurseDetailsActivity.class);
            // Every click packs the current records, including a null me, although only the four
            // record views use this intent.
            bundle.putSerializable("data",me);
            intent.putExtras(bundle);
            switch (v.getId()){
                case R.id.backImg:
                    finish();
                    break;
                case R.id.tiXianBtn:
                    // All three screens use request code 0, and onActivityResult does not check
                    // it.
                    startActivityForResult(new Intent(context,TiXianActivity.class).putExtra("money",money)
                            .putExtra("havePayPsw",zfpassword), 0);
                    break;
                case R.id.bankCardTiXianBtn:
                    startActivityForResult(new Intent(context,CashWithdrawalActivity.class), 0);
                    break;
                case R.id.chongZhiBtn:
                    startActivityForResult(new Intent(context,RechargeActivity.class), 0);
                    break;
                case R.id.chongZhiJiLuView:
                    // between is 1 to 4, one value per record view, and tells
                    // MyPurseDetailsActivity which record view was tapped.
                    intent.putExtra("between",1);
                    startActivity(intent);
                    break;
                case R.id.yongJinJiLuView:
                    intent.putExtra("between",2);
                    startActivity(intent);
                    break;
                case R.id.tiXianJiLuView:
                    intent.putExtra("between",3);
                    startActivity(intent);
                    break;
                case R.id.xiaoFeiMingXiView:
                    intent.putExtra("between",4);
                    startActivity(intent);
                    break;
            }
        }
    }
}

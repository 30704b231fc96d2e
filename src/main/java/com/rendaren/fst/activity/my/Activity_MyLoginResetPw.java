/*
 * Two-step password reset screen with no base title bar, so it finds and wires its own title
 * views. In step 1 the send button starts ThreadCode_FaSong, whose reply reaches handler_code and,
 * on success, is kept in codeSend; "next" then verifies the code through ThreadCode_YanZheng and
 * handler_codeyy, which moves to step 2 on success. In step 2 "next" starts ThreadLoginResetPw,
 * and handler_reset closes the screen on success. Each worker posts one Message with what 2457 for
 * success or 2456 for failure, handled by Handlers created with the activity on the main thread.
 */
package com.rendaren.fst.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.TimeButton;
import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.activity.base.BaseAppActivityNoTitle;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;

/**
 * 登录找回密码界面
 */
public class Activity_MyLoginResetPw extends BaseAppActivityNoTitle implements
        View.OnClickListener {

    private Context context;
    private View left;
    private View right;
    /**
     * Visible step, 1 or 2. Only setLineVisbile assigns it, and goback reads it to decide between
     * stepping back and closing.
     */
    private int istep = 1;

    private LinearLayout line_resetpw_1;
    private LinearLayout line_resetpw_2;

    private EditText tv_reset_usercode;
    private EditText tv_resetpw_code;
    private TimeButton tv_resetpw_codesend;
    private EditText tv_resetpw_new;
    private LinearLayout line_resetpw_next1;
    private LinearLayout line_resetpw_next2;
    /**
     * Assigned by title_middle; setMyTitle casts it to TextView, so title_middle has to run before
     * the caption is written.
     */
    private View centerText = null;

    /**
     * Last successful send-code reply. threadRun_codeyy refuses to verify until this holds a
     * message, so "next" in step 1 needs a successful send first.
     */
    private RetMsgInfo_int codeSend = null;

    /**
     * Shows or hides the middle title container and its text view, and caches that text view in
     * centerText.
     */
    private void title_middle(int visibleOrGone) {
        findViewById(R.id.line_title_middle).setVisibility(visibleOrGone);
        centerText = findViewById(R.id.tv_title_middle);
        centerText.setVisibility(visibleOrGone);

    }

    private void title_left(int visibleOrGone) {
        left = findViewById(R.id.tv_title_left);
        left.setVisibility(visibleOrGone);

    }

    private void title_right(int visibleOrGone) {
        right = findViewById(R.id.tv_title_right);
        right.setVisibility(visibleOrGone);

    }

    /**
     * Both title buttons are routed to the same callbacks the base class uses. title_left and
     * title_middle must run before the casts below because they are what assign left and
     * centerText.
     */
    private void setMyTitle() {
        findViewById(R.id.tv_title_left).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclickLeftButton();

                    }
                });

        findViewById(R.id.tv_title_right).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onclickRightButton();

                    }
                });

        title_left(View.VISIBLE);
        title_middle(View.VISIBLE);
        title_right(View.GONE);

        titleSettings(1538);
        TextView tv_left = (TextView) left;
        Drawable drawable = getResources().getDrawable(R.drawable.goback);
        // Bounds are three quarters of the drawable's minimum size; for example, a 40x40 minimum
        // gives 30x30. Without bounds, setCompoundDrawables would draw nothing.
        drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() * 0.75),
                (int) (drawable.getMinimumHeight() * 0.75));
        tv_left.setCompoundDrawables(drawable, null, null, null);

        ((TextView) centerText).setText("找回密码");
    }

    @Override
    public int contentViewId() {
        return R.layout.zhy_my_0login_resetpw;
    }

    @Override
    public void initView() {
        context = this;
        initLayout();
    }

    /**
     * Binds both step panels and their inputs, routes the send button and both "next" rows to
     * onClick, then opens on step 1.
     */
    private void initLayout() {
        line_resetpw_1 = (LinearLayout) findViewById(R.id.line_resetpw_1);
        tv_reset_usercode = (EditText) findViewById(R.id.tv_reset_usercode);
        tv_resetpw_code = (EditText) findViewById(R.id.tv_resetpw_code);

        tv_resetpw_codesend = (TimeButton) findViewById(R.id.tv_resetpw_codesend);
        line_resetpw_next1 = (LinearLayout) findViewById(R.id.line_resetpw_next1);

        line_resetpw_2 = (LinearLayout) findViewById(R.id.line_resetpw_2);
        tv_resetpw_new = (EditText) findViewById(R.id.tv_resetpw_new);

        line_resetpw_next2 = (LinearLayout) findViewById(R.id.line_resetpw_next2);

        tv_resetpw_codesend.setOnClickListener(this);
        line_resetpw_next1.setOnClickListener(this);
        line_resetpw_next2.setOnClickListener(this);
        setLineVisbile(1);

    }

    /**
     * 设置1 2 哪个是显示的
     */
    private void setLineVisbile(int isetps) {
        // Both panels are hidden first so that at most one shows. A value other than 1 or 2 leaves
        // both hidden but is still stored in istep.
        istep = isetps;

        line_resetpw_1.setVisibility(LinearLayout.GONE);
        line_resetpw_2.setVisibility(LinearLayout.GONE);

        if (istep == 1) {
            line_resetpw_1.setVisibility(LinearLayout.VISIBLE);
        } else if (istep == 2) {
            line_resetpw_2.setVisibility(LinearLayout.VISIBLE);

        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void initDataForView() {
        setMyTitle();
    }

    /**
     * Sets only the caption and a full-size back arrow, without finding the title views, so left
     * and centerText must already be assigned by setMyTitle.
     */
    private void setMyTitle2() {
        titleSettings(1538);
        TextView tv_left = (TextView) left;
        Drawable drawable = getResources().getDrawable(R.drawable.goback);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tv_left.setCompoundDrawables(drawable, null, null, null);

        ((TextView) centerText).setText("找回密码");
    }

    private void threadRun_codesend(String usercode) {
        // The dialog stays up until handler_code handles the worker's reply, whose handling always
        // dismisses it.
        showProgressDialog();
        new Thread(new ThreadCode_FaSong(context, handler_code,
                usercode)).start();
    }

    @Override
    protected void onDestroy() {
        // The TimeButton gets its own teardown call before the activity's.
        tv_resetpw_codesend.onDestroy();

        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, so step 2 reuses the phone number and code typed in
        // step 1, which stay in their now-hidden fields.
        String slogin_usercode = tv_reset_usercode.getText().toString().trim();
        String sedt_regedit_code = tv_resetpw_code.getText().toString().trim();
        switch (v.getId()) {

            case R.id.tv_resetpw_codesend:
                LogUtil.infoLog("zhy", "[resetpw]tv_resetpw_codesend");
                // The number must pass bCheckString and then isMobile, each failure giving its own
                // toast. Only then is the code field cleared and the button's countdown started,
                // before the request goes out.
                if (CommTools.bCheckString(slogin_usercode, "")) {
                    if (CommTools.isMobile(slogin_usercode)) {
                        tv_resetpw_code.setText("");
                        tv_resetpw_codesend.setbRun(true);
                        threadRun_codesend(slogin_usercode);
                    } else {
                        CommTools.showShortToast(context, "请输入有效的手机号");
                    }
                } else {
                    CommTools.showShortToast(context, "请输入手机号");
                }
                break;
            case R.id.line_resetpw_next1:
                LogUtil.infoLog("zhy", "[resetpw]line_resetpw_next1");
                if (CommTools.bCheckString(slogin_usercode, "")) {
                    if (CommTools.bCheckString(sedt_regedit_code, "")) {
                        if (CommTools.isMobile(slogin_usercode)) {
                            // When SystemPrameterUtil.getbYzmEnable returns false, the code is
                            // treated as expired and no verification request is made.
                            boolean byzm = SystemPrameterUtil.getbYzmEnable(context);
                            if (!byzm) {
                                CommTools.showShortToast(context, "验证码已过期，请重新获取验证码");
                            } else {
                                threadRun_codeyy(slogin_usercode, sedt_regedit_code);
                            }

                        } else {
                            CommTools.showShortToast(context, "请输入有效的手机号");
                        }
                    } else {
                        CommTools.showShortToast(context, "请输入验证码");
                    }
                } else {
                    CommTools.showShortToast(context, "请输入手机号");
                }
                break;
            case R.id.line_resetpw_next2:
                LogUtil.infoLog("zhy", "[resetpw]line_resetpw_next2");
                String stv_resetpw_new = tv_resetpw_new.getText().toString().trim();
                if (CommTools.bCheckString(stv_resetpw_new, "")) {
                    // Passes an empty uid together with the phone number and code from step 1 and
                    // the new password.
                    threadRun_reset("", slogin_usercode, sedt_regedit_code, stv_resetpw_new);
                } else {
                    CommTools.showShortToast(context, "请输入新密码");
                }
                break;
            default:
                break;
        }

    }

    private void threadRun_codeyy(String usercode, String code) {
        // Verification needs a stored send reply with a non-null message. A failed send, or no
        // send at all, gets a "verification failed, get a new code" toast instead of a request.
        if (codeSend != null && codeSend.getMessage() != null) {
            // 由服务器验证发送到该手机号的验证码
            showProgressDialog();
            new Thread(new ThreadCode_YanZheng(handler_codeyy,
                    usercode, code)).start();
        } else {
            CommTools.showShortToast(context, "验证码验证失败,请重新获取验证码");

        }


    }

    /**
     * Both outcomes dismiss the dialog and toast the reply's message. Only what 2457 stores the
     * reply in codeSend, which is what later allows verification.
     */
    private Handler handler_code = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            dismissProgressDiaglog();
            switch (msg.what) {
                case 2456:
                    RetMsgInfo_int retMsg = (RetMsgInfo_int) msg.obj;
                    LogUtil.debugLog("zhy", "HTTP.HTTPFAILD:" + retMsg.toString());
                    CommTools.showShortToast(context, retMsg.getMessage());
                    break;
                case 2457:
                    codeSend = (RetMsgInfo_int) msg.obj;
                    LogUtil.infoLog("zhy", "codeSend=" + codeSend.toString());

                    CommTools.showShortToast(context, codeSend.getMessage());
                    break;
            }

        }

        ;

    };
    /**
     * On success the screen moves to step 2; on failure it stays on step 1 and shows a toast.
     */
    private Handler handler_codeyy = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissProgressDiaglog();

            switch (msg.what) {
                case 2456:
                    LogUtil.debugLog("zhy", "HTTP.HTTPFAILD:" + msg.obj.toString());
                    CommTools.showShortToast(context, "验证码验证失败");
                    break;
                case 2457:
                    CommTools.showShortToast(context, "验证码验证成功");
                    setLineVisbile(2);
                    break;

            }
        }

        ;

    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onclickLeftButton() {
        goback();
    }

    /**
     * From step 2, going back shows step 1 again instead of leaving; from step 1 it closes the
     * screen.
     */
    private void goback() {
        if (istep == 2) {
            setLineVisbile(1);
        } else if (istep == 1) {
            finishActivity();
        }
    }

    public void onclickRightButton() {
    }

    @Override
    public void onclickBack() {
        // Closes the screen directly whatever istep is, unlike the left title button, which steps
        // back first.
        finishActivity();
    }


    private void threadRun_reset(String uid, String phoneOrEmail, String code, String pw_new) {
        showProgressDialog();
        new Thread(new ThreadLoginResetPw(
                context, handler_reset, uid, phoneOrEmail, pw_new, code)).start();

    }

    /**
     * On success it toasts and closes the screen. On failure it logs msg.obj, shows a generic
     * toast and leaves step 2 showing so the password can be retried.
     */
    private Handler handler_reset = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissProgressDiaglog();
            switch (msg.what) {
                case 2456:
                    LogUtil.debugLog("zhy", "HTTP.HTTPFAILD:" + msg.obj.toString());
                    CommTools.showShortToast(context, "修改密码失败");
                    break;
                case 2457:
                    CommTools.showShortToast(context, "修改密码成功");
                    finishActivity();
                    break;
            }
        }

    };

}

/*
 * Drives a combined phone login and registration screen plus a WeChat sign-in chain. A single
 * click listener switches between the login and register tabs through isChoseLogin and validates
 * input. Each network step runs a Runnable on a new thread that reports back to a Handler field,
 * where code 2457 carries the payload and 2456 a failure. Registration needs a stored code-send
 * reply in codeSend, then a server check of the code, then the register call. WeChat login leaves
 * the screen, and onResume continues the token, user-info and server-login steps, guided by the
 * shared AppContants.WX_PRAR flag; every successful path saves the user, starts ThreadUserTimes,
 * opens NewHomeMap and finishes.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.rendaren.fst.R;
import com.rendaren.fst.TimeButton;
import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.activity.home.ThreadUserTimes;
import com.rendaren.fst.activity.my.Activity_MyLoginResetPw;
import com.rendaren.fst.activity.my.BeanWx_AccessToken;
import com.rendaren.fst.activity.my.BeanWx_UserInfo;
import com.rendaren.fst.activity.my.ThreadCode_FaSong;
import com.rendaren.fst.activity.my.ThreadCode_YanZheng;
import com.rendaren.fst.activity.my.ThreadLogin;
import com.rendaren.fst.activity.my.ThreadLoginRegedit;
import com.rendaren.fst.activity.my.ThreadLogin_Wx;
import com.rendaren.fst.activity.my.ThreadLogin_WxToken;
import com.rendaren.fst.activity.my.ThreadLogin_WxUserInfo;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.beandb.Dao_User_Img;
import com.rendaren.fst.beandb.User_Img;
import com.rendaren.fst.framework.common.AppContants;
import com.rendaren.fst.framework.common.AppContext;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.util.RoundCornerDialog;
import com.rendaren.fst.newversion.util.StringUtil;

public class NewLogInActivity extends AbsBaseActivity {
    /**
     * True while the login tab is active. The submit button branches on it and goToHomePage
     * forwards it, so after a registration the home screen receives false.
     */
    private boolean isChoseLogin = true;
    private TextView choseLoginBtn;
    private TextView choseRegisterBtn;
    private ImageView loginBtn;// 登录提交
    private TextView choseWXLogin;
    private EditText userNameEt;
    private EditText userPassWordEt;
    private TextView forgetPassWord;

    private View sendCodeView;
    private EditText userSingEt;
    private TimeButton sendCodeBtn;
    private CheckBox userXieYiCb;// 用户协议
    /**
     * Mirrors the agreement checkbox through its listener. It starts true, so registration is
     * allowed until the box is unchecked.
     */
    private boolean isCheckXy = true;
    private TextView userXieYiTv;// 用户协议
    private View yhxyLv;
    /**
     * Created lazily by showLoding and reused by every network step, so at most one loading dialog
     * exists.
     */
    Dialog lodingDialog;
    private Context context;


    @Override
    protected int getLayout() {
        return R.layout.log_in_new;
    }

    @Override
    protected void initView() {
        choseLoginBtn = (TextView) findView(R.id.choseLoginBtn);
        choseRegisterBtn = (TextView) findView(R.id.choseRegisterBtn);
        loginBtn = (ImageView) findView(R.id.loginBtn);
        choseWXLogin = (TextView) findView(R.id.choseWXLogin);
        userNameEt = (EditText) findView(R.id.userNameEt);
        userPassWordEt = (EditText) findView(R.id.userPassWordEt);
        forgetPassWord = (TextView) findView(R.id.forgetPassWord);
        sendCodeView = findView(R.id.sendCodeView);
        userSingEt = (EditText) findView(R.id.userSingEt);
        sendCodeBtn = (TimeButton) findView(R.id.sendCodeBtn);
        userXieYiCb = (CheckBox) findView(R.id.userXieYiCb);
        yhxyLv = findView(R.id.yhxyLv);
        userXieYiTv = (TextView) findView(R.id.userXieYiTv);
    }

    @Override
    protected int setTitleColor() {
        return R.color.login_title_color;
    }

    @Override
    protected void initData() {
        context = this;
        // One listener instance serves every clickable view, including userXieYiTv registered
        // below, and dispatches on the view id.
        OnClickEvent event = new OnClickEvent();
        choseLoginBtn.setOnClickListener(event);
        choseRegisterBtn.setOnClickListener(event);
        loginBtn.setOnClickListener(event);
        choseWXLogin.setOnClickListener(event);
        forgetPassWord.setOnClickListener(event);
        sendCodeBtn.setOnClickListener(event);

        Dao_User_Img dao = new Dao_User_Img(context);
        User_Img img = dao.FindUser();
        // Prefills the phone field from the single stored User_Img record, but only when that
        // record has an image that passes CommTools.bCheckString.
        if (img != null && img.getImg() != null && CommTools.bCheckString(img.getImg(), "")) {
            userNameEt.setText(CommTools.sCheckString(img.getPhone(), ""));
        }

        userXieYiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckXy = isChecked;
            }
        });
        userXieYiTv.setOnClickListener(event);
    }

    private class OnClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choseWXLogin:// 微信登录
                    wxlogin();
                    break;
                case R.id.forgetPassWord:// 忘记密码
                    startActivity(new Intent(context, Activity_MyLoginResetPw.class));
                    break;
                case R.id.choseLoginBtn:
                    // Acts only when switching from register to login, so repeated taps on the
                    // active tab do nothing. It hides the agreement row and the code input again.
                    if (!isChoseLogin) {
                        yhxyLv.setVisibility(View.GONE);
                        // 登录
                        choseLoginBtn.setTextColor(Color.BLACK);
                        choseLoginBtn.setBackgroundResource(R.drawable.new_login_btn_bg);
                        choseRegisterBtn.setTextColor(Color.WHITE);
                        choseRegisterBtn.setBackgroundResource(R.drawable.new_login_btn_kbg);
                        sendCodeView.setVisibility(View.GONE);
                        isChoseLogin = true;
                    }
                    break;
                case R.id.choseRegisterBtn:
                    // Mirror of the login branch: it shows the agreement row and code input and
                    // flips isChoseLogin to false.
                    if (isChoseLogin) {
                        yhxyLv.setVisibility(View.VISIBLE);
                        // 注册
                        choseRegisterBtn.setTextColor(Color.BLACK);
                        choseRegisterBtn.setBackgroundResource(R.drawable.new_login_btn_bg);
                        choseLoginBtn.setTextColor(Color.WHITE);
                        choseLoginBtn.setBackgroundResource(R.drawable.new_login_btn_kbg);
                        sendCodeView.setVisibility(View.VISIBLE);
                        isChoseLogin = false;
                    }
                    break;
                case R.id.sendCodeBtn:// 获取验证码
                    String sName = userNameEt.getText().toString().trim();
                    // A code is requested only for a number that passes StringUtil.telCheck, and
                    // the reply arrives on handler_code.
                    if (StringUtil.telCheck(sName)) {
                        sendCodeBtn.setbRun(true);
                        sendCode(sName);
                    } else {
                        customToast(false, "请输入有效手机号");
                    }
                    break;
                case R.id.userXieYiTv:// 显示用户协议
                    RoundCornerDialog cornerDialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_yhxy);
                    cornerDialog.show();
                    break;
                case R.id.loginBtn:// 提交
                    String userName = userNameEt.getText().toString().trim();
                    String passWord = userPassWordEt.getText().toString().trim();
                    // Login checks for empty fields first, then the phone format, and only then
                    // shows the loading dialog, so a validation toast never leaves a spinner open.
                    if (isChoseLogin) {// 登录
                        if (!StringUtil.isEmpty(userName) && !StringUtil.isEmpty(passWord)) {
                            if (StringUtil.telCheck(userName)) {
                                showLoding();
                                netWorkLogin(userName, passWord);
                            } else {
                                customToast(false, "请输入有效手机号");
                            }
                        } else {
                            customToast(false, "用户名和密码不能为空");
                        }
                    } else {// 注册

                        // The checks run in the order code, phone, password, agreement, and only
                        // the first failure is reported. For example, an empty code together with
                        // a bad number shows only the code prompt.
                        String code = userSingEt.getText().toString().trim();
                        String name = userNameEt.getText().toString().trim();
                        String psw = userPassWordEt.getText().toString().trim();
                        if (!StringUtil.isEmpty(code)) {
                            if (StringUtil.telCheck(name)) {
                                if (!StringUtil.isEmpty(psw)) {
                                    if (isCheckXy) {
                                        threadRun_codeyy(name, psw, code);
                                    } else {
                                        customToast(false, "请勾选用户协议");
                                    }
                                } else {
                                    customToast(false, "请输入密码");
                                }
                            } else {
                                customToast(false, "请输入有效手机号");
                            }
                        } else {
                            customToast(false, "请输入验证码");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Holds the last successful reply from the code-send request, and registration refuses to
     * start until it has a message. A later failed send does not clear it.
     */
    private RetMsgInfo_int codeSend = null;

    private void sendCode(String usercode) {
        new Thread(new ThreadCode_FaSong(context, handler_code, usercode)).start();
    }

    /**
     * Built as a field during construction on the main thread, so this Handler, like the others,
     * runs on the UI thread even though the sending Runnables run on worker threads.
     */
    private Handler handler_code = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:
                    RetMsgInfo_int retMsg = (RetMsgInfo_int) msg.obj;
                    customToast(false, retMsg.getMessage());
                    break;
                case 2457:
                    // Stored for threadRun_codeyy, which treats it as proof that a code was sent
                    // from this screen.
                    codeSend = (RetMsgInfo_int) msg.obj;
                    customToast(true, codeSend.getMessage());
                    break;
                default:
                    break;
            }

        }
    };

    private void threadRun_codeyy(final String phone, final String passWrod, final String code) {
        // Without an earlier successful send, no request is made and the user sees the same
        // message as a failed check.
        if (codeSend != null && codeSend.getMessage() != null) {
            // 由服务器验证发送到该手机号的验证码
            Handler handler_codeyy = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2456:
                            customToast(false, "验证码验证失败,请重新获取验证码");
                            break;
                        case 2457:
                            // The registration request goes out only after the server accepts the
                            // code, and it reuses the same phone, password and code.
                            threadRun(phone, passWrod, code);
                            break;
                        default:
                            break;
                    }
                }
            };
            // The check runs on a worker thread, and its handler is created per call, so it
            // captures this attempt's phone, password and code.
            new Thread(new ThreadCode_YanZheng(handler_codeyy, phone, code)).start();
        } else {
            customToast(false, "验证码验证失败,请重新获取验证码");
        }
    }

    private void threadRun(String usercode, String userpw, String regeditcode) {
        new Thread(new ThreadLoginRegedit(context, handler_regedit, usercode, userpw, regeditcode)).start();
    }

    private Handler handler_regedit = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:
                    customToast(false, ((RetMsgInfo_int) msg.obj).getMessage());
                    break;
                case 2457:
                    User user = (User) msg.obj;
                    // Registration saves the user but, unlike login, does not write the User_Img
                    // record that initData uses to prefill the phone.
                    SystemPrameterUtil.setUser(context, user, true);
                    try {
                        // Any exception while building or starting the usage thread is swallowed,
                        // so navigation to the home screen still happens.
                        new Thread(new ThreadUserTimes(user.getUsermsg().getId())).start();
                    } catch (Exception e1) {
                    }
                    // The home screen is started before finish, so this screen drops out of the
                    // back stack.
                    goToHomePage();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void netWorkLogin(String userName, String userPsw) {
        new Thread(new ThreadLogin(context, handler_login, userName, userPsw)).start();
    }

    private Handler handler_login = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2456:
                    // Falls back to a generic text when the server reply has no message.
                    customToast(false, ((RetMsgInfo_int) msg.obj).getMessage() != null ? ((RetMsgInfo_int) msg.obj)
                            .getMessage() : "登录失败");
                    dismissLoding();
                    break;
                case 2457:
                    dismissLoding();
                    User user = (User) msg.obj;
                    SystemPrameterUtil.setUser(context, user, true);
                    // Refreshes the stored phone and image record that initData reads the next
                    // time this screen opens.
                    insertDatabase(user.getUsermsg().getPhone(), user.getUsermsg().getImg());
                    try {
                        new Thread(new ThreadUserTimes(user.getUsermsg().getId())).start();
                    } catch (Exception e1) {
                    }
                    goToHomePage();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void insertDatabase(String phone, String img) {
        // Keeps at most one record: any existing row is deleted before the new one is added.
        // Nothing is written unless both phone and image pass CommTools.bCheckString.
        if (CommTools.bCheckString(phone) && CommTools.bCheckString(img)) {
            Dao_User_Img dao = new Dao_User_Img(context);
            User_Img userimg = dao.FindUser();
            if (userimg != null) {
                dao.del(userimg);
            }
            User_Img newUserimg = new User_Img(phone, img);
            dao.add(newUserimg);
        }
    }

    private void wxlogin() {
        // 微信登录
        if (CommTools.bCheckString("YOUR_WX_APP_ID", "") || CommTools.bCheckString("YOUR_WX_APP_SECRET", "")) {
            try {
                if (!AppContext.wx_api.isWXAppInstalled()) {
                    customToast(false, "没有安装微信");
                } else {
                    showLoding();
                    // Set before sending the request, so that onResume, called when the user comes
                    // back, knows to continue the chain.
                    AppContants.WX_PRAR.isWXLogin = true;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "msdgw_wx_login";
                    AppContext.wx_api.sendReq(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoding();
                customToast(false, "微信登录失败");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the spinner shown by wxlogin, since the WeChat round trip leaves this screen and
        // returns through here.
        dismissLoding();
        if (AppContants.WX_PRAR.isWXLogin) {
            // The chain continues only when the id, the secret and the shared WX_CODE all pass the
            // checks. Otherwise the flag is cleared so later resumes do not retry.
            if (CommTools.bCheckString("YOUR_WX_APP_ID", "") && CommTools.bCheckString("YOUR_WX_APP_SECRET", "")
                    && CommTools.bCheckString(AppContants.WX_PRAR.WX_CODE, "")) {
                threadRun_WX_token("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", AppContants.WX_PRAR.WX_CODE);
            } else {
                AppContants.WX_PRAR.isWXLogin = false;
                customToast(false, "微信登录失败");
            }

        }
    }

    private void threadRun_WX_token(String wx_appid, String wx_appsecret, String wx_code) {
        showLoding();
        // Exchanges the code from onResume for an access token and openid through
        // ThreadLogin_WxToken.
        new Thread(new ThreadLogin_WxToken(context, handler_wxtoken, wx_appid, wx_appsecret, wx_code)).start();
    }

    private Handler handler_wxtoken = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each WeChat step dismisses the spinner on any reply and shows it again when it
            // starts the next step.
            dismissLoding();
            switch (msg.what) {
                case 2456:
                    AppContants.WX_PRAR.isWXLogin = false;
                    customToast(false, "微信登录失败");
                    break;
                case 2457:
                    // The flag stays true while the chain is in progress and is cleared on any
                    // failure.
                    AppContants.WX_PRAR.isWXLogin = true;
                    BeanWx_AccessToken token = (BeanWx_AccessToken) msg.obj;
                    // Both the access token and the openid must be present before user info is
                    // requested.
                    if (token != null && token.getAccess_token() != null && token.getOpenid() != null
                            && CommTools.bCheckString(token.getAccess_token(), "") && CommTools.bCheckString(token.getOpenid(), "")) {
                        threadRun_WX_userinfo(token.getAccess_token(), token.getOpenid());
                    } else {
                        AppContants.WX_PRAR.isWXLogin = false;
                        customToast(false, "微信登录失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void threadRun_WX_userinfo(String token, String openid) {
        showLoding();
        new Thread(new ThreadLogin_WxUserInfo(context, handler_wxuserinfo, token, openid)).start();
    }

    private Handler handler_wxuserinfo = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissLoding();
            switch (msg.what) {
                case 2456:
                    AppContants.WX_PRAR.isWXLogin = false;
                    customToast(false, "微信登录获取用户信息失败");
                    break;
                case 2457:
                    BeanWx_UserInfo bean = (BeanWx_UserInfo) msg.obj;
                    AppContext.WX_NICKNAME = bean.getNickname();
                    // Cleared as soon as user info arrives, so a later onResume cannot restart the
                    // chain with the same code.
                    AppContants.WX_PRAR.isWXLogin = false;
                    if (bean != null && bean.getOpenid() != null && CommTools.bCheckString(bean.getOpenid(), "")) {
                        threadRun_WX_login(bean);
                    } else {
                        customToast(false, "微信登录获取用户信息失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void threadRun_WX_login(BeanWx_UserInfo bean) {
        showLoding();
        new Thread(new ThreadLogin_Wx(context, handler_loginwx, CommTools.sCheckString(bean.getOpenid(), ""), CommTools.sCheckString(bean.getNickname(),
                ""))).start();
    }

    private Handler handler_loginwx = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissLoding();
            switch (msg.what) {
                case 2456:
                    customToast(false, "微信登录失败");
                    break;
                case 2457:
                    User user = (User) msg.obj;
                    user.getUsermsg();
                    SystemPrameterUtil.setUser(context, user, true);
                    // Same steps as after a password login: store the user, refresh the prefill
                    // record and start the usage thread.
                    insertDatabase(user.getUsermsg().getPhone(), user.getUsermsg().getImg());
                    try {
                        new Thread(new ThreadUserTimes(user.getUsermsg().getId())).start();
                    } catch (Exception e) {
                    }

                    goToHomePage();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private Dialog creatLodingDialog() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loding, null);
        Dialog d = new Dialog(context, R.style.loading_dialog);
        // Touching outside does not close the dialog, so it stays until a handler dismisses it.
        d.setCanceledOnTouchOutside(false);
        d.setContentView(v);
        return d;
    }

    private void showLoding() {
        // The dialog is created on first use only; show is called either way.
        if (lodingDialog == null || !lodingDialog.isShowing()) {
            if (lodingDialog == null) {
                lodingDialog = creatLodingDialog();
            }
        }
        lodingDialog.show();
    }

    private void dismissLoding() {
        if (lodingDialog != null && lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }

    private void goToHomePage() {
        // Tells the home screen which tab was active. For a WeChat login it is whichever tab
        // happened to be selected.
        startActivity(new Intent(context, NewHomeMap.class).putExtra("isChoseLogin", isChoseLogin));
    }
}

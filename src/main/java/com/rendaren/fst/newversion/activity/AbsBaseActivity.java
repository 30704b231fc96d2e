/*
 * Base for the new-version screens: onCreate applies window settings before any content view
 * exists, then runs the subclass hooks, so initData can use views bound in initView. Helpers cover
 * typed view lookup, dp conversion, toasts, the logged-in user id, pull-to-refresh styling and one
 * reusable loading dialog per Activity.
 */
package com.rendaren.fst.newversion.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.util.CustomToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * 新版页面基类: setContentView(getLayout()) -> initView() -> initData()
 */
public abstract class AbsBaseActivity extends FragmentActivity {

    /**
     * Built lazily by showLodingDiaolg and reused; dismissLodingDialog tolerates it still being
     * null.
     */
    private Dialog lodingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window soft-input mode is set before setContentView; subclasses change it by overriding
        // shuRuStyel.
        shuRuStyel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The flag is required for setStatusBarColor to take effect, and both exist only from
            // API 21, hence the version check.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setTitleColor must return a color resource id, since it is resolved through
            // getResources.
            getWindow().setStatusBarColor(getResources().getColor(setTitleColor()));
        }
        setContentView(getLayout());
        initView();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 状态栏颜色(颜色资源id)
     */
    protected int setTitleColor() {
        return R.color.new_version;
    }

    /**
     * 输入法弹出方式
     */
    protected void shuRuStyel() {
        // STATE_HIDDEN keeps the keyboard closed on entry; ADJUST_RESIZE shrinks the window to fit
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked: a mismatched target type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    public Context getContext() {
        return this;
    }

    public int dp2pix(float dipValue) {
        return CommTools.dip2px(this, dipValue);
    }

    public void customToast(boolean success, String text) {
        CustomToast.customToast(success, text, this);
    }

    /**
     * 登录用户的id,未登录时为""
     */
    public String getUserId_2() {
        String uid = "";
        User user = SystemPrameterUtil.getUser(this);
        // The id is used only when user and usermsg are non-null and the id passes
        // CommTools.bCheckString; otherwise the result stays empty.
        if (user != null && user.getUsermsg() != null && CommTools.bCheckString(user.getUsermsg().getId(), "")) {
            uid = CommTools.sCheckString(user.getUsermsg().getId(), "");
        }
        return uid;
    }

    /**
     * 设置下拉刷新样式
     */
    public void setPtrStyle(PtrFrameLayout ptr, Context context) {
        StoreHouseHeader header = new StoreHouseHeader(context);
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(15));
        header.initWithString("FEN SHEN TU");
        ptr.setResistance(2);
        ptr.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr.setDurationToCloseHeader(1500);
        ptr.setHeaderView(header);
        ptr.addPtrUIHandler(header);
        ptr.setKeepHeaderWhenRefresh(true);
    }

    public void showLodingDiaolg() {
        if (lodingDialog == null) {
            lodingDialog = new Dialog(this, R.style.loading_dialog);
            lodingDialog.setCanceledOnTouchOutside(false);
            lodingDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_loding, null));
        }
        // The isShowing check makes repeated calls harmless while the dialog is already up.
        if (!lodingDialog.isShowing()) {
            lodingDialog.show();
        }
    }

    public void dismissLodingDialog() {
        if (lodingDialog != null && lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }
}

/*
 * Base activity for screens without a title bar: it makes the status and navigation bars
 * translucent on API 19 and later, keeps one tracked loading dialog like the titled base class,
 * and reads login state and the user id for subclasses. Its titleSettings and setTitle overrides
 * are empty, so calls to them change nothing here.
 */
package com.rendaren.fst.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.framework.bean.BaseActivity;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.SharedPreferencesUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;

public abstract class BaseAppActivityNoTitle extends BaseActivity {


    /**
     * Reads user_is_login from the user_config preferences; returns false when the key is absent.
     */
    public boolean userIsLogin2(){

        return SharedPreferencesUtil.getBooleanByProfile(this, "user_config", "user_is_login", false);
    }

    /**
     　  * 拿到User的ID
     　  * @return
     　  */
    public String getUserId_2() {
        // The empty string is returned unless user, its usermsg and the id are all non-null and
        // bCheckString accepts the id.
        String USER_ID = "";
        User user = SystemPrameterUtil.getUser(this);
        if (user != null && user.getUsermsg()!=null && user.getUsermsg().getId()!=null && CommTools.bCheckString(user.getUsermsg().getId(), "") ) {
            USER_ID = CommTools.sCheckString(user.getUsermsg().getId(), "");
        }
        return USER_ID;
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDiaglog();

	}

	/**
	 * Builds the non-cancelable loading dialog with its animation already started; callers must
	 * show it.
	 */
	public static Dialog createLoadingDialog(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	private Dialog myProgress;

	// 进度框
	public void showProgressDialog(String showString) {
		showProgressDlg();
	}

	public void showProgressDialog() {
		showProgressDlg();
	}

	/**
	 * A showing dialog is dismissed first, then a new one is created, stored in myProgress and
	 * shown.
	 */
	public void showProgressDlg() {
		if (myProgress != null) {
			if (myProgress.isShowing()) {
				myProgress.dismiss();
			}
		}
		myProgress = createLoadingDialog(this);
		myProgress.setCancelable(false);
		myProgress.show();
	}

	/**
	 * No-op when nothing was shown; onDestroy calls it so a showing dialog closes with the
	 * activity.
	 */
	public void dismissProgressDiaglog() {
		if (myProgress != null) {
			if (myProgress.isShowing()) {
				myProgress.dismiss();
			}
		}
	}

	/**
	 * Left empty because this base class has no title views to configure.
	 */
	public void titleSettings(int iShowType) {
	}

	@Override
	public void setTitle() {
	}

	@Override
	public void setTitleType() {
		// 透明状态栏 //设置
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		}
	}

}

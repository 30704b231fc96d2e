/*
 * Base activity that gives subclasses a custom window title bar, a blocking loading dialog and
 * analytics session calls. setTitleType requests the custom-title window feature and setTitle
 * installs the title layout. titleSettings then wires the left and right title views to the
 * abstract onclickLeftButton and onclickRightButton and picks which title parts are visible from a
 * type code. The loading dialog is held in the single myProgress field: showProgressDlg replaces
 * it and dismissProgressDiaglog hides it, and onDestroy calls the latter so a showing dialog is
 * closed with the activity.
 */
package com.rendaren.fst.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.rendaren.fst.R;
import com.rendaren.fst.framework.bean.BaseActivity;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;

public abstract class BaseAppActivity extends BaseActivity {
	/**
	 * Screen size filled in by titleSettings and used only in its debug log.
	 */
	private int iSrnWidth;
	private int iSrnHeight;
	/**
	 * Points at whichever middle view title_middle or title_middle_edt last made visible; null
	 * until titleSettings runs with one of the five known codes.
	 */
	public View centerText = null;
	/**
	 * left and right are looked up by every known type code in titleSettings; for any other code
	 * they keep their earlier value, null at first.
	 */
	public View left;
	public View right;

	public void startLocation() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgressDiaglog();

	}

	/**
	 * Builds a non-cancelable dialog from loading_dialog with loading_animation already running on
	 * its image; the caller must show it. Being static, it only needs a Context that can host a
	 * dialog.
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
		// Only the dialog_view layout becomes the content, stretched to fill the dialog.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * The one loading dialog this activity tracks; each new show replaces the reference.
	 */
	private Dialog myProgress;

	// 进度框
	public void showProgressDialog(String showString) {
		showProgressDlg();
	}

	public void showProgressDialog() {
		showProgressDlg();
	}

	/**
	 * A dialog that is still showing is dismissed before a new one is built, so repeated calls do
	 * not stack two visible dialogs held by this field.
	 */
	public void showProgressDlg() {
		if (myProgress != null) {
			if (myProgress.isShowing()) {
				myProgress.dismiss();
			}
		}
		myProgress = createLoadingDialog(BaseAppActivity.this);
		myProgress.setCancelable(false);
		myProgress.show();
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden, so it can be called any
	 * number of times, as onDestroy does.
	 */
	public void dismissProgressDiaglog() {
		if (myProgress != null) {
			if (myProgress.isShowing()) {
				myProgress.dismiss();
			}
		}
	}

	/**
	 * 1537：只显示title 1538：显示title和左边按钮 1539：显示title和左边、右边按钮
	 * 1540：显示title和右边按钮 1541：显示输入框title和右边按钮
	 * 
	 * @param iShowType
	 */
	public void titleSettings(int iShowType) {
		// Both values come from SystemPrameterUtil and are used only in the debug log below.
		iSrnWidth = SystemPrameterUtil.getSystemScreen(this).getWidth();
		iSrnHeight = SystemPrameterUtil.getSystemScreen(this).getHigh();
		LogUtil.debugLog("zqy", "[titleSettings]titleType="+iShowType+";iSrnWidth="+iSrnWidth+";iSrnHeight="+iSrnHeight);

		// Listeners are attached on every call, before the switch, so the buttons reach the
		// abstract handlers even when the code hides them or matches no case. The title layout
		// must already be in place, otherwise findViewById returns null and this line throws.
		findViewById(R.id.tv_title_left).setOnClickListener(new View.OnClickListener() {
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
		// Example: 1539 shows left, middle and right; an unknown code such as 0 changes no
		// visibility and leaves left, right and centerText as they were.
		switch (iShowType) {
		case 1537:
			title_OnlyTitle();
			break;
		case 1538:
			title_LeftTitle();
			break;
		case 1539:
			title_LeftTitleRight();
			break;
		case 1540:
			title_TitleRight();
			break;
		case 1541:
			title_TitleRight2();
			break;
		default:
			break;
		}
	}

	/**
	 * 只显示title
	 */
	private void title_OnlyTitle(){
		title_left(View.GONE);
		title_middle(View.VISIBLE);
		title_right(View.GONE);
	}
	
	/**
	 * 显示title和左边按钮
	 */
	private void title_LeftTitle(){
		title_left(View.VISIBLE);
		title_middle(View.VISIBLE);
		title_right(View.GONE);
	}
	
	/**
	 * 显示title和左边、右边按钮
	 */
	private void title_LeftTitleRight(){
		title_left(View.VISIBLE);
		title_middle(View.VISIBLE);
		title_right(View.VISIBLE);
	}
	
	/**
	 * 显示title和右边按钮
	 */
	private void title_TitleRight(){
		title_left(View.GONE);
		title_middle(View.VISIBLE);
		title_right(View.VISIBLE);
	}
	
	/**
	 * 显示输入框title和右边按钮
	 */
	private void title_TitleRight2(){
		title_left(View.GONE);
		// Uses the edit-field middle view instead of tv_title_middle, so centerText then refers to
		// tv_title_middle_edt and tv_title_middle keeps whatever visibility it had.
		title_middle_edt(View.VISIBLE);
		title_right(View.VISIBLE);
	}
	
	/**
	 * titile 中间部分
	 * @param iShowType
	 */
	private void  title_middle(int iShowType){
	
		// The line_title_middle container takes the same visibility as the text view inside it.
		findViewById(R.id.line_title_middle).setVisibility(iShowType);
		centerText = findViewById(R.id.tv_title_middle);
		centerText.setVisibility(iShowType);
	}
	
	private void  title_middle_edt(int iShowType){
		
		findViewById(R.id.line_title_middle).setVisibility(iShowType);
		centerText = findViewById(R.id.tv_title_middle_edt);
		centerText.setVisibility(iShowType);
	}
	
	private void  title_left(int iShowType){
		
		left = findViewById(R.id.tv_title_left);
		left.setVisibility(iShowType);
	}
	
	private void  title_right(int iShowType){
		
		right = findViewById(R.id.tv_title_right);
		right.setVisibility(iShowType);
	}
	
	/**
	 * Called from the click listeners that titleSettings attaches.
	 */
	public abstract void onclickLeftButton();

	public abstract void onclickRightButton();

	// 7：自定义标题栏
	@Override
	public void setTitle() {
		// Installs zhy_title_custom as the custom title; it takes effect only after setTitleType
		// has requested FEATURE_CUSTOM_TITLE.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.zhy_title_custom);
	}

	@Override
	public void setTitleType() {
		// Android requires this request before the content view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call below so the analytics library sees where each visible
		// session starts and ends.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}

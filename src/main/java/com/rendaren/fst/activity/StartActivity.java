/*
 * Runs the splash screen: it requests whichever of eleven runtime permissions are not yet granted,
 * then after a short delay picks the next screen. With everything granted, comeIn runs 2000 ms
 * after initDataForView; otherwise it runs 1000 ms after the permission result arrives, whether or
 * not the grant succeeded. comeIn starts a ThreadUserTimes for the saved user and then routes
 * through ActivityMainLoading: first launch goes to IntroductoryActivity, a logged-in user with
 * network goes to NewHomeMap after a background /log request, and anyone else goes to
 * NewLogInActivity.
 */
package com.rendaren.fst.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.home.ThreadUserTimes;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.activity.my.Vo_Enter_Login;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.Animated;
import com.rendaren.fst.framework.bean.BaseActivity;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.framework.util.NetworkUtils;
import com.rendaren.fst.framework.util.SharedPreferencesUtil;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.rendaren.fst.newversion.NewHomeMap;
import com.rendaren.fst.newversion.activity.NewLogInActivity;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.SysInFo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * <b>类描述:</b>启动页
 * </p>
 */
@SuppressLint("HandlerLeak")
public class StartActivity extends BaseActivity{

	private Context context;
	// 动态申请权限
	private String permission[] = { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.RECEIVE_SMS,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.PROCESS_OUTGOING_CALLS,
			Manifest.permission.RECORD_AUDIO,
			Manifest.permission.CAMERA,
			Manifest.permission.READ_CONTACTS
			
			};
	private static final String TAG = "" + StartActivity.class;
	private static final int SUCCESS_VERSION = 1;
	private static final int FAILD_VERSION = 2;
	/**
	 * Filled by initDataForView with the permissions still missing; its size decides whether a
	 * request is made at all.
	 */
	List<String> qxList = new ArrayList<String>();
	

	
	private void handlerPostDelayed(){
		// new Handler() binds to the calling thread's Looper, so comeIn later runs on that same
		// thread.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	StartActivity.this.comeIn();
            }
        }, 2000);
	}
	private void handlerPost(){
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	StartActivity.this.comeIn();
            }
        }, 1000);
	}
	@Override
	public void initDataForView() {
		Log.d("startTag", "------------->>>>>");
		// For example, if only CAMERA and READ_CONTACTS are denied, qxList holds those two, qx
		// becomes a two-element array and one request with code 1 is issued.
		for (int i = 0; i < permission.length; i++) {
			if (ContextCompat.checkSelfPermission(this,
					permission[i])!= PackageManager.PERMISSION_GRANTED) {
				qxList.add(permission[i]);
				Log.d("startTag", "------------->>>>>" + permission[i]);
			}
		}
		if(qxList != null && qxList.size() > 0){
			//没有这个权限
			String qx[] = new String[qxList.size()];
			Log.d("startTag", "------------->>>>>"+  qxList.size());
			for (int i = 0; i < qxList.size(); i++) {
				qx[i] = qxList.get(i);
			}
			// Request code 1 is the only value onRequestPermissionsResult acts on.
			ActivityCompat.requestPermissions(this,qx,1);
		}else{
			//有权限
			handlerPostDelayed();
		}
	}
	
	private void comeIn(){
		// Any failure here, such as no saved user or no UserInfo, is swallowed so navigation still
		// proceeds.
		try {
			User user = SystemPrameterUtil.getUser(context);
			new Thread(new ThreadUserTimes(user.getUsermsg().getId())).start();
		} catch (Exception e) {
		}
		ActivityMainLoading();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		case 1:
			Log.d("startTag", "-------1------>>>>>");
			// Only the first result is checked, and both branches schedule comeIn, so a denial
			// just adds a toast and does not block entry.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				Log.d("startTag", "-------1------======>>>>>");
				handlerPost();
			}else{
				handlerPost();
				CustomToast.customToast(true, "如无法正常使用,请重新授予本程序权限", StartActivity.this);
			}
			break;

		default:
			break;
		}
	}


	@Override
	public void initView() {
		context = this;
	}

	@Override
	public void onclickBack() {
		finish();
	}

	@Override
	public int contentViewId() {
		return R.layout.zhy_activity_start;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void toIndexActivity(boolean flag) {
		if (flag) {
			// The three isFrist keys are saved as "1" before the intro opens; the intro then
			// writes firest_open=false, so later launches take the other branch.
			Bean_IntroductoryVo introductoryvo = new Bean_IntroductoryVo(true);
			Intent intent = new Intent(context, IntroductoryActivity.class );
			SysInFo.saveJson(context, "isFrist1", "1", "isFrist1");
			SysInFo.saveJson(context, "isFrist2", "1", "isFrist2");
			SysInFo.saveJson(context, "isFrist3", "1", "isFrist3");
			startActivityFinish(intent ,introductoryvo, Animated.NO_ANIMATED);
			// 第一次启动新功能新页面
		} else {
			
			boolean logInFlag = SystemPrameterUtil.getbLoginflg(context);
			// The /log call happens only with a saved login and an available network. It runs on
			// its own thread and its failures are only printed, so moving to NewHomeMap never
			// waits for it.
			if (logInFlag && NetworkUtils.isNetworkAvailable(this)) {
				//第一次不用调用
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uid", SystemPrameterUtil.getUser(context).getUsermsg().getId()));
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							ApiClient.getDataFromHTTP(ApiClient.getHttpUrl()+ "/log", params);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				Intent intent = new Intent(context, NewHomeMap.class);
				startActivityFinish(intent , Animated.NO_ANIMATED);
			} else {
				// Reached when not logged in or offline; Vo_Enter_Login(false) is passed to the
				// login screen, just as IntroductoryActivity does.
				Intent intent  = new Intent(context  ,NewLogInActivity.class);
				startActivityFinish(intent, new Vo_Enter_Login(false), Animated.NO_ANIMATED);
			}
		}
	}

	private void ActivityMainLoading() {
		toIndexActivity(userFirestOpen(this));
	}


	private Handler startActivityhandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			AppVersionWeb appVersion = (AppVersionWeb) msg.obj;
			switch (msg.what) {
			case SUCCESS_VERSION:
				if (isNewProject(appVersion)) {
					ActivityMainLoading();
				}
				break;
			case FAILD_VERSION:
				LogUtil.errorLog(TAG, msg.obj.toString());
				break;
			}
		};
	};
	
	private Thread initVersion = new Thread(){
		@Override
		public void run() {
			Message msg = new Message();
			String version = "";
			AppVersionWeb appVersion = GsonUtil.fromJson(version, AppVersionWeb.class);
			if (version == null) {
				msg.what = FAILD_VERSION;
				msg.obj = "获取版本异常";
			}else {
				msg.what = SUCCESS_VERSION;
	            msg.obj = appVersion;
			}
            startActivityhandler.sendMessage(msg);
		}
	};
	
	private boolean isNewProject(AppVersionWeb appVersion){
		boolean flag = false;
		try {
			String pkName = this.getPackageName(); 
			String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName; 
			if (appVersion != null && appVersion.getVersion().equals(versionName)) {
				flag = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * <p>
	 * <b>描述:</b>判断应用是否第一次安装
	 * </p>
	 */
	private boolean userFirestOpen(Context context){
		// A missing key defaults to true, so a fresh install counts as a first launch until
		// IntroductoryActivity writes false.
		return SharedPreferencesUtil.getBooleanByProfile(context, "system", "firest_open", true);
	}

	
	@Override
	public void setTitle() {
	}

	@Override
	public void setTitleType() {
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about each resume and pause of this screen.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
}

/*
 * About screen that offers promotion actions and, on start, loads the user's profile to decide
 * whether the referrer row is shown. Network calls run on plain threads that post their results to
 * Handlers created on the activity's thread, where views and toasts are updated. The referrer row
 * opens a dialog that submits a phone number. On success the profile is reloaded, so the row is
 * checked again and hidden once a referer exists. The promotion row fetches a count and shows it
 * as a toast.
 */
package com.rendaren.fst.newversion.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaren.fst.R;
import com.rendaren.fst.activity.my.ThreadLogin_Show;
import com.rendaren.fst.activity.my.ThreadTuiGuang;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.activity.my.UserInfo;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.entity.TuiGuangEntity;
import com.rendaren.fst.newversion.util.CustomToast;
import com.rendaren.fst.newversion.util.RoundCornerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于
 */
public class AboutActivity extends AbsBaseActivity {
	private Context context;
private TextView titleTv,tuiGuangYongHuTv,tuiJianRenTv,zhiJieTuiGuangTv;
private ImageView backImg;
private Button goToGwBtn;
/**
 * Page opened in an external viewer by goToGwBtn.
 */
private String url = "https://www.app.example/index.php/Index/newsmsg/id/19";
	@Override
	protected int getLayout() {
		return R.layout.activity_about;
	}

	@Override
	protected void initView() {
		// initData uses the fields bound here, so it has to run after initView.
		titleTv=(TextView) findView(R.id.titleTv);
		backImg=(ImageView) findView(R.id.backImg);
		tuiGuangYongHuTv=(TextView) findView(R.id.tuiGuangYongHuTv);
		tuiJianRenTv=(TextView) findView(R.id.tuiJianRenTv);
		zhiJieTuiGuangTv=(TextView) findView(R.id.zhiJieTuiGuangTv);
		goToGwBtn = (Button)findView(R.id.goToGwBtn);
	}
	/**
	 * Created without an explicit Looper, so it binds to the thread that constructs the activity
	 * and can show toasts when ThreadTuiGuang posts. Only what equal to 2457 is handled, and a
	 * null entity shows nothing.
	 */
	private Handler tGHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			switch (msg.what) {
			case 2457:
				TuiGuangEntity tg =(TuiGuangEntity) msg.obj;
				if(tg!=null){
					customToast(true,"推广用户"+tg.getChildren()+"人");
				}
				break;

			default:
				break;
			}
		}
		
	};
	  private void netWorkTG() {
	    	// Reads context, which is set in initData, so this must not run before initData.
	    	new Thread(new ThreadTuiGuang(context, tGHandler, getUserId_2())).start();
	    }
	private Handler userMsgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2457:
				User user =(User) msg.obj;
				if(user!=null&&user.getUsermsg()!=null){
					UserInfo userMsg = user.getUsermsg();
					String time = userMsg.getResttime();
					// A non-empty referer always hides the row; otherwise the row is shown when
					// resttime is zero or more. Empty referer with "-5" gives GONE, empty referer
					// with "30" gives VISIBLE, and referer set with "30" gives GONE.
					if(Long.parseLong(time)<0){
						tuiJianRenTv.setVisibility(View.GONE);
					}else{
						tuiJianRenTv.setVisibility(View.VISIBLE);
					}
					if(!userMsg.getReferer().equals("")){
						tuiJianRenTv.setVisibility(View.GONE);
					}else if(Long.parseLong(time)>=0){
						tuiJianRenTv.setVisibility(View.VISIBLE);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void initData() {
		// context must be set before any click handler or network call reads it.
		context = this;
		OnClickEvent clickEvent = new OnClickEvent();
		titleTv.setText("关于分身兔");
		backImg.setOnClickListener(clickEvent);
		tuiGuangYongHuTv.setOnClickListener(clickEvent);
		tuiJianRenTv.setOnClickListener(clickEvent);
		goToGwBtn.setOnClickListener(clickEvent);
		zhiJieTuiGuangTv.setOnClickListener(clickEvent);
		netWorkUserMsg();
	}
	  private void netWorkUserMsg() {
	    	new Thread(new ThreadLogin_Show(context, userMsgHandler, getUserId_2())).start();
	    }
    private class OnClickEvent implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goToGwBtn:
				Intent intent = new Intent();        
		        intent.setAction(Intent.ACTION_VIEW);    
		        Uri content_url = Uri.parse(url);   
		        intent.setData(content_url);  
		        startActivity(intent);
				break;
			case R.id.tuiGuangYongHuTv:
				netWorkTG();
				break;
			case R.id.tuiJianRenTv:
				// Reuses the change-name dialog layout, retitled for the referrer phone and
				// showing the rules text.
				final RoundCornerDialog dialog = new RoundCornerDialog(context, R.style.Dialog, R.layout.dialog_change_name);
				final EditText changeNameEt = (EditText) dialog.getDialogView().findViewById(R.id.changeUserNameEt);
				TextView changeTitleTv = (TextView) dialog.getDialogView().findViewById(R.id.changeTitleTv);
				changeTitleTv.setText("填写推荐人电话号");
				TextView guiZeTv = (TextView) dialog.getDialogView().findViewById(R.id.guiZeTv);
				guiZeTv.setVisibility(View.VISIBLE);
				
				changeNameEt.setHint("");
				dialog.getDialogView().findViewById(R.id.changeUserNameQd).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
								final String change =changeNameEt.getText().toString();
						// Empty input is rejected locally and the dialog stays open; only
						// non-empty input is sent.
						if(change.equals("")){
							
							customToast(false, "推荐人不可为空");
						}else{
							
							// Created inside the click, on the UI thread, so the worker's result
							// is handled back on that thread.
							final Handler tuiJianHandler = new Handler(){
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// A null obj is what the worker sends on any exception, and it
									// is shown as a network error.
									if(msg.obj==null){
										CustomToast.customToast(false, "请检查网络后重试", AboutActivity.this.context);
										return;
									}
									try{
										JSONObject j = new JSONObject(msg.obj.toString());
										// A result of 0 shows the server's message; 1 confirms and
										// reloads the profile so the row is checked again; any
										// other value does nothing.
										switch(j.getInt("result")){
										case 0:
											CustomToast.customToast(false, j.getString("message"), AboutActivity.this.context);
											break;
										case 1:
											CustomToast.customToast(true, "填写成功", AboutActivity.this.context);
											netWorkUserMsg();
											break;
										}
									}catch(JSONException e){
										e.printStackTrace();
									}
								}
							};
							new Thread(new Runnable() {
								public void run() {
									List<NameValuePair> params = new ArrayList<NameValuePair>();
									params.add(new BasicNameValuePair("phone", change));
									params.add(new BasicNameValuePair("uid", getUserId_2()));
									try {
										String data = ApiClient.getDataFromHTTP(ApiClient.getHttpUrl()+"/addtuijian", params);
										Log.d("OnClickEvent", data);
										Message m = new Message();
										m.obj = data;
										tuiJianHandler.sendMessage(m);
									} catch (Exception e) {
										e.printStackTrace();
										// An empty Message leaves obj null, which the handler
										// treats as a failure.
										tuiJianHandler.sendMessage(new Message());
									}
								}
							}).start();
							// The dialog closes as soon as the request starts, without waiting for
							// its outcome.
							dialog.dismiss();
						}
					
					}
				});
				dialog.getDialogView().findViewById(R.id.changeUserNameQx).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.zhiJieTuiGuangTv:
				startActivity(new Intent(context,YiJIXianXianActivity.class));
				break;
			case R.id.backImg:
				finish();
				break;

			}
		}
    	
    }

}

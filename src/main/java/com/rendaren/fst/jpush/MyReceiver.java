/*
 * Reacts to push broadcasts according to the intent action and an integer flag read from the extra
 * JSON. An opened notification either opens a screen or posts a NotifaceTag through the
 * JPushListenerManager singleton. A received notification only posts a NotifaceTag, or for chat a
 * ChatEntity.LtEntity through SandMessageManager. A custom message always posts tag 5. The same
 * flag number can mean different things on the opened and received paths.
 */
package com.rendaren.fst.jpush;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.rendaren.fst.R;
import com.rendaren.fst.newversion.activity.BROrderActivity;
import com.rendaren.fst.newversion.activity.NewFriendActivity;
import com.rendaren.fst.newversion.entity.ChatEntity;
import com.rendaren.fst.newversion.util.SandMessageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		handlePush(bundle, intent, context);
	}
	/**
	 * Opens the order screen with all the push extras plus orderId; NEW_TASK is required because a
	 * receiver's context is not an activity, and CLEAR_TOP removes the activities above an
	 * instance that is already running.
	 */
	private void goToOrder(Context context,Bundle b,String oid){
		Intent it=new Intent(context,BROrderActivity.class);
    	it.putExtras(b);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  
				  | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		it.putExtra("orderId", oid);
		context.startActivity(it);
	}
	/**
	 * The three action checks are separate ifs, but each compares against a different action, so
	 * at most one branch runs per broadcast.
	 */
	private void handlePush(Bundle bundle,Intent intent,Context context) {
		// 点击了通知跳转
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())
				&& bundle != null && bundle.getString(JPushInterface.EXTRA_EXTRA) != null) {
			try {
				JSONObject json = new JSONObject(bundle.getString(
						JPushInterface.EXTRA_EXTRA));
				Log.d(TAG, "json:============" + json);
				// If flag is missing, getInt throws JSONException, which skips the whole switch
				// and only prints the trace; flags with no case, such as 2, are ignored when
				// opened.
				int flag = json.getInt("flag");
				
				switch (flag) {
				case 1:
					//有好友请求
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(1,false));
					Intent it=new Intent(context,NewFriendActivity.class);
		        	it.putExtras(bundle);
		        	it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  
		    				  | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		        	context.startActivity(it);
					break;
				case 3:
					//跳转订单页面
					goToOrder(context,bundle,json.getString("oid"));
					break;
				case 4:
					// 通知好友列表更新
					String id = json.getString("id");
					// Unlike the received path, the opened case 4 passes the id from the JSON
					// along with the tag.
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(4,true,id));
					break;
				// Flags 6 and 9 read the order id from the key id, whereas flag 3 reads it from
				// oid.
				case 6:
					goToOrder(context,bundle,json.getString("id"));
					break;
				case 9:
					goToOrder(context,bundle,json.getString("id"));
					break;
				default:
					break;
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 自定义消息
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(5,true));
		}

		// 收到通知，直接处理
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction()) && bundle != null && bundle.getString(JPushInterface.EXTRA_EXTRA) != null) {
			try {
				JSONObject json = new JSONObject(bundle.getString(
						JPushInterface.EXTRA_EXTRA));
				Log.d(TAG, "json:--------------" + json);
				// On this path flag 3 means a chat message rather than an order, and flags 5 and 6
				// have no case, so they do nothing.
				int flag = json.getInt("flag");
				switch (flag) {
				case 1:
					// 刷新通知列表
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(1,true));
					break;
				case 2:
					// 刷新通知列表
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(2,true));
					break;
				case 3:
					//聊天消息
					ChatEntity.LtEntity cl =new ChatEntity.LtEntity();
					cl.setId(json.getString("oid"));
					cl.setTimeline(json.getString("time"));
					// The message text comes from the alert extra, not from the JSON, so it is
					// null when the push carried no alert.
					cl.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
					SandMessageManager.getInstance().sendBroadCast(cl);
					break;
				case 4:
					// 通知好友列表更新
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(4,true));
					break;
				case 7:
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(7,true));
					break;
				case 8:
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(8,true));
					break;
				case 9:
					// Flag 9 carries price as a string; a missing key throws and only logs the
					// error below.
					JPushListenerManager.getInstance().sendBroadCast(new NotifaceTag(9,true,json.getString("price")));
					break;
				}
			} catch (JSONException e) {
			Log.e(TAG, "Get message extra JSON error!");
		}
	
		}
	
	}
	/**
	 * //设置通知提示方式 - 基本属性
	 * @param context
	 */
	@SuppressWarnings("unused")
	private void setStyleBasic(Context context){
		// Registers a basic style with the push library under builder id 1: launcher icon,
		// auto-cancel on tap and default sound.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable = R.drawable.ic_launcher;//设置通知栏的小图标
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
	/**
	 * //设置通知栏样式 - 定义通知栏Layout
	 * @param context
	 */
	@SuppressWarnings("unused")
	private void setStyleCustom(Context context){
		// Registers a custom-layout style under builder id 2, mapping the layout's icon, title and
		// text views.
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context,R.layout.customer_notitfication_layout,R.id.icon,R.id.title,R.id.text);
		builder.layoutIconDrawable = R.drawable.ic_launcher;
		builder.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(2, builder);
	}
}

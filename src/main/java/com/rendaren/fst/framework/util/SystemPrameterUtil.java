/*
 * Holds app-wide session and settings values in static fields that mirror several
 * SharedPreferences files, plus a screen record loaded from the ORMLite database. Setters write
 * the preference and then the field. The user, phone, friend lists and position are read from
 * preferences only while their field is null, so they keep their first loaded value until a setter
 * replaces it. The login, pull, location and yzm flags re-read preferences on every get.
 */
package com.rendaren.fst.framework.util;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.rendaren.fst.activity.friend.BeanFirendsInfoLists;
import com.rendaren.fst.activity.my.User;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.bean.SystemScreen;
import com.rendaren.fst.framework.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class SystemPrameterUtil {
	private static SystemScreen systemScreen = null;
	private static String uPhone=null;
	private static boolean bLealocationServices;
	private static boolean bPullInfo;
	private static boolean bLoginflg;
	private static boolean bLoginflgs;
	private static User user = null;
	public static String sGPSCityName=null;

	private static String sCityNo ;

	private static String sCityName;

	public static void setSystemScreen(SystemScreen s) {
		systemScreen = s;
	}

	/**
	 * The database is queried only while no screen is held. Each row is passed to setSystemScreen
	 * in turn, so the last row returned wins. An empty table or a SQLException leaves null, so the
	 * query runs again on the next call.
	 */
	public static SystemScreen getSystemScreen(Context ctx) {
		if (systemScreen == null) {
			DatabaseHelper databaseHelper = new DatabaseHelper(ctx);
			try {
				Dao<SystemScreen, Integer> sysDao = databaseHelper.getDao(SystemScreen.class);
				List<SystemScreen> screens = sysDao.queryForAll();
				for (SystemScreen screen : screens) {
					SystemPrameterUtil.setSystemScreen(screen);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return systemScreen;
	}
	
	
	/**
	 * 设置用户信息
	 * 
	 * @param ctx
	 * @param newUser
	 * @param bLgoin
	 */
	public static void setUser(Context ctx,User newUser,boolean bLgoin) {
		// The login flag and the user's JSON both go into "user_config", which getUser reads once
		// the in-memory copy has been dropped.
		bLoginflg = bLgoin;
		SharedPreferencesUtil.setProfile(ctx, "user_config", "user_is_login", bLgoin);
        // newUser must be non-null because its toString() is called here.
        LogUtil.debugLog("[SystemPrameterUtil]User","setuser=" + newUser.toString());
		SharedPreferencesUtil.setProfile(ctx, "user_config",
				"userInfo", GsonUtil.toJson(newUser));
		user = newUser;
	}
	/**
	 * 清除用户信息
	 * 
	 * @param ctx
	 * @param newUser
	 * @param bLgoin
	 */
	public static void setUserClear(Context ctx,User newUser,boolean bLgoin,boolean bClear) {
		bLoginflg = bLgoin;
		SharedPreferencesUtil.setProfile(ctx, "user_config", "user_is_login", bLgoin);
		// With bClear set, the stored user becomes an empty string; otherwise the given user is
		// serialised. In both cases the in-memory user is set to null, so the next getUser call
		// reloads it, but only if bLgoin was true.
		if(bClear){
			SharedPreferencesUtil.setProfile(ctx, "user_config",
					"userInfo", "");
			
			

		}else{
			SharedPreferencesUtil.setProfile(ctx, "user_config",
					"userInfo", GsonUtil.toJson(newUser));
		}
		user = null;
	}
	public static User getUser(Context ctx) {
		if(user==null){
			// When the login flag is false, this returns null without reading userInfo, even if
			// JSON is stored.
			if(SharedPreferencesUtil.getBooleanByProfile(ctx, "user_config", "user_is_login", false)){
			String str =SharedPreferencesUtil.getStrByProfile(ctx, "user_config","userInfo");
			user = GsonUtil.fromJson(str, User.class);
		}
		}
		return user;
	}	
	public static void setbLoginflg(Context ctx,boolean bLgoin) {
		SharedPreferencesUtil.setProfile(ctx, "user_config", "user_is_login", bLgoin);
		bLoginflg=bLgoin;
	}	
	
	public static void setbLoginflgs(Context ctx,boolean bLgoin) {
		// "user_is_logins" is a separate key from "user_is_login", so the two flags change
		// independently.
		SharedPreferencesUtil.setProfile(ctx, "user_config", "user_is_logins", bLgoin);
		bLoginflgs=bLgoin;
	}	
	public static boolean getbLoginflg(Context ctx) {
		bLoginflg=SharedPreferencesUtil.getBooleanByProfile(ctx, "user_config", "user_is_login", false);
		return bLoginflg;
	}
	
	public static boolean getbLoginflgs(Context ctx) {
		bLoginflgs=SharedPreferencesUtil.getBooleanByProfile(ctx, "user_config", "user_is_logins", false);
		return bLoginflgs;
	}
	
	public static void setbPullInfo(Context ctx,boolean bret) {
		SharedPreferencesUtil.setProfile(ctx, "set_config", "Pull_Info", bret);
		bPullInfo=bret;
	}	
	public static boolean getbPullInfo(Context ctx) {
		// Pull and location settings default to true when never stored, while the login flags
		// default to false.
		bPullInfo=SharedPreferencesUtil.getBooleanByProfile(ctx, "set_config", "Pull_Info", true);
		return bPullInfo;
	}
	public static void setbLealocationServices(Context ctx,boolean bret) {
		SharedPreferencesUtil.setProfile(ctx, "set_config", "Location_Services", bret);
		bLealocationServices=bret;
	}	
	public static boolean getbLealocationServices(Context ctx) {
		bLealocationServices=SharedPreferencesUtil.getBooleanByProfile(ctx, "set_config", "Location_Services", true);
		return bLealocationServices;
	}
	public static void setPhone(Context ctx,String phone) {
		SharedPreferencesUtil.setProfile(ctx, "UserName_config", "UserName", phone);
		uPhone=phone;
	}
	public static String getPhone(Context ctx) {
		// A missing phone is cached as "", which is non-null, so later calls skip preferences
		// until setPhone is called.
		if(null==uPhone){
			uPhone=SharedPreferencesUtil.getStrByProfile(ctx, "UserName_config","UserName");
			if(null==uPhone||"".equals(uPhone)){
				uPhone="";
			}
		}
		return uPhone;
	}

	public static void setsGPSCityName( Context ctx,String scityname) {
		// No getter in this class reads "GPS_Cityname" back, so the public field carries the value
		// only within the running process.
		SharedPreferencesUtil.setProfile(ctx, "GPS_City", "GPS_Cityname", scityname);

		sGPSCityName=scityname;
	}

	private static BeanFirendsInfoLists firends = null;
	public static BeanFirendsInfoLists getBeanFirendsInfoLists(Context ctx) {
		// Loaded once from the "friendsInfo" JSON; setBeanFirendsInfoLists replaces both the
		// stored JSON and this copy.
		if(firends==null){
			String str =SharedPreferencesUtil.getStrByProfile(ctx, "user_config","friendsInfo");
			firends = GsonUtil.fromJson(str, BeanFirendsInfoLists.class);
		}
		return firends;
	}

	public static void setBeanFirendsInfoLists(Context ctx,BeanFirendsInfoLists newFirends) {
		// newFirends must be non-null because its toString() is called here.
		LogUtil.debugLog("[SystemPrameterUtil]firends","setfirends=" + newFirends.toString());
		SharedPreferencesUtil.setProfile(ctx, "user_config",
				"friendsInfo", GsonUtil.toJson(newFirends));
		firends = newFirends;
	}

	private static BeanFirendsInfoLists firends_gx = null;
	public static BeanFirendsInfoLists getBeanFirendsInfoListsGX(Context ctx) {
		// Follows the same pattern as the friends list, under the key "friendsInfo_guanxin" and in
		// its own field.
		if(firends_gx==null){
			String str =SharedPreferencesUtil.getStrByProfile(ctx, "user_config","friendsInfo_guanxin");
			firends_gx = GsonUtil.fromJson(str, BeanFirendsInfoLists.class);
		}
		return firends_gx;
	}

	public static void setBeanFirendsInfoListsGX(Context ctx,BeanFirendsInfoLists newFirends) {
		// newFirends must be non-null here as well, because its toString is called for the log.
		LogUtil.debugLog("[SystemPrameterUtil]firendsgx","setfirendsgx=" + newFirends.toString());
		SharedPreferencesUtil.setProfile(ctx, "user_config",
				"friendsInfo_guanxin", GsonUtil.toJson(newFirends));
		firends_gx = newFirends;
	}
	private static String userpostion;
	public static  void setUserPostion(Context context,String pos){
		SharedPreferencesUtil.setProfile(context, "user_config",
				"user_is_postion", pos);
		userpostion = pos;
	}

	public static String getUserPostion(Context context){
		// If the key is absent, the field stays null, so the lookup repeats on every call until a
		// position is set.
		if(userpostion==null){
			userpostion = SharedPreferencesUtil.getStrByProfile(context, "user_config",
					"user_is_postion");
		}
		return userpostion;
	}


	/**
	 * This initial true is overwritten on each getbYzmEnable call, which reads preferences with a
	 * default of true.
	 */
	private static boolean bYzm=true;

	public static void setbYzmEnable(Context context,boolean bflg){
		SharedPreferencesUtil.setProfile(context, "user_config",
				"user_yzm_enable", bflg);
		bYzm = bflg;
	}

	public static boolean getbYzmEnable(Context context){
		bYzm = SharedPreferencesUtil.getBooleanByProfile(context, "user_config",
				"user_yzm_enable",true);
		return bYzm;
	}


}

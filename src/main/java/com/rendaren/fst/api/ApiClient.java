/*
 * Wraps each server action as a static method that builds a list of form fields, appends an action
 * path to the base address from getHttpUrl, and hands both to getDataFromHTTP. getDataFromHTTP
 * posts the fields as a UTF-8 form body through a client it builds for that one request, and
 * returns the response text only when the status is 200. Every wrapper catches any exception and
 * returns "" instead, so an empty result means a network failure, a timeout or a non-200 reply,
 * and callers cannot tell these apart. The methods share no state. Each call blocks until the
 * reply or the 80-second timeouts, so it must run off Android's main thread, which rejects network
 * I/O.
 */
package com.rendaren.fst.api;

import android.util.Log;

import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ApiClient {
	
    /**
     * Re-encodes a string by taking its UTF-8 bytes and reading them back as ISO-8859-1, so each
     * byte becomes one char. Null and empty input both log and give "".
     */
    public static String toURLEncoded( String paramString )
    {
      if( paramString == null || paramString.equals("")  )
      {
    	  LogUtil.infoLog("ApiClient", "toURLEncoded error:" + paramString );
          return "";
      }
      
      try
      {
    	  // ASCII text passes through unchanged. A non-ASCII char grows into one char per UTF-8
    	  // byte: "é" is the two bytes 0xC3 0xA9, which read back as the two chars "Ã©".
    	  return new String( paramString.getBytes("UTF-8"), "ISO-8859-1" );
      }
      catch (Exception localException)
      {
          
    	  LogUtil.infoLog("ApiClient", "toURLEncoded error:" + paramString+";"+localException );
    	  
      }
      // Reached only when the conversion above threw; the exception has already been logged.
      return "";
    }
    /**
     * Base address for every wrapper below. Each one appends "/" and an action name, for example
     * getHttpUrl()+"/login", so this string must not end with a slash.
     */
    public static String getHttpUrl(){
    	return "https://www.service-host.example/app.php/Index/index/act";
    }
    /**
	 * <p>
	 * 方法名: getBeforeMd5Str描述: 将字段值排序后拼接 参数:[param字段集合] 返回类型: String
	 */
	private static String getBeforeMd5Str(List<NameValuePair> param) {
		// Only the values are collected; the keys are dropped, so two lists with the same values
		// under different keys give the same result.
		String s[] = new String[param.size()];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < param.size(); i++) {
			// A null value makes this call throw NullPointerException, which this method does not
			// catch.
			s[i] = param.get(i).getValue().toString();
		}
		// Natural String order compares UTF-16 code units, not numbers. The values "9", "10" and
		// "a" sort as "10", "9", "a" and join to "109a".
		Arrays.sort(s);
		for (int j = 0; j < s.length; j++) {
			sb.append(s[j]);
		}
		return sb.toString();
	}
	/**
	 * Posts param as a URL-encoded form to httpURL and returns the body text on status 200, or ""
	 * on any other status. Connection and I/O errors are not caught here; they propagate to the
	 * wrapper, which turns them into "".
	 */
	public static String getDataFromHTTP(String httpURL, List<NameValuePair> param) throws Exception {
		// 设置网络超时参数
		BasicHttpParams httpParameters = new BasicHttpParams();
		long starttime = System.currentTimeMillis();
		//设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 80000);
		// Both limits are 80000 ms. The connection timeout bounds the TCP connect; the socket
		// timeout bounds each wait for data, so a slow reply that keeps sending can take longer
		// than 80 s in total.
		HttpConnectionParams.setSoTimeout(httpParameters, 80000);
		// A new client per call means no connection is reused between requests; each request pays
		// its own connect and TLS handshake.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpRequest = new HttpPost(httpURL);
		String str_getMoreURL_param = "";
		for (NameValuePair nvp : param) {
			str_getMoreURL_param += nvp.getValue();
		}
		String strResult = "";
		// The body follows the list's order, with keys and values percent-encoded as UTF-8, e.g.
		// phone=...&password=.... An empty list gives an empty body, which the server still
		// receives as a POST.
		httpRequest.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
		// Blocks until the status line arrives or a timeout fires; a timeout or a refused
		// connection throws out of this method.
		HttpResponse httpResponse = httpclient.execute(httpRequest);
		// Only exactly 200 is treated as success. Any other status, such as 302 or 500, leaves
		// strResult as "" and the body is not read.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// 取出响应字符串
			strResult = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			Log.d("tools", "httpResult:------------------------->>>>>"+ strResult);

		} else {
			// strResult is always "" here, so the log shows only the failing status code.
			Log.d("tools", "httpResult:"+ strResult+";"+httpResponse.getStatusLine().getStatusCode());
		}
		// Closes this request's client and frees its connections; the response text has already
		// been copied into strResult by then.
		httpclient.getConnectionManager().shutdown();
		long endtime = System.currentTimeMillis();
		// Elapsed time covers the connect, the request and reading the body, in milliseconds.
		Log.d("getHttpRest", httpURL + ":----" + (endtime - starttime));
		return strResult;
	}

	/**
	 * Sends phone and password to the zhuce action. The result is the reply text, or "" when the
	 * request threw or the status was not 200.
	 */
	public static String getZhuCe(String phone,String password) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone));
		param.add(new BasicNameValuePair("password", password));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/zhuce", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Same fields as getZhuCe, sent to the login action instead.
	 */
	public static String getlogin(String phone,String password) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone));
		param.add(new BasicNameValuePair("password", password));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/login", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends uid always, and each other field only when it passes the check below.
	 */
	public static String getUserInfoEdt(String uid,String nicheng,String signup
			,String email,String phone,String accesstoken) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		// Fields for which CommTools.bCheckString returns false are left out of the form entirely
		// rather than sent with an empty value.
		if(CommTools.bCheckString(nicheng))param.add(new BasicNameValuePair("nicheng", nicheng));
		if(CommTools.bCheckString(signup))param.add(new BasicNameValuePair("signup", signup));
		if(CommTools.bCheckString(email))param.add(new BasicNameValuePair("email", email));
		if(CommTools.bCheckString(phone))param.add(new BasicNameValuePair("phone", phone));
		if(CommTools.bCheckString(accesstoken))param.add(new BasicNameValuePair("accesstoken", accesstoken));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/xiugai", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends phone and the new password npassword to wangjimima; no old password or code is part of
	 * this request.
	 */
	public static String getUserWangJiMiMa(String phone,String npassword) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone));
		param.add(new BasicNameValuePair("npassword", npassword));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/wangjimima", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends the owner uid and the group name gname to addgroup.
	 */
	public static String getGroupAdd(String uid,String gname) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("gname", gname));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/addgroup", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Renames a group: the group is named by gid, not by owner uid.
	 */
	public static String getGroupEdit(String gid,String gname) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("gid", gid));
		param.add(new BasicNameValuePair("gname", gname));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/editgroup", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * time is sent exactly as the caller formats it; no conversion happens here.
	 */
	public static String getGroupDel(String gid,String uid,String time) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("gid", gid));
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("time", time));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/delgroup", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * img is posted as one form string, not as a multipart file upload, so any image data must
	 * already be encoded as text by the caller.
	 */
	public static String getUserInfoUpImg(String uid,String img) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("img", img));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/logo", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * position is passed through as one string field.
	 */
	public static String getUserInfoPostion(String uid,String position) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("position", position));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/position", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Only searchname goes into the form; the uid argument is not sent. getFirend_SouSuoShow calls
	 * the same action with uid included.
	 */
	public static String getSearch(String uid,String searchname) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("searchname", searchname));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/search", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends user_id, gid and uid, in that order, to adduser.
	 */
	public static String getFriendAdd(String user_id,String gid,String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("user_id", user_id));
		param.add(new BasicNameValuePair("gid", gid));
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/adduser", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * user_id is sent under the key "id", and gid is not sent at all.
	 */
	public static String getFriendDel(String user_id,String gid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("id", user_id));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/deluser", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to showuser; getFirend_GuanXinShow sends the same request.
	 */
	public static String getFriendShow(String user_id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", user_id));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/showuser", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to the tuiguang action.
	 */
	public static String getTuiGUang(String user_id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", user_id));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/tuiguang", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends the old password opassword together with the new one npassword to xiugaimima.
	 */
	public static String getUserXiuGaiMiMa(String uid,String opassword,String npassword) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("opassword", opassword));
		param.add(new BasicNameValuePair("npassword", npassword));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/xiugaimima", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends accesstoken and nicheng to wxlogin; unlike getlogin, no phone or password is sent.
	 */
	public static String getlogin_wx(String accesstoken,String nicheng) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("accesstoken", accesstoken));
		param.add(new BasicNameValuePair("nicheng", nicheng));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/wxlogin", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to the show action.
	 */
	public static String getlogin_show(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/show", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Sends gid and id to querenadd.
	 */
	public static String getFirendAdd_QueRen(String gid,String id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("gid", gid));
		param.add(new BasicNameValuePair("id", id));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/querenadd", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to showadduser; getFirend_ShenQIngShow sends the same request.
	 */
	public static String getFirendAdd_new(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/showadduser", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Same action and fields as getFriendShow.
	 */
	public static String getFirend_GuanXinShow(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/showuser", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Same request as getOrderJinEUrl except for the fixed sort value "distance".
	 */
	public static String getOrderJuLiUrl(String uid){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("sort", "distance"));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/order", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Fixed sort value "money"; the order action picks the ordering from this field alone.
	 */
	public static String getOrderJinEUrl(String uid){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("sort", "money"));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/order", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Same action and fields as getFirendAdd_new.
	 */
	public static String getFirend_ShenQIngShow(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/showadduser", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Posts uid to myorder.
	 */
	public static String getMyOrder(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/myorder", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Fetches one order by id from ordercontent; no uid is sent.
	 */
	public static String getOrderDetial(String id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("id", id));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/ordercontent", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Sends uid, user_id and oid to liaotian.
	 */
	public static String getChatMessage(String uid,String user_id,String oid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("user_id", user_id));
		param.add(new BasicNameValuePair("oid", oid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/liaotian", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to meetinglist.
	 */
	public static String getZu(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/meetinglist", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Sends only uid to yijian; no feedback text is part of this request.
	 */
	public static String getFeedBack(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/yijian", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * The note is sent under the key "bz".
	 */
	public static String changeNotes(String id,String note) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("id", id));
		param.add(new BasicNameValuePair("bz", note));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/editbz", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/**
	 * The form order (uid, phone, idcard, cardNum, realname) differs from the argument order; it
	 * changes only the body layout, since the server reads fields by key.
	 */
	public static String addBankCard(String uid,String realname,String cardNum,
			String phone,String idcard) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("phone", phone));
		param.add(new BasicNameValuePair("idcard", idcard));
		param.add(new BasicNameValuePair("cardNum", cardNum));
		param.add(new BasicNameValuePair("realname", realname));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/addbank", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to banklist.
	 */
	public static String getBankCard(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/banklist", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Two-argument form of tiXian: sends bankid. The overload below posts to the same action with
	 * zfbid and other fields instead, so the server can tell the two only by which keys are
	 * present.
	 */
	public static String tiXian(String uid,String bankid,String money) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("bankid", bankid));
		param.add(new BasicNameValuePair("money", money));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/tixian", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends six fields to tixian.
	 */
	public static String tiXian(String uid,String zfbid,String money,String realname
			,String phonenumber,String pas) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("zfbid", zfbid));
		param.add(new BasicNameValuePair("money", money));
		param.add(new BasicNameValuePair("realname", realname));
		param.add(new BasicNameValuePair("phonenumber", phonenumber));
		// The pas argument travels under the key "zfpassword", the same key newPayPsw sets.
		param.add(new BasicNameValuePair("zfpassword", pas));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/tixian", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Posts uid to jilu.
	 */
	public static String getMtPurse(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/jilu", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * zheng is sent as "zcard" and fan as "fcard"; both are plain string fields like the rest.
	 */
	public static String shengFenRenZhen(String uid,String realname,String cardid,String zheng,String fan ) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();

		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("realname", realname));
		param.add(new BasicNameValuePair("cardid", cardid));
		param.add(new BasicNameValuePair("zcard", zheng));
		param.add(new BasicNameValuePair("fcard", fan));
		
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/renzheng", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to rzinfo.
	 */
	public static String shenFenInfo(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/rzinfo", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Uses the same xiugai action as getUserInfoEdt and newPayPsw; only the field set (here uid
	 * and password) differs.
	 */
	public static String newPsw(String uid,String pas) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("password", pas));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/xiugai", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Same action as newPsw, but the value goes under "zfpassword".
	 */
	public static String newPayPsw(String uid,String payPsw) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("zfpassword", payPsw));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/xiugai", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to logout and returns the reply. Nothing in this class keeps login state, so
	 * nothing local is cleared.
	 */
	public static String logOut(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/logout", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends searchname before uid to the same search action as getSearch.
	 */
	public static String getFirend_SouSuoShow(String uid,String searchname) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("searchname", searchname));
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/search", param);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * s is used as the full address, not appended to getHttpUrl, and the form is empty, so the
	 * POST carries no fields.
	 */
	public static String sendNotify(String s){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		String json= "";
		try {
			json = getDataFromHTTP(s, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends id and uid to qrorder.
	 */
	public static String queRenOrder(String id, String uid){
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		//qrorder
		param.add(new BasicNameValuePair("id", id));
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/qrorder", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends uid, gid and user_id to addguanxin.
	 */
	public static String getFirend_GuanXinAdd(String uid,String gid,String user_id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		//addguanxin
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("gid", gid));
		param.add(new BasicNameValuePair("user_id", user_id));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/addguanxin", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Cancels by id alone.
	 */
	public static String getFirend_GuanXinQx(String id) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		//qxguanxin
		param.add(new BasicNameValuePair("id", id));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/qxguanxin", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends id and pos to the pos action.
	 */
	public static String getFirend_EdtKm(String id,String pos) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		//pos
		param.add(new BasicNameValuePair("id", id));
		param.add(new BasicNameValuePair("pos", pos));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/pos", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * jsontel is sent as one form field holding the whole string; the form encoding only
	 * percent-escapes it.
	 */
	public static String getTongXunLu_Add(String uid,String jsontel) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("jsontel", jsontel));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/addtongxunlu", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Only uid is sent; the jsontel argument is not placed in the form.
	 */
	public static String getTongXunLu_Show(String uid,String jsontel) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		//tongxunlu
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/tongxunlu", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Form order is uid, user_id, then ngid, which differs from the argument order.
	 */
	public static String getFirend_GroupEdt(String user_id,String uid,String ngid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		//yidonggroup
		param.add(new BasicNameValuePair("uid", uid));
		param.add(new BasicNameValuePair("user_id", user_id));
		param.add(new BasicNameValuePair("ngid", ngid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/yidonggroup", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends phone to the yzm action.
	 */
	public static String getYzm_fasong(String phone) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/yzm", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Sends phone with the code yzm to querenyzm.
	 */
	public static String getYzm_yanzheng(String phone, String yzm) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone));
		param.add(new BasicNameValuePair("yzm", yzm));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/querenyzm", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Posts uid to usetimes.
	 */
	public static String getUsetimes(String uid) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", uid));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/usetimes", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	/**
	 * Sends phone to the yanzheng action.
	 */
	public static String getYanZhengTel(String phone) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("phone", phone));
		String json= "";
		try {
			json = getDataFromHTTP(getHttpUrl()+"/yanzheng", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
}

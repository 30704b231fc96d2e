/*
 * Sends a delete request for the uid and user_id pair on a new background thread and returns at
 * once; the response is discarded and any failure is only printed.
 */
package com.rendaren.fst.jpush;

import com.rendaren.fst.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DeleteFriend {
	 public static void  delete(final String uid, final  String userId)
	 {

		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String url="https://www.app.example/deluser.php?uid="+uid+"&user_id="+userId;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					ApiClient.getDataFromHTTP(url, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	 }

}

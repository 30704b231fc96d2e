/*
 * Read-only holder of an access token and openid, set by deserialization; toString prints both.
 */
package com.rendaren.fst.activity.my;

public class BeanWx_AccessToken {

	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}

	@Override
	public String toString() {
		return "BeanWx_AccessToken{access_token=" + access_token + ", openid=" + openid + "}";
	}
}

/*
 * Read-only holder of a nickname and openid, set by deserialization; toString prints both.
 */
package com.rendaren.fst.activity.my;

public class BeanWx_UserInfo {

	private String nickname;
	private String openid;

	public String getNickname() {
		return nickname;
	}

	public String getOpenid() {
		return openid;
	}

	@Override
	public String toString() {
		return "BeanWx_UserInfo{nickname=" + nickname + ", openid=" + openid + "}";
	}
}

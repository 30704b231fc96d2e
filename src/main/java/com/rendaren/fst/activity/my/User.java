/*
 * Wraps the usermsg profile from the login reply; both it and UserInfo are Serializable.
 */
package com.rendaren.fst.activity.my;

import java.io.Serializable;

/**
 * 登录用户(服务器返回的usermsg)
 */
public class User implements Serializable {

	private UserInfo usermsg;

	public UserInfo getUsermsg() {
		return usermsg;
	}

	@Override
	public String toString() {
		return "User{usermsg=" + usermsg + "}";
	}
}

/*
 * Read-only profile of the logged-in user, held by User. Every field is a string as received and
 * is set only by deserialization. toString prints only id, phone and nicheng; the other fields,
 * zfpassword among them, do not appear.
 */
package com.rendaren.fst.activity.my;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private String id;
	private String phone;
	private String img;
	private String nicheng;
	private String signup;
	private String resttime;
	private String referer;
	private String yue;
	private String jifen;
	private String zfpassword;

	public String getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public String getImg() {
		return img;
	}

	public String getNicheng() {
		return nicheng;
	}

	public String getSignup() {
		return signup;
	}

	public String getResttime() {
		return resttime;
	}

	public String getReferer() {
		return referer;
	}

	public String getYue() {
		return yue;
	}

	public String getJifen() {
		return jifen;
	}

	public String getZfpassword() {
		return zfpassword;
	}

	@Override
	public String toString() {
		return "UserInfo{id=" + id + ", phone=" + phone + ", nicheng=" + nicheng + "}";
	}
}

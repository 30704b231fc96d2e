/*
 * Serializable entry of a friend list: string fields kept as received, a list of UserInfo members,
 * and two primitive fields, with getters, setters and a toString that covers every field.
 */
package com.rendaren.fst.activity.friend;

import com.rendaren.fst.activity.my.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 好友列表
 * 
 * */
public class BeanFirendsInfoLists_Arr implements Serializable {
	private String id;
	private String gname;
	private String uid;
	private String user_id;
	private String time;
	private String gid;
	private String act;
	private String guanxin;
	private String pos;
	/**
	 * Null until set, so callers that iterate it must check first.
	 */
	private List<UserInfo> user;
	/**
	 * Unlike the string fields, ipos and bopen are primitives, so they start as 0 and false
	 * instead of null.
	 */
	private int ipos;
	private boolean bopen = false;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getGuanxin() {
		return guanxin;
	}

	public void setGuanxin(String guanxin) {
		this.guanxin = guanxin;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public boolean isBopen() {
		return bopen;
	}

	public void setBopen(boolean bopen) {
		this.bopen = bopen;
	}

	public int getIpos() {
		return ipos;
	}

	public void setIpos(int ipos) {
		this.ipos = ipos;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<UserInfo> getUser() {
		return user;
	}

	public void setUser(List<UserInfo> user) {
		this.user = user;
	}

	@Override
	public String toString() {
		// Includes the user list, so the output also carries each UserInfo's own toString.
		return "BeanFirendsInfoLists_Arr [id=" + id + ", gname=" + gname
				+ ", uid=" + uid + ", user_id=" + user_id + ", time=" + time
				+ ", gid=" + gid + ", act=" + act + ", guanxin=" + guanxin
				+ ", pos=" + pos + ", user=" + user + ", ipos=" + ipos
				+ ", bopen=" + bopen + "]";
	}

}

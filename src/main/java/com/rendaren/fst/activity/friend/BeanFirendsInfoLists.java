/*
 * Serializable holder for a friend-list reply: a result code and a list of
 * BeanFirendsInfoLists_Arr entries, both null until set.
 */
package com.rendaren.fst.activity.friend;

import java.io.Serializable;
import java.util.List;

/**
 * 好友信息 返还 数据 对象
 * 
 * */
public class BeanFirendsInfoLists implements Serializable {

	private Integer result;

	private List<BeanFirendsInfoLists_Arr> arr;

	public Integer getResult() {
		return result;
	}

	public void setResult(Integer result) {
		this.result = result;
	}

	public List<BeanFirendsInfoLists_Arr> getArr() {
		return arr;
	}

	public void setArr(List<BeanFirendsInfoLists_Arr> arr) {
		this.arr = arr;
	}

	@Override
	public String toString() {
		return "BeanFirendsInfoLists [result=" + result + ", arr=" + arr + "]";
	}

}

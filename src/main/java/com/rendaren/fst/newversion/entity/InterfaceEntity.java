/*
 * Bundles an int, a String, a boolean and an untyped Object payload, each with its own getter and
 * setter.
 */
package com.rendaren.fst.newversion.entity;

public class InterfaceEntity {
	private int what;
	private String tag;
	private boolean isTrue;
	/**
	 * Holds any type, so readers must cast getT(), and a cast to the wrong type fails with
	 * ClassCastException.
	 */
	private Object t;
	public int getWhat() {
		return what;
	}
	public boolean isTrue() {
		return isTrue;
	}
	public void setIsTrue(boolean isTrue) {
		this.isTrue = isTrue;
	}
	public void setWhat(int what) {
		this.what = what;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public Object getT() {
		return t;
	}
	public void setT(Object t) {
		this.t = t;
	}
}

/*
 * Serializable value object holding six string fields, each with a plain getter and setter, plus a
 * toString that prints all of them. No field has a default, so each stays null until its setter is
 * called.
 */
package com.rendaren.fst.activity.my;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure,
 * and adding or removing fields changes it.
 */
public class Vo_Enter_BangDing implements Serializable {

	private String stype;
	private String stitle;
	private String stilte_hit;
	private String scode_hit;
	private String sbangding_succe;
	private String sbangding_fail;

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getStitle() {
		return stitle;
	}

	public void setStitle(String stitle) {
		this.stitle = stitle;
	}

	public String getStilte_hit() {
		return stilte_hit;
	}

	public void setStilte_hit(String stilte_hit) {
		this.stilte_hit = stilte_hit;
	}

	public String getScode_hit() {
		return scode_hit;
	}

	public void setScode_hit(String scode_hit) {
		this.scode_hit = scode_hit;
	}

	public String getSbangding_succe() {
		return sbangding_succe;
	}

	public void setSbangding_succe(String sbangding_succe) {
		this.sbangding_succe = sbangding_succe;
	}

	public String getSbangding_fail() {
		return sbangding_fail;
	}

	public void setSbangding_fail(String sbangding_fail) {
		this.sbangding_fail = sbangding_fail;
	}

	@Override
	public String toString() {
		return "Vo_Enter_BangDing [stype=" + stype + ", stitle=" + stitle + ", stilte_hit=" + stilte_hit + ", scode_hit=" + scode_hit + ", sbangding_succe=" + sbangding_succe + ", sbangding_fail="
				+ sbangding_fail + "]";
	}

}

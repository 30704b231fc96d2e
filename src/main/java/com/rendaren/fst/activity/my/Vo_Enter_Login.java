/*
 * Holds one flag, bExter, which starts true; the no-argument constructor keeps that default and
 * the other sets it.
 */
package com.rendaren.fst.activity.my;

public class Vo_Enter_Login {

	private boolean bExter = true;

	public Vo_Enter_Login() {
	}

	public Vo_Enter_Login(boolean bExter) {
		super();
		this.bExter = bExter;
	}

	public boolean isbExter() {
		return bExter;
	}

	public void setbExter(boolean bExter) {
		this.bExter = bExter;
	}

	@Override
	public String toString() {
		return "Vo_Enter_Login [bExter=" + bExter + "]";
	}

}

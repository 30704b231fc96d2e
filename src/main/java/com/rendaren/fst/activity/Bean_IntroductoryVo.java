/*
 * Carries one flag into IntroductoryActivity: true when the guide opens on first launch, false
 * when it opens from the new-feature entry.
 */
package com.rendaren.fst.activity;

/**
 * <p>
 * <b>类描述:</b>新功能介绍vo对象
 * </p>
 */
public class Bean_IntroductoryVo {
	private boolean bflag;

	public Bean_IntroductoryVo() {
		super();
	}

	public Bean_IntroductoryVo(boolean bflag) {
		this.bflag = bflag;
	}

	public boolean isBflag() {
		return bflag;
	}

	public void setBflag(boolean bflag) {
		this.bflag = bflag;
	}

	@Override
	public String toString() {
		return "IntroductoryVo [bflag{true从第一次进入；false从新功能介绍进入}=" + bflag + "]";
	}

}

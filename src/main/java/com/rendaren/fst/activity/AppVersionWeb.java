/*
 * Read-only holder of the server's version name and package URL, set only by deserialization.
 */
package com.rendaren.fst.activity;

/**
 * 服务器上的最新版本: version(版本名), url(安装包下载地址)
 */
public class AppVersionWeb {

	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}
}

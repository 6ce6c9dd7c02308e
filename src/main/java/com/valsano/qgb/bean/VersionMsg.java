/*
 * Holds app update information: a Boolean new-version flag, change text, a version string and an
 * update address, each private with accessors.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 最近一次更新APP的信息
 */
public class VersionMsg implements Serializable{
	private static final long serialVersionUID = -7256466009526183136L;

	/**
	 * HasNewVersion is a boxed Boolean, so when no value was set it is null, and a direct if test
	 * on it would throw NullPointerException.
	 */
	private Boolean HasNewVersion;//是否有新的版本
	private String Content;//版本的修改内容
	/**
	 * VersionCode is a String, so versions must be parsed to be ordered; as text "0.10" sorts
	 * before "0.9".
	 */
	private String VersionCode;//版本编码如0.31
	private String Address;//更新的APP地址

	public Boolean getHasNewVersion() {
		return HasNewVersion;
	}

	public void setHasNewVersion(Boolean hasNewVersion) {
		HasNewVersion = hasNewVersion;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getVersionCode() {
		return VersionCode;
	}

	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}

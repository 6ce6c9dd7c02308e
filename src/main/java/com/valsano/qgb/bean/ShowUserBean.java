/*
 * Pairs a user image string with a full name string; both fields are public, also have accessors,
 * and start out null.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 用户的名称和头像
 */
public class ShowUserBean implements Serializable{
	private static final long serialVersionUID = -54753130393919L;

	public String getUserImg() {
		return UserImg;
	}

	public void setUserImg(String userImg) {
		UserImg = userImg;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public String UserImg;
	public String FullName;

}

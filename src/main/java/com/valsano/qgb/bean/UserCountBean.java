/*
 * Wraps a single private TotalCount int, 0 until set, behind a getter and setter.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class UserCountBean implements Serializable{
	private static final long serialVersionUID = 9221449518900457007L;
	private int TotalCount;

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

}

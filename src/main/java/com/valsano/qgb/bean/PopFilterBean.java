/*
 * Holds one spec value, an id string kept with it, and a checked flag that callers switch through
 * setChecked.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class PopFilterBean implements Serializable {

	private static final long serialVersionUID = 8929818339L;

	private String value; // 规格值
	private String goodsAndValId;
	private boolean isChecked; // 规格值是否被选中

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getGoodsAndValId() {
		return goodsAndValId;
	}

	public void setGoodsAndValId(String goodsAndValId) {
		this.goodsAndValId = goodsAndValId;
	}

	/**
	 * The field isChecked is exposed as the bean property "checked" and starts out false.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}

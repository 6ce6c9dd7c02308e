/*
 * Holds one entry made of a name, a value, an index and a must flag, plus an array of 21 fixed
 * labels that is built anew for every instance.
 */
package com.valsano.qgb.bean;

public class ItemBean {

	private String name;
	private String value;
	private int index;
	private boolean must;
	private String[] str_payArr = new String[]{"生成合同","重新生成合同","查看合同","上传签署版合同","查看订单","取消订单","修改订单","订单删除","立即付款","修改付款凭证","审核付款凭证","支付详情","上传付款凭证","发货","提醒发货","查看发货信息","确认收货","评价","查看评价","再次购买","关闭交易"};
	public ItemBean(){}
	/**
	 * Sets only value and index, so name stays null and must stays false until their setters are
	 * called.
	 */
	public ItemBean(String value,int index){
		this.value = value;
		this.index = index;
	}
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isMust() {
		return must;
	}

	public void setMust(boolean must) {
		this.must = must;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

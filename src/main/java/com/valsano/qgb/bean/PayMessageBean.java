/*
 * Carries payment figures as ints, a message string, a day count and a style code, all set and
 * read through plain accessors with no arithmetic between them. Unlike the other beans here, it
 * does not implement Serializable.
 */
package com.valsano.qgb.bean;

public class PayMessageBean {

	/**
	 * Amounts are whole ints, so they cannot hold fractional values, and each one reads 0 until
	 * set.
	 */
	private int RealPay;
	private int SurplusPrice;
	private int BenefitPrice;
	private int TodayPay;
	private String Msg;
	private int benefitDays;
	private int PayStyle;

	public int getRealPay() {
		return RealPay;
	}

	public void setRealPay(int RealPay) {
		this.RealPay = RealPay;
	}

	public int getSurplusPrice() {
		return SurplusPrice;
	}

	public void setSurplusPrice(int SurplusPrice) {
		this.SurplusPrice = SurplusPrice;
	}

	public int getBenefitPrice() {
		return BenefitPrice;
	}

	public void setBenefitPrice(int BenefitPrice) {
		this.BenefitPrice = BenefitPrice;
	}

	public int getTodayPay() {
		return TodayPay;
	}

	public void setTodayPay(int TodayPay) {
		this.TodayPay = TodayPay;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String Msg) {
		this.Msg = Msg;
	}

	public int getBenefitDays() {
		return benefitDays;
	}

	public void setBenefitDays(int benefitDays) {
		this.benefitDays = benefitDays;
	}

	public int getPayStyle() {
		return PayStyle;
	}

	public void setPayStyle(int PayStyle) {
		this.PayStyle = PayStyle;
	}
}

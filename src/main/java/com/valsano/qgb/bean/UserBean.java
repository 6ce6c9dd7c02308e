/*
 * Serializable holder for one member's account data (id, phone and phone type, password, name,
 * avatar paths, sex, site, status, creation time, main-account flag and score). It also holds a
 * status flag and a message, so one object can carry both the user fields and a call's outcome.
 * Every field is private behind a getter and setter.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserBean implements Serializable{
	private static final long serialVersionUID = -1521012796090052279L;

	private int MemberId;//ID
	private String PhoneNo;//电话号码
	private int PhoneType;
	private String PassWord;//登陆密码
	private String Name;//姓名
	private String Favicon_Big;//头像的大地址
	private String Favicon_Small;//头像的小地址
	private String Sex;//性别
	private String Site;//地址
	/**
	 * Status is a String in this bean, whereas the listing beans hold status as an int.
	 */
	private String Status;
	private String CreateDate;//创建时间
	/**
	 * The accessors for IsMain are isMain and setMain, so bean introspection sees the property as
	 * main, not IsMain.
	 */
	private boolean IsMain;//是否为主账户

	public boolean isMain() {
		return IsMain;
	}

	public void setMain(boolean main) {
		IsMain = main;
	}

	/**
	 * score is lowercase unlike the other fields, and setScore takes a parameter named scores, so
	 * no this. is needed there and the property name is score.
	 */
	private int score;//用户的总积分

	public int getScore() {
		return score;
	}

	public void setScore(int scores) {
		this.score = scores;
	}

	/**
	 * MessageStatus is a primitive boolean here, so an unset status reads false, while the other
	 * response beans use a nullable Boolean.
	 */
	private boolean MessageStatus;
	private String MessageInfo;

	public boolean isMessageStatus() {
		return MessageStatus;
	}

	public void setMessageStatus(boolean messageStatus) {
		MessageStatus = messageStatus;
	}

	public String getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		MessageInfo = messageInfo;
	}


	public int getMemberId() {
		return MemberId;
	}

	public void setMemberId(int memberId) {
		MemberId = memberId;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}

	public int getPhoneType() {
		return PhoneType;
	}

	public void setPhoneType(int phoneType) {
		PhoneType = phoneType;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getFavicon_Big() {
		return Favicon_Big;
	}

	public void setFavicon_Big(String favicon_Big) {
		Favicon_Big = favicon_Big;
	}

	public String getFavicon_Small() {
		return Favicon_Small;
	}

	public void setFavicon_Small(String favicon_Small) {
		Favicon_Small = favicon_Small;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getSite() {
		return Site;
	}

	public void setSite(String site) {
		Site = site;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
}

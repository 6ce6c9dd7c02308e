/*
 * Serializable data holder for one push message: its text, a boolean status flag, and related
 * time, phone, site and name strings, each exposed through a plain getter and setter.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class pushBean implements Serializable{
	private static final long serialVersionUID = 4458110629119833635L;
	private String MessageInfo;
	/**
	 * The boolean getter follows the is-prefix bean convention, so the accessor is isMessageStatus
	 * rather than getMessageStatus.
	 */
	private boolean MessageStatus;
	private String BuyDTime;
	private String PhoneNo;
	private String Site;
	private String Name;
	
   
	public String getMessageInfo() {
		return MessageInfo;
	}
	public void setMessageInfo(String messageInfo) {
		MessageInfo = messageInfo;
	}
	public boolean isMessageStatus() {
		return MessageStatus;
	}
	public void setMessageStatus(boolean messageStatus) {
		MessageStatus = messageStatus;
	}
	public String getBuyDTime() {
		return BuyDTime;
	}
	public void setBuyDTime(String buyDTime) {
		BuyDTime = buyDTime;
	}
	public String getPhoneNo() {
		return PhoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}
	public String getSite() {
		return Site;
	}
	public void setSite(String site) {
		Site = site;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	} 

}

/*
 * Carries a status flag, a message text and an enterprise id as one serializable result, with
 * public fields that also have getters and setters.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class ReturnEnterPrise implements Serializable{
	private static final long serialVersionUID = -5475313039391919781L;
	/**
	 * MessageStatus is a boxed Boolean, so it can be null, and unboxing it in an if test would
	 * then throw NullPointerException.
	 */
	public Boolean MessageStatus;
    public String MessageInfo;

	public int EpId;//企业id

	public Boolean getMessageStatus() {
		return MessageStatus;
	}

	public String getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageStatus(Boolean messageStatus) {
		MessageStatus = messageStatus;
	}

	public void setMessageInfo(String messageInfo) {
		MessageInfo = messageInfo;
	}

	public int getEpId() {
		return EpId;
	}

	public void setEpId(int epId) {
		EpId = epId;
	}

	@Override
	public String toString() {
		// The output is labelled ReturnMsg and omits EpId.
		return "ReturnMsg{" +
				"MessageStatus=" + MessageStatus +
				", MessageInfo='" + MessageInfo + '\'' +
				'}';
	}
}

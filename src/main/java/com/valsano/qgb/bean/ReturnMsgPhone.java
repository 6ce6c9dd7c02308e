/*
 * Serializable pair of a Boolean status and a message string, exposed both as public fields and
 * through accessors.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class ReturnMsgPhone implements Serializable{
	private static final long serialVersionUID = -5475313039391919781L;
	public Boolean MessageStatus;
    public String MessageInfo;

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

	@Override
	public String toString() {
		// Prints both fields, so a null MessageStatus shows as the text null.
		return "ReturnMsg{" +
				"MessageStatus=" + MessageStatus +
				", MessageInfo='" + MessageInfo + '\'' +
				'}';
	}
}

/*
 * Serializable pair of a boolean status and a text message. The status reads false and the message
 * null until set.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class FeedBackMsg implements Serializable {
	/**
	 * A fixed ID keeps older serialized instances readable after compatible changes; without it
	 * the runtime computes an ID from the class shape.
	 */
	private static final long serialVersionUID = 8929818339958013604L;

	private boolean MessageStatus;
	private String MessageInfo;

	public boolean isMessageStatus() {
		return MessageStatus;
	}

	public void setMessageStatus(boolean MessageStatus) {
		this.MessageStatus = MessageStatus;
	}

	public String getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageInfo(String MessageInfo) {
		this.MessageInfo = MessageInfo;
	}

}

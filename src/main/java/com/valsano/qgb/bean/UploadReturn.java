/*
 * Serializable upload result holding a Boolean status, a message and a file URL string, each
 * private behind accessors.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * This class declares no serialVersionUID, so the JVM derives one from the class layout and any
 * field change alters it.
 */
public class UploadReturn implements Serializable {

	private Boolean MessageStatus;
	private String MessageInfo;
	private String FileUrlAddress;

	
	public Boolean getMessageStatus() {
		return MessageStatus;
	}

	public void setMessageStatus(Boolean messageStatus) {
		MessageStatus = messageStatus;
	}

	public String getMessageInfo() {
		return MessageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		MessageInfo = messageInfo;
	}

	public String getFileUrlAddress() {
		return FileUrlAddress;
	}

	public void setFileUrlAddress(String fileUrlAddress) {
		FileUrlAddress = fileUrlAddress;
	}

}

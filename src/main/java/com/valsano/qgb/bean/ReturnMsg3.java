/*
 * Serializable result holding a boolean result, a message string, two int ids and a QQ string;
 * result and msg are public, and the other fields are private behind accessors.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

public class ReturnMsg3 implements Serializable{
	private static final long serialVersionUID = -547530393919L;
    /**
     * result is a primitive boolean, so it reads false, never null, when it was not set.
     */
    public boolean result;

	public int getChannelId() {
		return ChannelId;
	}

	public void setChannelId(int channelId) {
		ChannelId = channelId;
	}

	private  int ChannelId;



	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}




	public String msg;


	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCgId() {
		return cgId;
	}

	public void setCgId(int cgId) {
		this.cgId = cgId;
	}

	private  int cgId;

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	private String QQ;

}

package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * Reply of the revoke/delete actions, quotes (QUOTEVOICE, SUBINFORMBUYER), subscriptions and
 * adopting a quote: msg is the success flag, result the server's code as text ("1" success, "0"
 * failure) and content the text to show.
 */
public class ReturnMsg1 implements Serializable {
	private static final long serialVersionUID = -5475313039391919782L;

	/**
	 * Primitive, so a reply without it reads false.
	 */
	public boolean msg;
	public String result;
	public String content;

	public boolean getMsg() {
		return msg;
	}

	public String getResult() {
		return result;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "ReturnMsg1{" +
				"msg=" + msg +
				", result='" + result + '\'' +
				", content='" + content + '\'' +
				'}';
	}
}

package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * Reply of EditorCgText (文字求购保存): msg 0 is a failure, 1 a plain success, and any other value is
 * the id of the saved purchase (CgId).
 */
public class ReturnMsgEdit implements Serializable {
	private static final long serialVersionUID = -5475313039391919784L;

	public int msg;

	public int getMsg() {
		return msg;
	}
}

package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * Reply of EditorCgDetailItem (详细求购的一条明细保存): the success flag and the ids of the purchase
 * and of the saved detail row.
 */
public class ReturnMsgXiangxi implements Serializable {
	private static final long serialVersionUID = -5475313039391919785L;

	public boolean result;
	private int cgId;
	private int cgDetailId;

	public boolean getResult() {
		return result;
	}

	public int getCgId() {
		return cgId;
	}

	public int getCgDetailId() {
		return cgDetailId;
	}
}

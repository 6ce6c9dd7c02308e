/*
 * Wraps a single total score int that is public, is also reachable through its accessors, and
 * defaults to 0.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

//返回的总积分
public class ReturnMsgJiFen implements Serializable{
	private static final long serialVersionUID = -547530393919L;
    public int TotalScore;

	public void setTotalScore(int totalScore) {
		TotalScore = totalScore;
	}

	public int getTotalScore() {
		return TotalScore;
	}
}

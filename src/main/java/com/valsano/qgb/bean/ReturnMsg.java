package com.valsano.qgb.bean;

import java.io.Serializable;

/**
 * The plain reply most actions share (USERCHANGE, QianDao, LOGIN's side calls, order status updates,
 * bank cards, comments, reports, cancel/delete/close order, uploads). Older endpoints answer with
 * MessageStatus/MessageInfo, newer ones with result/msg; the few extras (OrderId, NoticeCount,
 * MemberId, report, rate, file) are filled only by the endpoints that send them. Keys absent from
 * a reply keep their Java defaults.
 */
public class ReturnMsg implements Serializable {
	private static final long serialVersionUID = -5475313039391919780L;

	/**
	 * Boxed, so null until set; callers unbox it directly, so a reply without it throws.
	 */
	public Boolean MessageStatus;
	public String MessageInfo;
	/**
	 * 下单成功后的订单ID (SubimtOrder)
	 */
	public String OrderId;
	/**
	 * 已通知的客户数量
	 */
	private int NoticeCount;
	private int MemberId;

	/**
	 * 新接口的结果: 1 (or for bank cards the new card's id, above 0) means success, 0 failure.
	 */
	private int result;
	private String msg;
	/**
	 * 举报次数 and 好评率 sent back by the comment and report endpoints.
	 */
	private int report;
	private String rate;
	/**
	 * Address of an uploaded payment proof.
	 */
	private String file;

	public Boolean getMessageStatus() {
		return MessageStatus;
	}

	public String getMessageInfo() {
		return MessageInfo;
	}

	public int getNoticeCount() {
		return NoticeCount;
	}

	public int getMemberId() {
		return MemberId;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public int getReport() {
		return report;
	}

	public String getRate() {
		return rate;
	}

	public String getFile() {
		return file;
	}

	@Override
	public String toString() {
		return "ReturnMsg{" +
				"MessageStatus=" + MessageStatus +
				", MessageInfo='" + MessageInfo + '\'' +
				", OrderId='" + OrderId + '\'' +
				", result=" + result +
				", msg='" + msg + '\'' +
				'}';
	}
}

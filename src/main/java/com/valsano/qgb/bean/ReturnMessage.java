/*
 * Wraps a single unread count in a serializable object; UnreadCount stays 0 until it is set.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;

//返回的未读数量
public class ReturnMessage implements Serializable{
	private static final long serialVersionUID = -5475313039391919781L;

    public int UnreadCount;

	public int getUnreadCount() {
		return UnreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		UnreadCount = unreadCount;
	}

}

/*
 * Immutable holder of one chat username, the only value stored in the friend table.
 */
package com.valsano.qgb.db;

/**
 * 聊天好友：以环信用户名区分
 */
public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}

// Replacement for the Hyphenate EaseUI kit (com.hyphenate.easeui): a chat user known by name.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}

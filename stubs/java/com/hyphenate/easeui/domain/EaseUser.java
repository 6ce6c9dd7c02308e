// Replacement for the Hyphenate EaseUI kit (com.hyphenate.easeui): a chat user known by name.
package com.hyphenate.easeui.domain;

public class EaseUser {
    /** Nothing reads the name back. */
    public EaseUser(String username) {
    }
}

package com.valsano.qgb.fragment;

import android.text.TextUtils;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 聊天页面的Fragment (ECChatActivity). EaseChatFragment sets up the conversation with the user
 * named by the "userId" argument; this subclass only puts the other user's full name, fetched
 * by ECChatActivity, in the title bar in place of the raw user id.
 */
public class EaChatFragment extends EaseChatFragment {

    /**
     * Shows fullName as the chat title; an empty name keeps the current title (the user id).
     */
    public void UI(String fullName) {
        if (!TextUtils.isEmpty(fullName)) {
            setTitle(fullName);
        }
    }
}

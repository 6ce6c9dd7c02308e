// Stand-in for the Hyphenate chat SDK: contacts of the logged-in user. The chat stand-in counts as
// contacts the users the logged-in user has a one-to-one conversation with.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** Blocking; throws USER_NOT_LOGIN when nobody is logged in. */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "user not login");
        }
        List<String> names = new ArrayList<String>();
        synchronized (client) {
            for (EMConversation c : client.mailbox(user).values()) {
                if (c.getType() == EMConversation.EMConversationType.Chat) {
                    names.add(c.conversationId());
                }
            }
        }
        return names;
    }
}

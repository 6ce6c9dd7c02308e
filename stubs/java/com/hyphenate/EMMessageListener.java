// Stand-in for the Hyphenate chat SDK: listener for messages, registered with
// EMChatManager.addMessageListener; called on the chat stand-in's background thread.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    /** New messages for the logged-in user. */
    void onMessageReceived(List<EMMessage> messages);

    /** Command (pass-through) messages; the stand-in sends none. */
    void onCmdMessageReceived(List<EMMessage> messages);

    /** Read receipts for sent messages. */
    void onMessageRead(List<EMMessage> messages);

    /** Sent messages that reached the recipient's mailbox. */
    void onMessageDelivered(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}

// Stand-in for the Hyphenate chat SDK: the logged-in user's conversations and messages, kept in
// memory by EMClient. Sending stores the message in the sender's conversation and in the
// recipient's mailbox, then tells the listeners (onMessageDelivered); messages for the logged-in
// user reach the listeners through onMessageReceived. Listeners run on a background thread.
package com.hyphenate.chat;

import android.util.Log;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final String TAG = "EMChatManager";
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Loads the stored conversations; the stand-in keeps them all in memory already. */
    public void loadAllConversations() {
        Log.d(TAG, "loadAllConversations: " + getAllConversations().size());
    }

    /** The logged-in user's conversations by id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return new LinkedHashMap<String, EMConversation>();
        }
        synchronized (client) {
            return new LinkedHashMap<String, EMConversation>(client.mailbox(user));
        }
    }

    /** The conversation with this id, or null. */
    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    /** The conversation with this id, made empty when asked and none exists (and a user is logged in). */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        synchronized (client) {
            Map<String, EMConversation> box = client.mailbox(user);
            EMConversation conversation = box.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                box.put(id, conversation);
            }
            return conversation;
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    /** Stores messages in the logged-in user's conversations; messages already held are skipped. */
    public void importMessages(List<EMMessage> messages) {
        String user = client.getCurrentUser();
        if (user == null || messages == null) {
            return;
        }
        for (EMMessage m : messages) {
            client.store(user, m);
        }
    }

    public void sendMessage(final EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            Log.e(TAG, "sendMessage: not logged in, " + message);
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        client.store(user, message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            deliver(message);
        }
        client.background(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> list = Collections.singletonList(message);
                for (EMMessageListener l : listeners) {
                    l.onMessageDelivered(list);
                }
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Puts a message in its recipient's mailbox; tells the listeners when the recipient is logged in. */
    void deliver(EMMessage message) {
        final EMMessage received = message.copyAsReceived();
        String to = message.getTo();
        if (to == null || to.equals(message.getFrom())) {
            return;
        }
        client.store(to, received);
        if (to.equals(client.getCurrentUser())) {
            client.background(new Runnable() {
                @Override
                public void run() {
                    List<EMMessage> list = new ArrayList<EMMessage>();
                    list.add(received);
                    for (EMMessageListener l : listeners) {
                        l.onMessageReceived(list);
                    }
                }
            });
        }
    }
}

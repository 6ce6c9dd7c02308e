// Stand-in for the Hyphenate chat SDK: a chat message (text body, sender, recipient, time,
// direction, read state and string attributes), kept in memory by the chat stand-in.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private EMMessageBody body;
    private ChatType chatType = ChatType.Chat;
    private Direct direct = Direct.SEND;
    private boolean unread;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage() {
    }

    /** A text message from the logged-in user to a user (or group) id. */
    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        EMMessage message = new EMMessage();
        message.msgId = UUID.randomUUID().toString();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = toChatUsername;
        message.msgTime = System.currentTimeMillis();
        message.body = new EMTextMessageBody(content);
        message.direct = Direct.SEND;
        return message;
    }

    /** The copy that lands in the recipient's mailbox: same id, received and unread. */
    EMMessage copyAsReceived() {
        EMMessage m = new EMMessage();
        m.msgId = msgId;
        m.from = from;
        m.to = to;
        m.msgTime = msgTime;
        m.body = body;
        m.chatType = chatType;
        m.direct = Direct.RECEIVE;
        m.unread = true;
        m.attributes.putAll(attributes);
        return m;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value != null ? value : defaultValue;
    }

    /** The id of the conversation this message belongs to, seen from the logged-in user. */
    String conversationIdFor(String user) {
        if (chatType != ChatType.Chat) {
            return to;
        }
        return user != null && user.equals(from) ? to : from;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}

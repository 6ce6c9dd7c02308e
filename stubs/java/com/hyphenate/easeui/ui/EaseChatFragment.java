// Replacement for the Hyphenate EaseUI kit: the chat screen that the app's EaChatFragment extends.
// Built in code (no app resources): a title, the conversation's messages in a ListView, and an
// EditText with a send button that sends through the chat stand-in. Arguments: "userId" (the
// peer or group id) and "chatType" (1 single, 2 group, 3 chat room, or an EMMessage.ChatType);
// "username", when given, is the title.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the EaseUI fragment, this stub builds its screen in code instead of from layouts with an
 * input menu and avatar chat rows: a title, a plain text row per message and a send bar. It never
 * calls onEnterToChatDetails, onAvatarClick, onAvatarLongClick or onExtendMenuItemClick. Arguments
 * are read in onCreate, the conversation is fetched in onViewCreated, and the message listener is
 * attached only between onResume and onPause, so the list is not refreshed for messages that
 * arrive while the fragment is paused.
 */
public class EaseChatFragment extends Fragment {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /** What the hosting screen customises. */
    public interface EaseChatFragmentHelper {
        /** Called with each message before it is sent, to add attributes. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** @return true when the click was handled */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected int chatType = CHATTYPE_SINGLE;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected TextView titleView;
    protected ListView messageListView;
    protected EditText inputView;
    protected Button sendButton;

    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final MessageAdapter adapter = new MessageAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            for (EMMessage m : list) {
                if (belongsHere(m)) {
                    refreshOnUiThread();
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            refreshOnUiThread();
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refreshOnUiThread();
        }
    };

    public void setChatFragmentListener(EaseChatFragmentHelper helper) {
        this.chatFragmentHelper = helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        toChatUsername = fragmentArgs.getString("userId");
        Object type = fragmentArgs.get("chatType");
        if (type instanceof Integer) {
            chatType = (Integer) type;
        } else if (type instanceof EMMessage.ChatType) {
            chatType = ((EMMessage.ChatType) type).ordinal() + 1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageListView = new ListView(context);
        messageListView.setAdapter(adapter);
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleClick(messages.get(position));
                }
            }
        });
        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(messages.get(position));
                    return true;
                }
                return false;
            }
        });
        root.addView(messageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputView.setHint("输入消息");
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                    inputView.setText("");
                }
            }
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = fragmentArgs.getString("username");
        setTitle(TextUtils.isEmpty(title) ? toChatUsername : title);
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        if (chatFragmentHelper != null) {
            // The provider returned here is ignored, and every message is drawn as a plain text
            // row; the EaseUI fragment uses this provider to draw custom chat rows.
            chatFragmentHelper.onSetCustomChatRowProvider();
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /** Reloads the messages of this conversation and marks them read; call on the UI thread. */
    public void refresh() {
        if (conversation == null && toChatUsername != null) {
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        }
        messages.clear();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    private boolean belongsHere(EMMessage m) {
        if (toChatUsername == null) {
            return false;
        }
        return chatType == CHATTYPE_SINGLE ? toChatUsername.equals(m.getFrom()) : toChatUsername.equals(m.getTo());
    }

    private void refreshOnUiThread() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    refresh();
                }
            }
        });
    }

    private EMConversation.EMConversationType conversationType() {
        if (chatType == CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == CHATTYPE_CHATROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(context);
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
            }
            EMMessage message = getItem(position);
            boolean mine = message.direct() == EMMessage.Direct.SEND;
            String text = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            row.setGravity(mine ? Gravity.END : Gravity.START);
            row.setTextColor(mine ? Color.rgb(0x33, 0x66, 0x99) : Color.BLACK);
            // the sender's name that the app puts on each message, else the sender's id
            String name = message.getStringAttribute("username", "");
            row.setText(mine ? text : (TextUtils.isEmpty(name) ? message.getFrom() : name) + ": " + text);
            return row;
        }
    }
}

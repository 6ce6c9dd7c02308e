package com.valsano.qgb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.exceptions.HyphenateException;
import com.valsano.qgb.R;
import com.valsano.qgb.bean.ShowUserBean;
import com.valsano.qgb.httpRequest.volleyRequest.RequestData;
import com.valsano.qgb.httpRequest.volleyRequest.RequestListener;
import com.valsano.qgb.utils.MyConnectionListener;
import com.valsano.qgb.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即时通讯主页
 */
public class ECConversationActivity extends BaseActivity implements RequestListener {
    private String FullName = "", UserImg = "", names = "";
    EaseConversationListFragment conversationListFragment;
    private boolean isSendSuccess;
    /**
     * Static field: each onCreate replaces it, and onDestroy removes whichever listener it holds
     * at that moment.
     */
    private static EMMessageListener emMessageListener;
    private final int GO_TO_MAIN = 101;
    private String conversationId;
    private String cgId;
    private int userid = 0;
    private int memberId;

    /*会话适配器需要显示的ui对象*/
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView() creates conversationListFragment and adds it. init() then replaces the
        // container's content with that same instance, so this order is required.
        initView();
        init();
        //环信的重登陆监听
        EMClient.getInstance().addConnectionListener(new MyConnectionListener(this));
        emMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                for (EMMessage message : messages) {
                    // conversationId is overwritten per message, so it holds the last sender.
                    // refreshUI keys a returned name by this field at the time the response
                    // arrives.
                    conversationId = message.getFrom();
                    getUser(conversationId);
                    new EaseNotifier().init(getApplicationContext()).onNewMsg(message);
                }
                // The refresh is posted to the UI thread before the messages are imported into the
                // local store.
                refreshUIWithMessage();
                EMClient.getInstance().chatManager().importMessages(messages);//加入本地库
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                //收到已送达回执
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener);
    }

    /**
     * 刷新页面
     */
    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                // 刷新ui
                sendUpdateUnreadLabel();
                if (conversationListFragment != null) {
                    conversationListFragment.refresh();
                }
            }
        });
    }

    /**
     * 显示有多少信息未读
     */
    @Override
    public void onResume() {
        super.onResume();
        sendUpdateUnreadLabel();
    }

    private void sendUpdateUnreadLabel() {
        Intent intent_refreshBottomTab = new Intent();
        // Receivers listen for this action and read the unread total from "count".
        intent_refreshBottomTab.setAction("com.qgb.refresh_hx");
        intent_refreshBottomTab.putExtra("count", getUnreadMsgCountTotal());
        sendBroadcast(intent_refreshBottomTab);
    }

    /**
     * get the count of unread messages, excluding chat rooms
     *
     * @return the count of unread messages outside chat rooms
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }
        }
        // Example: 10 unread in all, of which 3 are in chat rooms, gives 7.
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    private void init() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chat, conversationListFragment).commit();
    }

    private void initView() {
        setContentView(R.layout.activity_main_conver);
//        头部显示
        ImageButton iv_add_contact = (ImageButton) findViewById(R.id.add_contact);
        TextView desc_text = (TextView) findViewById(R.id.desc_text);
        desc_text.setText("会话");
        iv_add_contact.setBackgroundColor(getResources().getColor(R.color.orange_deep));
        iv_add_contact.setImageResource(R.drawable.right_tongxunlu);
        iv_add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterActivity(new Intent(mContext, ContactsActivity.class));
            }
        });
        if (getIntent() != null) {
            // Read as "CgId" here but forwarded to ECChatActivity as "cgId".
            cgId = getIntent().getStringExtra("CgId");
        }
        conversationListFragment = new EaseConversationListFragment();
//        跳转各个会话的具体聊天页面
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                //判断是不是与自己的会话
                String username = conversation.conversationId();
                String currentUser = EMClient.getInstance().getCurrentUser();
                // Opening a conversation whose ID equals the logged-in user is refused.
                if (username.equals(currentUser)) {
                    Toast.makeText(ECConversationActivity.this, "您不能与您自己交谈", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ECConversationActivity.this, ECChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", conversation.conversationId());
                    // FullName holds the name from the most recent ShowUserInfo response.
                    intent.putExtra("username", FullName);
                    intent.putExtra("cgId", cgId);
                    intent.putExtra("memberId", memberId);//会员ID
                    intent.putExtra("flags", "2");
                    startActivity(intent);
                }
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, conversationListFragment).commit();
    }

    /**
     * 从服务器获取环信好友列表
     */
    private Map<String, EaseUser> getContact() {
        // On a HyphenateException only the stack trace is printed, and the entries added so far
        // are returned, possibly none.
        Map<String, EaseUser> map = new HashMap<>();
        try {
            List<String> userNames = EMClient.getInstance().contactManager().getAllContactsFromServer();
            for (String username : userNames) {
                map.put(username, new EaseUser(username));
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops message callbacks from reaching this activity after it is destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(emMessageListener);
    }

    public void getUser(String usernames) {
        RequestData.getInstance().ShowUserInfo(this, usernames, this);
    }

    @Override
    public void onSuccess(RequestData.Action method, Object obj) {
        switch (method) {
            case ShowUserInfo:
                if (null != obj) {
                    ShowUserBean showUserBean = (ShowUserBean) obj;
                    if (showUserBean != null) {
                        FullName = showUserBean.getFullName();
                        UserImg = showUserBean.getUserImg();
                        refreshUI(FullName);
                    }
                }
                break;
        }
    }

    private void refreshUI(final String fullName) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (conversationListFragment != null) {
                    // The map keeps growing with one name per conversation ID, and the whole map
                    // is passed on each update.
                    map.put(conversationId, fullName);
                    Log.d("count", "conversationId...." + conversationId);
                    conversationListFragment.updataUI(map);
                }
            }
        });
    }

    @Override
    public void onError(RequestData.Action method, Object statusCode) {
        ToastUtils.showShort(this, "网络异常，请检查网络");
    }
}

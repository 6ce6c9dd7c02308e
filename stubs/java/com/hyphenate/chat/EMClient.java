// Stand-in for the Hyphenate (Easemob) chat SDK: a plain chat client whose "server" lives in the
// process. Accounts and each account's conversations and messages are kept in memory. login
// succeeds for any non-empty user name and password (the account is made if it is new: the app's
// screens log in with differing placeholder passwords); callbacks and listeners run on a
// background thread like the real client's. A message sent to a user lands in the sender's
// conversation and in the recipient's mailbox; deliverTxt() lets a test or tool play another user
// sending a text to an account.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class EMClient {
    private static final String TAG = "EMClient";
    private static final EMClient INSTANCE = new EMClient();

    /** The in-process server: account names and each account's conversations. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Map<String, EMConversation>> mailboxes = new HashMap<String, Map<String, EMConversation>>();

    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMClient-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        Log.d(TAG, "init");
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        background(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username)) {
                    if (callback != null) callback.onError(EMError.INVALID_USER_NAME, "invalid user name");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    if (callback != null) callback.onError(EMError.INVALID_PASSWORD, "invalid password");
                    return;
                }
                synchronized (EMClient.this) {
                    if (!accounts.containsKey(username)) {
                        accounts.put(username, password);
                    }
                    mailbox(username);
                    currentUser = username;
                }
                Log.d(TAG, "login " + username);
                if (callback != null) callback.onSuccess();
                for (EMConnectionListener l : connectionListeners) {
                    l.onConnected();
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        background(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "logout " + currentUser);
                currentUser = null;
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /** Registers an account; blocking, like the real call, so callers run it off the UI thread. */
    public void createAccount(String username, String password) throws HyphenateException {
        if (TextUtils.isEmpty(username) || !username.matches("[A-Za-z0-9_\\-.]+")) {
            throw new HyphenateException(EMError.USER_ILLEGAL_ARGUMENT, "illegal user name");
        }
        if (TextUtils.isEmpty(password)) {
            throw new HyphenateException(EMError.INVALID_PASSWORD, "invalid password");
        }
        synchronized (this) {
            if (accounts.containsKey(username)) {
                throw new HyphenateException(EMError.USER_ALREADY_EXIST, "user already exist");
            }
            accounts.put(username, password);
            mailbox(username);
        }
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Stand-in entry (no counterpart in the real SDK): the user {@code from} sends {@code text} to
     * the account {@code to}, as another device would. When {@code to} is logged in here, the
     * message listeners get onMessageReceived.
     */
    public static EMMessage deliverTxt(String from, String to, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setFrom(from);
        synchronized (INSTANCE) {
            INSTANCE.store(from, message);
        }
        INSTANCE.chatManager.deliver(message);
        return message;
    }

    // ---- used by the managers ----

    synchronized Map<String, EMConversation> mailbox(String user) {
        Map<String, EMConversation> box = mailboxes.get(user);
        if (box == null) {
            box = new LinkedHashMap<String, EMConversation>();
            mailboxes.put(user, box);
        }
        return box;
    }

    /** Stores a message in {@code user}'s conversation it belongs to; false if already held. */
    synchronized boolean store(String user, EMMessage message) {
        String id = message.conversationIdFor(user);
        Map<String, EMConversation> box = mailbox(user);
        EMConversation conversation = box.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, EMConversation.typeOf(message.getChatType()));
            box.put(id, conversation);
        }
        return conversation.insert(message);
    }

    void background(Runnable r) {
        worker.execute(r);
    }
}

package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.igexin.sdk.PushManager;
import com.valsano.qgb.MainActivity;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ContactsActivity;
import com.valsano.qgb.activity.ECChatActivity;
import com.valsano.qgb.activity.ECConversationActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.MyFindDetailActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.bean.TuiSong_BaojiaMsg;
import com.valsano.qgb.module.profile.NotificationActivity;
import com.valsano.qgb.module.purchase.PurchaseDetailActivity;
import com.valsano.qgb.myview.DialogActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Jobs F1 (messages tab and chat on the chat stand-in) and F2 (push messages through
 * PushDemoReceiver and DialogActivity), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushJobsTest {

    private static int accounts;

    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;
    private String me;
    /** Where this test's requests start in the stand-in's log. */
    private int logFrom;

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        // Every test logs in to the chat stand-in with an account of its own, since the stand-in
        // keeps its accounts for the whole run.
        me = "f1user" + (++accounts) + "x" + System.nanoTime();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "UserName", "张三");
        logFrom = BackendStub.requestLog().size();
    }

    @After
    public void tearDown() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
        // Removes the screens' chat listeners from the stand-in, which outlives the test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- F1

    /**
     * Job F1: the messages tab lists the chat conversations; a message arriving through the chat
     * listener gets its sender's name from the server and a badge count; opening the
     * conversation and sending a text adds it there.
     */
    @Test
    public void f1MessagesTabAndChat() throws Exception {
        chatLogin();
        EMClient.deliverTxt("2003", me, "明天有货吗");
        ECConversationActivity list = start(ECConversationActivity.class, new Intent());
        assertEquals("会话", ((TextView) list.findViewById(R.id.desc_text)).getText().toString());
        ListView rows = conversationList(list);
        assertEquals(1, rows.getAdapter().getCount());

        EMClient.deliverTxt("2002", me, "螺纹钢报价多少");
        // The name comes with the server's reply; the list refresh and badge broadcast are
        // posted by the chat listener: waits for both.
        assertTrue(BackendStub.idleUntil(() -> rowText(rows, 0).startsWith("王五")
                && lastBroadcast(MainNewActivity.BROADCAST_ACTION).getIntExtra("count", 0) == 2, 30_000));
        // 王五 is the stand-in's answer to MemberId=2002 (user/ShowUserInfo@MemberId=2002.json).
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("王五  (1)", rowText(rows, 0));

        Finger.tapRow(rows, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ECChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2002", open.getStringExtra("userId"));
        assertEquals("王五", open.getStringExtra("username"));
        assertEquals(1, open.getIntExtra("chatType", 0));

        ECChatActivity chat = start(ECChatActivity.class, open);
        ViewGroup root = (ViewGroup) chat.getSupportFragmentManager()
                .findFragmentById(R.id.ec_layout_container).getView();
        ListView messages = (ListView) root.getChildAt(1);
        assertEquals(1, messages.getAdapter().getCount());
        ViewGroup bar = (ViewGroup) root.getChildAt(2);
        Finger.type((EditText) bar.getChildAt(0), "3800一吨");
        Finger.tap(bar.getChildAt(1));

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("2002");
        assertEquals(2, conversation.getAllMessages().size());
        assertEquals("3800一吨", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        // The chat screen's helper marks each sent message with the sender's name.
        assertEquals("张三", conversation.getLastMessage().getStringAttribute("username", ""));
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals(0, conversation.getUnreadMsgCount());

        // The messages tab's 通讯录 opens the contacts.
        Finger.tap(list.findViewById(R.id.add_contact));
        assertEquals(ContactsActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The chat screen's title becomes the name the server gives for the user id. */
    @Test
    public void chatTitleIsTheServersNameForTheUser() throws Exception {
        chatLogin();
        Intent intent = new Intent().putExtra("userId", "2003").putExtra("chatType", 1);
        ECChatActivity chat = start(ECChatActivity.class, intent);
        ViewGroup root = (ViewGroup) chat.getSupportFragmentManager()
                .findFragmentById(R.id.ec_layout_container).getView();
        TextView title = (TextView) root.getChildAt(0);

        assertTrue(BackendStub.idleUntil(() -> "赵六".contentEquals(title.getText()), 30_000));
    }

    /**
     * The chat rows and the chat notification name a sender by the name that his chat screen put
     * on his message, not by his id.
     */
    @Test
    public void chatNamesTheSenderByTheMessagesName() throws Exception {
        SPUtils.put(app, "UserName", "王五");
        login("2002");
        ViewGroup bar = (ViewGroup) chatView(start(ECChatActivity.class,
                new Intent().putExtra("userId", me).putExtra("chatType", 1))).getChildAt(2);
        Finger.type((EditText) bar.getChildAt(0), "明天有货吗");
        Finger.tap(bar.getChildAt(1));

        chatLogin();
        ListView rows = (ListView) chatView(start(ECChatActivity.class,
                new Intent().putExtra("userId", "2002").putExtra("chatType", 1))).getChildAt(1);
        assertEquals("王五: 明天有货吗", ((TextView) Finger.row(rows, 0)).getText().toString());

        // A second message, arriving with the messages tab open, as another device sends it.
        start(ECConversationActivity.class, new Intent());
        EMMessage more = EMMessage.createTxtSendMessage("有货请报价", me);
        more.setFrom("2002");
        more.setAttribute("username", "王五");
        EMClient.getInstance().chatManager().sendMessage(more);
        assertTrue(BackendStub.idleUntil(() -> !shadowOf(notifications()).getAllNotifications().isEmpty(), 10_000));
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("王五", n.extras.getString(Notification.EXTRA_TITLE));
    }

    /** A conversation with oneself is refused with the code's message, and nothing opens. */
    @Test
    public void conversationWithOneselfIsRefused() throws Exception {
        chatLogin();
        EMClient.deliverTxt(me, me, "备忘");
        ECConversationActivity list = start(ECConversationActivity.class, new Intent());
        ListView rows = conversationList(list);

        Finger.tapRow(rows, 0);

        assertEquals("您不能与您自己交谈", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- F2

    /**
     * Job F2: the push service's broadcasts reach PushDemoReceiver; a quote payload (type 9)
     * shows a notification that opens the request's quote page.
     */
    @Test
    public void f2PushOpensTheRightScreen() throws Exception {
        PushManager.getInstance().initialize(app);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        push("{\"Type\":9,\"AboutId\":\"3001\",\"Content\":\"新的求购单\",\"Details\":\"螺纹钢 20吨\"}");

        Notification n = notification(9);
        assertEquals("新的求购单", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("螺纹钢 20吨", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(QuotedDetailViewActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("cgId"));
    }

    /** Types 10, 21 and 22 each open their own screen with the ids they need. */
    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        push("{\"Type\":10,\"AboutId\":\"3002\",\"Content\":\"x\"}");
        push("{\"Type\":21,\"AboutId\":\"4001\",\"Content\":\"集采开始\",\"Details\":\"热轧卷板\"}");
        push("{\"Type\":22,\"Content\":\"系统通知\",\"Details\":\"维护公告\"}");

        Notification quote = notification(10);
        assertEquals("您有新的消息", quote.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您收到了一条新的报价!", quote.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent myFind = shadowOf(quote.contentIntent).getSavedIntent();
        assertEquals(MyFindDetailActivity.class.getName(), myFind.getComponent().getClassName());
        assertEquals("1", myFind.getStringExtra("flag"));
        assertEquals(3002, myFind.getIntExtra("CgId", 0));

        Intent purchase = shadowOf(notification(21).contentIntent).getSavedIntent();
        assertEquals(PurchaseDetailActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(4001, purchase.getIntExtra("jicaiId", 0));

        Intent notice = shadowOf(notification(22).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), notice.getComponent().getClassName());
    }

    /** Logged out, a message (type 12) opens the login page, which is told the screen meant. */
    @Test
    public void loggedOutPushGoesThroughLogin() throws Exception {
        SPUtils.put(app, "isLogin", false);

        push("{\"Type\":12,\"Content\":\"您的求购单已过期\"}");

        Notification n = notification(12);
        assertEquals("您有新的消息", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的求购单已过期", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainNewActivity.class.getName(), open.getStringExtra("className"));
    }

    /** A type the receiver does not know shows nothing and opens nothing. */
    @Test
    public void unknownPushTypeShowsNothing() throws Exception {
        push("{\"Type\":99,\"AboutId\":\"1\",\"Content\":\"?\"}");

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Type 20 (logged in elsewhere), app in front: the client id is released at the server, the
     * stored user is cleared and DialogActivity offers to log in again.
     */
    @Test
    public void loggedInElsewhereInFrontReleasesTheClientIdAndShowsTheDialog() throws Exception {
        PushManager.getInstance().initialize(app);
        String cid = PushManager.getInstance().getClientid(app);

        push("{\"Type\":20,\"Content\":\"x\"}");
        assertTrue(BackendStub.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 30_000));

        assertTrue(BackendStub.idleUntil(() -> stubLine("/user/DisposeClientId").length() > 0, 10_000));
        String line = stubLine("/user/DisposeClientId");
        assertTrue(line, line.contains("MemberId=1001") && line.contains("ClientId=" + cid));
        assertEquals(false, SPUtils.get(app, "isLogin", false));
        assertEquals(0, SPUtils.get(app, "MemberId", 0));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());

        DialogActivity shown = start(DialogActivity.class, dialog);
        assertEquals("温馨提示:", ((TextView) shown.findViewById(R.id.text_hit)).getText().toString());
        assertEquals("您的账号在其他设备登录", ((TextView) shown.findViewById(R.id.text_title)).getText().toString());
        assertEquals("重新登录", ((TextView) shown.findViewById(R.id.submit)).getText().toString());
        Finger.tap(shown.findViewById(R.id.submit));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    /** Type 20 with the app in the background: a notification that starts the app instead. */
    @Test
    public void loggedInElsewhereInBackgroundNotifies() throws Exception {
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo();
        bg.processName = app.getPackageName();
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(bg));

        push("{\"Type\":20,\"Content\":\"x\"}");
        assertTrue(BackendStub.idleUntil(() -> !shadowOf(notifications()).getAllNotifications().isEmpty(), 30_000));

        Notification n = notification(20);
        assertEquals("温馨提示:", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的账号在其他设备登录", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The user is logged out by then, so the launcher screen is reached through login.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open.getStringExtra("className"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The push dialog: a logged-in 集采 message (type 21) goes to its purchase; cancel goes home. */
    @Test
    public void dialogButtons() {
        TuiSong_BaojiaMsg bean = new com.google.gson.Gson().fromJson(
                "{\"Type\":21,\"AboutId\":\"4001\",\"Content\":\"集采开始\"}", TuiSong_BaojiaMsg.class);
        DialogActivity dialog = start(DialogActivity.class, new Intent().putExtra("bean", bean));
        assertEquals(View.GONE, dialog.findViewById(R.id.text_title).getVisibility());

        Finger.tap(dialog.findViewById(R.id.submit));
        Intent purchase = shadowOf(dialog).getNextStartedActivity();
        assertEquals(PurchaseDetailActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(4001, purchase.getIntExtra("jicaiId", 0));

        DialogActivity again = start(DialogActivity.class, new Intent().putExtra("bean", bean));
        Finger.tap(again.findViewById(R.id.cancel));
        assertEquals(MainNewActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private void chatLogin() throws Exception {
        login(me);
    }

    private static void login(String user) throws Exception {
        EMClient.getInstance().login(user, "pw", null);
        assertTrue(BackendStub.idleUntil(() -> user.equals(EMClient.getInstance().getCurrentUser()), 10_000));
    }

    /** The chat screen's own view: title, messages, input bar. */
    private static ViewGroup chatView(ECChatActivity chat) {
        return (ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.ec_layout_container).getView();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static ListView conversationList(ECConversationActivity activity) {
        ViewGroup frame = (ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_chat).getView();
        return (ListView) frame.getChildAt(0);
    }

    private static String rowText(ListView rows, int position) {
        View row = Finger.row(rows, position);
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    private Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    /** Sends a pass-through message as the push server would, and lets the receiver take it. */
    private void push(String json) {
        PushManager.deliver(app, json.getBytes(StandardCharsets.UTF_8));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification(int id) {
        Notification n = shadowOf(notifications()).getNotification(id);
        assertFalse("no notification " + id, n == null);
        return n;
    }

    private String stubLine(String path) {
        for (String l : BackendStub.requestLog(logFrom)) {
            if (l.contains(path)) {
                return l;
            }
        }
        return "";
    }
}

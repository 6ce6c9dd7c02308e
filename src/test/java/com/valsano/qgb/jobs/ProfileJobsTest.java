/*
 * Drives the main tabs, the me page and the profile, settings, feedback, notice, subscription and
 * points screens under Robolectric against BackendStub, with a logged-in member preset in SPUtils.
 * Each test builds an activity, taps views through Finger, and waits on BackendStub.idleUntil for
 * replies. It then checks views, toasts, SPUtils values, started intents and the backend's request
 * log. setUp records the log size in logFrom so that sent() only matches requests made by the
 * current test, and tearDown requires every reply to have settled. fromMePage and follow chain
 * screens by starting each one with the intent the previous screen recorded.
 */
package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.app.Dialog;
import android.os.Environment;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.os.Looper;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ECConversationActivity;
import com.valsano.qgb.activity.AboutActivity;
import com.valsano.qgb.activity.FeedBackActivity;
import com.valsano.qgb.activity.ShareActivity;
import com.valsano.qgb.module.profile.NotificationDetialActivity;
import com.valsano.qgb.module.profile.HelpCenterActivity;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.activity.MeActivity;
import com.valsano.qgb.activity.SettingActivity;
import com.valsano.qgb.service.AppUpgradeService;
import com.valsano.qgb.activity.UserInfoActivity;
import com.valsano.qgb.activity.UserInfoActivityNew;
import com.hyphenate.chat.EMClient;
import com.valsano.qgb.module.profile.NotificationActivity;
import com.valsano.qgb.module.profile.SubscribeActivity;
import com.valsano.qgb.module.profile.integral.ExchangeInformationActivity;
import com.valsano.qgb.module.profile.integral.ExchangeRecordActivity;
import com.valsano.qgb.module.profile.integral.IntegralActivity;
import com.valsano.qgb.module.profile.integral.IntegralMallActivity;
import com.valsano.qgb.myview.picker.RegionPickerDialog;
import com.valsano.qgb.myview.MoreWindow;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.activity.BuyerOrderActivity;
import com.valsano.qgb.activity.MyPushActivity;
import com.valsano.qgb.activity.MyRobUserActivity;
import com.valsano.qgb.module.purchase.BankInfoActivity;
import com.valsano.qgb.module.purchase.CompanyInfoActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderStatusActivity;
import com.valsano.qgb.utils.SPUtils;

import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs B1 to B10: the main tabs, the me page and the profile screens, run against the backend
 * stand-in with a logged-in member (MemberId 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * The Robolectric application, used for SPUtils reads and writes, for shadows of popups and
     * permissions, and for system services such as the clipboard and notifications.
     */
    private Application app;
    /**
     * Size of the backend request log when setUp finished; sent() passes it to requestLog(int), so
     * with 40 earlier lines only lines from index 40 on are searched.
     */
    private int logFrom;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built so that requests sent during onCreate have a
        // backend to reach.
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        // These session values are what the tests later assert against: MemberId=1001 in request
        // lines, UserName and PhoneNo on the me page, Sex as the starting value that the profile
        // saves overwrite.
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "PhoneNo", "13800000000");
        SPUtils.put(app, "UserName", "张三");
        SPUtils.put(app, "Sex", "男");
        SPUtils.put(app, "EpId", 501);
        // Taken after the puts so it marks exactly where this test's requests begin.
        logFrom = BackendStub.requestLog().size();
    }

    @After
    public void tearDown() throws Exception {
        // Fails the test if awaitReplies reports outstanding replies, so a test cannot pass while
        // the backend is still answering.
        assertTrue("the screen settled", BackendStub.awaitReplies());
        // Removes the location properties b1 sets so later tests start without them; clearing a
        // property that was never set does nothing.
        System.clearProperty("qgb.location.lat");
        System.clearProperty("qgb.location.lng");
    }

    /** B1: the tabs open their screens, the broadcast shows the badge and hint, the location reaches MyApplication. */
    @Test
    public void b1MainTabs() throws Exception {
        // The location is fed through these system properties; the check below expects longitude
        // 121.47 to arrive in MyApplication from here.
        System.setProperty("qgb.location.lat", "31.23");
        System.setProperty("qgb.location.lng", "121.47");
        // Granted before setup() so the permissions are already in place when the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Waits up to 5 s for a location, then compares the longitude within 1e-6.
        assertTrue(BackendStub.idleUntil(() -> MyApplication.getInstance().getLocation() != null, 5_000));
        assertEquals(121.47, MyApplication.getInstance().getLocation().getLongitude(), 1e-6);

        // The default tab holds QuotePageActivity; each tap below switches the current tab, and
        // tabScreen reads the class from the tab's content intent, so the asserts follow the ids
        // (accomplish_item, setting_item, trail_item) to their screens.
        assertEquals(QuotePageActivity.class.getName(), tabScreen(main));
        Finger.tap(main.findViewById(R.id.accomplish_item));
        assertEquals(FindPageActivity.class.getName(), tabScreen(main));
        Finger.tap(main.findViewById(R.id.setting_item));
        assertEquals(ECConversationActivity.class.getName(), tabScreen(main));
        Finger.tap(main.findViewById(R.id.trail_item));
        assertEquals(MeActivity.class.getName(), tabScreen(main));

        // count 3 with highlight true must draw the single badge text "3" on setting_item and show
        // the hint.
        main.sendBroadcast(new Intent(MainNewActivity.BROADCAST_ACTION).putExtra("count", 3).putExtra("highlight", true));
        // Broadcast delivery is posted to the main looper, so it is idled before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("3"), badge(main.findViewById(R.id.setting_item)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fram_height_light_hint).getVisibility());
        // With neither extra, the badge must draw no text and the hint must be GONE; the missing
        // extras behave like zero and false.
        main.sendBroadcast(new Intent(MainNewActivity.BROADCAST_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(badge(main.findViewById(R.id.setting_item)).isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.fram_height_light_hint).getVisibility());
    }

    /** B2: the me page shows the member's summary, signs in with its popup, opens every entry and the share window. */
    @Test
    public void b2MePage() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        TextView points = me.findViewById(R.id.jifen_num);
        // The points text and the red dot arrive only with backend replies, hence the waits
        // instead of direct asserts.
        assertTrue(BackendStub.idleUntil(() -> "积分120".contentEquals(points.getText()), 30_000));
        assertTrue(BackendStub.idleUntil(() -> me.findViewById(R.id.hongdian).getVisibility() == View.VISIBLE, 30_000));
        // Name and phone are expected straight from the SPUtils values written in setUp.
        assertEquals("张三", ((TextView) me.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13800000000", ((TextView) me.findViewById(R.id.user_phone)).getText().toString());

        Finger.tap(me.findViewById(R.id.tv_qiandao));
        // getLatestPopupWindow stays null until a popup is shown, so the wait ends once the
        // sign-in reply has opened one.
        assertTrue(BackendStub.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 30_000));
        PopupWindow signed = shadowOf(app).getLatestPopupWindow();
        assertTrue(signed.isShowing());
        Finger.tap(signed.getContentView().findViewById(R.id.meiri));
        assertFalse(signed.isShowing());
        Finger.tap(points);
        PopupWindow rules = shadowOf(app).getLatestPopupWindow();
        // The reference compare proves that tapping the points text opened a new popup rather than
        // reshowing the sign-in one.
        assertTrue(rules != signed && rules.isShowing());
        Finger.tap(rules.getContentView().findViewById(R.id.btnok_jifen));
        assertFalse(rules.isShowing());

        // Parallel with screens: entries[i] must open screens[i], and both hold 12 items, so an
        // entry added to one array needs its class at the same index in the other.
        int[] entries = {R.id.icon_user, R.id.shangcheng, R.id.my_steel_info, R.id.my_order_info, R.id.me_tuisong,
                R.id.my_tongzhi, R.id.my_subscribe, R.id.ll_my_purchase_order, R.id.my_bank, R.id.ll_my_company,
                R.id.rl_suggest, R.id.me_setting};
        Class<?>[] screens = {UserInfoActivity.class, IntegralActivity.class, BuyerOrderActivity.class, MyRobUserActivity.class,
                MyPushActivity.class, NotificationActivity.class, SubscribeActivity.class, PurchaseOrderStatusActivity.class,
                BankInfoActivity.class, CompanyInfoActivity.class, FeedBackActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Finger.tap(me.findViewById(entries[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own tap started.
            assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }

        Finger.tap(me.findViewById(R.id.iv_question));
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertTrue(more instanceof MoreWindow && more.isShowing());
        // findText returns the first view whose text matches; the copied text must contain
        // "DownloadPage" and the window must close.
        Finger.tap(findText(more.getContentView(), "复制链接"));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("DownloadPage"));
        assertFalse(more.isShowing());
    }

    /** B3: editing the profile: region popup, sex, avatar picked and cropped, uploaded and saved. */
    @Test
    public void b3EditProfile() throws Exception {
        // Storage permissions are needed for the avatar file the save step writes and the test
        // later checks exists.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = fromMePage(R.id.icon_user, UserInfoActivity.class);
        // The phone number is shown masked, keeping the first 3 and last 4 digits: 13800000000
        // becomes 138****0000.
        assertEquals("138****0000", ((TextView) info.findViewById(R.id.phone_number)).getText().toString());
        assertTrue(BackendStub.idleUntil(() -> info.findViewById(R.id.l_xg).getVisibility() == View.VISIBLE, 30_000));

        Finger.tap(info.findViewById(R.id.select_area));
        ListView cities = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // The city list fills only after a reply; row 1 then sets the address to 杭州, which the
        // save below stores under Site.
        assertTrue(BackendStub.idleUntil(() -> cities.getAdapter() != null, 30_000));
        Finger.tapRow(cities, 1);
        assertEquals("杭州", ((TextView) info.findViewById(R.id.user_address)).getText().toString());
        Finger.tap(info.findViewById(R.id.weixuan_nv));
        assertEquals("女", ((TextView) info.findViewById(R.id.sex_value)).getText().toString());

        Finger.tap(info.findViewById(R.id.btn_icon_user));
        Finger.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo));
        // btn_photo starts ACTION_PICK for a result; the test answers it with a content Uri, and
        // the screen must then start the CROP intent.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult delivers onActivityResult with the request code recorded for that intent,
        // so the screen handles it as its own pick result.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries a 150×150 bitmap under "data", which the upload below sends.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // Counted before saving so the check below proves this save added exactly one stored
        // upload.
        int uploadsBefore = uploads().length;
        Finger.tap(info.findViewById(R.id.right_btn));
        assertTrue(BackendStub.idleUntil(() -> "女".equals(SPUtils.get(app, "Sex", "")), 30_000));
        assertEquals("杭州", SPUtils.get(app, "Site", ""));
        assertTrue(BackendStub.idleUntil(() -> ShadowToast.showedToast("上传成功"), 30_000));
        assertEquals(uploadsBefore + 1, uploads().length);
        String avatar = (String) SPUtils.get(app, "Favicon_Big", "");
        // The saved avatar path must end with the PhoneNo value plus ".jpg" and exist as a file.
        assertTrue(avatar.endsWith("13800000000.jpg") && new File(avatar).exists());
        // The screen is expected to finish only after the main looper has advanced one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(info.isFinishing());
    }

    /** B3: the first profile after an SMS login sets a password, then logs in to chat and opens the main tabs. */
    @Test
    public void b3FirstProfileWithPassword() throws Exception {
        // Sex is emptied so the later wait for "男" proves the save wrote it; with setUp's value
        // the wait would pass at once.
        SPUtils.put(app, "Sex", "");
        UserInfoActivityNew info = Robolectric.buildActivity(UserInfoActivityNew.class).setup().get();
        Finger.tap(info.findViewById(R.id.btn_save_info));
        // An empty password stops the save with a toast.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        Finger.type(info.findViewById(R.id.querenmima), "abc123");
        Finger.tap(info.findViewById(R.id.btn_save_info));
        assertTrue(BackendStub.idleUntil(() -> "男".equals(SPUtils.get(app, "Sex", "")), 30_000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainNewActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
        // Chat login is expected under the MemberId, 1001, shortly after the switch to the main
        // tabs.
        assertTrue(BackendStub.idleUntil(() -> "1001".equals(EMClient.getInstance().getCurrentUser()), 10_000));
    }

    /** B4: settings from the me page: phone display mode, version, update check, help, about, feedback, then logout. */
    @Test
    public void b4Settings() throws Exception {
        // A cached avatar named after PhoneNo is created so logout can be shown to delete it; the
        // either-or checks accept a directory or file that already exists.
        File avatar = new File(Environment.getExternalStorageDirectory(), "13800000000.jpg");
        assertTrue(avatar.getParentFile().isDirectory() || avatar.getParentFile().mkdirs());
        assertTrue(avatar.createNewFile() || avatar.exists());
        // Logged in to chat first, with no callback, so the logout below can be seen to end the
        // chat session.
        EMClient.getInstance().login("1001", "x", null);
        assertTrue(BackendStub.idleUntil(() -> EMClient.getInstance().isLoggedInBefore(), 10_000));
        SettingActivity settings = fromMePage(R.id.me_setting, SettingActivity.class);
        assertEquals("V4.1.8", text(settings, R.id.tx_code));

        Finger.tap(settings.findViewById(R.id.phone));
        PopupWindow modes = shadowOf(app).getLatestPopupWindow();
        // Choosing this group must store "始终不显示" under xs_type, close the popup, and send
        // DisplayModelValue=2 for the member.
        Finger.tap(modes.getContentView().findViewById(R.id.radioGroup12));
        assertEquals("始终不显示", text(settings, R.id.xs_type));
        assertEquals("始终不显示", SPUtils.get(app, "xs_type", ""));
        assertFalse(modes.isShowing());
        assertTrue(sent("/user/SetMobileNumDisplayMode", "DisplayModelValue=2", "MemberId=1001"));

        // The check expects the "already latest version" toast with no wait in between.
        Finger.tap(settings.findViewById(R.id.rl_check));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        Finger.tap(settings.findViewById(R.id.rl_help));
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        Finger.tap(settings.findViewById(R.id.rl_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(settings.findViewById(R.id.rl_suggest));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        Finger.tap(settings.findViewById(R.id.btn_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof NotifitonDialog && confirm.isShowing());
        // The confirm button is found by its text in the dialog's decor view.
        Finger.tap(findText(confirm.getWindow().getDecorView(), "确定"));
        assertTrue(BackendStub.idleUntil(settings::isFinishing, 30_000));
        // Read with defaults false and 0, so these pass whether logout removed the keys or
        // overwrote them.
        assertEquals(false, SPUtils.get(app, "isLogin", false));
        assertEquals(0, SPUtils.get(app, "MemberId", 0));
        assertFalse("the cached avatar is deleted", avatar.exists());
        assertTrue(BackendStub.idleUntil(() -> !EMClient.getInstance().isLoggedInBefore(), 10_000));
    }

    /**
     * B4: a new version that 检查更新 offers is downloaded by AppUpgradeService, whose notification
     * hands the package to the installer by a content: link it may read.
     */
    @Test
    public void b4DownloadedUpdateOpensTheInstaller() throws Exception {
        // The return value of start() is used as the base URL of the file the service downloads.
        Intent download = new Intent(app, AppUpgradeService.class)
                .putExtra("appUrl", BackendStub.start() + "files/steel.png").putExtra("appname", "抢钢宝");
        // startCommand(0, 1) passes flags 0 and start id 1, as the system would for a first start.
        Robolectric.buildService(AppUpgradeService.class, download).create().startCommand(0, 1);
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted before its contentIntent is set, so the wait requires
        // both.
        assertTrue(BackendStub.idleUntil(() -> !shadowOf(notices).getAllNotifications().isEmpty()
                && shadowOf(notices).getAllNotifications().get(0).contentIntent != null, 30_000));
        // The saved intent of the PendingIntent must use a content: Uri and carry the read grant
        // flag.
        Intent install = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** B5: feedback from the me page: the typed text is counted and sent; the reply closes the screen. */
    @Test
    public void b5Feedback() throws Exception {
        FeedBackActivity feedback = fromMePage(R.id.rl_suggest, FeedBackActivity.class);
        // With isLogin set, the denglu view must be hidden.
        assertEquals(View.GONE, feedback.findViewById(R.id.denglu).getVisibility());
        // The counter counts the raw text: 8 characters plus 4 spaces give 12/200.
        Finger.type(feedback.findViewById(R.id.message), "  报价单位请写清楚  ");
        assertEquals("12/200", text(feedback, R.id.message_num));
        Finger.tap(feedback.findViewById(R.id.tv_phone));
        // tv_phone must start a dial intent to the shown number.
        assertEquals("tel:4001234567", shadowOf(feedback).getNextStartedActivity().getDataString());
        Finger.tap(feedback.findViewById(R.id.submit));
        assertTrue(BackendStub.idleUntil(feedback::isFinishing, 30_000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("/user/FeedBack", "MemberId=1001", "Details=报价单位请写清楚"));
    }

    /** B6: the share screen shows the QR code image the stand-in serves. */
    @Test
    public void b6ShareQrCode() throws Exception {
        // Read as onCreate left it: the replies can come in while the rest of the start idles.
        org.robolectric.android.controller.ActivityController<ShareActivity> start =
                Robolectric.buildActivity(ShareActivity.class).create();
        // Only create() has run, so this is the loading dialog onCreate opened, read before
        // replies can dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ShareActivity share = start.get();
        ImageView code = share.findViewById(R.id.share);
        // Captured before the rest of the start so the check below proves the image was replaced.
        Drawable placeholder = code.getDrawable();
        // Runs the remaining lifecycle steps; the served QR image then replaces the placeholder
        // and the dialog closes.
        start.start().postCreate(null).resume().visible();
        assertTrue(BackendStub.idleUntil(() -> !loading.isShowing(), 30_000));
        assertTrue(code.getDrawable() instanceof BitmapDrawable && code.getDrawable() != placeholder);
        assertTrue(sent("GET /files/qrcode.png"));
        assertEquals("扫描下载抢钢宝", text(share, R.id.desc_text));
    }

    /** B7: 帮助中心 in the settings opens the help page from the backend under its title; back closes it. */
    @Test
    public void b7HelpCentre() throws Exception {
        SettingActivity settings = fromMePage(R.id.me_setting, SettingActivity.class);
        Finger.tap(settings.findViewById(R.id.rl_help));
        HelpCenterActivity help = follow(settings, HelpCenterActivity.class);
        assertEquals("帮助中心", text(help, R.id.tv_pruchase_desc_text));
        // The web view must load exactly the HELP_CENTER constant.
        assertEquals(com.valsano.qgb.utils.Contant.HELP_CENTER, shadowOf((WebView) help.findViewById(R.id.web)).getLastLoadedUrl());
        Finger.tap(help.findViewById(R.id.iv_back));
        assertTrue(help.isFinishing());
    }

    /** B8: the notification list shows the served notices; one with a page opens its detail. */
    @Test
    public void b8Notifications() throws Exception {
        NotificationActivity list = fromMePage(R.id.my_tongzhi, NotificationActivity.class);
        ListView rows = list.findViewById(R.id.listView);
        // The list fills from a reply; four adapter items are expected.
        assertTrue(BackendStub.idleUntil(() -> rows.getAdapter().getCount() == 4, 30_000));
        View second = Finger.row(rows, 2);
        assertEquals("积分商城上新", text(second, R.id.tv_title));
        // A notice without a page hides both its content and its detail link.
        assertEquals(View.GONE, second.findViewById(R.id.tv_contnet).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_go_detail).getVisibility());
        View first = Finger.row(rows, 1);
        assertEquals("系统升级通知", text(first, R.id.tv_title));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_go_detail).getVisibility());

        Finger.tap(first.findViewById(R.id.tv_go_detail));
        NotificationDetialActivity detail = follow(list, NotificationDetialActivity.class);
        assertEquals("通知详情", text(detail, R.id.tv_pruchase_desc_text));
        String page = shadowOf((WebView) detail.findViewById(R.id.webview_notification)).getLastLoadedUrl();
        // The detail page must be served from the backend's base URL.
        assertTrue(page, page.startsWith(BackendStub.start()) && page.endsWith("files/notice.html"));
    }

    /** B9: subscriptions: the served kinds show with their choice; ticking another sends both ids. */
    @Test
    public void b9Subscriptions() throws Exception {
        SubscribeActivity subscribe = fromMePage(R.id.my_subscribe, SubscribeActivity.class);
        GridView grid = subscribe.findViewById(R.id.gv_subscribe_type);
        // Four kinds are expected; row 0 arrives already checked from the served choice.
        assertTrue(BackendStub.idleUntil(() -> grid.getAdapter().getCount() == 4, 30_000));
        CheckBox first = (CheckBox) Finger.row(grid, 0);
        assertEquals("螺纹钢", first.getText().toString());
        assertTrue(first.isChecked());
        assertFalse(grid.isItemChecked(2));

        // Tapping row 2 ticks it; the request must then list both the earlier choice and the new
        // one.
        Finger.tapRow(grid, 2);
        assertTrue(((CheckBox) Finger.row(grid, 2)).isChecked());
        Finger.tap(subscribe.findViewById(R.id.bt_submit_subscribe));
        assertTrue(BackendStub.idleUntil(() -> "您已订阅成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(sent("/notice/SaveSubscribeInfo", "cids=101,103"));
    }

    /** B10: points from the me page: ranking, the mall, the record; the delivery form with its region picker. */
    @Test
    public void b10Points() throws Exception {
        IntegralActivity points = fromMePage(R.id.shangcheng, IntegralActivity.class);
        ListView ranking = points.findViewById(R.id.lv_score);
        // The ranking, total and rank texts all come from replies, so the wait is on the row
        // count.
        assertTrue(BackendStub.idleUntil(() -> ranking.getAdapter().getCount() == 3, 30_000));
        assertEquals("120", text(points, R.id.tv_total_score));
        assertEquals("您现在排行 2名，请加油吧！", text(points, R.id.tv_rank));
        View second = Finger.row(ranking, 2);
        assertEquals("杭州钱塘钢材有限公司", text(second, R.id.tv_company_name));
        assertEquals("80分", text(second, R.id.tv_score));
        // Row 0 carries the mall and record buttons rather than a ranked company.
        Finger.tap(Finger.row(ranking, 0).findViewById(R.id.bt_exchange_zone));
        IntegralMallActivity mall = follow(points, IntegralMallActivity.class);
        ListView gifts = mall.findViewById(R.id.lv_mall);
        assertTrue(BackendStub.idleUntil(() -> gifts.getAdapter().getCount() == 4, 30_000));
        assertEquals("现有可用积分: 120分", text(mall, R.id.tv_scroe));
        View cup = Finger.row(gifts, 1);
        assertEquals("保温杯", text(cup, R.id.tv_title));
        assertEquals("100积分", text(cup, R.id.tv_price));
        Finger.tap(cup.findViewById(R.id.tv_exchange));
        // The mall's exchange control only shows a toast, so the form below is started directly.
        assertEquals("此功能尚未开放", ShadowToast.getTextOfLatestToast());

        // No control opens the delivery form (the mall's 兑换 is not open yet): it starts with the extras its caller hands it.
        Intent exchange = new Intent(app, ExchangeInformationActivity.class).putExtra("giftName", "保温杯")
                .putExtra("giftId", 101).putExtra("score", 100).putExtra("residual", 20);
        // Built with the extras a caller hands it; residual 20 becomes "剩余积分: 20分".
        ExchangeInformationActivity form = Robolectric.buildActivity(ExchangeInformationActivity.class, exchange).setup().get();
        assertEquals("剩余积分: 20分", text(form, R.id.tv_residual));
        // Rows 1 to 4 hold name, region, address and phone fields, and row 5 holds the submit
        // button.
        ListView rows = form.findViewById(R.id.lv_score);
        Finger.type(field(rows, 1), "张三");
        EditText region = field(rows, 2);
        Finger.tap(region);
        // The picker opens only once its region data has arrived, hence the wait on the dialog's
        // type.
        assertTrue(BackendStub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegionPickerDialog, 30_000));
        // Finishing with the default selection gives the region text below and cityId=310100 in
        // the request.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish));
        assertEquals("上海市上海市黄浦区", region.getText().toString());
        Finger.type(field(rows, 3), "蕴川路钢材市场8号");
        Finger.type(field(rows, 4), "13800000000");
        Finger.tap(Finger.row(rows, 5).findViewById(R.id.bt_exchange_submit));
        // On failure the message shows the latest toast, which tells why the form stayed open.
        assertTrue(ShadowToast.getTextOfLatestToast(), BackendStub.idleUntil(form::isFinishing, 30_000));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("/score/SendExchangeInfo", "linker=张三", "mobile=13800000000", "cityId=310100", "giftId=101"));

        // After submitting, the form starts the record screen; follow starts it with that intent.
        ExchangeRecordActivity record = follow(form, ExchangeRecordActivity.class);
        ListView history = record.findViewById(R.id.lv_score);
        // Five adapter items are expected; the first record sits at row 2.
        assertTrue(BackendStub.idleUntil(() -> history.getAdapter().getCount() == 5, 30_000));
        assertEquals("历史消费扣除: 180分", text(record, R.id.tv_already_pay));
        assertEquals("历史兑换次数: 2次", text(record, R.id.tv_exchange_time));
        View first = Finger.row(history, 2);
        assertEquals("保温杯", text(first, R.id.tv_name));
        assertEquals("上海市上海市宝山区蕴川路钢材市场8号", text(first, R.id.tv_address));
        // The expected time is formatted at run time with the same pattern in the JVM's default
        // time zone rather than written as a fixed string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        assertEquals(format.format(new Date(1716168600000L)), text(first, R.id.tv_time));
        Finger.tap(record.findViewById(R.id.iv_back));
        // Back starts IntegralActivity instead of only finishing; the masked compare checks just
        // the CLEAR_TOP bit.
        Intent back = shadowOf(record).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The points screen from the start of the test still answers taps, and its record button
        // opens the same record screen.
        Finger.tap(Finger.row(ranking, 0).findViewById(R.id.bt_exchange_record));
        assertEquals(ExchangeRecordActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits until the stand-in logged, during this test, a request whose line holds every given text. */
    private boolean sent(String... parts) throws Exception {
        // A line matches only if it contains every part, because all is ANDed over them; with no
        // parts any line matches, and with no matching line the call returns false after 10 s.
        return BackendStub.idleUntil(() -> {
            for (String line : BackendStub.requestLog(logFrom)) {
                boolean all = true;
                for (String part : parts) all &= line.contains(part);
                if (all) return true;
            }
            return false;
        }, 10_000);
    }

    /** Opens the me page, taps the entry and starts the screen it opened. */
    private <T extends Activity> T fromMePage(int entry, Class<T> screen) {
        // A fresh me page is built on each call, so intents recorded by an earlier one do not
        // interfere.
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Finger.tap(me.findViewById(entry));
        return follow(me, screen);
    }

    /** Starts the screen that the activity started last, with the intent it was given. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Takes and removes the next recorded started intent, checks its class, and starts the
        // screen with that intent so its extras arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The input field of the delivery form's row at position (the list's header is row 0). */
    private static EditText field(ListView rows, int position) {
        // Each row's input has the same id, so the row position picks the field.
        return Finger.row(rows, position).findViewById(R.id.et_show_address);
    }


    private static String text(Activity activity, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        // Same as the activity version, searching only under the given view, such as a list row.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Files the stand-in stored from uploads. */
    private static File[] uploads() {
        // Dot-files are skipped; listFiles returns null when the directory does not exist, so that
        // case counts as 0 uploads.
        File[] files = new File(BackendStub.dataDir(), "uploads").listFiles((dir, name) -> !name.startsWith("."));
        return files == null ? new File[0] : files;
    }

    /** The view under root that shows the given text. */
    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view shows the text.
        return found.get(0);
    }

    /** The screen class that the current tab of the main screen holds. */
    private static String tabScreen(MainNewActivity main) {
        // Works only for tabs whose content is an intent; the component's class name identifies
        // the screen.
        TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
        return shadowOf(spec).getContentAsIntent().getComponent().getClassName();
    }

    /**
     * What the badge of a tab button shows: the texts the button draws with Canvas.drawText, which
     * the legacy canvas records (the button's own label is drawn by its text layout, not among them).
     */
    private static List<String> badge(View view) {
        // The canvas has no bitmap; the legacy canvas only records the drawText calls the view
        // makes.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        // Texts are kept in draw order; an empty list means the badge drew nothing.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}

package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.RadioButton;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.PopupWindow;
import android.os.Looper;
import android.app.Application;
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
import com.valsano.qgb.utils.SPUtils;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs B1 to B10: the main tabs, the me page and the profile screens, run against the backend
 * stand-in with a logged-in member (MemberId 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "PhoneNo", "13800000000");
        SPUtils.put(app, "UserName", "张三");
        SPUtils.put(app, "Sex", "男");
        SPUtils.put(app, "EpId", 501);
    }

    @After
    public void tearDown() {
        System.clearProperty("qgb.location.lat");
        System.clearProperty("qgb.location.lng");
    }

    /** B1: the tabs open their screens, the broadcast shows the badge and hint, the location reaches MyApplication. */
    @Test
    public void b1MainTabs() throws Exception {
        System.setProperty("qgb.location.lat", "31.23");
        System.setProperty("qgb.location.lng", "121.47");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(BackendStub.idleUntil(() -> MyApplication.getInstance().getLocation() != null, 5_000));
        assertEquals(121.47, MyApplication.getInstance().getLocation().getLongitude(), 1e-6);

        assertEquals(QuotePageActivity.class.getName(), tabScreen(main));
        main.findViewById(R.id.accomplish_item).performClick();
        assertEquals(FindPageActivity.class.getName(), tabScreen(main));
        main.findViewById(R.id.setting_item).performClick();
        assertEquals(ECConversationActivity.class.getName(), tabScreen(main));
        main.findViewById(R.id.trail_item).performClick();
        assertEquals(MeActivity.class.getName(), tabScreen(main));

        main.sendBroadcast(new Intent(MainNewActivity.BROADCAST_ACTION).putExtra("count", 3).putExtra("highlight", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(badgeShown(main.findViewById(R.id.setting_item)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fram_height_light_hint).getVisibility());
        main.sendBroadcast(new Intent(MainNewActivity.BROADCAST_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(badgeShown(main.findViewById(R.id.setting_item)));
        assertEquals(View.GONE, main.findViewById(R.id.fram_height_light_hint).getVisibility());
    }

    /** B2: the me page shows the member's summary, signs in with its popup, opens its entries and the share window. */
    @Test
    public void b2MePage() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        TextView points = me.findViewById(R.id.jifen_num);
        assertTrue(BackendStub.idleUntil(() -> "积分120".contentEquals(points.getText()), 30_000));
        assertTrue(BackendStub.idleUntil(() -> me.findViewById(R.id.hongdian).getVisibility() == View.VISIBLE, 30_000));
        assertEquals("张三", ((TextView) me.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13800000000", ((TextView) me.findViewById(R.id.user_phone)).getText().toString());

        me.findViewById(R.id.tv_qiandao).performClick();
        assertTrue(BackendStub.idleUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 30_000));
        PopupWindow signed = shadowOf(app).getLatestPopupWindow();
        assertTrue(signed.isShowing());
        signed.getContentView().findViewById(R.id.meiri).performClick();
        assertFalse(signed.isShowing());

        int[] entries = {R.id.me_setting, R.id.rl_suggest, R.id.my_tongzhi, R.id.my_subscribe, R.id.shangcheng, R.id.icon_user};
        Class<?>[] screens = {SettingActivity.class, FeedBackActivity.class, NotificationActivity.class,
                SubscribeActivity.class, IntegralActivity.class, UserInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }

        me.findViewById(R.id.iv_question).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertTrue(more instanceof MoreWindow && more.isShowing());
        findText(more.getContentView(), "复制链接").performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("DownloadPage"));
        assertFalse(more.isShowing());
    }

    /** B3: editing the profile: region popup, sex, avatar picked and cropped, uploaded and saved. */
    @Test
    public void b3EditProfile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("138****0000", ((TextView) info.findViewById(R.id.phone_number)).getText().toString());
        assertTrue(BackendStub.idleUntil(() -> info.findViewById(R.id.l_xg).getVisibility() == View.VISIBLE, 30_000));

        info.findViewById(R.id.select_area).performClick();
        ListView cities = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> cities.getAdapter() != null, 30_000));
        cities.performItemClick(null, 1, 1);
        assertEquals("杭州", ((TextView) info.findViewById(R.id.user_address)).getText().toString());
        ((RadioButton) info.findViewById(R.id.weixuan_nv)).setChecked(true);
        assertEquals("女", ((TextView) info.findViewById(R.id.sex_value)).getText().toString());

        info.findViewById(R.id.btn_icon_user).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        int uploadsBefore = uploads().length;
        info.findViewById(R.id.right_btn).performClick();
        assertTrue(BackendStub.idleUntil(() -> "女".equals(SPUtils.get(app, "Sex", "")), 30_000));
        assertEquals("杭州", SPUtils.get(app, "Site", ""));
        assertTrue(BackendStub.idleUntil(() -> ShadowToast.showedToast("上传成功"), 30_000));
        assertEquals(uploadsBefore + 1, uploads().length);
        String avatar = (String) SPUtils.get(app, "Favicon_Big", "");
        assertTrue(avatar.endsWith("13800000000.jpg") && new File(avatar).exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(info.isFinishing());
    }

    /** B3: the first profile after an SMS login sets a password, then logs in to chat and opens the main tabs. */
    @Test
    public void b3FirstProfileWithPassword() throws Exception {
        SPUtils.put(app, "Sex", "");
        UserInfoActivityNew info = Robolectric.buildActivity(UserInfoActivityNew.class).setup().get();
        info.findViewById(R.id.btn_save_info).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) info.findViewById(R.id.querenmima)).setText("abc123");
        info.findViewById(R.id.btn_save_info).performClick();
        assertTrue(BackendStub.idleUntil(() -> "男".equals(SPUtils.get(app, "Sex", "")), 30_000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainNewActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertTrue(info.isFinishing());
        assertTrue(BackendStub.idleUntil(() -> "1001".equals(EMClient.getInstance().getCurrentUser()), 10_000));
    }

    /** B4: settings: phone display mode, update check, help, about, feedback, then logout. */
    @Test
    public void b4Settings() throws Exception {
        File avatar = new File(Environment.getExternalStorageDirectory(), "13800000000.jpg");
        assertTrue(avatar.getParentFile().isDirectory() || avatar.getParentFile().mkdirs());
        assertTrue(avatar.createNewFile() || avatar.exists());
        EMClient.getInstance().login("1001", "x", null);
        assertTrue(BackendStub.idleUntil(() -> EMClient.getInstance().isLoggedInBefore(), 10_000));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.phone).performClick();
        PopupWindow modes = shadowOf(app).getLatestPopupWindow();
        ((RadioButton) modes.getContentView().findViewById(R.id.radioGroup12)).setChecked(true);
        assertEquals("始终不显示", ((TextView) settings.findViewById(R.id.xs_type)).getText().toString());
        assertEquals("始终不显示", SPUtils.get(app, "xs_type", ""));
        assertFalse(modes.isShowing());

        settings.findViewById(R.id.rl_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.rl_help).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpCenterActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("帮助中心", help.getStringExtra("title"));
        assertEquals(com.valsano.qgb.utils.Contant.HELP_CENTER, help.getStringExtra("url"));
        settings.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.rl_suggest).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof NotifitonDialog && confirm.isShowing());
        findText(confirm.getWindow().getDecorView(), "确定").performClick();
        assertTrue(BackendStub.idleUntil(settings::isFinishing, 30_000));
        assertEquals(false, SPUtils.get(app, "isLogin", false));
        assertEquals(0, SPUtils.get(app, "MemberId", 0));
        assertFalse("the cached avatar is deleted", avatar.exists());
        assertTrue(BackendStub.idleUntil(() -> !EMClient.getInstance().isLoggedInBefore(), 10_000));
    }

    /** B5: feedback: the typed text is counted and sent; the reply closes the screen. */
    @Test
    public void b5Feedback() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertEquals(View.GONE, feedback.findViewById(R.id.denglu).getVisibility());
        ((EditText) feedback.findViewById(R.id.message)).setText("  报价单位请写清楚  ");
        assertEquals("12/200", ((TextView) feedback.findViewById(R.id.message_num)).getText().toString());
        feedback.findViewById(R.id.submit).performClick();
        assertTrue(BackendStub.idleUntil(feedback::isFinishing, 30_000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** B6: the share screen shows the QR code image the stand-in serves. */
    @Test
    public void b6ShareQrCode() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ImageView code = share.findViewById(R.id.share);
        assertTrue(BackendStub.idleUntil(() -> !loading.isShowing(), 30_000));
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
        assertEquals("扫描下载抢钢宝", ((TextView) share.findViewById(R.id.desc_text)).getText().toString());
    }

    /** B7: the help centre opens the page it is given, under its title. */
    @Test
    public void b7HelpCentre() {
        Intent intent = new Intent(app, HelpCenterActivity.class).putExtra("url", "http://127.0.0.1/faq").putExtra("title", "帮助中心");
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class, intent).setup().get();
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.tv_pruchase_desc_text)).getText().toString());
        assertEquals("http://127.0.0.1/faq", shadowOf((WebView) help.findViewById(R.id.web)).getLastLoadedUrl());
        help.findViewById(R.id.iv_back).performClick();
        assertTrue(help.isFinishing());
    }

    /** B8: the notification list shows the served notices; one with a page opens its detail. */
    @Test
    public void b8Notifications() throws Exception {
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> rows.getAdapter().getCount() == 4, 30_000));
        View first = rows.getAdapter().getView(1, null, rows);
        View second = rows.getAdapter().getView(2, null, rows);
        assertEquals("系统升级通知", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_go_detail).getVisibility());
        assertEquals("积分商城上新", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.tv_contnet).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_go_detail).getVisibility());

        first.findViewById(R.id.relative_layout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        NotificationDetialActivity detail = Robolectric.buildActivity(NotificationDetialActivity.class, open).setup().get();
        assertEquals("通知详情", ((TextView) detail.findViewById(R.id.tv_pruchase_desc_text)).getText().toString());
        String page = shadowOf((WebView) detail.findViewById(R.id.webview_notification)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(BackendStub.start()) && page.endsWith("files/notice.html"));
    }

    /** B9: subscriptions: the served kinds show with their choice; ticking another sends both ids. */
    @Test
    public void b9Subscriptions() throws Exception {
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        GridView grid = subscribe.findViewById(R.id.gv_subscribe_type);
        assertTrue(BackendStub.idleUntil(() -> grid.getAdapter().getCount() == 4, 30_000));
        CheckBox first = (CheckBox) grid.getAdapter().getView(0, null, grid);
        assertEquals("螺纹钢", first.getText().toString());
        assertTrue(grid.isItemChecked(0));
        assertFalse(grid.isItemChecked(2));

        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(grid.isItemChecked(2));
        subscribe.findViewById(R.id.bt_submit_subscribe).performClick();
        assertTrue(BackendStub.idleUntil(() -> "您已订阅成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
    }

    /** B10: points: ranking and entries, the mall, the delivery form with its region picker, the record. */
    @Test
    public void b10Points() throws Exception {
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        ListView ranking = points.findViewById(R.id.lv_score);
        assertTrue(BackendStub.idleUntil(() -> ranking.getAdapter().getCount() == 3, 30_000));
        assertEquals("120", text(points, R.id.tv_total_score));
        assertEquals("您现在排行 2名，请加油吧！", text(points, R.id.tv_rank));
        View second = ranking.getAdapter().getView(2, null, ranking);
        assertEquals("杭州钱塘钢材有限公司", text(second, R.id.tv_company_name));
        assertEquals("80分", text(second, R.id.tv_score));
        points.findViewById(R.id.bt_exchange_zone).performClick();
        assertEquals(IntegralMallActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        points.findViewById(R.id.bt_exchange_record).performClick();
        assertEquals(ExchangeRecordActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());

        IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
        ListView gifts = mall.findViewById(R.id.lv_mall);
        assertTrue(BackendStub.idleUntil(() -> gifts.getAdapter().getCount() == 4, 30_000));
        assertEquals("现有可用积分: 120分", text(mall, R.id.tv_scroe));
        View cup = gifts.getAdapter().getView(1, null, gifts);
        assertEquals("保温杯", text(cup, R.id.tv_title));
        assertEquals("100积分", text(cup, R.id.tv_price));

        Intent exchange = new Intent(app, ExchangeInformationActivity.class).putExtra("giftName", "保温杯")
                .putExtra("giftId", 101).putExtra("score", 100).putExtra("residual", 20);
        ExchangeInformationActivity form = Robolectric.buildActivity(ExchangeInformationActivity.class, exchange).setup().get();
        assertEquals("剩余积分: 20分", text(form, R.id.tv_residual));
        ListView rows = form.findViewById(R.id.lv_score);
        ((EditText) rows.getAdapter().getView(1, null, rows).findViewById(R.id.et_show_address)).setText("张三");
        EditText region = rows.getAdapter().getView(2, null, rows).findViewById(R.id.et_show_address);
        region.performClick();
        assertTrue(BackendStub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegionPickerDialog, 30_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
        assertEquals("上海市上海市黄浦区", region.getText().toString());
        ((EditText) rows.getAdapter().getView(3, null, rows).findViewById(R.id.et_show_address)).setText("蕴川路钢材市场8号");
        ((EditText) rows.getAdapter().getView(4, null, rows).findViewById(R.id.et_show_address)).setText("13800000000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause: taps within 500 ms count as one
        form.findViewById(R.id.bt_exchange_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), BackendStub.idleUntil(form::isFinishing, 30_000));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ExchangeRecordActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        ExchangeRecordActivity record = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        ListView history = record.findViewById(R.id.lv_score);
        assertTrue(BackendStub.idleUntil(() -> history.getAdapter().getCount() == 5, 30_000));
        assertEquals("历史消费扣除: 180分", text(record, R.id.tv_already_pay));
        assertEquals("历史兑换次数: 2次", text(record, R.id.tv_exchange_time));
        View first = history.getAdapter().getView(2, null, history);
        assertEquals("保温杯", text(first, R.id.tv_name));
        assertEquals("上海市上海市宝山区蕴川路钢材市场8号", text(first, R.id.tv_address));
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        assertEquals(format.format(new Date(1716168600000L)), text(first, R.id.tv_time));
        record.findViewById(R.id.iv_back).performClick();
        Intent back = shadowOf(record).getNextStartedActivity();
        assertEquals(IntegralActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Files the stand-in stored from uploads. */
    private static File[] uploads() {
        File[] files = new File(BackendStub.dataDir(), "uploads").listFiles((dir, name) -> !name.startsWith("."));
        return files == null ? new File[0] : files;
    }

    /** The view under root that shows the given text. */
    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The screen class that the current tab of the main screen holds. */
    private static String tabScreen(MainNewActivity main) {
        TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
        return shadowOf(spec).getContentAsIntent().getComponent().getClassName();
    }

    /** Whether the badge of a tab button is drawn (BadgeDrawer keeps it package-private). */
    private static boolean badgeShown(View button) throws Exception {
        Field f = button.getClass().getDeclaredField("badge");
        f.setAccessible(true);
        Object drawer = f.get(button);
        Method m = drawer.getClass().getDeclaredMethod("isShowBadge");
        m.setAccessible(true);
        return (Boolean) m.invoke(drawer);
    }
}

/*
 * Robolectric tests that drive the profile, settings, feedback, notice, subscription and points
 * screens against the backend stub and check their refusals, validation toasts and location
 * branches. Each test starts with the stub running and member 1001 stored as logged in; some tests
 * change MemberId or isLogin before building a screen so it opens for that case. A test builds an
 * activity, presses its controls through Finger, then waits with BackendStub.idleUntil for a
 * toast, a text or a count. tearDown fails the test if replies are still pending, then clears the
 * location properties. The private helpers at the end find form fields, read picker wheels, build
 * failed location fixes and find views by their text.
 */
package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.hyphenate.chat.EMClient;
import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.FeedBackActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.MeActivity;
import com.valsano.qgb.activity.SettingActivity;
import com.valsano.qgb.activity.UserInfoActivity;
import com.valsano.qgb.activity.UserInfoActivityNew;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.module.profile.NotificationActivity;
import com.valsano.qgb.module.profile.SubscribeActivity;
import com.valsano.qgb.module.profile.integral.ExchangeInformationActivity;
import com.valsano.qgb.module.profile.integral.IntegralActivity;
import com.valsano.qgb.myview.NotifitonDialog;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.bean.PurchaseCityBean;
import com.valsano.qgb.myview.picker.LoopView;
import com.valsano.qgb.myview.picker.RegionPickerDialog;
import com.valsano.qgb.utils.SPUtils;

import java.util.ArrayList;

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
 * The rules, branches and error paths that jobs B1 to B10 rest on. Member 1002 is the one whose
 * stand-in data refuses (stubs/server/data/.../*@MemberId=1002.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    /**
     * Application context shared by SPUtils writes and by the shadow checks for popups and granted
     * permissions.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub is started before any screen is built, so that the screens' first loads reach
        // it.
        BackendStub.start();
        // These stored keys make every screen open as logged-in member 1001 unless a test
        // overwrites a key before building its screen.
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "PhoneNo", "13800000000");
        SPUtils.put(app, "UserName", "张三");
    }

    @After
    public void tearDown() throws Exception {
        // Fails when awaitReplies returns false, so that no reply from this test is handled during
        // the next one.
        assertTrue("the screen settled", BackendStub.awaitReplies());
        // Clears the coordinates set by locationPermissionAndErrorCodes, so that later tests start
        // with no position set.
        System.clearProperty("qgb.location.lat");
        System.clearProperty("qgb.location.lng");
    }

    /** B1: without the permission it is asked for, a refusal explains; error 2 locates again, 12 asks again. */
    @Test
    public void locationPermissionAndErrorCodes() throws Exception {
        // Nothing is granted at this point, so after setup() the screen has asked for permissions
        // with request code 0.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        // One denied result is passed for each of the two requested permissions.
        main.onRequestPermissionsResult(0, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString().startsWith("当前应用缺少定位权限"));

        // Error 12 leads to another request; the check below looks only at the last request's
        // permission count.
        main.onLocationChanged(error(12));
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);

        // Once both permissions are granted and coordinates are set, error 2 makes the screen
        // locate again and keep the result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("qgb.location.lat", "30.27");
        System.setProperty("qgb.location.lng", "120.15");
        main.onLocationChanged(error(2));
        // Polls for at most 5 seconds; the latitude is then compared with the 30.27 set above,
        // within 1e-6.
        assertTrue(BackendStub.idleUntil(() -> MyApplication.getInstance().getLocation() != null, 5_000));
        assertEquals(30.27, MyApplication.getInstance().getLocation().getLatitude(), 1e-6);
    }

    /** B1: with no position source (error 13) nothing is kept and nothing is retried. */
    @Test
    public void locationWithoutSourceKeepsNothing() throws Exception {
        // Permissions are granted but no coordinates are set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(MainNewActivity.class).setup();
        // Runs every message posted to the main looper, so that any location callback has run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MyApplication.getInstance().getLocation());
    }

    /** B2: logged out, the header invites to log in and the entries lead to login; feedback opens as it is. */
    @Test
    public void mePageLoggedOut() throws Exception {
        SPUtils.put(app, "isLogin", false);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The name shows the log-in label, and the phone view is gone.
        assertEquals("登录/注册", ((TextView) me.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.user_phone).getVisibility());
        // getNextStartedActivity removes the intent it returns, so each pass checks only the
        // screen started by its own tap.
        for (int id : new int[]{R.id.tv_qiandao, R.id.jifen_num, R.id.my_tongzhi, R.id.shangcheng}) {
            Finger.tap(me.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }
        // Unlike the four entries above, feedback does not depend on the login state.
        Finger.tap(me.findViewById(R.id.rl_suggest));
        assertEquals(FeedBackActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    /** B2: a sign-in the server refuses shows its message and no popup. */
    @Test
    public void signInRefusedShowsServerMessage() throws Exception {
        // Member 1002 is switched in before the screen is built.
        SPUtils.put(app, "MemberId", 1002);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Finger.tap(me.findViewById(R.id.tv_qiandao));
        // Waits up to 30 seconds for the server's message to become the latest toast.
        assertTrue(BackendStub.idleUntil(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        // No popup window was shown at any time during the test.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    /** B3: the password of the first profile must hold letters as well as digits. */
    @Test
    public void firstProfileRefusesDigitsOnlyPassword() throws Exception {
        UserInfoActivityNew info = Robolectric.buildActivity(UserInfoActivityNew.class).setup().get();
        // Six digits with no letter, which the save check refuses before anything is sent.
        Finger.type(info.findViewById(R.id.querenmima), "123456");
        Finger.tap(info.findViewById(R.id.btn_save_info));
        assertEquals("密码由6-16位字母或数字组成", ShadowToast.getTextOfLatestToast());
    }

    /** B3: a save the server refuses keeps the screen and the stored name. */
    @Test
    public void profileSaveRefused() throws Exception {
        SPUtils.put(app, "MemberId", 1002);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Finger.tap(info.findViewById(R.id.right_btn));
        // After the refusal the screen must stay open.
        assertTrue(BackendStub.idleUntil(() -> "保存信息失败".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertFalse(info.isFinishing());
        // Read with "" as the default, so the check passes only if Sex is absent or stored empty.
        assertEquals("", SPUtils.get(app, "Sex", ""));
    }

    /** B4: a display mode the server refuses shows its message; a refused logout still clears the user. */
    @Test
    public void settingsRefusedByServer() throws Exception {
        SPUtils.put(app, "MemberId", 1002);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tapping the phone row shows a popup of display modes; the mode button inside it is
        // tapped.
        Finger.tap(settings.findViewById(R.id.phone));
        PopupWindow modes = shadowOf(app).getLatestPopupWindow();
        Finger.tap(modes.getContentView().findViewById(R.id.radioGroup13));
        assertTrue(BackendStub.idleUntil(() -> "未完成企业认证，不能始终显示手机号".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        // The mode label must show this value after the refusal.
        assertEquals("始终显示", ((TextView) settings.findViewById(R.id.xs_type)).getText().toString());

        // Logs in to the chat client first, so that the last check can see which user it still
        // holds after logout.
        EMClient.getInstance().login("1002", "x", null);
        assertTrue(BackendStub.idleUntil(() -> EMClient.getInstance().isLoggedInBefore(), 10_000));
        Finger.tap(settings.findViewById(R.id.btn_logout));
        // The logout confirmation is a NotifitonDialog; its 确定 button is found by text in the
        // dialog's decor view.
        NotifitonDialog confirm = (NotifitonDialog) ShadowDialog.getLatestDialog();
        Finger.tap(findText(confirm.getWindow().getDecorView(), "确定"));
        assertTrue(BackendStub.idleUntil(settings::isFinishing, 30_000));
        // Even though the server refused, the stored login flag is false and the screen finishes.
        assertEquals(false, SPUtils.get(app, "isLogin", false));
        // The chat client's current user is still 1002 once the logout has run.
        assertEquals("1002", EMClient.getInstance().getCurrentUser());
    }

    /** B5: an empty text is refused; logged out, the submit leads to login. */
    @Test
    public void feedbackRules() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Text made only of spaces is refused like empty text.
        Finger.type(feedback.findViewById(R.id.message), "   ");
        Finger.tap(feedback.findViewById(R.id.submit));
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());

        // A second screen is built after the flag changes, so that it opens in the logged-out
        // state.
        SPUtils.put(app, "isLogin", false);
        FeedBackActivity loggedOut = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Finger.tap(loggedOut.findViewById(R.id.denglu));
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(loggedOut.findViewById(R.id.submit));
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** B8: once the list has scrolled, a notice with no page opens nothing (member 1005's last four of nine). */
    @Test
    public void noticeWithoutPageOpensNothingAfterScroll() throws Exception {
        SPUtils.put(app, "MemberId", 1005);
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView rows = notices.findViewById(R.id.listView);
        // Waits until the adapter holds 11 entries before scrolling.
        assertTrue(BackendStub.idleUntil(() -> rows.getAdapter().getCount() == 11, 30_000));
        // Two drags of half the list's height each, so that the later rows are laid out.
        Finger.drag(rows, -rows.getHeight() / 2f);
        Finger.drag(rows, -rows.getHeight() / 2f);
        // getChildAt counts only the rows on screen, so position 9 is offset by the first visible
        // position; with 5 first visible, child 4 is taken.
        View last = rows.getChildAt(9 - rows.getFirstVisiblePosition());
        assertEquals("系统消息9", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        Finger.tap(last);
        // Null means the tap started no activity.
        assertNull(shadowOf(notices).getNextStartedActivity());
    }

    /** B9: taking away the only chosen kind leaves nothing to send. */
    @Test
    public void subscriptionNeedsOneKind() throws Exception {
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        GridView grid = subscribe.findViewById(R.id.gv_subscribe_type);
        // Waits for four kinds; tapping row 0 clears its check, so no kind is left chosen.
        assertTrue(BackendStub.idleUntil(() -> grid.getAdapter().getCount() == 4, 30_000));
        Finger.tapRow(grid, 0);
        assertFalse(grid.isItemChecked(0));
        Finger.tap(subscribe.findViewById(R.id.bt_submit_subscribe));
        assertEquals("至少选择一项才能确认", ShadowToast.getTextOfLatestToast());
    }

    /** B10: a member with no points and no rank. */
    @Test
    public void pointsUnranked() throws Exception {
        SPUtils.put(app, "MemberId", 1002);
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TextView rank = points.findViewById(R.id.tv_rank);
        // contentEquals compares the CharSequence without converting it to a String.
        assertTrue(BackendStub.idleUntil(() -> "您还未进入排行,请加油吧!".contentEquals(rank.getText()), 30_000));
        assertEquals("0", ((TextView) points.findViewById(R.id.tv_total_score)).getText().toString());
    }

    /** B10: the delivery form wants each field, and a well-formed mobile number. */
    @Test
    public void exchangeFormRules() throws Exception {
        // Gift 101 with score 100 and 20 remaining; the form rows are filled in from this intent.
        Intent intent = new Intent(app, ExchangeInformationActivity.class).putExtra("giftName", "保温杯")
                .putExtra("giftId", 101).putExtra("score", 100).putExtra("residual", 20);
        ExchangeInformationActivity form = Robolectric.buildActivity(ExchangeInformationActivity.class, intent).setup().get();
        ListView rows = form.findViewById(R.id.lv_score);
        // Row 5 holds the submit button; the input rows are 1 to 4.
        View submit = Finger.row(rows, 5).findViewById(R.id.bt_exchange_submit);
        Finger.tap(submit);
        // With every field empty, the first field, the receiver, is reported.
        assertEquals("收货人：不能为空", ShadowToast.getTextOfLatestToast());

        Finger.type(field(rows, 1), "张三");
        // Tapping the region field opens the picker after its data has loaded.
        Finger.tap(field(rows, 2));
        assertTrue(BackendStub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegionPickerDialog, 30_000));
        // Finishing at once accepts the picker's starting choice.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish));
        Finger.type(field(rows, 3), "蕴川路钢材市场8号");
        // Seven digits, so only the phone number check is left to fail.
        Finger.type(field(rows, 4), "1380000");
        Finger.tap(submit);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    /** B10: choosing another province in the region picker loads its cities and the areas of its first city. */
    @Test
    public void regionPickerNewProvinceLoadsItsAreas() throws Exception {
        Intent intent = new Intent(app, ExchangeInformationActivity.class).putExtra("giftName", "保温杯")
                .putExtra("giftId", 101).putExtra("score", 100).putExtra("residual", 20);
        ExchangeInformationActivity form = Robolectric.buildActivity(ExchangeInformationActivity.class, intent).setup().get();
        EditText region = field(form.findViewById(R.id.lv_score), 2);
        Finger.tap(region);
        assertTrue(BackendStub.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegionPickerDialog, 30_000));
        Dialog picker = ShadowDialog.getLatestDialog();
        LoopView provinces = picker.findViewById(R.id.loop_province);
        LoopView cities = picker.findViewById(R.id.loop_city);
        LoopView areas = picker.findViewById(R.id.loop_area);
        // A drag of 36 dp, converted to pixels by the screen density; after the first drag the
        // city wheel shows 南京, after the second 杭州市.
        Finger.drag(provinces, -36 * provinces.getResources().getDisplayMetrics().density);
        assertTrue(BackendStub.idleUntil(() -> "南京".equals(name(cities)), 30_000));
        Finger.drag(provinces, -36 * provinces.getResources().getDisplayMetrics().density);
        assertTrue(BackendStub.idleUntil(() -> "杭州市".equals(name(cities)), 30_000));
        assertTrue(BackendStub.idleUntil(() -> "拱墅区".equals(name(areas)), 30_000));
        Finger.tap(picker.findViewById(R.id.tx_finish));
        // The field holds the province, city and area names joined with no separator.
        assertEquals("浙江省杭州市拱墅区", region.getText().toString());
    }

    /** The input field of the delivery form's row at position (the list's header is row 0). */
    private static EditText field(ListView rows, int position) {
        // Finger.row brings the row into view before its input field is looked up.
        return Finger.row(rows, position).findViewById(R.id.et_show_address);
    }

    private static String name(LoopView wheel) {
        // The wheel's current item is cast to PurchaseCityBean; an item of any other type throws
        // ClassCastException.
        return ((PurchaseCityBean) wheel.getCurrentItemValueNotString()).getName();
    }

    private static AMapLocation error(int code) {
        // Only the error code is set, so the fix carries no usable coordinates.
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        return location;
    }

    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Android matches views whose text contains the given text, ignoring case; get(0) throws
        // if no view matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}

/*
 * Robolectric tests that drive the notice screens end to end: picking contacts and a name to
 * notify of a request, the notice list and the detail screen for each kind of notice, and the
 * province and city picker. Each test runs against BackendStub with member 7 logged in through
 * SPUtils, and the preferences are set before any screen is built, because the screens read them
 * when they start. The shared ContactsJobsTest helpers read back the calls the screens made
 * (request, count) and the rows they show, and Finger does every tap and every bit of typing.
 * Screens are built directly from the intents that earlier screens started, so each step sees
 * exactly the extras its caller passed.
 */
package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.ContactsJobsTest.awaitRows;
import static com.valsano.qgb.jobs.ContactsJobsTest.count;
import static com.valsano.qgb.jobs.ContactsJobsTest.listenToStub;
import static com.valsano.qgb.jobs.ContactsJobsTest.request;
import static com.valsano.qgb.jobs.ContactsJobsTest.rowText;
import static com.valsano.qgb.jobs.ContactsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.CityActivity;
import com.valsano.qgb.activity.ImageDetails;
import com.valsano.qgb.activity.NoticeActivity;
import com.valsano.qgb.activity.NoticeAddContactsActivity;
import com.valsano.qgb.activity.NoticeContactsActivity;
import com.valsano.qgb.activity.NoticeDetailActivity;
import com.valsano.qgb.activity.NoticeEditNameActivity;
import com.valsano.qgb.activity.NoticeImageDetailActivity;
import com.valsano.qgb.activity.NoticeVoiceDetailActivity;
import com.valsano.qgb.activity.NoticeYDetailActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.Contant;
import com.valsano.qgb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs E3 (notifying contacts of a request), E4 (notices) and E5 (the city picker), run against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    /**
     * The order matters: the stub is started and listened to before the login preferences are
     * written, and both happen before a test builds its first screen. Every request therefore
     * carries MemberId=7, unless a test overwrites the preference before building its screen, as
     * the search test does with 1201.
     */
    @Before
    public void logIn() throws Exception {
        BackendStub.start();
        listenToStub();
        SPUtils.put(RuntimeEnvironment.getApplication(), "isLogin", true);
        SPUtils.put(RuntimeEnvironment.getApplication(), "MemberId", 7);
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        // awaitReplies reports false when replies are still pending, and the assertion then fails
        // the test with this message rather than letting it pass.
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    /**
     * This is an explicit intent on the application context with no extras; callers add the extras
     * each screen reads, and the key names vary between screens ("cgid" here, "CgId" there).
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * The decor view holds the whole window's view tree, so text lookups from it find any view the
     * activity inflated.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The screen the quick find opens after publishing: request 3001 on channel 7001. */
    private static NoticeContactsActivity chooseContacts() throws Exception {
        // These three extras are exactly the values e3 later expects to be passed on to the name
        // screen unchanged.
        Intent in = intent(NoticeContactsActivity.class)
                .putExtra("ChannelTypeId", 1).putExtra("cgId", 3001).putExtra("channelId", 7001);
        NoticeContactsActivity activity = Robolectric.buildActivity(NoticeContactsActivity.class, in).setup().get();
        // This waits until the contact list has rows, so callers can tap rows 0 and 1 straight
        // away.
        awaitRows(activity.findViewById(R.id.country_lvcountry));
        return activity;
    }

    // ---- E3 ----

    /**
     * E3: the contacts chosen for request 3001 go on as "name|number" pairs to the name screen,
     * which sends them with the channel, the company id from the stand-in and the typed name,
     * and confirms.
     */
    @Test
    public void e3NotifyChosenContactsOfARequest() throws Exception {
        NoticeContactsActivity choose = chooseContacts();
        ListView list = choose.findViewById(R.id.country_lvcountry);
        assertEquals("李四", rowText(list, 0, R.id.title));
        // Row 0 is 李四 and row 1 is 张三. Tapping row 1 and then row 0 yields "张三|…,李四|…", so the
        // pairs follow the order of the taps. Select-all, in the next test, yields list order
        // instead.
        Finger.tapRow(list, 1);
        Finger.tapRow(list, 0);
        assertTrue(((CheckBox) Finger.row(list, 0).findViewById(R.id.cb_multi)).isChecked());
        // Pressing delete_contact is the step that starts the name screen, as the next started
        // intent shows.
        Finger.tap(choose.findViewById(R.id.delete_contact));

        // getNextStartedActivity removes the intent it returns, so each started intent can be read
        // only once.
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(NoticeEditNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三|13800000001,李四|13800000002", next.getStringExtra("ContactInfo"));
        assertEquals(1, next.getIntExtra("ChannelTypeId", 0));
        assertEquals(3001, next.getIntExtra("cgId", 0));
        assertEquals(7001, next.getIntExtra("channelId", 0));

        NoticeEditNameActivity name = Robolectric.buildActivity(NoticeEditNameActivity.class, next).setup().get();
        // This waits until the name screen has stored EpId 501 from its reply. Only then do the
        // typing and the send happen, so that the sent request carries EpId=501.
        assertTrue(BackendStub.idleUntil(
                () -> (int) SPUtils.get(RuntimeEnvironment.getApplication(), "EpId", 0) == 501, 30_000));
        Finger.type(name.findViewById(R.id.user_name), "王经理");
        Finger.tap(name.findViewById(R.id.login_user));

        // Each field is checked as a substring of the recorded call, so the order of the fields in
        // it does not matter.
        String sent = request("notice/SaveCgChannelTypeInfo");
        for (String field : new String[]{"MemberId=7", "EpId=501", "CgId=3001", "ChannelId=7001",
                "ChannelTypeId=1", "ContactInfo=张三|13800000001,李四|13800000002", "CgPersonName=王经理"}) {
            assertTrue(sent, sent.contains(field));
        }
        // The confirmation dialog appears only once the reply is handled, so the test polls for it
        // instead of checking at once.
        assertTrue(BackendStub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 30_000));
        assertEquals("通知成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Going on with no contact chosen, and sending with no name, are refused with the code's
     * messages; 全选 then takes every contact.
     */
    @Test
    public void notifyRefusesNoContactsAndNoNameThenSelectAllTakesEveryone() throws Exception {
        NoticeContactsActivity choose = chooseContacts();
        Finger.tap(choose.findViewById(R.id.delete_contact));
        assertEquals("好友不能为空", ShadowToast.getTextOfLatestToast());
        // No next activity was started: the refusal happens before any navigation.
        assertNull(shadowOf(choose).getNextStartedActivity());

        Finger.tap(choose.findViewById(R.id.ll_all));
        assertTrue(((CheckBox) choose.findViewById(R.id.cb_all)).isChecked());
        Finger.tap(choose.findViewById(R.id.delete_contact));
        Intent next = shadowOf(choose).getNextStartedActivity();
        // With select-all, the pairs come out in list order (李四 first), unlike the tap order seen
        // in e3.
        assertEquals("李四|13800000002,张三|13800000001", next.getStringExtra("ContactInfo"));

        NoticeEditNameActivity name = Robolectric.buildActivity(NoticeEditNameActivity.class, next).setup().get();
        Finger.tap(name.findViewById(R.id.login_user));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A count of zero shows that the empty name is refused before any request is made.
        assertEquals(0, count("notice/SaveCgChannelTypeInfo"));
    }

    /**
     * E3 from a request's notice: its 添加 opens the contacts with those already notified of
     * request 3001 reading 已通知; tapping another notifies it through the stand-in, and both lists
     * are fetched again.
     */
    @Test
    public void e3NotifyOneMoreContact() throws Exception {
        // The notice screen reads "cgid", but the add screen it starts is given "CgId"; the
        // assertion below checks that translation.
        NoticeYDetailActivity notice = Robolectric.buildActivity(NoticeYDetailActivity.class,
                intent(NoticeYDetailActivity.class).putExtra("cgid", 3001).putExtra("ChannelTypeId", 1)).setup().get();
        Finger.tap(notice.findViewById(R.id.right_image));
        Intent toAdd = shadowOf(notice).getNextStartedActivity();
        assertEquals(3001, toAdd.getIntExtra("CgId", 0));
        NoticeAddContactsActivity add = Robolectric.buildActivity(NoticeAddContactsActivity.class, toAdd).setup().get();
        ListView list = add.findViewById(R.id.country_lvcountry);
        awaitRows(list);
        // The member and the request must appear together in this exact form in the call that
        // lists already-notified contacts.
        assertTrue(request("notice/GetCgNotifiedContactsList").contains("MemberId=7&CgId=3001"));

        assertEquals("李四", rowText(list, 0, R.id.title));
        // Row 0 shows add_friend and has not been notified yet; row 1 shows add_friend_ok and has
        // been notified.
        assertEquals(View.VISIBLE, Finger.row(list, 0).findViewById(R.id.add_friend).getVisibility());
        assertEquals(View.VISIBLE, Finger.row(list, 1).findViewById(R.id.add_friend_ok).getVisibility());
        Finger.tapRow(list, 1);
        assertEquals("已通知", ShadowToast.getTextOfLatestToast());
        // Tapping a row that is already notified only shows the toast; no add call is made.
        assertEquals(0, count("notice/AddCgNotificationContact"));

        long reloads = count("notice/GetCgNotifiedContactsList");
        Finger.tapRow(list, 0);
        String sent = request("notice/AddCgNotificationContact");
        assertTrue(sent, sent.contains("CgId=3001") && sent.contains("ContactName=李四")
                && sent.contains("MobileNum=13800000002") && sent.contains("MemberId=7"));
        assertTrue(BackendStub.idleUntil(() -> count("notice/GetCgNotifiedContactsList") > reloads, 30_000));
    }

    /** E3 from a request's notice: the contact tapped among several search results is the one notified. */
    @Test
    public void e3SearchNotifiesTheTappedContact() throws Exception {
        // The member is changed before the screen is built, so every call this screen makes
        // carries 1201.
        SPUtils.put(RuntimeEnvironment.getApplication(), "MemberId", 1201);
        NoticeAddContactsActivity add = Robolectric.buildActivity(NoticeAddContactsActivity.class,
                intent(NoticeAddContactsActivity.class).putExtra("CgId", 3001)).setup().get();
        awaitRows(add.findViewById(R.id.country_lvcountry));
        Finger.type(add.findViewById(R.id.filter_edit), "z");
        ListView found = add.findViewById(R.id.search_result);
        // With more than one result, tapping row 0 actually tests that the tapped contact, and not
        // some other one, is the one sent.
        assertTrue(found.getAdapter().getCount() > 1);
        // The name is read before the tap, so it can be matched against ContactName in the call
        // that follows.
        String name = rowText(found, 0, R.id.tv_sort_contact_name);

        Finger.tapRow(found, 0);
        String sent = request("notice/AddCgNotificationContact");
        assertTrue(sent, sent.contains("ContactName=" + name));
    }

    // ---- E4 ----

    /** E4: the notices come from the stand-in; each kind of notice opens its own detail screen. */
    @Test
    public void e4NoticesOpenTheDetailOfTheirKind() throws Exception {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final ListView list = notices.findViewById(R.id.listView);
        // More than four rows are needed because the loop below taps rows 1 to 4, and row 0 is the
        // header.
        assertTrue(BackendStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4, 30_000));
        // The first fetch asks for page 1 of 20 with CgId 0.
        assertTrue(request("notice/GetCgChannelInfoList").contains("MemberId=7&CgId=0&PageIndex=1&PageSize=20"));
        assertEquals("盘螺HRB400E集采专场", rowText(list, 2, R.id.order_status));

        Class<?>[] screens = {NoticeYDetailActivity.class, NoticeVoiceDetailActivity.class,
                NoticeImageDetailActivity.class, NoticeDetailActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // the list's first row is its pull-to-refresh header
            Finger.tapRow(list, i + 1);
            Intent next = shadowOf(notices).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The request ids go up by one per row: row 1 gives cgid 3001, row 2 gives 3002, up to
            // row 4 giving 3004, one for each detail screen in the order of screens.
            assertEquals(3001 + i, next.getIntExtra("cgid", 0));
        }
    }

    /** E4 voice notice: the recording the stand-in names is played through MediaManager. */
    @Test
    public void e4VoiceNoticePlaysItsRecording() throws Exception {
        String voice = Contant.BASE_URL + "files/voice.amr";
        // MediaInfo(800, 0) gives the recording an 800 ms duration and no preparation delay, so
        // playback starts at once on the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(800, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created from here on is collected; the last one is taken to be the one the
        // tap created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        com.valsano.qgb.utils.MediaManager.stop();   // a player an earlier test left would be reused

        NoticeVoiceDetailActivity detail = Robolectric.buildActivity(NoticeVoiceDetailActivity.class,
                intent(NoticeVoiceDetailActivity.class).putExtra("cgid", 3002).putExtra("ChannelTypeId", 2)).setup().get();
        final TextView phone = detail.findViewById(R.id.phone);
        // The phone number appearing shows that the detail has loaded; tapping yuyin before that
        // would have no recording to play.
        assertTrue(BackendStub.idleUntil(() -> "13800000002".equals(phone.getText().toString()), 30_000));
        assertEquals("我的采购", text(root(detail), R.id.my_caigou));

        Finger.tap(detail.findViewById(R.id.yuyin));
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(voice), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Idling for one second runs past the 800 ms duration, so the player reaches
        // PLAYBACK_COMPLETED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
    }

    /** E4 picture notice: the stand-in's pictures open full size at the tapped one. */
    @Test
    public void e4PictureNoticeOpensItsPictures() throws Exception {
        NoticeImageDetailActivity detail = Robolectric.buildActivity(NoticeImageDetailActivity.class,
                intent(NoticeImageDetailActivity.class).putExtra("cgid", 3003).putExtra("ChannelTypeId", 1)).setup().get();
        final TextView phone = detail.findViewById(R.id.phone);
        assertTrue(BackendStub.idleUntil(() -> "13800000001".equals(phone.getText().toString()), 30_000));

        Finger.tap(detail.findViewById(R.id.tupian2));
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), big.getComponent().getClassName());
        // tupian2 is the second of the two pictures, so the full-size screen opens at index 1 of
        // the two-item bigpic list.
        assertEquals(1, big.getIntExtra("position", -1));
        ArrayList<String> pictures = big.getStringArrayListExtra("bigpic");
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(1).endsWith("files/photo.png"));
    }

    /**
     * E4 a friend's quick-find notice: the call button asks for the phone permission first, and
     * once granted opens the dialer with the stand-in's number.
     */
    @Test
    public void e4FriendsNoticeCallsBackAfterThePermission() throws Exception {
        NoticeYDetailActivity detail = Robolectric.buildActivity(NoticeYDetailActivity.class,
                intent(NoticeYDetailActivity.class).putExtra("cgid", 3001).putExtra("flag", "1")).setup().get();
        final TextView phone = detail.findViewById(R.id.phone);
        assertTrue(BackendStub.idleUntil(() -> "13800000001".equals(phone.getText().toString()), 30_000));
        assertEquals("好友的采购", text(root(detail), R.id.my_caigou));
        assertEquals(View.GONE, detail.findViewById(R.id.right_image).getVisibility());

        Finger.tap(detail.findViewById(R.id.right_phone));
        // Without the permission, the tap both shows this toast and requests CALL_PHONE.
        assertEquals("您没有打电话的权限，您可以去设置，应用里面打开权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric does not answer permission requests by itself, so the test delivers a grant
        // using the request code the activity asked with.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number loaded from the stub, so nothing is called directly
        // and the dialer only opens.
        assertEquals("tel:13800000001", dial.getDataString());
    }

    /** E4 detailed-find notice: its items and remark from the stand-in; 添加 notifies more contacts. */
    @Test
    public void e4DetailedNoticeShowsItsItems() throws Exception {
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                intent(NoticeDetailActivity.class).putExtra("cgid", 3004).putExtra("ChannelTypeId", 2)).setup().get();
        ListView items = detail.findViewById(R.id.listView);
        awaitRows(items);
        // The detail's items come from purchase/GetXiangxi for request 3004, which is the cgid
        // passed in.
        assertTrue(request("purchase/GetXiangxi").contains("CgId=3004"));
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("螺纹钢HRB400 Φ18 50吨，沙钢，上海宝山交货", text(root(detail), R.id.wenben_z));
        assertEquals("我有采购需求，已使用“详细找货”通知好友~", text(root(detail), R.id.xianshi_tuisong));

        Finger.tap(detail.findViewById(R.id.right_image));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(NoticeAddContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3004, next.getIntExtra("CgId", 0));
    }

    // ---- E5 ----

    /** E5: the chosen province and city go back to the caller. */
    @Test
    public void e5CityPickerReturnsProvinceAndCity() {
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        ExpandableListView provinces = city.findViewById(R.id.expandableListView);
        // There are 34 province groups, and all of them are collapsed at the start.
        assertEquals(34, provinces.getExpandableListAdapter().getGroupCount());

        // With groups 0 to 2 collapsed, group 3 sits at flat position 3. Once it is expanded, its
        // children take positions 4 (全部城市), 5 (南京) and 6 (苏州), hence 4 + 2.
        Finger.tapRow(provinces, 3);   // 江苏省: 全部城市, 南京, 苏州, ...
        assertTrue(provinces.isGroupExpanded(3));
        Finger.tapRow(provinces, 4 + 2);

        // The picker sets result code 101 and finishes after a city is picked.
        assertEquals(101, shadowOf(city).getResultCode());
        assertEquals("江苏省", shadowOf(city).getResultIntent().getStringExtra("first"));
        assertEquals("苏州", shadowOf(city).getResultIntent().getStringExtra("second"));
        assertTrue(city.isFinishing());
    }

    /** E5: a province beyond the east coast, 四川省, lists its cities: 成都 goes back with it. */
    @Test
    public void cityPickerReachesSichuan() {
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        ExpandableListView provinces = city.findViewById(R.id.expandableListView);
        // The group is looked up by its "group" map value rather than by a fixed index, so the
        // test does not depend on where 四川省 sits in the list.
        int g = 0;
        while (!"四川省".equals(((java.util.Map<?, ?>) provinces.getExpandableListAdapter().getGroup(g)).get("group"))) {
            g++;
        }
        Finger.tapRow(provinces, g);
        // After the group at g is expanded, g + 1 is 全部城市 and g + 2 is 成都.
        Finger.tapRow(provinces, g + 2);   // 全部城市, 成都, ...
        assertEquals("四川省", shadowOf(city).getResultIntent().getStringExtra("first"));
        assertEquals("成都", shadowOf(city).getResultIntent().getStringExtra("second"));
    }

    /** 全部城市 returns the province with an empty city; 全国 returns no city at all. */
    @Test
    public void cityPickerWholeProvinceAndWholeCountry() {
        CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
        ExpandableListView provinces = city.findViewById(R.id.expandableListView);
        // 浙江省 is at flat position 4; once it is expanded, position 5 is its 全部城市 entry, which
        // returns an empty city.
        Finger.tapRow(provinces, 4);   // 浙江省
        Finger.tapRow(provinces, 5);
        assertEquals("浙江省", shadowOf(city).getResultIntent().getStringExtra("first"));
        assertEquals("", shadowOf(city).getResultIntent().getStringExtra("second"));

        CityActivity country = Robolectric.buildActivity(CityActivity.class).setup().get();
        // textView01 returns 全国 with no "second" extra at all (null), unlike the empty string
        // returned for a whole province.
        Finger.tap(country.findViewById(R.id.textView01));
        assertEquals("全国", shadowOf(country).getResultIntent().getStringExtra("first"));
        assertNull(shadowOf(country).getResultIntent().getStringExtra("second"));
    }
}

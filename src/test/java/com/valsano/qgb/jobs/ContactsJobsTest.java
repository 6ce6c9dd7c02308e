package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.AddContactsActivity;
import com.valsano.qgb.activity.ContactsActivity;
import com.valsano.qgb.activity.ContactsDetailActivity;
import com.valsano.qgb.activity.EditContactsActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.activity.ManualAddActivity;
import com.valsano.qgb.activity.RegisteredActivity;
import com.valsano.qgb.bean.SortContactBean;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs E1 (contacts) and E2 (adding from the phone book or by hand, editing, details), run
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    /** Where this test's requests start in the stand-in's log. */
    private static int logFrom;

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
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    // ---- helpers shared with NoticeJobsTest ----

    /** Reads the stand-in's request log from now on. */
    static void listenToStub() {
        logFrom = BackendStub.requestLog().size();
    }

    /** The requests of this test, once the screen settled: every reply in flight handled. */
    private static List<String> stubLog() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
        return BackendStub.requestLog(logFrom);
    }

    /** The last request line the stand-in logged for this path, waiting for it while idling. */
    static String request(String path) throws Exception {
        assertTrue("the stand-in got " + path, BackendStub.idleUntil(() -> find(path) != null, 30_000));
        return find(path);
    }

    /** How many requests for this path the stand-in logged so far. */
    static long count(String path) throws Exception {
        return stubLog().stream().filter(l -> l.contains(" /" + path)).count();
    }

    private static String find(String path) throws Exception {
        String found = null;
        for (String line : stubLog()) {
            if (line.contains(" /" + path)) {
                found = line;
            }
        }
        return found;
    }

    /** Opens the contacts list and turns on its delete mode through the menu's 删除联系人. */
    private static ContactsActivity openInDeleteMode() throws Exception {
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        awaitRows(activity.findViewById(R.id.country_lvcountry));
        Finger.tap(activity.findViewById(R.id.add_contact));
        Finger.tap(popup().findViewById(R.id.shanchu));
        return activity;
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Idles until the list view holds rows. */
    static void awaitRows(final ListView list) throws Exception {
        assertTrue("the stand-in's reply was handled",
                BackendStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the view with that id in the list's row at position, as the list shows it. */
    static String rowText(ListView list, int position, int id) {
        return text(Finger.row(list, position), id);
    }

    // ---- E1 ----

    /**
     * E1: member 1201's eight contacts come from the stand-in sorted by the pinyin initials (陈七
     * under C first, 刘八 before 李四 under L); touching S on the side bar brings 孙九 to the top,
     * the search shows the matches of the typed pinyin, and a row opens its details.
     */
    @Test
    public void e1ContactsListSortedSearchedAndOpened() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "MemberId", 1201);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        awaitRows(list);
        assertTrue(request("contacts/GetContactsList").contains("MemberId=1201&PageIndex=0&PageSize=300"));

        assertEquals(8, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_null_order).getVisibility());
        assertEquals("陈七", rowText(list, 0, R.id.title));
        assertEquals("C", rowText(list, 0, R.id.catalog));
        assertEquals("无锡锡钢贸易有限公司", rowText(list, 0, R.id.CompanyName));
        assertEquals("刘八", rowText(list, 1, R.id.title));
        assertEquals("L", rowText(list, 1, R.id.catalog));
        assertEquals("李四", rowText(list, 2, R.id.title));
        assertEquals(View.GONE, Finger.row(list, 2).findViewById(R.id.catalog).getVisibility());
        assertEquals("周十", rowText(list, 7, R.id.title));

        Finger.row(list, 0);
        // S is the 19th of the bar's 27 letters (A to Z, #).
        Finger.tapAt(activity.findViewById(R.id.sidrbar), 0.5f, 18.5f / 27);
        assertEquals("S", text(activity.getWindow().getDecorView(), R.id.dialog));
        assertEquals(3, list.getFirstVisiblePosition());
        assertEquals("孙九", text(list.getChildAt(0), R.id.title));

        Finger.type(activity.findViewById(R.id.filter_edit), "l");
        ListView result = activity.findViewById(R.id.search_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(2, result.getAdapter().getCount());
        assertEquals("13800000006", rowText(result, 0, R.id.tv_sort_contact_mobile));
        assertEquals("李四", rowText(result, 1, R.id.tv_sort_contact_name));

        Finger.type(activity.findViewById(R.id.filter_edit), "");
        assertEquals(View.VISIBLE, list.getVisibility());
        Finger.tap(Finger.row(list, 6).findViewById(R.id.ll_item_content));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("ID", 0));
    }

    /**
     * E1 delete: the menu's 删除联系人 turns on multi-select; the chosen rows' ids go to the
     * stand-in after the confirmation, and the list is fetched again.
     */
    @Test
    public void e1DeleteChosenContactsAfterConfirmation() throws Exception {
        ContactsActivity activity = openInDeleteMode();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_all).getVisibility());
        assertEquals(View.VISIBLE, Finger.row(list, 0).findViewById(R.id.cb_multi).getVisibility());

        Finger.tap(Finger.row(list, 1).findViewById(R.id.ll_item_content));
        Finger.tap(Finger.row(list, 0).findViewById(R.id.ll_item_content));
        assertTrue(((CheckBox) Finger.row(list, 0).findViewById(R.id.cb_multi)).isChecked());
        Finger.tap(activity.findViewById(R.id.delete_contact));

        Dialog confirm = ShadowDialog.getLatestDialog();
        long loads = count("contacts/GetContactsList");
        Finger.tap(confirm.findViewById(R.id.btnok));
        assertTrue(request("contacts/DeleteContacts").contains("ContactIds=101,102"));
        assertTrue("reloaded after the delete",
                BackendStub.idleUntil(() -> count("contacts/GetContactsList") > loads, 30_000));
    }

    /** E1 delete by swiping one row: only that contact is sent, without a confirmation. */
    @Test
    public void e1SwipeDeleteSendsThatRowOnly() throws Exception {
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        awaitRows(list);

        View row = Finger.row(list, 0);
        Finger.swipeLeft(row.findViewById(R.id.ll_item_content));
        Finger.tap(row.findViewById(R.id.rl_delete_layout));
        assertTrue(request("contacts/DeleteContacts").contains("ContactIds=102}"));
    }

    /**
     * E1 call: a long press on a row lists that contact's numbers (member 1201's 张三 has two);
     * tapping one opens the dialer with it.
     */
    @Test
    public void e1LongPressCallsOneOfTheContactsNumbers() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "MemberId", 1201);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        awaitRows(list);

        assertEquals("张三", rowText(list, 6, R.id.title));
        Finger.longPress(Finger.row(list, 6).findViewById(R.id.ll_item_content));
        ListView numbers = popup().findViewById(R.id.lv_dialog);
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("13800000001", rowText(numbers, 0, R.id.tv_text));
        Finger.tapRow(numbers, 1);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
    }

    /**
     * Leaving the delete mode with 取消 hides its bar and check boxes; a row opens its details
     * again, and a swipe deletes that row alone.
     */
    @Test
    public void cancelDeleteModeBringsBackTheDetailsAndTheSwipeDelete() throws Exception {
        ContactsActivity activity = openInDeleteMode();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        Finger.tap(Finger.row(list, 0).findViewById(R.id.ll_item_content));

        Finger.tap(activity.findViewById(R.id.cancel_contact));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_all).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_contact).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_contact).getVisibility());
        assertEquals(View.GONE, Finger.row(list, 0).findViewById(R.id.cb_multi).getVisibility());
        Finger.tap(Finger.row(list, 0).findViewById(R.id.ll_item_content));
        assertEquals(102, shadowOf(activity).getNextStartedActivity().getIntExtra("ID", 0));

        View row = Finger.row(list, 1);
        Finger.swipeLeft(row.findViewById(R.id.ll_item_content));
        Finger.tap(row.findViewById(R.id.rl_delete_layout));
        assertTrue(request("contacts/DeleteContacts").contains("ContactIds=101}"));
    }

    /** Deleting with nothing chosen is refused with the code's message; nothing is sent. */
    @Test
    public void deleteWithNothingChosenIsRefused() throws Exception {
        ContactsActivity activity = openInDeleteMode();

        Finger.tap(activity.findViewById(R.id.delete_contact));

        assertEquals("你还没有选择", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("contacts/DeleteContacts"));
    }

    /** A contact picked, then all selected with 全选, then unticked, is not deleted with the rest. */
    @Test
    public void contactUntickedAfterSelectAllIsNotDeleted() throws Exception {
        ContactsActivity activity = openInDeleteMode();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        Finger.tap(Finger.row(list, 0).findViewById(R.id.ll_item_content));
        Finger.tap(activity.findViewById(R.id.ll_all));
        Finger.tap(Finger.row(list, 0).findViewById(R.id.ll_item_content));
        Finger.tap(activity.findViewById(R.id.delete_contact));

        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnok));
        assertTrue(request("contacts/DeleteContacts").contains("ContactIds=101}"));
    }

    /** Logged out, the contacts screen offers login and registration instead of a list. */
    @Test
    public void loggedOutContactsOfferLoginAndRegistration() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "isLogin", false);
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_null).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_contact).getVisibility());
        Finger.tap(activity.findViewById(R.id.btnok));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Finger.tap(activity.findViewById(R.id.btncancel));
        assertEquals(RegisteredActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, count("contacts/GetContactsList"));
    }

    // ---- E2 ----

    /** The device's phone book as the contacts provider answers it. */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] row : ROWS) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static ArrayList<SortContactBean> saved(String name, String mobile) {
        SortContactBean bean = new SortContactBean();
        bean.setName(name);
        bean.setMobileNum(mobile);
        ArrayList<SortContactBean> list = new ArrayList<>();
        list.add(bean);
        return list;
    }

    /**
     * E2 from the contacts menu: 添加联系人 opens ManualAddActivity with the saved contacts, whose
     * 手机通讯录 entry opens the phone book screen with them; there a contact already saved reads as
     * added, tapping another sends it to the stand-in and reports the change to the caller.
     */
    @Test
    public void e2AddFromThePhoneBook() throws Exception {
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        awaitRows(contacts.findViewById(R.id.country_lvcountry));
        Finger.tap(contacts.findViewById(R.id.add_contact));
        Finger.tap(popup().findViewById(R.id.tianjia));
        Intent toManual = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ManualAddActivity.class.getName(), toManual.getComponent().getClassName());

        ManualAddActivity manual = Robolectric.buildActivity(ManualAddActivity.class, toManual).setup().get();
        Finger.tap(manual.findViewById(R.id.phone));
        Intent toBook = shadowOf(manual).getNextStartedActivity();
        assertEquals(AddContactsActivity.class.getName(), toBook.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) toBook.getSerializableExtra("allLists")).size());

        PhoneBook.ROWS.clear();
        PhoneBook.ROWS.add(new String[]{"张三", "13800000001"});
        PhoneBook.ROWS.add(new String[]{"王五", "+86 139-0000-0003"});
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        AddContactsActivity book = Robolectric.buildActivity(AddContactsActivity.class, toBook).setup().get();
        ListView list = book.findViewById(R.id.country_lvcountry);
        awaitRows(list);
        assertEquals(2, list.getAdapter().getCount());
        View wang = Finger.row(list, 0);
        assertEquals("王五", text(wang, R.id.title));
        assertEquals(View.VISIBLE, wang.findViewById(R.id.add_friend).getVisibility());
        View zhang = Finger.row(list, 1);
        assertEquals("张三", text(zhang, R.id.title));
        assertEquals(View.VISIBLE, zhang.findViewById(R.id.add_friend_ok).getVisibility());

        Finger.tapRow(list, 1);
        assertEquals("已添加", ShadowToast.getTextOfLatestToast());
        Finger.tapRow(list, 0);
        String sent = request("contacts/EditContacts");
        assertTrue(sent, sent.contains("ContactName=王五") && sent.contains("MobileNum=13900000003")
                && sent.contains("ContactId=0") && sent.contains("MemberId=7"));
        assertTrue(BackendStub.idleUntil(() -> shadowOf(book).getResultCode() == 102, 30_000));
    }

    /**
     * E2 from the phone book's search: tapping the match sends that contact to the stand-in, and
     * the search still shows only the match once the list is reloaded.
     */
    @Test
    public void e2AddFromThePhoneBooksSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactsActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("allLists", saved("张三", "13800000001"));
        intent.putExtras(extras);
        PhoneBook.ROWS.clear();
        PhoneBook.ROWS.add(new String[]{"张三", "13800000001"});
        PhoneBook.ROWS.add(new String[]{"王五", "139 0000 0003"});
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddContactsActivity book = Robolectric.buildActivity(AddContactsActivity.class, intent).setup().get();
        awaitRows(book.findViewById(R.id.country_lvcountry));

        Finger.type(book.findViewById(R.id.filter_edit), "王");
        ListView result = book.findViewById(R.id.search_result);
        assertEquals(1, result.getAdapter().getCount());
        android.widget.ListAdapter searched = result.getAdapter();
        Finger.tapRow(result, 0);
        String sent = request("contacts/EditContacts");
        assertTrue(sent, sent.contains("ContactName=王五") && sent.contains("MobileNum=13900000003"));
        assertTrue(BackendStub.idleUntil(() -> result.getAdapter() != searched, 30_000));
        assertEquals("the reloaded search still shows only the match", 1, result.getAdapter().getCount());
    }

    /** Without the contacts permission the phone book screen says so and asks for it. */
    @Test
    public void phoneBookWithoutPermissionAsksForIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddContactsActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("allLists", saved("张三", "13800000001"));
        intent.putExtras(extras);
        AddContactsActivity book = Robolectric.buildActivity(AddContactsActivity.class, intent).setup().get();

        assertEquals("您没有读取手机通讯录的权限", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(book).getLastRequestedPermission());
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(book).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * E2 by hand and the details: ManualAddActivity's 手动添加 opens the empty edit form; the
     * details screen shows the stand-in's contact with each number dialable, and 编辑 opens the
     * form filled from the stand-in, whose 确定 sends the changed contact and closes.
     */
    @Test
    public void e2DetailsEditAndManualAdd() throws Exception {
        Intent toManual = new Intent(RuntimeEnvironment.getApplication(), ManualAddActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("allLists", saved("张三", "13800000001"));
        toManual.putExtras(extras);
        ManualAddActivity manual = Robolectric.buildActivity(ManualAddActivity.class, toManual).setup().get();
        Finger.tap(manual.findViewById(R.id.qq));
        assertEquals(EditContactsActivity.class.getName(),
                shadowOf(manual).getNextStartedActivity().getComponent().getClassName());

        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailActivity.class)
                .putExtra("ID", 101);
        ContactsDetailActivity detail = Robolectric.buildActivity(ContactsDetailActivity.class, toDetail).setup().get();
        ListView phones = detail.findViewById(R.id.lv_phone_detail);
        awaitRows(phones);
        assertTrue(request("contacts/GetContactsById").contains("MemberId=7&ContactsId=101"));
        assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("上海沪钢贸易有限公司", text(detail.getWindow().getDecorView(), R.id.CompanyName));
        assertEquals("螺纹钢、盘螺", text(detail.getWindow().getDecorView(), R.id.MainType));
        assertEquals(2, phones.getAdapter().getCount());
        Finger.tap(Finger.row(phones, 1).findViewById(R.id.iv_contacts_detail_call));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());

        Finger.tap(detail.findViewById(R.id.phone));
        Intent toBook = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddContactsActivity.class.getName(), toBook.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildActivity(AddContactsActivity.class, toBook).setup();

        Finger.tap(detail.findViewById(R.id.edit));
        Intent toEdit = shadowOf(detail).getNextStartedActivity();
        assertEquals(101, toEdit.getIntExtra("ID", 0));
        EditContactsActivity edit = Robolectric.buildActivity(EditContactsActivity.class, toEdit).setup().get();
        final TextView name = edit.findViewById(R.id.uesr_name);
        assertTrue(BackendStub.idleUntil(() -> "张三".equals(name.getText().toString()), 30_000));
        assertEquals("13800000001;13900000011", text(edit.getWindow().getDecorView(), R.id.phone_number));

        Finger.type(edit.findViewById(R.id.phone_number), "13900000012");
        Finger.type(edit.findViewById(R.id.company), "上海宝钢贸易有限公司");
        Finger.tap(edit.findViewById(R.id.right_btn));
        String sent = request("contacts/EditContacts");
        assertTrue(sent, sent.contains("ContactId=101") && sent.contains("MobileNum=13900000012")
                && sent.contains("CompanyName=上海宝钢贸易有限公司") && sent.contains("ContactName=张三"));
        assertTrue(BackendStub.idleUntil(edit::isFinishing, 30_000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    /** The edit form checks name, then phone, then the phone's form, showing the first failure. */
    @Test
    public void editFormRefusesMissingNameAndMalformedPhone() throws Exception {
        EditContactsActivity edit = Robolectric.buildActivity(EditContactsActivity.class).setup().get();
        View ok = edit.findViewById(R.id.right_btn);

        Finger.tap(ok);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        Finger.type(edit.findViewById(R.id.uesr_name), "王五");
        Finger.tap(ok);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        Finger.type(edit.findViewById(R.id.phone_number), "1390000");
        Finger.tap(ok);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(0, count("contacts/EditContacts"));
    }
}

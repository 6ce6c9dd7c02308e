package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BuyerOrderActivity;
import com.valsano.qgb.activity.ChoiseImgActivity;
import com.valsano.qgb.activity.EditInformActivity;
import com.valsano.qgb.activity.InformSuccessActivity;
import com.valsano.qgb.activity.JudgeActivity;
import com.valsano.qgb.activity.LeaveMessageActivity;
import com.valsano.qgb.activity.EditInquiryActivity;
import com.valsano.qgb.activity.MyFindDetailActivity;
import com.valsano.qgb.activity.MyPushActivity;
import com.valsano.qgb.activity.NoticeAddContactsActivity;
import com.valsano.qgb.activity.NoticeYDetailActivity;
import com.valsano.qgb.activity.NoticeContactsActivity;
import com.valsano.qgb.activity.TextFindActivity;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.AudioRecordButton;
import com.valsano.qgb.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs D1 to D6: the find tab, publishing purchase requests and the buyer's own requests, run
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    private Application app;

    @Before
    public void loggedInBuyer() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "PhoneNo", "13800000000");
    }

    /** Job D1: a quick text request is published and offers to notify contacts. */
    @Test
    public void d1QuickTextFindIsPublished() throws Exception {
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        activity.findViewById(R.id.text_tab).performClick();
        ((EditText) activity.findViewById(R.id.et_message)).setText("螺纹钢 HRB400 20吨");
        activity.findViewById(R.id.bt_submit).performClick();

        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3101, next.getIntExtra("cgId", 0));
        assertEquals(7001, next.getIntExtra("channelId", 0));
    }

    /** Job D1: a voice request recorded with AudioRecordButton is uploaded and published. */
    @Test
    public void d1QuickVoiceFindIsUploadedAndPublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        activity.findViewById(R.id.voice_tab).performClick();
        AudioRecordButton record = activity.findViewById(R.id.recordButton);
        record.performLongClick();
        assertEquals("松开结束", record.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("已录音", record.getText().toString());
        // The recorder under Robolectric writes nothing: put a short recording at its path.
        String path = (String) SPUtils.get(app, "path_voice", "");
        Files.copy(new File(BackendStub.dataDir(), "files/voice.amr").toPath(), new File(path).toPath());

        activity.findViewById(R.id.voice_sub).performClick();

        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertEquals(3112, shadowOf(activity).getNextStartedActivity().getIntExtra("cgId", 0));
    }

    /** Job D1: a photo taken with the camera is uploaded and published. */
    @Test
    public void d1QuickPhotoFindIsUploadedAndPublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        activity.findViewById(R.id.photo_tab).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.copy(new File(BackendStub.dataDir(), "files/photo.png").toPath(),
                new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();
        assertEquals(3113, shadowOf(activity).getNextStartedActivity().getIntExtra("cgId", 0));
    }

    /**
     * Job D2: a detailed request: one item picked by category, variety, material and mill in
     * DetailFindPopupWindow, a delivery place, then publish.
     */
    @Test
    public void d2DetailFindItemIsAddedAndPublished() throws Exception {
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        activity.findViewById(R.id.detail_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getFragmentManager().findFragmentByTag("detail").getView();
        assertTrue(BackendStub.idleUntil(() -> !page.findViewById(R.id.bt_submit).isEnabled(), 30_000));

        page.findViewById(R.id.ll_add_more).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ExpandableListView groups = pop.findViewById(R.id.expand_lv_type_detail);
        pick(groups, 0, 0); // 建材
        pick(groups, 1, 0); // 螺纹钢
        pick(groups, 2, 0); // HRB400
        pick(groups, 3, 1); // 沙钢
        View footer = (View) pop.findViewById(R.id.et_show_count).getParent();
        ((EditText) footer.findViewById(R.id.et_show)).setText("Φ20");
        ((EditText) footer.findViewById(R.id.et_show_count)).setText("50");
        pop.findViewById(R.id.tv_submit).performClick();

        assertTrue(BackendStub.idleUntil(() -> page.findViewById(R.id.bt_submit).isEnabled(), 30_000));
        assertEquals(3002, SPUtils.get(app, "EditCgId", 0));
        ((EditText) page.findViewById(R.id.et_show_address)).setText("上海宝山");
        page.findViewById(R.id.bt_submit).performClick();

        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3002, next.getIntExtra("cgId", 0));
        assertEquals(0, SPUtils.get(app, "EditCgId", -1));
    }

    /**
     * Job D3: the older find page EditInquiryActivity: on its detail tab (DetailPriceFragment) the
     * kind, variety and material come from the stand-in's lists; the item is published and the
     * page goes back to its shortcut tab.
     */
    @Test
    public void d3OlderDetailFindIsPublished() throws Exception {
        EditInquiryActivity activity = Robolectric.buildActivity(EditInquiryActivity.class).setup().get();
        activity.findViewById(R.id.detail_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        choose(activity, R.id.detail_price_zl, 3);  // 建材
        choose(activity, R.id.detail_price_pm, 0);  // 螺纹钢
        choose(activity, R.id.detail_price_cz, 0);  // HRB400
        ((EditText) activity.findViewById(R.id.detail_price_gg)).setText("Φ18");
        ((EditText) activity.findViewById(R.id.detail_price_ton)).setText("30");
        ((EditText) activity.findViewById(R.id.detail_price_delivery_area)).setText("上海宝山");
        ((EditText) activity.findViewById(R.id.detail_price_end_date)).setText("2099-12-31");
        assertEquals("建材", ((TextView) activity.findViewById(R.id.detail_price_zl)).getText().toString());

        activity.findViewById(R.id.detail_price_submit).performClick();

        assertTrue(BackendStub.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(((RadioButton) activity.findViewById(R.id.shortcut_price)).isChecked());
        assertEquals("", ((TextView) activity.findViewById(R.id.detail_price_zl)).getText().toString());
    }

    /** Job D4: a text request typed in TextFindActivity is saved and its id kept as EditCgId. */
    @Test
    public void d4TextFindIsSaved() throws Exception {
        TextFindActivity activity = Robolectric.buildActivity(TextFindActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.message)).setText("求购 螺纹钢 HRB400 Φ18 30吨");
        assertEquals("21/150", ((TextView) activity.findViewById(R.id.message_num)).getText().toString());

        activity.findViewById(R.id.submit).performClick();

        assertTrue(BackendStub.idleUntil(activity::isFinishing, 30_000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3001, SPUtils.get(app, "EditCgId", 0));
    }

    /**
     * Job D4: a photo request: ChoiseImgActivity lists the device's images (the MediaStore rows
     * it reads), two are picked, uploaded to the stand-in and published.
     */
    @Test
    public void d4PickedPhotosAreUploadedAndPublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveToGallery("photo.png", "steel.png");
        ChoiseImgActivity activity = Robolectric.buildActivity(ChoiseImgActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.id_gridView);
        assertTrue(BackendStub.idleUntil(() -> grid.getChildCount() == 2, 30_000));
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        activity.findViewById(R.id.img_submit).performClick();

        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3113, next.getIntExtra("cgId", 0));
        assertTrue(activity.isFinishing());
    }

    /**
     * Job D4: a form request: EditInformActivity takes kind, variety and material from the
     * stand-in's lists, a message typed in LeaveMessageActivity (its row then reopens it), and
     * submits the order.
     */
    @Test
    public void d4FormRequestIsSubmitted() throws Exception {
        EditInformActivity form = Robolectric.buildActivity(EditInformActivity.class).setup().get();
        popupPick(form, R.id.ll_tx1, 3); // 建材
        popupPick(form, R.id.ll_tx2, 0); // 螺纹钢
        popupPick(form, R.id.ll_tx3, 0); // HRB400
        ((EditText) form.findViewById(R.id.form_gg)).setText("Φ18");
        ((EditText) form.findViewById(R.id.form_ton)).setText("30");
        ((EditText) form.findViewById(R.id.form_address)).setText("上海宝山");
        ((EditText) form.findViewById(R.id.form_time)).setText("2099-12-31");

        form.findViewById(R.id.rl_tx9).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class, ask.intent).setup().get();
        ((EditText) leave.findViewById(R.id.message)).setText("  周五前到货  ");
        leave.findViewById(R.id.submit).performClick();
        assertTrue(leave.isFinishing());
        shadowOf(form).receiveResult(ask.intent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        assertEquals("周五前到货", ((TextView) form.findViewById(R.id.liuyan)).getText().toString());
        form.findViewById(R.id.ll_tx8).performClick(); // the message row reopens it for editing
        assertEquals("周五前到货", shadowOf(form).getNextStartedActivityForResult().intent.getStringExtra("content_a"));

        form.findViewById(R.id.btn_submit).performClick();

        assertTrue(BackendStub.idleUntil(form::isFinishing, 30_000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(InformSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("OrderId"));
    }

    /**
     * Job D5: my purchase requests: BuyerOrderActivity lists them (MyFindFragment2); the detail
     * of one (MyFindDetailActivity) shows its quotes and turns the adopted quote into an order.
     */
    @Test
    public void d5MyRequestsListAndOrder() throws Exception {
        BuyerOrderActivity list = Robolectric.buildActivity(BuyerOrderActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2, 30_000));

        Intent open = new Intent(app, MyFindDetailActivity.class).putExtra("CgId", 3001).putExtra("flag", "1");
        MyFindDetailActivity detail = Robolectric.buildActivity(MyFindDetailActivity.class, open).setup().get();
        ListView quotes = detail.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> quotes.getAdapter() != null
                && quotes.getAdapter().getCount() - quotes.getHeaderViewsCount() - quotes.getFooterViewsCount() == 2, 30_000));
        assertEquals("找货中", ((TextView) detail.findViewById(R.id.desc_text)).getText().toString());

        // ButtonUtil's last tap time is static: a moment passes, so this tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        detail.findViewById(R.id.submit).performClick();

        assertTrue(BackendStub.idleUntil(() -> "生成订单成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
    }

    /**
     * Job D5: an open request on the "valid" tab (MyFindFragment) opens its detail, whose notify
     * button goes to the contacts screen; the request is revoked after confirmation.
     */
    @Test
    public void d5OpenRequestIsRevoked() throws Exception {
        BuyerOrderActivity list = Robolectric.buildActivity(BuyerOrderActivity.class).setup().get();
        list.findViewById(R.id.order_complete).performClick();
        ListView rows = tabList(list);
        row(rows, 0).findViewById(R.id.relative_layout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("flag"));

        MyFindDetailActivity detail = Robolectric.buildActivity(MyFindDetailActivity.class, open).setup().get();
        assertTrue(BackendStub.idleUntil(() -> "102".contentEquals(((TextView) detail.findViewById(R.id.id_detail)).getText()), 30_000));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_chexiao).getVisibility());
        detail.findViewById(R.id.right_btn).performClick();
        Intent notify = shadowOf(detail).getNextStartedActivity();
        assertEquals(NoticeAddContactsActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals(3002, notify.getIntExtra("CgId", 0));

        detail.findViewById(R.id.chexiao).performClick();
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();

        assertTrue(BackendStub.idleUntil(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(detail.isFinishing());
    }

    /**
     * Job D5: a closed request on the third tab (MyFindFragment) is rated from its detail, then
     * deleted: the detail closes and the row leaves the list.
     */
    @Test
    public void d5ClosedRequestIsRatedAndDeleted() throws Exception {
        BuyerOrderActivity list = Robolectric.buildActivity(BuyerOrderActivity.class).setup().get();
        list.findViewById(R.id.order_failed1).performClick();
        ListView rows = tabList(list);
        assertEquals("已截止", ((TextView) row(rows, 0).findViewById(R.id.send_time)).getText().toString());
        row(rows, 0).findViewById(R.id.relative_layout).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();

        MyFindDetailActivity detail = Robolectric.buildActivity(MyFindDetailActivity.class, open).setup().get();
        assertTrue(BackendStub.idleUntil(() -> "104".contentEquals(((TextView) detail.findViewById(R.id.id_detail)).getText()), 30_000));
        assertEquals("找货截止", ((TextView) detail.findViewById(R.id.desc_text)).getText().toString());
        detail.findViewById(R.id.tv_pingjia).performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        assertEquals(JudgeActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(3004, rate.getIntExtra("CgId", 0));

        detail.findViewById(R.id.shanchu).performClick();
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();

        assertTrue(BackendStub.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(detail.isFinishing());
        assertTrue(BackendStub.idleUntil(() -> rows(rows) == 1, 30_000));
    }

    /**
     * Job D5: the first tab of my requests (MyFindFragment2): a detailed request's row shows its
     * items from the stand-in; a long press deletes a request after confirmation.
     */
    @Test
    public void d5AllRequestsTabShowsItemsAndDeletes() throws Exception {
        BuyerOrderActivity list = Robolectric.buildActivity(BuyerOrderActivity.class).setup().get();
        ListView rows = tabList(list);
        rows.performItemClick(row(rows, 1), rows.getHeaderViewsCount() + 1, 0);
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView items = pop.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2, 30_000));
        assertEquals("盘螺HRB400E Φ8 30吨，语音找货", ((TextView) pop.findViewById(R.id.wenben_z)).getText().toString());

        rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 0), rows.getHeaderViewsCount(), 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnok).performClick();
        assertTrue(BackendStub.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /**
     * Job D6: my pushed messages: MyPushActivity lists them; tapping one marks it read and opens
     * its detail; a long press deletes one after confirmation.
     */
    @Test
    public void d6PushedMessagesOpenAndDelete() throws Exception {
        MyPushActivity activity = Robolectric.buildActivity(MyPushActivity.class).setup().get();
        ListView rows = activity.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 4, 30_000));

        rows.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeYDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3001, next.getIntExtra("cgid", 0));

        rows.getOnItemLongClickListener().onItemLongClick(rows, rows, 2, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnok).performClick();
        assertTrue(BackendStub.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
    }

    /**
     * Rules of the find forms (D1 to D3): each refuses a missing input with its own message and
     * sends nothing.
     */
    @Test
    public void findFormsRefuseMissingInput() throws Exception {
        SPUtils.put(app, "EditCgId", 3001); // a draft with two items: submit is enabled
        FindPageActivity find = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        find.findViewById(R.id.voice_sub).performClick();
        assertEquals("请您先录音", ShadowToast.getTextOfLatestToast());

        find.findViewById(R.id.detail_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = find.getFragmentManager().findFragmentByTag("detail").getView();
        assertTrue(BackendStub.idleUntil(() -> page.findViewById(R.id.bt_submit).isEnabled(), 30_000));
        page.findViewById(R.id.bt_submit).performClick();
        assertEquals("收货地不能为空!", ShadowToast.getTextOfLatestToast());

        EditInquiryActivity older = Robolectric.buildActivity(EditInquiryActivity.class).setup().get();
        older.findViewById(R.id.detail_price).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        older.findViewById(R.id.detail_price_pm).performClick();
        assertEquals("请先选择种类", ShadowToast.getTextOfLatestToast());
        older.findViewById(R.id.detail_price_submit).performClick();
        assertEquals("表单不能为空", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the tab just chosen in BuyerOrderActivity, once the stand-in's two rows show. */
    static ListView tabList(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = activity.findViewById(R.id.order_content);
        ListView list = tabs.getChildAt(tabs.getChildCount() - 1).findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> rows(list) == 2, 30_000));
        return list;
    }

    /** Rows of a list without its header and footer views. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view shown for row i (after the headers), laid out as on screen. */
    static View row(ListView list, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /**
     * Saves stand-in images to the device's gallery: a MediaStore row each, its bytes at the path
     * the store gives it (the row's DATA column, which ChoiseImgActivity reads).
     */
    static void saveToGallery(String... images) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String image : images) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, image);
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
            Uri uri = store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (Cursor c = store.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File to = new File(c.getString(0));
                to.getParentFile().mkdirs();
                Files.copy(new File(BackendStub.dataDir(), "files/" + image).toPath(), to.toPath());
            }
        }
    }

    /** Taps a row that opens a list popup, waits for the stand-in's list and picks index. */
    static void popupPick(Activity activity, int row, int index) throws Exception {
        activity.findViewById(row).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > index, 30_000));
        list.performItemClick(null, index, index);
    }

    /** Taps a field that loads a list from the stand-in and picks the item at index. */
    private static void choose(Activity activity, int field, int index) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(field).performClick();
        assertTrue(BackendStub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 30_000));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens group of the popup's list and taps option in its grid, as a finger does. */
    private static void pick(ExpandableListView groups, int group, int option) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        groups.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        GridView grid = groups.getChildAt(flat - groups.getFirstVisiblePosition()).findViewById(R.id.gv_steelKind);
        grid.performItemClick(null, option, option);
    }

    /** The first view under root (a dialog's window) showing text, or null. */
    static View findText(Dialog dialog, String text) {
        return dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BuyerOrderActivity;
import com.valsano.qgb.activity.ChoiseImgActivity;
import com.valsano.qgb.activity.EditInformActivity;
import com.valsano.qgb.activity.EditInquiryActivity;
import com.valsano.qgb.activity.InformSuccessActivity;
import com.valsano.qgb.activity.JudgeActivity;
import com.valsano.qgb.activity.LeaveMessageActivity;
import com.valsano.qgb.activity.MeActivity;
import com.valsano.qgb.activity.MyFindDetailActivity;
import com.valsano.qgb.activity.MyPushActivity;
import com.valsano.qgb.activity.MyPushOverdueActivity;
import com.valsano.qgb.activity.NoticeAddContactsActivity;
import com.valsano.qgb.activity.NoticeContactsActivity;
import com.valsano.qgb.activity.NoticeYDetailActivity;
import com.valsano.qgb.activity.TextFindActivity;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.AudioRecordButton;
import com.valsano.qgb.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.junit.After;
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
 * against the backend stand-in. Every press and every typed text goes through the finger
 * (testutil/Finger), so a test fails when a control can't be reached.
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

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    /** Job D1: a quick text request is published and offers to notify contacts. */
    @Test
    public void d1QuickTextFindIsPublished() throws Exception {
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.text_tab));
        Finger.type(activity.findViewById(R.id.et_message), "螺纹钢 HRB400 20吨");
        assertEquals("14/150", ((TextView) activity.findViewById(R.id.message_num)).getText().toString());
        Finger.tap(activity.findViewById(R.id.bt_submit));

        confirmNotify();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3101, next.getIntExtra("cgId", 0));
        assertEquals(7001, next.getIntExtra("channelId", 0));
    }

    /**
     * Jobs D1 and D3: a one-click request (一键找货) sends the typed text with it, from the quick
     * find and from the older find page's shortcut tab, and the field is emptied.
     */
    @Test
    public void d1AndD3OneClickFindSendsTheTypedText() throws Exception {
        FindPageActivity quick = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        int sent = BackendStub.requestLog().size();
        Finger.type(quick.findViewById(R.id.message), "盘螺HRB400E10吨");
        Finger.tap(quick.findViewById(R.id.submit));
        confirmNotify();
        assertTrue(String.join("\n", BackendStub.requestLog(sent)).contains("Remark=盘螺HRB400E10吨"));

        EditInquiryActivity older = Robolectric.buildActivity(EditInquiryActivity.class).setup().get();
        sent = BackendStub.requestLog().size();
        Finger.type(older.findViewById(R.id.message), "圆钢Φ2015吨");
        Finger.tap(older.findViewById(R.id.submit));
        assertTrue(BackendStub.idleUntil(() -> ((TextView) older.findViewById(R.id.message)).length() == 0, 30_000));
        assertTrue(String.join("\n", BackendStub.requestLog(sent)).contains("Remark=圆钢Φ2015吨"));
    }

    /** Job D1: a voice request recorded by holding AudioRecordButton is uploaded and published. */
    @Test
    public void d1QuickVoiceFindIsUploadedAndPublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.voice_tab));
        AudioRecordButton record = activity.findViewById(R.id.recordButton);
        Finger.hold(record, Duration.ofSeconds(2), () -> assertEquals("松开结束", record.getText().toString()));
        assertEquals("已录音", record.getText().toString());
        assertEquals("点击聆听", ((TextView) activity.findViewById(R.id.voice_change_pre)).getText().toString());
        // The recorder under Robolectric writes nothing: put a short recording at its path.
        String path = (String) SPUtils.get(app, "path_voice", "");
        Files.copy(new File(BackendStub.dataDir(), "files/voice.amr").toPath(), new File(path).toPath());

        Finger.tap(activity.findViewById(R.id.voice_sub));

        confirmNotify();
        assertEquals(3112, shadowOf(activity).getNextStartedActivity().getIntExtra("cgId", 0));
    }

    /** Job D1: a photo taken with the camera from the photo popup, which takes its dimming with it, is uploaded and published. */
    @Test
    public void d1QuickPhotoFindIsUploadedAndPublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.photo_tab));
        Finger.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);   // the popup's dimming goes with it
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePhoto();

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        confirmNotify();
        assertEquals(3113, shadowOf(activity).getNextStartedActivity().getIntExtra("cgId", 0));
    }

    /**
     * Job D2: a detailed request: the guide is read through, one item is picked by category,
     * variety, material and mill in DetailFindPopupWindow, a delivery place typed, then publish.
     */
    @Test
    public void d2DetailFindItemIsAddedAndPublished() throws Exception {
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.detail_price));
        View page = activity.getFragmentManager().findFragmentByTag("detail").getView();
        assertTrue(BackendStub.idleUntil(() -> !page.findViewById(R.id.bt_submit).isEnabled(), 30_000));

        // The guide: a translucent mask with a tip for the head rows, the add button and publish.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        assertNotNull(findText(guide, "在这里选采购类型、有效期、收货地和联系电话是否可见"));
        Finger.tap(guide);
        Finger.tap(findText(guide, "点「添加详单」，按种类、品名、材质和钢厂添加一条要采购的货"));
        Finger.tap(findText(guide, "详单添加好、收货地填好后，点「发布」提交找货"));
        assertTrue(guide.getParent() == null);
        assertTrue(SPUtils.isFirstUse(app));

        Finger.tap(page.findViewById(R.id.ll_add_more));
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ExpandableListView groups = pop.findViewById(R.id.expand_lv_type_detail);
        pick(groups, 0, 0); // 建材
        pick(groups, 1, 0); // 螺纹钢
        pick(groups, 2, 0); // HRB400
        pick(groups, 3, 1); // 沙钢
        View footer = (View) pop.findViewById(R.id.et_show_count).getParent().getParent();
        Finger.type(footer.findViewById(R.id.et_show), "Φ20");
        Finger.type(footer.findViewById(R.id.et_show_count), "50");
        Finger.tap(pop.findViewById(R.id.tv_submit));

        assertTrue(BackendStub.idleUntil(() -> page.findViewById(R.id.bt_submit).isEnabled(), 30_000));
        assertEquals(3002, SPUtils.get(app, "EditCgId", 0));
        Finger.type(page.findViewById(R.id.et_show_address), "上海宝山");
        Finger.tap(page.findViewById(R.id.bt_submit));

        confirmNotify();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3002, next.getIntExtra("cgId", 0));
        assertEquals(0, SPUtils.get(app, "EditCgId", -1));
    }

    /**
     * Job D2: the head rows: the purchase type is picked from its list (ListPopupWindow), which
     * swaps the validity row for the quote times, whose date picker sets the closing time; an
     * item of the draft is edited in DetailFindPopupWindow and saved, and the list reloads.
     */
    @Test
    public void d2PurchaseTypeAndItemEdit() throws Exception {
        SPUtils.saveIsFirstUse(app, true); // the guide was read before
        SPUtils.put(app, "EditCgId", 3001); // a draft with two items
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.detail_price));
        View page = activity.getFragmentManager().findFragmentByTag("detail").getView();
        assertTrue(BackendStub.idleUntil(() -> page.findViewById(R.id.bt_submit).isEnabled(), 30_000));

        Finger.tap(page.findViewById(R.id.ll_show_cg_type));
        ListView types = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_detail_find_pop_small);
        Finger.tapRow(types, 2); // 大额招标
        assertEquals("大额招标", ((TextView) page.findViewById(R.id.tv_show_cg_type)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ll_validity).getVisibility());
        assertTrue(page.findViewById(R.id.ll_time_start).isShown());
        assertTrue(page.findViewById(R.id.ll_time_end).isShown());
        Finger.tap(page.findViewById(R.id.ll_time_end));
        Finger.tap(findText(ShadowDialog.getLatestDialog(), "确定"));
        assertTrue(((TextView) page.findViewById(R.id.tv_time_end)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        ListView items = page.findViewById(R.id.lv_detail_find);
        View first = Finger.row(items, items.getHeaderViewsCount());
        Finger.tap(first.findViewById(R.id.tv_change_fragment_detail_find));
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        View footer = (View) pop.findViewById(R.id.et_show_count).getParent().getParent();
        assertEquals("Φ18", ((EditText) footer.findViewById(R.id.et_show)).getText().toString());
        Finger.type(footer.findViewById(R.id.et_show_count), "60");
        int sent = BackendStub.requestLog().size();
        Finger.tap(pop.findViewById(R.id.tv_submit));
        assertTrue(BackendStub.idleUntil(() -> String.join("\n", BackendStub.requestLog(sent)).contains("purchase/GetXiangxi"), 30_000));
        String edit = String.join("\n", BackendStub.requestLog(sent));
        assertTrue(edit, edit.contains("EditorCgDetailItem") && edit.contains("Ton=60") && edit.contains("GG=Φ18"));
    }

    /**
     * Job D3: the older find page EditInquiryActivity: on its detail tab (DetailPriceFragment) the
     * kind, variety and material come from the stand-in's lists, each kind with its own; the item
     * is published and the page goes back to its shortcut tab.
     */
    @Test
    public void d3OlderDetailFindIsPublished() throws Exception {
        EditInquiryActivity activity = Robolectric.buildActivity(EditInquiryActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.detail_price));
        assertEquals(List.of("板材", "型材", "管材", "建材"), choose(activity, R.id.detail_price_zl, 0));
        assertEquals(List.of("热轧卷板", "冷轧板卷", "中厚板"), choose(activity, R.id.detail_price_pm, 0));
        choose(activity, R.id.detail_price_zl, 3);  // 建材
        assertEquals(List.of("螺纹钢", "盘螺", "线材", "圆钢"), choose(activity, R.id.detail_price_pm, 1)); // 盘螺
        assertEquals(List.of("HRB400", "HRB400E", "HPB300"), choose(activity, R.id.detail_price_cz, 1)); // HRB400E
        Finger.type(activity.findViewById(R.id.detail_price_gg), "Φ8");
        Finger.type(activity.findViewById(R.id.detail_price_ton), "30");
        Finger.type(activity.findViewById(R.id.detail_price_delivery_area), "上海宝山");
        Finger.type(activity.findViewById(R.id.detail_price_end_date), "2099-12-31");
        assertEquals("盘螺", ((TextView) activity.findViewById(R.id.detail_price_pm)).getText().toString());
        int sent = BackendStub.requestLog().size();

        Finger.tap(activity.findViewById(R.id.detail_price_submit));

        assertTrue(BackendStub.idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        String request = String.join("\n", BackendStub.requestLog(sent));
        assertTrue(request, request.contains("建材") && request.contains("盘螺") && request.contains("HRB400E")
                && request.contains("2099-12-31"));
        assertTrue(((RadioButton) activity.findViewById(R.id.shortcut_price)).isChecked());
        assertEquals("", ((TextView) activity.findViewById(R.id.detail_price_zl)).getText().toString());
    }

    /**
     * Job D3: a photo taken from the shortcut tab of EditInquiryActivity (ShortCutPriceFragment)
     * comes back to the activity, which hands it on: it is uploaded and published.
     */
    @Test
    public void d3OlderPhotoFindIsUploaded() throws Exception {
        EditInquiryActivity activity = Robolectric.buildActivity(EditInquiryActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.photo_tab));
        Finger.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        takePhoto();
        int sent = BackendStub.requestLog().size();

        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        // The upload thread asks for PostUploadInfo before it posts the message that checks the tab.
        assertTrue(BackendStub.idleUntil(((RadioButton) activity.findViewById(R.id.wenben_tab))::isChecked, 30_000));
        assertTrue(String.join("\n", BackendStub.requestLog(sent)).contains("AttachType=13"));
    }

    /** Job D4: a text request typed in TextFindActivity is saved and its id kept as EditCgId. */
    @Test
    public void d4TextFindIsSaved() throws Exception {
        TextFindActivity activity = Robolectric.buildActivity(TextFindActivity.class).setup().get();
        Finger.type(activity.findViewById(R.id.message), "求购 螺纹钢 HRB400 Φ18 30吨");
        assertEquals("21/150", ((TextView) activity.findViewById(R.id.message_num)).getText().toString());

        Finger.tap(activity.findViewById(R.id.submit));

        assertTrue(BackendStub.idleUntil(activity::isFinishing, 30_000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3001, SPUtils.get(app, "EditCgId", 0));
    }

    /**
     * Job D4: a photo request: the quick find's photo popup opens ChoiseImgActivity, which lists
     * the device's images (the MediaStore rows it reads); two are picked, uploaded to the
     * stand-in and published.
     */
    @Test
    public void d4PickedPhotosAreUploadedAndPublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveToGallery("photo.png", "steel.png");
        FindPageActivity find = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(find.findViewById(R.id.photo_tab));
        Finger.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo));
        ChoiseImgActivity activity = next(find, ChoiseImgActivity.class);
        GridView grid = activity.findViewById(R.id.id_gridView);
        assertTrue(BackendStub.idleUntil(() -> grid.getChildCount() == 2, 30_000));
        Finger.tap(Finger.row(grid, 0).findViewById(R.id.id_item_image));
        Finger.tap(Finger.row(grid, 1).findViewById(R.id.id_item_image));
        assertEquals(View.VISIBLE, Finger.row(grid, 1).findViewById(R.id.id_item_select).getVisibility());
        Finger.tap(activity.findViewById(R.id.img_submit));

        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        Finger.tap(findText(ShadowDialog.getLatestDialog(), "确定"));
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
        assertEquals("HRB400", ((TextView) form.findViewById(R.id.form_cz)).getText().toString());
        Finger.type(form.findViewById(R.id.form_gg), "Φ18");
        Finger.type(form.findViewById(R.id.form_ton), "30");
        Finger.type(form.findViewById(R.id.form_address), "上海宝山");
        Finger.type(form.findViewById(R.id.form_time), "2099-12-31");

        Finger.tap(form.findViewById(R.id.rl_tx9));
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class, ask.intent).setup().get();
        Finger.type(leave.findViewById(R.id.message), "  周五前到货  ");
        Finger.tap(leave.findViewById(R.id.submit));
        assertTrue(leave.isFinishing());
        shadowOf(form).receiveResult(ask.intent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        assertEquals("周五前到货", ((TextView) form.findViewById(R.id.liuyan)).getText().toString());
        Finger.tap(form.findViewById(R.id.ll_tx8)); // the message row reopens it for editing
        assertEquals("周五前到货", shadowOf(form).getNextStartedActivityForResult().intent.getStringExtra("content_a"));

        Finger.tap(form.findViewById(R.id.btn_submit));

        assertTrue(BackendStub.idleUntil(form::isFinishing, 30_000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(InformSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2001", next.getStringExtra("OrderId"));
    }

    /**
     * Job D5: my purchase requests, entered from the me page: an open request on the 找货中 tab
     * (MyFindFragment) opens its detail (MyFindDetailActivity), whose adopted quote becomes an
     * order.
     */
    @Test
    public void d5MyRequestsListAndOrder() throws Exception {
        BuyerOrderActivity list = myRequests();
        Finger.tap(list.findViewById(R.id.order_complete));
        ListView rows = tabList(list);
        assertEquals("盘螺HRB400E Φ8 30吨，永钢，杭州交货",
                ((TextView) Finger.row(rows, rows.getHeaderViewsCount() + 1).findViewById(R.id.buyer_order_name)).getText().toString());
        Finger.tapRow(rows, rows.getHeaderViewsCount() + 1);
        MyFindDetailActivity detail = next(list, MyFindDetailActivity.class);
        ListView quotes = detail.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> rows(quotes) == 2, 30_000));
        assertEquals("找货中", ((TextView) detail.findViewById(R.id.desc_text)).getText().toString());
        assertEquals("103", ((TextView) detail.findViewById(R.id.id_detail)).getText().toString());

        Finger.tap(detail.findViewById(R.id.submit));

        assertTrue(BackendStub.idleUntil(() -> "生成订单成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
    }

    /**
     * Job D5: an open request on the 找货中 tab opens its detail, whose notify button goes to the
     * contacts screen; the request is revoked after confirmation.
     */
    @Test
    public void d5OpenRequestIsRevoked() throws Exception {
        BuyerOrderActivity list = myRequests();
        Finger.tap(list.findViewById(R.id.order_complete));
        ListView rows = tabList(list);
        Finger.tapRow(rows, rows.getHeaderViewsCount());
        MyFindDetailActivity detail = next(list, MyFindDetailActivity.class);
        assertTrue(BackendStub.idleUntil(() -> "102".contentEquals(((TextView) detail.findViewById(R.id.id_detail)).getText()), 30_000));
        assertTrue(detail.findViewById(R.id.chexiao).isShown());
        assertFalse(detail.findViewById(R.id.shanchu).isShown());
        Finger.tap(detail.findViewById(R.id.right_btn));
        Intent notify = shadowOf(detail).getNextStartedActivity();
        assertEquals(NoticeAddContactsActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals(3002, notify.getIntExtra("CgId", 0));

        Finger.tap(detail.findViewById(R.id.chexiao));
        Finger.tap(findText(ShadowDialog.getLatestDialog(), "确定"));

        assertTrue(BackendStub.idleUntil(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(detail.isFinishing());
    }

    /**
     * Job D5: a closed request on the 已截止 tab (MyFindFragment) is rated from its detail, then
     * deleted: the detail closes and the row leaves the list.
     */
    @Test
    public void d5ClosedRequestIsRatedAndDeleted() throws Exception {
        BuyerOrderActivity list = myRequests();
        Finger.tap(list.findViewById(R.id.order_failed1));
        ListView rows = tabList(list);
        View row = Finger.row(rows, rows.getHeaderViewsCount());
        assertEquals("已截止", ((TextView) row.findViewById(R.id.send_time)).getText().toString());
        Finger.tap(row.findViewById(R.id.buyer_order_name));
        MyFindDetailActivity detail = next(list, MyFindDetailActivity.class);
        assertTrue(BackendStub.idleUntil(() -> "104".contentEquals(((TextView) detail.findViewById(R.id.id_detail)).getText()), 30_000));
        assertEquals("找货截止", ((TextView) detail.findViewById(R.id.desc_text)).getText().toString());
        assertFalse(detail.findViewById(R.id.chexiao).isShown());
        Finger.tap(detail.findViewById(R.id.tv_pingjia));
        Intent rate = shadowOf(detail).getNextStartedActivity();
        assertEquals(JudgeActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(3004, rate.getIntExtra("CgId", 0));

        Finger.tap(detail.findViewById(R.id.shanchu));
        Finger.tap(findText(ShadowDialog.getLatestDialog(), "确定"));

        assertTrue(BackendStub.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertTrue(detail.isFinishing());
        assertTrue(BackendStub.idleUntil(() -> rows(rows) == 1, 30_000));
    }

    /**
     * Job D5: the 全部 tab of my requests (MyFindFragment2): a detailed request's row shows its
     * items from the stand-in; a row's 通知 opens the contacts screen; a long press deletes a
     * request after confirmation, and its confirmation closed by a touch outside undims the screen.
     */
    @Test
    public void d5AllRequestsTabShowsItemsAndDeletes() throws Exception {
        BuyerOrderActivity list = myRequests();
        ListView rows = tabList(list);
        Finger.tapRow(rows, rows.getHeaderViewsCount() + 1);
        PopupWindow items = shadowOf(app).getLatestPopupWindow();
        ListView itemList = items.getContentView().findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> itemList.getAdapter() != null && itemList.getAdapter().getCount() == 2, 30_000));
        assertEquals("盘螺HRB400E Φ8 30吨，语音找货", ((TextView) items.getContentView().findViewById(R.id.wenben_z)).getText().toString());
        Finger.tap(items.getContentView().findViewById(R.id.btncancel));
        assertFalse(items.isShowing());

        Finger.tap(Finger.row(rows, rows.getHeaderViewsCount()).findViewById(R.id.revocation));
        Intent notify = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeAddContactsActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals(3001, notify.getIntExtra("CgId", 0));

        Finger.longPress(Finger.row(rows, rows.getHeaderViewsCount()));
        View given = shadowOf(app).getLatestPopupWindow().getContentView().getRootView();
        given.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertEquals(1f, list.getWindow().getAttributes().alpha, 0f);
        Finger.longPress(Finger.row(rows, rows.getHeaderViewsCount()));
        PopupWindow confirm = shadowOf(app).getLatestPopupWindow();
        Finger.tap(confirm.getContentView().findViewById(R.id.btnok));
        assertTrue(BackendStub.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertFalse(confirm.isShowing());
    }

    /**
     * Job D6: my pushed messages, entered from the me page: an unread message shows its dot and
     * opens its detail, marked read; the message of a closed request of mine opens
     * MyPushOverdueActivity, which dials its contact; a long press deletes a message after
     * confirmation.
     */
    @Test
    public void d6PushedMessagesOpenAndDelete() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Finger.tap(me.findViewById(R.id.me_tuisong));
        MyPushActivity activity = next(me, MyPushActivity.class);
        ListView rows = activity.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> rows(rows) == 4, 30_000));
        View unread = Finger.row(rows, rows.getHeaderViewsCount());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.hongdian).getVisibility());
        int sent = BackendStub.requestLog().size();

        Finger.tap(unread);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeYDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3001, next.getIntExtra("cgid", 0));
        assertTrue(BackendStub.idleUntil(() -> String.join("\n", BackendStub.requestLog(sent)).contains("UpdatePushMsgReadStatus"), 30_000));

        Finger.tapRow(rows, rows.getHeaderViewsCount() + 3);
        MyPushOverdueActivity overdue = next(activity, MyPushOverdueActivity.class);
        ListView items = overdue.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> rows(items) == 2, 30_000));
        assertEquals("采购内容", ((TextView) overdue.findViewById(R.id.desc_text)).getText().toString());
        Finger.tap(overdue.findViewById(R.id.filter_reset));
        Intent dial = shadowOf(overdue).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000004", dial.getDataString());

        Finger.longPress(Finger.row(rows, rows.getHeaderViewsCount() + 1));
        Finger.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnok));
        assertTrue(BackendStub.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 30_000));
    }

    /**
     * Rules of the find forms (D2, D3): each refuses a missing or malformed input with its own
     * message and sends nothing.
     */
    @Test
    public void findFormsRefuseMissingInput() throws Exception {
        SPUtils.saveIsFirstUse(app, true);
        SPUtils.put(app, "EditCgId", 3001); // a draft with two items: submit is enabled
        FindPageActivity find = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(find.findViewById(R.id.detail_price));
        View page = find.getFragmentManager().findFragmentByTag("detail").getView();
        assertTrue(BackendStub.idleUntil(() -> page.findViewById(R.id.bt_submit).isEnabled(), 30_000));
        Finger.tap(page.findViewById(R.id.bt_submit));
        assertEquals("收货地不能为空!", ShadowToast.getTextOfLatestToast());

        EditInquiryActivity older = Robolectric.buildActivity(EditInquiryActivity.class).setup().get();
        Finger.tap(older.findViewById(R.id.detail_price));
        int sent = BackendStub.requestLog().size();
        Finger.tap(older.findViewById(R.id.detail_price_pm));
        assertEquals("请先选择种类", ShadowToast.getTextOfLatestToast());
        Finger.tap(older.findViewById(R.id.detail_price_submit));
        assertEquals("表单不能为空", ShadowToast.getTextOfLatestToast());
        choose(older, R.id.detail_price_zl, 3);
        choose(older, R.id.detail_price_pm, 0);
        choose(older, R.id.detail_price_cz, 0);
        Finger.type(older.findViewById(R.id.detail_price_gg), "Φ18");
        Finger.type(older.findViewById(R.id.detail_price_ton), "30");
        Finger.type(older.findViewById(R.id.detail_price_delivery_area), "上海宝山");
        Finger.type(older.findViewById(R.id.detail_price_end_date), "2099-02-30");
        Finger.tap(older.findViewById(R.id.detail_price_submit));
        assertEquals("日期格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.awaitReplies());
        assertFalse(String.join("\n", BackendStub.requestLog(sent))
                .contains("order/SubmitInquiry"));
    }

    /** The me page's 我的钢材 row opens my purchase requests. */
    private BuyerOrderActivity myRequests() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Finger.tap(me.findViewById(R.id.my_steel_info));
        return next(me, BuyerOrderActivity.class);
    }

    /** Waits for the "published" dialog and taps its 确定 (notify contacts). */
    private static void confirmNotify() throws Exception {
        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        Finger.tap(findText(ShadowDialog.getLatestDialog(), "确定"));
    }

    /** The camera's picture: the stand-in's photo at the path the app asked the camera for. */
    private static void takePhoto() throws Exception {
        Files.copy(new File(BackendStub.dataDir(), "files/photo.png").toPath(),
                new File(Environment.getExternalStorageDirectory(), "temp.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Builds the screen the activity just started, with the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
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

    /** Taps a row that opens a list popup, waits for the stand-in's list and taps item index. */
    static void popupPick(Activity activity, int row, int index) throws Exception {
        Finger.tap(activity.findViewById(row));
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > index, 30_000));
        Finger.tapRow(list, index);
    }

    /**
     * Taps a field that loads a list from the stand-in, taps the item at index of the list it
     * shows and returns the names the list offered.
     */
    private static List<String> choose(Activity activity, int field, int index) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Finger.tap(activity.findViewById(field));
        assertTrue(BackendStub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 30_000));
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        Finger.tapRow(list, index);
        return names;
    }

    /** Opens group of the popup's list by its 选择 and taps option in the grid it shows. */
    private static void pick(ExpandableListView groups, int group, int option) {
        int at = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        Finger.tap(Finger.row(groups, at).findViewById(R.id.tv_show));
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        GridView grid = Finger.row(groups, flat).findViewById(R.id.gv_steelKind);
        Finger.tapRow(grid, option);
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

package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.FindJobsTest.findText;
import static com.valsano.qgb.jobs.FindJobsTest.next;
import static com.valsano.qgb.jobs.FindJobsTest.saveToGallery;
import static com.valsano.qgb.jobs.FindJobsTest.tabList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.BuyerOrderActivity;
import com.valsano.qgb.activity.ChoiseImgActivity;
import com.valsano.qgb.activity.EditInformActivity;
import com.valsano.qgb.activity.LeaveMessageActivity;
import com.valsano.qgb.activity.MeActivity;
import com.valsano.qgb.activity.MyFindDetailActivity;
import com.valsano.qgb.bean.myOrderList;
import com.valsano.qgb.module.find.FindPageActivity;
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

/**
 * Rules, branches and error paths that jobs D4 and D5 rest on, beyond those of
 * FindJobsTest#findFormsRefuseMissingInput. Presses and typing go through the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class FindRulesTest {

    private Application app;

    @Before
    public void loggedInBuyer() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    /**
     * The photo screen (D4) without the storage permission asks for it and says so when it is
     * refused; with it but no picture in the gallery, it says none was found and a submit without
     * a picture is refused.
     */
    @Test
    public void photoRequestNeedsPermissionAndAPicture() throws Exception {
        ChoiseImgActivity denied = Robolectric.buildActivity(ChoiseImgActivity.class).setup().get();
        assertEquals("您没有读取手机照片的权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        denied.onRequestPermissionsResult(shadowOf(denied).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了读取手机照片的权限", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveToGallery(); // storage there, no picture in it
        ChoiseImgActivity empty = Robolectric.buildActivity(ChoiseImgActivity.class).setup().get();
        assertTrue(BackendStub.idleUntil(() -> "擦，一张图片没扫描到".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        Finger.tap(empty.findViewById(R.id.img_submit));
        assertEquals("照片选择不能为空且小于等于三张！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Publishes the stand-in refuses (member 1009): a photo request whose picture was uploaded
     * but whose publish is refused says "上传失败" and offers no contacts; a form request that
     * came filled from an order (its "SteelOrderItem") is refused and the form stays open.
     */
    @Test
    public void refusedPublishesStayOnTheirScreen() throws Exception {
        SPUtils.put(app, "MemberId", 1009);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saveToGallery("photo.png");
        ChoiseImgActivity photo = Robolectric.buildActivity(ChoiseImgActivity.class).setup().get();
        GridView grid = photo.findViewById(R.id.id_gridView);
        assertTrue(BackendStub.idleUntil(() -> grid.getChildCount() == 1, 30_000));
        Finger.tap(Finger.row(grid, 0).findViewById(R.id.id_item_image));
        Finger.tap(photo.findViewById(R.id.img_submit));
        assertTrue(BackendStub.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertNull(findText(ShadowDialog.getLatestDialog(), "确定"));
        assertFalse(photo.isFinishing());

        myOrderList.MsgListEntity order = new myOrderList().new MsgListEntity();
        order.setZLId(4);
        order.setZLName("建材");
        order.setPMId(11);
        order.setPMName("螺纹钢");
        order.setCZId(111);
        order.setCZName("HRB400");
        order.setGGId("Φ18");
        order.setTon(12.5);
        order.setStock("上海宝山");
        Intent filled = new Intent(app, EditInformActivity.class).putExtra("SteelOrderItem", order);
        EditInformActivity form = Robolectric.buildActivity(EditInformActivity.class, filled).setup().get();
        assertEquals("13", ((TextView) form.findViewById(R.id.form_ton)).getText().toString());
        Finger.type(form.findViewById(R.id.form_time), "2099-12-31");
        Finger.tap(form.findViewById(R.id.btn_submit));
        assertTrue(BackendStub.idleUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertFalse(form.isFinishing());
    }

    /**
     * The form request (D4) checks the date's form first, then that a kind precedes the variety,
     * then that no field is empty; its message screen warns at 50 characters and keeps at most
     * 500.
     */
    @Test
    public void formRequestChecksItsInput() throws Exception {
        EditInformActivity form = Robolectric.buildActivity(EditInformActivity.class).setup().get();
        Finger.type(form.findViewById(R.id.form_time), "2099-13-01");
        Finger.tap(form.findViewById(R.id.btn_submit));
        assertEquals("日期格式不正确", ShadowToast.getTextOfLatestToast());
        Finger.tap(form.findViewById(R.id.ll_tx2));
        assertEquals("请先选择种类", ShadowToast.getTextOfLatestToast());
        Finger.type(form.findViewById(R.id.form_time), "2099-12-31");
        Finger.tap(form.findViewById(R.id.btn_submit));
        assertEquals("表单不能为空", ShadowToast.getTextOfLatestToast());

        Finger.tap(form.findViewById(R.id.rl_tx9));
        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        EditText message = leave.findViewById(R.id.message);
        Finger.type(message, "钢".repeat(50));
        assertEquals("输入字数已达到50字", ShadowToast.getTextOfLatestToast());
        Finger.type(message, "钢".repeat(500));
        typeAtEnd(message, "材");
        assertEquals("钢".repeat(500), message.getText().toString()); // the 501st is dropped
    }

    /**
     * What a request's detail (D5) allows: a revoked request (the 已截止 tab's second row) shows
     * its mark and offers only delete; an open one with no adopted quote makes no order; a revoke
     * the stand-in refuses leaves the screen open.
     */
    @Test
    public void requestDetailActionsFollowItsState() throws Exception {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Finger.tap(me.findViewById(R.id.my_steel_info));
        BuyerOrderActivity list = next(me, BuyerOrderActivity.class);
        Finger.tap(list.findViewById(R.id.order_failed1));
        ListView closed = tabList(list);
        MyFindDetailActivity revoked = open(list, closed, 1, "101");
        assertTrue(revoked.findViewById(R.id.ycx).isShown());
        assertEquals(View.GONE, revoked.findViewById(R.id.ll_chexiao).getVisibility());
        assertTrue(revoked.findViewById(R.id.shanchu).isShown());

        Finger.tap(list.findViewById(R.id.order_complete));
        ListView open = tabList(list);
        MyFindDetailActivity unadopted = open(list, open, 0, "102");
        Finger.tap(unadopted.findViewById(R.id.submit));
        assertEquals("暂无可提交的订单,请采纳报价后再次提交", ShadowToast.getTextOfLatestToast());

        MyFindDetailActivity refused = open(list, open, 1, "103");
        Finger.tap(refused.findViewById(R.id.chexiao));
        Finger.tap(findText(ShadowDialog.getLatestDialog(), "确定"));
        assertTrue(BackendStub.idleUntil(() -> "撤销失败".equals(ShadowToast.getTextOfLatestToast()), 30_000));
        assertFalse(refused.isFinishing());
    }

    /**
     * A voice request of the 全部 tab (D5, member 1003) plays its recording: 播放语音 runs the
     * play animation until the sound ends, then shows the idle picture again.
     */
    @Test
    public void voiceRequestPlaysWithItsAnimation() throws Exception {
        SPUtils.put(app, "MemberId", 1003);
        String voice = com.valsano.qgb.utils.Contant.BASE_URL + "files/voice.amr";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(voice),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(800, 0));
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Finger.tap(me.findViewById(R.id.my_steel_info));
        ListView all = tabList(next(me, BuyerOrderActivity.class));
        Finger.tapRow(all, all.getHeaderViewsCount());
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        Finger.tap(popup.findViewById(R.id.yuyin));
        android.graphics.drawable.AnimationDrawable frames = (android.graphics.drawable.AnimationDrawable)
                popup.findViewById(R.id.id_recorder_anim).getBackground();
        assertTrue(frames.isRunning() && frames.getNumberOfFrames() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(popup.findViewById(R.id.id_recorder_anim).getBackground() instanceof android.graphics.drawable.AnimationDrawable);
    }

    /**
     * The detailed find's date picker (D2): turning only the year wheel keeps the month and the
     * day (a 29 February becomes the 28th).
     */
    @Test
    public void datePickerYearKeepsTheDay() throws Exception {
        SPUtils.saveIsFirstUse(app, true);
        FindPageActivity find = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        Finger.tap(find.findViewById(R.id.detail_price));
        View page = find.getFragmentManager().findFragmentByTag("detail").getView();
        Finger.tap(page.findViewById(R.id.ll_show_cg_type));
        Finger.tapRow((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_detail_find_pop_small), 2);
        Finger.tap(page.findViewById(R.id.ll_time_start));
        View ok = findText(ShadowDialog.getLatestDialog(), "确定");
        View years = ((android.view.ViewGroup) ((android.view.ViewGroup) ok.getParent().getParent()).getChildAt(1)).getChildAt(0);
        java.util.Calendar nextYear = java.util.Calendar.getInstance();
        nextYear.add(java.util.Calendar.YEAR, 1);
        Finger.drag(years, -36 * years.getResources().getDisplayMetrics().density);
        Finger.tap(ok);
        String picked = ((TextView) page.findViewById(R.id.tv_time_start)).getText().toString();
        assertTrue(picked, picked.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(nextYear.getTime())));
    }

    /** Taps row i of a tab's list and opens the detail it starts, once its number no shows. */
    private static MyFindDetailActivity open(BuyerOrderActivity list, ListView rows, int i, String no) throws Exception {
        Finger.tapRow(rows, rows.getHeaderViewsCount() + i);
        MyFindDetailActivity detail = next(list, MyFindDetailActivity.class);
        assertTrue(BackendStub.idleUntil(() -> no.contentEquals(((TextView) detail.findViewById(R.id.id_detail)).getText()), 30_000));
        return detail;
    }

    /** Types more at the end of what the field holds, as a keyboard does (the finger types whole texts). */
    private static void typeAtEnd(EditText field, String more) {
        Finger.type(field, field.getText().toString());
        field.setSelection(field.length());
        field.getText().append(more);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

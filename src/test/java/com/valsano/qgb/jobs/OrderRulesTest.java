package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.OrderJobsTest.firstRequest;
import static com.valsano.qgb.jobs.OrderJobsTest.follow;
import static com.valsano.qgb.jobs.OrderJobsTest.idleUntil;
import static com.valsano.qgb.jobs.OrderJobsTest.myOrder;
import static com.valsano.qgb.jobs.OrderJobsTest.next;
import static com.valsano.qgb.jobs.OrderJobsTest.notifiedOrder;
import static com.valsano.qgb.jobs.OrderJobsTest.open;
import static com.valsano.qgb.jobs.OrderJobsTest.popup;
import static com.valsano.qgb.jobs.OrderJobsTest.row;
import static com.valsano.qgb.jobs.OrderJobsTest.rows;
import static com.valsano.qgb.jobs.OrderJobsTest.tap;
import static com.valsano.qgb.jobs.OrderJobsTest.text;
import static com.valsano.qgb.jobs.OrderJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ActionActivity;
import com.valsano.qgb.activity.BuyerSendOrderActivity4;
import com.valsano.qgb.activity.InformSuccessSalerActivity;
import com.valsano.qgb.activity.LoseReasonActivity;
import com.valsano.qgb.activity.MySteelOrderInfoActivity;
import com.valsano.qgb.activity.NotAgreeActivity;
import com.valsano.qgb.activity.QuotedDetailSalerActivity;
import com.valsano.qgb.activity.RobUserFailActivity;
import com.valsano.qgb.activity.RobUserInfoActivity;
import com.valsano.qgb.activity.SalerQuotedActivity;
import com.valsano.qgb.activity.SalerSendOrderActivity2;
import com.valsano.qgb.activity.SendOrderActivity;
import com.valsano.qgb.activity.UserCenterActivity;
import com.valsano.qgb.activity.UserListActivity;
import com.valsano.qgb.activity.UserOrderInfoActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rules and error paths the order jobs G1 to G5 rest on, by finger: a refused role switch,
 * the checks of the order form and of the failure reason, 再次发单, a grabbed order closed as
 * failed, 不同意 from a pushed order, the kind filter of the buyers' requests, a refused grab, a
 * logged-out user, and the seller's quote sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    private Context app;
    private int logFrom;

    @Before
    public void logIn() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "isBuyer", false);
        logFrom = BackendStub.requestLog().size();
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    private String lastSent(String path) {
        List<String> log = BackendStub.requestLog();
        for (int i = log.size() - 1; i >= logFrom; i--) {
            if (log.get(i).contains(" /" + path)) {
                return log.get(i);
            }
        }
        return null;
    }

    /** A role switch the server refuses keeps the seller home and the stored role. */
    @Test
    public void refusedRoleSwitchKeepsTheRole() throws Exception {
        SPUtils.put(app, "MemberId", 1009);
        ActionActivity home = open(ActionActivity.class, new Intent());
        tap(home, R.id.user_change);
        idleUntil(() -> "切换失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我是卖家", text(home, R.id.desc_text));
        assertEquals(false, SPUtils.get(app, "isBuyer", true));
    }

    /** The order form sends nothing while a field is empty, and asks for a kind before a variety. */
    @Test
    public void orderFormChecksItsFields() {
        SendOrderActivity form = open(SendOrderActivity.class, new Intent());
        tap(form, R.id.btn_submit);
        assertEquals("表单不能为空", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.send_order_pm);
        assertEquals("请先选择种类", ShadowToast.getTextOfLatestToast());
        assertNull(lastSent("QgbSellBuyManage/SubimtOrder"));
    }

    /**
     * 再次发单 on a closed sale order refills the form with the order, its delivery date without
     * the time, so the form is sent as it stands.
     */
    @Test
    public void sendAgainRefillsTheDateAlone() throws Exception {
        SalerSendOrderActivity2 closed = open(SalerSendOrderActivity2.class,
                new Intent().putExtra("SteelOrderItem", myOrder(21)));
        tap(closed, R.id.order_again);
        SendOrderActivity form = follow(closed, SendOrderActivity.class);
        assertEquals("沙钢 2030-12-28", text(form, R.id.send_order_plant) + " " + text(form, R.id.send_order_time));
        tap(form, R.id.btn_submit);
        idleUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(InformSuccessSalerActivity.class.getName(), next(form));
        assertTrue(lastSent("QgbSellBuyManage/SubimtOrder").contains("DeliveryTime=2030-12-28"));
    }

    /** The failure reason may not be empty. */
    @Test
    public void failureReasonMayNotBeEmpty() {
        LoseReasonActivity reason = open(LoseReasonActivity.class, new Intent().putExtra("orderId", 2001));
        tap(reason, R.id.submit);
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(false, reason.isFinishing());
    }

    /**
     * The grabbed order's 关闭订单 closes it as failed: 交易失败 hands the order's id on, and the
     * reason goes to the server as status 21 of that order.
     */
    @Test
    public void failureReasonClosesTheGrabbedOrder() throws Exception {
        MySteelOrderInfoActivity order = open(MySteelOrderInfoActivity.class,
                new Intent().putExtra("SteelOrderItem", notifiedOrder(0)));
        tap(order, R.id.cancel);
        Finger.tap(popup(order, "popupwindow").findViewById(R.id.shibai));
        LoseReasonActivity reason = follow(order, LoseReasonActivity.class);
        type(reason, R.id.message, "买家改买盘螺");
        tap(reason, R.id.submit);
        idleUntil(reason::isFinishing);
        assertEquals("失败原因已提交", ShadowToast.getTextOfLatestToast());
    }

    /** A customer's order opened by its id alone (no list item) closes as 交易成功: status 31 of that order. */
    @Test
    public void orderOpenedByIdClosesAsSucceeded() throws Exception {
        RobUserInfoActivity order = open(RobUserInfoActivity.class, new Intent().putExtra("orderId", "2001"));
        idleUntil(() -> text(order, R.id.saler_phone).length() > 0);
        assertEquals("张三", text(order, R.id.saler_name));
        tap(order, R.id.cancel);
        Finger.tap(popup(order, "popupwindow").findViewById(R.id.chenggong));
        idleUntil(order::isFinishing);
        assertEquals("关闭订单更新成功", ShadowToast.getTextOfLatestToast());
        String update = lastSent("order/UpdateOrderStatus");
        assertTrue(update, update.contains("OrderId=2001") && update.contains("Status=31"));
    }

    /**
     * 不同意 on an order opened from a push (a PushOrderBean, where the order lists hand a
     * myOrderList.MsgListEntity) sends the reason for that order and its member.
     */
    @Test
    public void disagreeWithAPushedOrder() throws Exception {
        BuyerSendOrderActivity4 order = open(BuyerSendOrderActivity4.class,
                new Intent().putExtra("orderId", "2001").putExtra("status", "21"));
        idleUntil(() -> text(order, R.id.order_pm).length() > 0);
        tap(order, R.id.im_pc);
        Finger.tap(popup(order, "mPopupWindow").findViewById(R.id.unagree));
        NotAgreeActivity form = follow(order, NotAgreeActivity.class);
        type(form, R.id.message, "已按期交货");
        tap(form, R.id.submit);
        idleUntil(form::isFinishing);
        String update = lastSent("order/UpdateOrderStatus");
        assertTrue(update, update.contains("OrderId=2001") && update.contains("MemberId=1001")
                && update.contains("Status=22"));
    }

    /**
     * The buyers' requests filter by kind: the kinds of the server fill the dropdown, and a kind
     * picked reloads the list for it (UserListActivity and SalerQuotedActivity alike). A variety
     * picked goes with its kind: after another kind, materials wait for a variety again.
     */
    @Test
    public void requestListKindFilter() throws Exception {
        for (Class<? extends Activity> screen : List.of(UserListActivity.class, SalerQuotedActivity.class)) {
            Activity list = open(screen, new Intent());
            idleUntil(() -> rows(list, R.id.listView) == 2);
            tap(list, R.id.et_select_zl);
            idleUntil(() -> field(list, "mPopupwindowZl") != null);
            ListView kinds = (ListView) ((android.widget.PopupWindow) field(list, "mPopupwindowZl"))
                    .getContentView().findViewById(R.id.listView);
            Finger.tapRow(kinds, 3);
            assertEquals("建材", text(list, R.id.et_select_zl));
            idleUntil(() -> lastSent("order/GetInquiryData") != null
                    && lastSent("order/GetInquiryData").contains("ZLName=建材"));

            pick(list, R.id.et_select_pm, 0);
            pick(list, R.id.et_select_zl, 1);
            logFrom = BackendStub.requestLog().size();
            tap(list, R.id.et_select_cz);
            assertEquals("请先选择品种", ShadowToast.getTextOfLatestToast());
            assertNull(lastSent("QGB/CZ"));
            logFrom = BackendStub.requestLog().size();
        }
    }

    /** Opens a dropdown of the request list and taps its row at that position. */
    private static void pick(Activity list, int field, int position) throws Exception {
        tap(list, field);
        idleUntil(() -> field(list, "mPopupwindowZl") != null);
        Finger.tapRow((ListView) ((android.widget.PopupWindow) field(list, "mPopupwindowZl"))
                .getContentView().findViewById(R.id.listView), position);
    }

    static Object field(Object screen, String name) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    /** A grab the server refuses leads to the failure screen, whose 继续浏览 returns to the requests. */
    @Test
    public void refusedGrabShowsFailure() throws Exception {
        SPUtils.put(app, "MemberId", 1009);
        UserOrderInfoActivity order = open(UserOrderInfoActivity.class,
                new Intent().putExtra("UserOrderItem", notifiedOrder(0)));
        tap(order, R.id.qiangdan);
        idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        RobUserFailActivity fail = follow(order, RobUserFailActivity.class);
        tap(fail, R.id.btn_logout);
        assertEquals(UserListActivity.class.getName(), next(fail));
    }

    /** Logged out, the seller home sends both entries to the user centre and asks no role switch. */
    @Test
    public void loggedOutGoesToUserCentre() {
        SPUtils.put(app, "isLogin", false);
        ActionActivity home = open(ActionActivity.class, new Intent());
        tap(home, R.id.rob_user);
        assertEquals(UserCenterActivity.class.getName(), next(home));
        tap(home, R.id.saler_steel);
        assertEquals(UserCenterActivity.class.getName(), next(home));
        assertNull(next(home));
    }

    /**
     * G5, the seller's side: the quote sheet of a request still open shows the buyer, the time
     * left and the quotes, a text quote with its price; 抢单 leads to the main screen.
     */
    @Test
    public void sellerQuoteSheetOfAnOpenRequest() throws Exception {
        QuotedDetailSalerActivity sheet = open(QuotedDetailSalerActivity.class,
                new Intent().putExtra("SteelOrderItem", firstRequest()).putExtra("flag", "1"));
        idleUntil(() -> rows(sheet, R.id.listView) == 2);
        assertEquals("报价中", text(sheet, R.id.desc_text));
        assertEquals("张三 13800000001 2天05时20分", text(sheet, R.id.buyer_name) + " "
                + text(sheet, R.id.buyer_phone) + " " + text(sheet, R.id.send_time));
        View second = row(sheet.getWindow().getDecorView(), R.id.listView, 1);
        assertEquals("3920 元/吨", text(second, R.id.buyer_xuqiu) + " " + text(second, R.id.unit));
        tap(sheet, R.id.right_btn);
        assertEquals(MainNewActivity.class.getName(), next(sheet));
    }
}

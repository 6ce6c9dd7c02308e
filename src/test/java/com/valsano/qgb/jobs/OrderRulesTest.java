package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.OrderJobsTest.firstNotifiedOrder;
import static com.valsano.qgb.jobs.OrderJobsTest.firstRequest;
import static com.valsano.qgb.jobs.OrderJobsTest.idleUntil;
import static com.valsano.qgb.jobs.OrderJobsTest.next;
import static com.valsano.qgb.jobs.OrderJobsTest.open;
import static com.valsano.qgb.jobs.OrderJobsTest.popup;
import static com.valsano.qgb.jobs.OrderJobsTest.rows;
import static com.valsano.qgb.jobs.OrderJobsTest.text;
import static com.valsano.qgb.jobs.OrderJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ActionActivity;
import com.valsano.qgb.activity.LoseReasonActivity;
import com.valsano.qgb.activity.MySteelOrderInfoActivity;
import com.valsano.qgb.activity.QuotedDetailSalerActivity;
import com.valsano.qgb.activity.RobUserFailActivity;
import com.valsano.qgb.activity.SendOrderActivity;
import com.valsano.qgb.activity.UserCenterActivity;
import com.valsano.qgb.activity.UserListActivity;
import com.valsano.qgb.activity.UserOrderInfoActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths the order jobs G1 to G5 rest on: a refused role switch, the checks of
 * the seller's order form and of the failure reason, a grabbed order closed as failed, the kind
 * filter of the requests list, a refused grab, a logged-out user, and the seller's quote sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    private Context app;

    @Before
    public void logIn() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "isBuyer", false);
    }

    /** A role switch the server refuses keeps the seller home and the stored role. */
    @Test
    public void refusedRoleSwitchKeepsTheRole() throws Exception {
        SPUtils.put(app, "MemberId", 1009);
        ActionActivity home = open(ActionActivity.class, new Intent());
        home.findViewById(R.id.user_change).performClick();
        idleUntil(() -> "切换失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我是卖家", text(home, R.id.desc_text));
        assertEquals(false, SPUtils.get(app, "isBuyer", true));
    }

    /** The order form sends nothing while a field is empty, and asks for a kind before a variety. */
    @Test
    public void orderFormChecksItsFields() {
        SendOrderActivity form = open(SendOrderActivity.class, new Intent());
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("表单不能为空", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.send_order_pm).performClick();
        assertEquals("请先选择种类", ShadowToast.getTextOfLatestToast());
    }

    /** The failure reason may not be empty. */
    @Test
    public void failureReasonMayNotBeEmpty() {
        LoseReasonActivity reason = open(LoseReasonActivity.class, new Intent());
        reason.findViewById(R.id.submit).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(false, reason.isFinishing());
    }

    /**
     * The grabbed order's details close it as failed: 失败 hands the order's id on, and the reason
     * goes to the server as status 21 of that order.
     */
    @Test
    public void failureReasonClosesTheGrabbedOrder() throws Exception {
        MySteelOrderInfoActivity order = open(MySteelOrderInfoActivity.class,
                new Intent().putExtra("SteelOrderItem", firstNotifiedOrder()));
        order.findViewById(R.id.cancel).performClick();
        popup(order, "popupwindow").findViewById(R.id.shibai).performClick();
        LoseReasonActivity reason = open(LoseReasonActivity.class, shadowOf(order).getNextStartedActivity());
        type(reason, R.id.message, "买家改买盘螺");
        reason.findViewById(R.id.submit).performClick();
        idleUntil(reason::isFinishing);
        assertEquals("失败原因已提交", ShadowToast.getTextOfLatestToast());
    }

    /** The buyers' requests list (G4) filters by kind: the kinds of the server fill its dropdown. */
    @Test
    public void requestListKindFilter() throws Exception {
        UserListActivity list = open(UserListActivity.class, new Intent());
        list.findViewById(R.id.et_select_zl).performClick();
        idleUntil(() -> field(list, "mPopupwindowZl") != null);
        ListView kinds = (ListView) ((PopupWindow) field(list, "mPopupwindowZl"))
                .getContentView().findViewById(R.id.listView);
        kinds.performItemClick(null, 3, 3);
        assertEquals("建材", text(list, R.id.et_select_zl));
    }

    static Object field(Object screen, String name) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    /** A grab the server refuses leads to the failure screen. */
    @Test
    public void refusedGrabShowsFailure() throws Exception {
        SPUtils.put(app, "MemberId", 1009);
        UserOrderInfoActivity order = open(UserOrderInfoActivity.class,
                new Intent().putExtra("UserOrderItem", firstNotifiedOrder()));
        order.findViewById(R.id.qiangdan).performClick();
        idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(RobUserFailActivity.class.getName(), next(order));
    }

    /** Logged out, the seller home sends both entries to the user centre and asks no role switch. */
    @Test
    public void loggedOutGoesToUserCentre() {
        SPUtils.put(app, "isLogin", false);
        ActionActivity home = open(ActionActivity.class, new Intent());
        home.findViewById(R.id.rob_user).performClick();
        assertEquals(UserCenterActivity.class.getName(), next(home));
        home.findViewById(R.id.saler_steel).performClick();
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
        View root = sheet.getWindow().getDecorView();
        idleUntil(() -> rows(root, R.id.listView) == 2);
        assertEquals("报价中", text(sheet, R.id.desc_text));
        assertEquals("张三 13800000001 2天05时20分", text(sheet, R.id.buyer_name) + " "
                + text(sheet, R.id.buyer_phone) + " " + text(sheet, R.id.send_time));
        ListView quotes = (ListView) root.findViewById(R.id.listView);
        View second = quotes.getAdapter().getView(1 + quotes.getHeaderViewsCount(), null, quotes);
        assertEquals("3920 元/吨", ((TextView) second.findViewById(R.id.buyer_xuqiu)).getText()
                + " " + ((TextView) second.findViewById(R.id.unit)).getText());
        sheet.findViewById(R.id.right_btn).performClick();
        assertEquals(MainNewActivity.class.getName(), next(sheet));
    }
}

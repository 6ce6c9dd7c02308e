package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.ActionActivity;
import com.valsano.qgb.activity.QuotedDetailActivity;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.activity.MyUserOrderInfoActivity;
import com.valsano.qgb.activity.SalerOrderActivity;
import com.valsano.qgb.activity.SalerSendOrderActivity;
import com.valsano.qgb.activity.SalerSuccessActivity;
import com.valsano.qgb.activity.UserCenterActivity;
import com.valsano.qgb.activity.UserOrderInfoActivity;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.activity.BuyerSendOrderActivity4;
import com.valsano.qgb.activity.BuyerSuccessActivity;
import com.valsano.qgb.activity.InformSuccessActivity;
import com.valsano.qgb.activity.LoseReasonActivity;
import com.valsano.qgb.activity.NotAgreeActivity;
import com.valsano.qgb.activity.MyRobSteelActivity;
import com.valsano.qgb.activity.MySteelOrderInfoActivity;
import com.valsano.qgb.activity.RobSteelInfoActivity;
import com.valsano.qgb.activity.SteelOrderActivity;
import com.valsano.qgb.activity.SteelOrderInfoActivity;
import com.valsano.qgb.activity.InformSuccessSalerActivity;
import com.valsano.qgb.activity.SendOrderActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Jobs G1 to G5: the role home and the older steel order flow, run against the backend stand-in
 * by a logged-in user (MemberId 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private Context app;

    @Before
    public void logIn() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "isBuyer", false);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        assertTrue("the stand-in's reply was handled", BackendStub.idleUntil(done, 30_000));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Taps a view that asks the stand-in for a list, then picks an item of the chooser it shows. */
    static void pick(Activity a, int id, int item) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(id).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * G1: the seller home shows the seller count, the role switch goes through the server and
     * shows the buyer home; back as a seller, 发单 fills and posts a sale order and goes on to
     * notify the buyers nearby.
     */
    @Test
    public void g1RoleHomeSwitchAndSendOrder() throws Exception {
        ActionActivity home = open(ActionActivity.class, new Intent());
        idleUntil(() -> text(home, R.id.num_saler).length() > 0);
        assertEquals("我是卖家", text(home, R.id.desc_text));
        assertEquals("3620", text(home, R.id.num_saler));

        home.findViewById(R.id.user_change).performClick();
        idleUntil(() -> home.findViewById(R.id.num_buyer) != null
                && text(home, R.id.num_buyer).length() > 0);
        assertEquals("我是买家", text(home, R.id.desc_text));
        assertEquals("12860", text(home, R.id.num_buyer));
        assertEquals(true, SPUtils.get(app, "isBuyer", false));

        SPUtils.put(app, "isBuyer", false);
        ActionActivity seller = open(ActionActivity.class, new Intent());
        seller.findViewById(R.id.saler_steel).performClick();
        assertEquals(SendOrderActivity.class.getName(), next(seller));

        SendOrderActivity form = open(SendOrderActivity.class, new Intent());
        type(form, R.id.send_order_plant, "沙钢");
        pick(form, R.id.send_order_zl, 3);
        pick(form, R.id.send_order_pm, 0);
        pick(form, R.id.send_order_cz, 1);
        assertEquals("建材 螺纹钢 HRB400E", text(form, R.id.send_order_zl) + " "
                + text(form, R.id.send_order_pm) + " " + text(form, R.id.send_order_cz));
        type(form, R.id.send_order_gg, "Φ25");
        type(form, R.id.send_order_ton, "30");
        type(form, R.id.send_order_price, "3650");
        pick(form, R.id.send_order_stock_choose, 1);
        assertEquals("上海闵行北翟路仓库", text(form, R.id.send_order_stock));
        type(form, R.id.send_order_time, "2024-06-30");
        form.findViewById(R.id.btn_submit).performClick();
        idleUntil(form::isFinishing);
        Intent notice = shadowOf(form).getNextStartedActivity();
        assertEquals(InformSuccessSalerActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("2001", notice.getStringExtra("OrderId"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the view {@code id} in row {@code row} of the list {@code listId} of a screen. */
    static void tapRow(View root, int listId, int row, int id) {
        ListView list = (ListView) root.findViewById(listId);
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        v.findViewById(id).performClick();
    }

    /** The content of the popup a screen keeps in its field {@code field}. */
    static View popup(Object screen, String field) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return ((android.widget.PopupWindow) f.get(screen)).getContentView();
    }

    static int rows(View root, int listId) {
        ListView list = (ListView) root.findViewById(listId);
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * G2: the steel order list shows the stand-in's orders; 抢单 on one opens its details, 抢单
     * there grabs it and shows the success screen, which leads to the order's details; my grabbed
     * orders list opens an order, whose 取消 popup closes it as done through the server.
     */
    @Test
    public void g2GrabSteelOrder() throws Exception {
        SteelOrderActivity list = open(SteelOrderActivity.class, new Intent());
        View root = list.getWindow().getDecorView();
        idleUntil(() -> rows(root, R.id.listView) == 2);
        tapRow(root, R.id.listView, 1, R.id.qiangdan);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SteelOrderInfoActivity.class.getName(), detail.getComponent().getClassName());

        SteelOrderInfoActivity info = open(SteelOrderInfoActivity.class, detail);
        assertEquals("138****0002", text(info, R.id.saler_phone));
        assertEquals("永钢", text(info, R.id.steel_plant));
        info.findViewById(R.id.qiangdan).performClick();
        idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent success = shadowOf(info).getNextStartedActivity();
        assertEquals(BuyerSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("抢单抢单成功", ShadowToast.getTextOfLatestToast());

        BuyerSuccessActivity done = open(BuyerSuccessActivity.class, success);
        done.findViewById(R.id.info_order).performClick();
        Intent mine = shadowOf(done).getNextStartedActivity();
        assertEquals(MySteelOrderInfoActivity.class.getName(), mine.getComponent().getClassName());
        open(MySteelOrderInfoActivity.class, mine);

        MyRobSteelActivity robbed = open(MyRobSteelActivity.class, new Intent());
        View robbedRoot = robbed.getWindow().getDecorView();
        idleUntil(() -> rows(robbedRoot, R.id.listView) == 2);
        tapRow(robbedRoot, R.id.listView, 0, R.id.check);
        Intent order = shadowOf(robbed).getNextStartedActivity();
        assertEquals(RobSteelInfoActivity.class.getName(), order.getComponent().getClassName());

        RobSteelInfoActivity steel = open(RobSteelInfoActivity.class, order);
        assertEquals("沙钢", text(steel, R.id.steel_plant));
        steel.findViewById(R.id.cancel).performClick();
        popup(steel, "popupwindow").findViewById(R.id.chenggong).performClick();
        idleUntil(steel::isFinishing);
        assertEquals("关闭订单更新成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * G3: the buyer's order closed by the seller shows the seller and the order, its reason popup
     * shows the seller's reason and 不同意 leads to the disagreement form, which is sent; a grabbed
     * order closed as failed takes a reason; a published request shows the sellers notified.
     */
    @Test
    public void g3BuyerOrderClosedBySeller() throws Exception {
        BuyerSendOrderActivity4 order = open(BuyerSendOrderActivity4.class,
                new Intent().putExtra("orderId", "2001").putExtra("status", "22"));
        idleUntil(() -> text(order, R.id.order_pm).length() > 0 && text(order, R.id.saler_name).length() > 0);
        assertEquals("卖家已“交易失败”关闭该订单", text(order, R.id.title_desc));
        assertEquals("张三 13800000001", text(order, R.id.saler_name) + " " + text(order, R.id.saler_phone));
        assertEquals("螺纹钢", text(order, R.id.order_pm));
        order.findViewById(R.id.im_pc).performClick();
        View reason = popup(order, "mPopupWindow");
        idleUntil(() -> ((TextView) reason.findViewById(R.id.reason_info)).getText().length() > 0);
        assertEquals("钢厂停产，无法按期交货", ((TextView) reason.findViewById(R.id.reason_info)).getText().toString());
        reason.findViewById(R.id.unagree).performClick();
        Intent disagree = shadowOf(order).getNextStartedActivity();
        assertEquals(NotAgreeActivity.class.getName(), disagree.getComponent().getClassName());

        NotAgreeActivity form = open(NotAgreeActivity.class, disagree);
        type(form, R.id.message, "货已备好，可以按期交货");
        form.findViewById(R.id.submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals("提交更新成功", ShadowToast.getTextOfLatestToast());

        RobSteelInfoActivity steel = open(RobSteelInfoActivity.class, new Intent().putExtra("orderId", "2001"));
        idleUntil(() -> text(steel, R.id.order_pm).length() > 0);
        steel.findViewById(R.id.cancel).performClick();
        popup(steel, "popupwindow").findViewById(R.id.shibai).performClick();
        Intent lose = shadowOf(steel).getNextStartedActivity();
        assertEquals(LoseReasonActivity.class.getName(), lose.getComponent().getClassName());
        assertEquals(2001, lose.getIntExtra("orderId", 0));

        InformSuccessActivity notice = open(InformSuccessActivity.class, new Intent().putExtra("OrderId", "2002"));
        idleUntil(() -> "5".equals(text(notice, R.id.send_total_count)));
    }

    /** The first order of the stand-in's order list, as the order list screens hand it on. */
    static SteelOrder.msgListItem firstNotifiedOrder() throws Exception {
        java.io.File f = new java.io.File(BackendStub.dataDir(), "order/GetNotifyOrderList.json");
        String json = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
        return new com.google.gson.Gson().fromJson(json, SteelOrder.class).getMsgList().get(0);
    }

    /**
     * G4: from the seller's user centre, 我发布的货单 lists the seller's orders; one opens with the
     * buyers notified and is cancelled through the server; a buyer's order is grabbed and the
     * success screen leads to its details.
     */
    @Test
    public void g4SellerOrdersAndCustomers() throws Exception {
        UserCenterActivity centre = open(UserCenterActivity.class, new Intent());
        assertEquals("我发布的货单", text(centre, R.id.order_type));
        centre.findViewById(R.id.my_order_info).performClick();
        assertEquals(SalerOrderActivity.class.getName(), next(centre));

        SalerOrderActivity orders = open(SalerOrderActivity.class, new Intent());
        View root = orders.getWindow().getDecorView();
        idleUntil(() -> rows(root, R.id.listView) == 2);
        tapRow(root, R.id.listView, 0, R.id.qiangdan);
        Intent robbing = shadowOf(orders).getNextStartedActivity();
        assertEquals(SalerSendOrderActivity.class.getName(), robbing.getComponent().getClassName());

        SalerSendOrderActivity order = open(SalerSendOrderActivity.class, robbing);
        idleUntil(() -> text(order, R.id.count_customer).length() > 0);
        assertEquals("2", text(order, R.id.count_customer));
        assertEquals("沙钢", text(order, R.id.steel_plant));
        order.findViewById(R.id.quxiao).performClick();
        popup(order, "popupwindow").findViewById(R.id.btn_yes).performClick();
        idleUntil(order::isFinishing);

        UserOrderInfoActivity buyerOrder = open(UserOrderInfoActivity.class,
                new Intent().putExtra("UserOrderItem", firstNotifiedOrder()));
        buyerOrder.findViewById(R.id.qiangdan).performClick();
        idleUntil(() -> shadowOf(buyerOrder).peekNextStartedActivity() != null);
        Intent success = shadowOf(buyerOrder).getNextStartedActivity();
        assertEquals(SalerSuccessActivity.class.getName(), success.getComponent().getClassName());
        SalerSuccessActivity done = open(SalerSuccessActivity.class, success);
        done.findViewById(R.id.info_order).performClick();
        Intent info = shadowOf(done).getNextStartedActivity();
        assertEquals(MyUserOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        MyUserOrderInfoActivity mine = open(MyUserOrderInfoActivity.class, info);
        assertEquals("螺纹钢", text(mine, R.id.order_pm));
    }

    /** The first request of the stand-in's "requests with me" list, as the request lists hand it on. */
    static QuotedPriceBean.msgListItem firstRequest() throws Exception {
        java.io.File f = new java.io.File(BackendStub.dataDir(), "order/GetCaigouListWithMe.json");
        String json = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
        return new com.google.gson.Gson().fromJson(json, QuotedPriceBean.class).getMsgList().get(0);
    }

    /**
     * G5: the quote sheet of a closed request shows the request and the sellers' quotes; 删除
     * deletes the request through the server and closes the sheet.
     */
    @Test
    public void g5QuoteSheet() throws Exception {
        QuotedDetailActivity sheet = open(QuotedDetailActivity.class,
                new Intent().putExtra("SteelOrderItem", firstRequest()).putExtra("flag", "2"));
        View root = sheet.getWindow().getDecorView();
        idleUntil(() -> rows(root, R.id.listView) == 2);
        assertEquals("找货截止", text(sheet, R.id.desc_text));
        assertEquals("螺纹钢-HRB400", text(sheet, R.id.buyer_order_name));
        sheet.findViewById(R.id.shanchu).performClick();
        popup(sheet, "popupwindow").findViewById(R.id.btnok).performClick();
        idleUntil(sheet::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}

package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsano.qgb.MainActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ActionActivity;
import com.valsano.qgb.activity.BuyerSendOrderActivity1;
import com.valsano.qgb.activity.BuyerSuccessActivity;
import com.valsano.qgb.activity.InformSuccessSalerActivity;
import com.valsano.qgb.activity.MyRobSteelActivity;
import com.valsano.qgb.activity.MySteelOrderInfoActivity;
import com.valsano.qgb.activity.MyUserOrderInfoActivity;
import com.valsano.qgb.activity.NotAgreeActivity;
import com.valsano.qgb.activity.PushQuotedDetailActivity;
import com.valsano.qgb.activity.QuotedDetailActivity;
import com.valsano.qgb.activity.RobSteelInfoActivity;
import com.valsano.qgb.activity.SalerOrderActivity;
import com.valsano.qgb.activity.SalerSendOrderActivity;
import com.valsano.qgb.activity.SalerSuccessActivity;
import com.valsano.qgb.activity.SendOrderActivity;
import com.valsano.qgb.activity.SteelOrderActivity;
import com.valsano.qgb.activity.SteelOrderInfoActivity;
import com.valsano.qgb.activity.UserCenterActivity;
import com.valsano.qgb.activity.UserListActivity;
import com.valsano.qgb.activity.UserOrderInfoActivity;
import com.valsano.qgb.bean.QuotedPriceBean;
import com.valsano.qgb.bean.SteelOrder;
import com.valsano.qgb.bean.myOrderList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Jobs G1 to G5: the role home and the older steel order flow, run by finger against the backend
 * stand-in by a logged-in user (MemberId 1001). Each screen the app opens from a control is
 * followed from that tap; screens that only a push or another area opens start with the extras
 * their caller hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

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

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that {@code from} started last, opened with the intent it was started with. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        assertTrue("the stand-in's reply was handled", BackendStub.idleUntil(done, 30_000));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        Finger.tap(a.findViewById(id));
    }

    static void type(Activity a, int id, String s) {
        Finger.type((EditText) a.findViewById(id), s);
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Number of data rows of a list (headers and footers left out). */
    static int rows(Activity a, int listId) {
        ListView list = (ListView) a.findViewById(listId);
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Data row {@code row} of a list, scrolled on screen. */
    static View row(View root, int listId, int row) {
        ListView list = (ListView) root.findViewById(listId);
        return Finger.row(list, row + list.getHeaderViewsCount());
    }

    /** The content of the popup a screen keeps in its field {@code field}, once it is showing. */
    static View popup(Object screen, String field) throws Exception {
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        PopupWindow window = (PopupWindow) f.get(screen);
        assertTrue(field + " is showing", window != null && window.isShowing());
        return window.getContentView();
    }

    /** Taps a control that asks the stand-in for a list, then taps an item of the chooser it shows. */
    static void pick(Activity a, int id, int item) throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(a, id);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AbsListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        Finger.tapRow(items, item);
    }

    /** The requests this test sent to {@code path}, as the stand-in logged them. */
    List<String> sent(String path) {
        List<String> out = new java.util.ArrayList<>();
        for (String line : BackendStub.requestLog(logFrom)) {
            if (line.contains(" /" + path)) {
                out.add(line);
            }
        }
        return out;
    }

    static String data(String path) throws Exception {
        return new String(Files.readAllBytes(new File(BackendStub.dataDir(), path).toPath()), "UTF-8");
    }

    /** Order {@code i} of the stand-in's order list, as the order list screens hand it on. */
    static SteelOrder.msgListItem notifiedOrder(int i) throws Exception {
        return new Gson().fromJson(data("QgbSellBuyManage/GetNotifyOrderList.json"), SteelOrder.class).getMsgList().get(i);
    }

    /** The first of my orders the stand-in serves, with the status given. */
    static myOrderList.MsgListEntity myOrder(int status) throws Exception {
        myOrderList.MsgListEntity order = new Gson().fromJson(data("order/GetClosedOrder.json"), myOrderList.class)
                .getMsgList().get(0);
        order.setStatus(status);
        return order;
    }

    /** The first request of the stand-in's "requests with me" list, as the request lists hand it on. */
    static QuotedPriceBean.msgListItem firstRequest() throws Exception {
        return new Gson().fromJson(data("ProductSource/GetCaigouListWithMe.json"), QuotedPriceBean.class).getMsgList().get(0);
    }

    /**
     * G1: from the launcher a seller opens the role home, which shows the seller count; the role
     * switch goes through the server and shows the buyer home, and back; 我要发单 fills and posts a
     * sale order and goes on to notify the buyers nearby.
     */
    @Test
    public void g1RoleHomeSwitchAndSendOrder() throws Exception {
        MainActivity launcher = open(MainActivity.class, new Intent());
        tap(launcher, R.id.sale_steel);
        ActionActivity home = follow(launcher, ActionActivity.class);
        idleUntil(() -> text(home, R.id.num_saler).length() > 0);
        assertEquals("我是卖家 3620", text(home, R.id.desc_text) + " " + text(home, R.id.num_saler));

        tap(home, R.id.user_change);
        idleUntil(() -> home.findViewById(R.id.num_buyer) != null && text(home, R.id.num_buyer).length() > 0);
        assertEquals("我是买家 12860", text(home, R.id.desc_text) + " " + text(home, R.id.num_buyer));
        assertEquals(true, SPUtils.get(app, "isBuyer", false));
        tap(home, R.id.user_change);
        idleUntil(() -> home.findViewById(R.id.num_saler) != null);
        assertEquals(false, SPUtils.get(app, "isBuyer", true));

        tap(home, R.id.saler_steel);
        SendOrderActivity form = follow(home, SendOrderActivity.class);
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
        tap(form, R.id.btn_submit);
        idleUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        InformSuccessSalerActivity notice = follow(form, InformSuccessSalerActivity.class);
        assertEquals("2001", notice.getIntent().getStringExtra("OrderId"));
    }

    /**
     * G2: a buyer's 我要抢钢材 lists the stand-in's steel orders; 抢单 on one opens its details, 抢单
     * there grabs it and the success screen leads to the order with its distance; the user
     * centre's grabbed orders open one, whose 关闭订单 closes it as done through the server.
     */
    @Test
    public void g2GrabSteelOrder() throws Exception {
        SPUtils.put(app, "isBuyer", true);
        ActionActivity home = open(ActionActivity.class, new Intent());
        tap(home, R.id.rob_steel);
        SteelOrderActivity list = follow(home, SteelOrderActivity.class);
        idleUntil(() -> rows(list, R.id.listView) == 2);
        Finger.tap(row(list.getWindow().getDecorView(), R.id.listView, 1).findViewById(R.id.qiangdan));

        SteelOrderInfoActivity info = follow(list, SteelOrderInfoActivity.class);
        assertEquals("138****0002 永钢", text(info, R.id.saler_phone) + " " + text(info, R.id.steel_plant));
        tap(info, R.id.qiangdan);
        idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals("抢单抢单成功", ShadowToast.getTextOfLatestToast());
        BuyerSuccessActivity done = follow(info, BuyerSuccessActivity.class);
        tap(done, R.id.info_order);
        MySteelOrderInfoActivity mine = follow(done, MySteelOrderInfoActivity.class);
        assertEquals("30.0 吨, 4km", text(mine, R.id.order_ton) + " 吨, " + text(mine, R.id.saler_distance));

        UserCenterActivity centre = open(UserCenterActivity.class, new Intent());
        assertEquals("我抢到的钢材", text(centre, R.id.steel_type));
        tap(centre, R.id.my_steel_info);
        MyRobSteelActivity robbed = follow(centre, MyRobSteelActivity.class);
        idleUntil(() -> rows(robbed, R.id.listView) == 2);
        View robbedRow = row(robbed.getWindow().getDecorView(), R.id.listView, 0);
        assertEquals("Φ18 上海市宝山区蕴川路钢材市场", text(robbedRow, R.id.buyer_gg) + " " + text(robbedRow, R.id.buyer_stock));
        Finger.tap(row(robbed.getWindow().getDecorView(), R.id.listView, 0).findViewById(R.id.check));
        RobSteelInfoActivity steel = follow(robbed, RobSteelInfoActivity.class);
        assertEquals("沙钢", text(steel, R.id.steel_plant));
        tap(steel, R.id.cancel);
        Finger.tap(popup(steel, "popupwindow").findViewById(R.id.chenggong));
        idleUntil(steel::isFinishing);
        assertEquals("关闭订单更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("order/UpdateOrderStatus").get(0).contains("Status=31"));
    }

    /**
     * G3: my request grabbed and closed by the seller shows the notice; 处理 shows the seller's
     * reason, 不同意 leads to the disagreement form, whose reason goes to the server for the order
     * and its member.
     */
    @Test
    public void g3BuyerDisagreesWithTheSellersClosing() throws Exception {
        SPUtils.put(app, "isBuyer", true);
        BuyerSendOrderActivity1 order = open(BuyerSendOrderActivity1.class,
                new Intent().putExtra("SteelOrderItem", myOrder(22)));
        idleUntil(() -> text(order, R.id.saler_name).length() > 0);
        assertEquals("卖家已”交易失败“关闭该订单", text(order, R.id.title_desc));
        assertEquals("张三 13800000001", text(order, R.id.saler_name) + " " + text(order, R.id.saler_phone));
        tap(order, R.id.im_pc);
        View reason = popup(order, "mPopupWindow");
        idleUntil(() -> text(reason, R.id.reason_info).length() > 0);
        assertEquals("钢厂停产，无法按期交货", text(reason, R.id.reason_info));
        Finger.tap(reason.findViewById(R.id.unagree));

        NotAgreeActivity form = follow(order, NotAgreeActivity.class);
        type(form, R.id.message, "货已备好，可以按期交货");
        tap(form, R.id.submit);
        idleUntil(form::isFinishing);
        assertEquals("提交更新成功", ShadowToast.getTextOfLatestToast());
        String update = sent("order/UpdateOrderStatus").get(0);
        assertTrue(update, update.contains("OrderId=2001") && update.contains("MemberId=1001")
                && update.contains("Status=22") && update.contains("Dtails=货已备好，可以按期交货"));
    }

    /**
     * G4: a seller's 我要抢客户 lists the buyers' requests the stand-in serves, and 报价 on one sends
     * a quote; the user centre's 我发布的货单 opens a sale order being grabbed, cancelled through
     * the server; a buyer's order is grabbed and the success screen leads to its details.
     */
    @Test
    public void g4SellerCustomersAndOrders() throws Exception {
        ActionActivity home = open(ActionActivity.class, new Intent());
        tap(home, R.id.rob_user);
        UserListActivity customers = follow(home, UserListActivity.class);
        idleUntil(() -> rows(customers, R.id.listView) == 2);
        View root = customers.getWindow().getDecorView();
        assertEquals("螺纹钢-HRB400 盘螺-HRB400E", text(row(root, R.id.listView, 0), R.id.buyer_order_name)
                + " " + text(row(root, R.id.listView, 1), R.id.buyer_order_name));
        Finger.tap(row(root, R.id.listView, 1).findViewById(R.id.rob_user));
        View quote = popup(customers, "item_popupwindow");
        assertEquals("李四 138****0002", text(quote, R.id.buyer_name) + " " + text(quote, R.id.buyer_phone));
        Finger.type((EditText) quote.findViewById(R.id.quoted_price), "3900");
        Finger.type((EditText) quote.findViewById(R.id.steel_address), "永钢");
        Finger.type((EditText) quote.findViewById(R.id.delivery_place), "杭州拱墅");
        Finger.tap(quote.findViewById(R.id.btnok));
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String sentQuote = sent("order/NowQuote").get(0);
        assertTrue(sentQuote, sentQuote.contains("CgId=3002") && sentQuote.contains("Price=3900"));

        tap(home, R.id.user_center);
        UserCenterActivity centre = follow(home, UserCenterActivity.class);
        assertEquals("我发布的货单", text(centre, R.id.order_type));
        tap(centre, R.id.my_order_info);
        SalerOrderActivity orders = follow(centre, SalerOrderActivity.class);
        idleUntil(() -> rows(orders, R.id.listView) == 2);
        Finger.tap(row(orders.getWindow().getDecorView(), R.id.listView, 0).findViewById(R.id.qiangdan));
        SalerSendOrderActivity order = follow(orders, SalerSendOrderActivity.class);
        idleUntil(() -> text(order, R.id.count_customer).length() > 0);
        assertEquals("2 沙钢", text(order, R.id.count_customer) + " " + text(order, R.id.steel_plant));
        tap(order, R.id.quxiao);
        Finger.tap(popup(order, "popupwindow").findViewById(R.id.btn_yes));
        idleUntil(order::isFinishing);

        UserOrderInfoActivity buyerOrder = open(UserOrderInfoActivity.class,
                new Intent().putExtra("UserOrderItem", notifiedOrder(0)));
        tap(buyerOrder, R.id.qiangdan);
        idleUntil(() -> shadowOf(buyerOrder).peekNextStartedActivity() != null);
        SalerSuccessActivity done = follow(buyerOrder, SalerSuccessActivity.class);
        tap(done, R.id.info_order);
        MyUserOrderInfoActivity mine = follow(done, MyUserOrderInfoActivity.class);
        assertEquals("螺纹钢", text(mine, R.id.order_pm));
    }

    /**
     * G5: the quote sheet of a closed request shows the request and the sellers' quotes; 删除
     * deletes the request through the server and closes the sheet. A pushed request opened by its
     * id alone loads its header and quotes.
     */
    @Test
    public void g5QuoteSheet() throws Exception {
        QuotedDetailActivity sheet = open(QuotedDetailActivity.class,
                new Intent().putExtra("SteelOrderItem", firstRequest()).putExtra("flag", "2"));
        idleUntil(() -> rows(sheet, R.id.listView) == 2);
        assertEquals("找货截止 螺纹钢-HRB400", text(sheet, R.id.desc_text) + " " + text(sheet, R.id.buyer_order_name));
        tap(sheet, R.id.shanchu);
        Finger.tap(popup(sheet, "popupwindow").findViewById(R.id.btnok));
        idleUntil(sheet::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        PushQuotedDetailActivity pushed = open(PushQuotedDetailActivity.class, new Intent().putExtra("orderId", "3001"));
        idleUntil(() -> rows(pushed, R.id.listView) == 2);
        assertEquals("螺纹钢-HRB400", text(pushed, R.id.buyer_order_name));
        assertTrue(sent("order/GetInquiryData").get(0).contains("CaigouId=3001"));
    }
}

package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ITPIntroDuceActivity;
import com.valsano.qgb.activity.ITPQuotedDetailActivity;
import com.valsano.qgb.activity.JudgeActivity;
import com.valsano.qgb.activity.MyOfferDetailActivity;
import com.valsano.qgb.activity.MyRobUserActivity;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.activity.ResponseDetailActivity;
import com.valsano.qgb.activity.SunshineActivity;
import com.valsano.qgb.bean.MyFindDetailBean;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs C1 to C7: the quote tab, quoting on a request, ITP, sunshine page, my offers, ratings. */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest {

    /** Reads the stand-in's request log lines ("[stub] ...") logged during a test. */
    static class StubLog extends org.junit.rules.ExternalResource {
        private int from;

        @Override
        protected void before() {
            from = BackendStub.requestLog().size();
        }

        /** How many request lines holding every given text were logged, once every reply in flight was handled. */
        int count(String... parts) throws Exception {
            assertTrue("the screen settled", BackendStub.awaitReplies());
            int n = 0;
            for (String line : BackendStub.requestLog(from)) {
                boolean all = line.startsWith("[stub]");
                for (String p : parts) all &= line.contains(p);
                if (all) n++;
            }
            return n;
        }

        boolean has(String... parts) throws Exception {
            return count(parts) > 0;
        }

        /** Waits until the stand-in logged a request whose line holds every given text, and the app handled the reply. */
        void assertSent(String... parts) throws Exception {
            assertTrue("no request with " + java.util.Arrays.toString(parts),
                    BackendStub.idleUntil(() -> has(parts), 10_000));
        }
    }

    @Rule
    public final StubLog log = new StubLog();

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        android.content.Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "isLogin", true);
        SPUtils.put(c, "MemberId", 2001);
        SPUtils.put(c, "EpId", 601);
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    private void assertSent(String... parts) throws Exception {
        log.assertSent(parts);
    }

    /** The shown view with the given text in the latest dialog. */
    static View inLatestDialog(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown()) return v;
        }
        throw new AssertionError("the latest dialog shows no " + text);
    }

    /** Taps the field and types into it, as a user does (the tap gives it focus). */
    static void tapAndType(EditText field, String text) {
        Finger.tap(field);
        Finger.type(field, text);
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Switches the quote tab to the map and waits for its pins. */
    static MapView openMap(QuotePageActivity a) throws Exception {
        ViewGroup segments = a.findViewById(R.id.segment_control);
        Finger.tap(segments.getChildAt(1));   // 地图
        assertTrue(BackendStub.idleUntil(() -> a.findViewById(R.id.map) != null
                && ((MapView) a.findViewById(R.id.map)).getChildCount() == 2, 30_000));
        // A device gives the search box (requestFocus in the layout) the window's focus, where the
        // nearby popup anchors; Robolectric's activity keeps its own current focus apart.
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_quto_header));
        return a.findViewById(R.id.map);
    }

    /** Taps a pin of the map and waits for the nearby requests popup to list them. */
    static ListView openNearby(MapView map, int pin) throws Exception {
        Finger.tap(map.getChildAt(pin));
        final ListView near = latestPopup().getContentView().findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> near.getAdapter() != null && near.getAdapter().getCount() > 2, 30_000));
        return near;
    }

    /** C1: the quote tab lists the requests and their count, a row opens the quote screen, the map's pin lists its requests. */
    @Test
    public void c1QuoteTabListsRequests() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 30_000));
        assertEquals("2", ((TextView) a.findViewById(R.id.user_num)).getText().toString());
        // refresh header + banner header + 2 rows + footer
        Finger.tapRow(list, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotedDetailViewActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("cgId"));

        MapView map = openMap(a);
        assertEquals("张三", ((TextView) map.getChildAt(0)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.user_num)).getText().toString());
        openNearby(map, 0);
        assertEquals("张三", ((TextView) latestPopup().getContentView().findViewById(R.id.dialog_title)).getText().toString());
    }

    /** C2: a seller types a price per item and the delivery place, sees their total, and submits the quote. */
    @Test
    public void c2QuoteOnRequest() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotedDetailViewActivityNew.class)
                .putExtra("cgId", "3001").putExtra("data", 1).putExtra("flags", "1")
                .putExtra("CgType", 1).putExtra("TimeLeft", "2天05时20分");
        QuotedDetailViewActivityNew a = Robolectric.buildActivity(QuotedDetailViewActivityNew.class, intent).setup().get();
        final TextView description = a.findViewById(R.id.description);
        assertTrue(BackendStub.idleUntil(() -> description.getText().length() > 0, 30_000));
        assertEquals("1/2", ((TextView) a.findViewById(R.id.tv_goods_num)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.yuyin).getVisibility());
        assertEquals("提交报价", ((TextView) a.findViewById(R.id.jiesuan)).getText().toString());

        // The item list is measured in full inside the page's scroll, so all its rows are laid out.
        ListView items = a.findViewById(R.id.listview_2);
        tapAndType(items.getChildAt(0).findViewById(R.id.et_baojia), "3900");
        tapAndType(items.getChildAt(1).findViewById(R.id.et_baojia), "3950");
        tapAndType(a.findViewById(R.id.deliveryArea), "上海宝山");
        // 3900 × 50 吨 + 3950 × 30 吨
        assertEquals("合计：313500.00元", ((TextView) a.findViewById(R.id.total_price)).getText().toString());
        Finger.tap(a.findViewById(R.id.jiesuan));

        assertSent("/purchase/NowQuote", "CgDetailIds=3101,3102", "Prices=3900,3950", "DeliveryArea=上海宝山", "IsMultipleQuote=0");
        BackendStub.idleUntil(a::isFinishing, 10_000);
        assertEquals(MyRobUserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
    }

    /** C2: the older quote screen opens a request and submits the typed prices. */
    @Test
    public void c2OlderQuoteScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotedDetailViewActivity.class)
                .putExtra("cgId", "3001").putExtra("data", 1).putExtra("CgType", 1).putExtra("TimeLeft", "2天05时20分");
        QuotedDetailViewActivity a = Robolectric.buildActivity(QuotedDetailViewActivity.class, intent).setup().get();
        final ViewGroup rows = a.findViewById(R.id.listview);
        assertTrue(BackendStub.idleUntil(() -> rows.getChildCount() == 2, 30_000));
        assertEquals("提交报价", ((TextView) a.findViewById(R.id.jiesuan)).getText().toString());
        assertEquals("上海市-上海", ((TextView) a.findViewById(R.id.steel_address)).getText().toString());
        tapAndType(rows.getChildAt(0).findViewById(R.id.et_baojia), "3900");
        tapAndType(rows.getChildAt(1).findViewById(R.id.et_baojia), "3950");
        tapAndType(a.findViewById(R.id.deliveryArea), "上海宝山");
        assertEquals("合计：313500.00元", ((TextView) a.findViewById(R.id.total_price)).getText().toString());
        Finger.tap(a.findViewById(R.id.jiesuan));

        assertSent("/purchase/NowQuote", "CgId=3001", "CgDetailIds=3101,3102", "Prices=3900,3950", "DeliveryArea=上海宝山");
        BackendStub.idleUntil(a::isFinishing, 10_000);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyRobUserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** C3: the ITP page stores the member's enterprise id from the server; 立即申请 tells how to apply. */
    @Test
    public void c3ItpIntro() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "EpId", 0);
        ITPIntroDuceActivity a = Robolectric.buildActivity(ITPIntroDuceActivity.class).setup().get();
        assertTrue(BackendStub.idleUntil(() -> (int) SPUtils.get(a, "EpId", 0) != 0, 30_000));
        assertEquals(501, SPUtils.get(a, "EpId", 0));

        Finger.tap(a.findViewById(R.id.ljsq));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.tj_shenqing).getVisibility());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.ys_huiyuan).getVisibility());
        Finger.tap(popup.getContentView().findViewById(R.id.btnok));
        assertTrue(!popup.isShowing());
    }

    /** C3: an ITP request with a price and an origin typed per item, submitted. */
    @Test
    public void c3ItpQuoteSubmitted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ITPQuotedDetailActivity.class)
                .putExtra("ID", 3001).putExtra("UserID", 101);
        ITPQuotedDetailActivity a = Robolectric.buildActivity(ITPQuotedDetailActivity.class, intent).setup().get();
        final ViewGroup rows = a.findViewById(R.id.listview);
        assertTrue(BackendStub.idleUntil(() -> rows.getChildCount() == 2, 30_000));
        assertEquals("138****0001", ((TextView) a.findViewById(R.id.phone)).getText().toString());
        tapAndType(rows.getChildAt(0).findViewById(R.id.et_baojia), "3900");
        tapAndType(rows.getChildAt(0).findViewById(R.id.et_product), "沙钢");
        tapAndType(rows.getChildAt(1).findViewById(R.id.et_baojia), "3950");
        tapAndType(rows.getChildAt(1).findViewById(R.id.et_product), "永钢");
        tapAndType(a.findViewById(R.id.deliveryArea), "上海宝山");
        // The bottom bar hides while a field is being typed in; a tap beside the fields ends typing.
        Finger.tap(a.findViewById(R.id.description));
        assertEquals("合计：313500.00元", ((TextView) a.findViewById(R.id.total_price)).getText().toString());
        Finger.tap(a.findViewById(R.id.jiesuan));

        assertSent("/purchase/AddITPBaoJia", "CgDetailIds=3101,3102", "Prices=3900,3950", "ProductAreas=沙钢,永钢", "DeliveryArea=上海宝山");
        BackendStub.idleUntil(a::isFinishing, 10_000);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyRobUserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** C4: the sunshine page opens the service QQ chat the server names, when QQ is installed. */
    @Test
    public void c4SunshineOpensServiceQq() throws Exception {
        SunshineActivity a = Robolectric.buildActivity(SunshineActivity.class).setup().get();
        assertSent("/user/GetCustomerServiceQQ");
        Finger.tap(a.findViewById(R.id.qq));
        assertEquals("您没有安装QQ，请安装后再试。", ShadowToast.getTextOfLatestToast());

        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(a.getPackageManager()).installPackage(qq);
        Finger.tap(a.findViewById(R.id.qq));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    /** C5: my offers list by status; a row opens the offer, which is revoked after confirming. */
    @Test
    public void c5MyOffersRevoke() throws Exception {
        MyRobUserActivity list = Robolectric.buildActivity(MyRobUserActivity.class).setup().get();
        assertTrue(BackendStub.idleUntil(() -> list.findViewById(R.id.listView) != null
                && ((ListView) list.findViewById(R.id.listView)).getAdapter() != null, 30_000));
        assertSent("/purchase/GetMyBaojia", "MemberId=2001", "Status=1");
        ListView offers = list.findViewById(R.id.listView);
        assertTrue(offers.getAdapter().getCount() >= 2);
        Finger.tap(Finger.row(offers, 1).findViewById(R.id.buyer_stock));   // the first offer's row
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MyOfferDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3001, open.getIntExtra("CgId", 0));

        MyOfferDetailActivity a = Robolectric.buildActivity(MyOfferDetailActivity.class, open).setup().get();
        assertSent("/purchase/GetMyBaojiaDetail", "CgId=3001");
        Finger.tap(a.findViewById(R.id.chexiao));
        Finger.tap(inLatestDialog("确定"));
        assertSent("/purchase/RevokeBaojia", "MemberId=2001");
    }

    /** Opens my offer on request 3002 (no valid quote left: requote and delete shown). */
    static MyOfferDetailActivity openOffer3002(int isCheXiao) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOfferDetailActivity.class).putExtra("CgId", 3002)
                .putExtra("pos", 1).putExtra("flag", "1").putExtra("IsCheXiao", isCheXiao).putExtra("IsDelete", 0);
        MyOfferDetailActivity a = Robolectric.buildActivity(MyOfferDetailActivity.class, intent).setup().get();
        assertTrue(BackendStub.idleUntil(() -> ((ListView) a.findViewById(R.id.listView)).getAdapter() != null, 30_000));
        return a;
    }

    /** C5: an offer is deleted after confirming; the list is told which row went. */
    @Test
    public void c5DeleteOffer() throws Exception {
        MyOfferDetailActivity a = openOffer3002(0);
        Finger.tap(a.findViewById(R.id.shanchu));
        Finger.tap(inLatestDialog("确定"));
        assertSent("/purchase/DeleteBaojia", "MemberId=2001");
        BackendStub.idleUntil(a::isFinishing, 10_000);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(1, told.getIntExtra("pos", -1));
    }

    /** C5: requoting opens the quote screen on the same request. */
    @Test
    public void c5Requote() throws Exception {
        MyOfferDetailActivity a = openOffer3002(0);
        Finger.tap(a.findViewById(R.id.cxbj));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotedDetailViewActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("3002", next.getStringExtra("cgId"));
        assertTrue(a.isFinishing());
    }

    /** C5: the seller rates the buyer (stars and a tag), then reports them; both buttons turn to done. */
    @Test
    public void c5CommentAndReport() throws Exception {
        MyOfferDetailActivity a = openOffer3002(0);
        ListView list = a.findViewById(R.id.listView);
        TextView comment = Finger.row(list, 1).findViewById(R.id.tv_comment);
        Finger.tap(comment);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        Finger.tap(d.findViewById(R.id.ratingbar));   // the middle of five stars
        Finger.tap(((ViewGroup) d.findViewById(R.id.id_flowlayout)).getChildAt(0));   // 好评
        Finger.tap(d.findViewById(R.id.submit));
        assertSent("/purchase/AddEvaluate", "cgid=3002", "star=3", "desc=好评");
        BackendStub.idleUntil(() -> "已评价".contentEquals(comment.getText()), 10_000);
        assertEquals("已评价", comment.getText().toString());

        TextView report = Finger.row(list, 1).findViewById(R.id.tv_report);
        Finger.tap(report);
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.ll_ratingbar).getVisibility());
        Finger.tap(((ViewGroup) d.findViewById(R.id.id_flowlayout)).getChildAt(1));   // 恶意骚扰
        Finger.tap(d.findViewById(R.id.submit));
        assertSent("/purchase/AddReport", "cgid=3002", "desc=恶意骚扰");
        BackendStub.idleUntil(() -> "已举报".contentEquals(report.getText()), 10_000);
        assertEquals("已举报", report.getText().toString());
    }

    /** C5: a row of my offer opens the other sellers' prices for that item. */
    @Test
    public void c5ComparePrices() throws Exception {
        MyOfferDetailActivity a = openOffer3002(0);
        ListView list = a.findViewById(R.id.listView);
        // refresh header, offer header, then the items
        Finger.tap(Finger.row(list, 2).findViewById(R.id.tv_compare_price));
        assertSent("/purchase/ComparePrice", "cgdetailId=3201", "MemberId=2001");
        BackendStub.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.search_result) != null, 10_000);
        ListView sellers = ShadowDialog.getLatestDialog().findViewById(R.id.search_result);
        assertEquals(2, sellers.getAdapter().getCount());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** C6: the ratings of a request, then its reports on the other tab. */
    @Test
    public void c6RatingsAndReports() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JudgeActivity.class).putExtra("CgId", 3001);
        JudgeActivity a = Robolectric.buildActivity(JudgeActivity.class, intent).setup().get();
        final ListView rates = a.findViewById(R.id.lv_rate);
        assertTrue(BackendStub.idleUntil(() -> rates.getAdapter() != null && rates.getAdapter().getCount() > 2, 30_000));
        assertSent("/purchase/GetRateList", "3001");
        Finger.row(rates, 1);
        Finger.tap(((ViewGroup) a.findViewById(R.id.segment_control_judge)).getChildAt(1));   // 举报
        final ListView reports = a.findViewById(R.id.lv_accusation);
        assertTrue(BackendStub.idleUntil(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 2, 30_000));
        assertSent("/purchase/GetAccusationList", "3001");
        assertEquals(View.GONE, rates.getVisibility());
        Finger.row(reports, 1);
    }

    /** C7: the quotes on one item of my request, as MyFindDetailActivity opens it; sorted by price; a call to a seller. */
    @Test
    public void c7QuotesOnOneItem() throws Exception {
        MyFindDetailBean.msgListItem item = new com.google.gson.Gson().fromJson("{\"BaojiaCount\":2,\"CaigouDetailId\":3101,"
                + "\"CgId\":3001,\"Pm\":\"螺纹钢\",\"Cz\":\"HRB400\",\"Gg\":\"Φ18\",\"ProductArea\":\"沙钢\",\"Ton\":50.0,\"Unit\":\"吨\"}",
                MyFindDetailBean.msgListItem.class);
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("SteelOrderItem", item);
        extras.putString("flag", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResponseDetailActivity.class).putExtras(extras);
        ResponseDetailActivity a = Robolectric.buildActivity(ResponseDetailActivity.class, intent).setup().get();
        assertSent("/purchase/UpdateCgBaoJiaReadStatus", "CgDetailId=3101", "CgId=3001");
        assertTrue(BackendStub.idleUntil(() -> a.SteelOrderList != null, 30_000));
        assertEquals("已回应", ((TextView) a.findViewById(R.id.desc_text)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.huiying)).getText().toString());
        assertEquals(2, a.SteelOrderList.size());

        Finger.tap(a.findViewById(R.id.ctv_sort_by_price));
        assertSent("/purchase/GetBaojiaListByCaigou", "CaigouDetailId=3101", "Sort=2", "PageIndex=1");
        ListView list = a.findViewById(R.id.listView);
        Finger.tap(Finger.row(list, 1).findViewById(R.id.call_phone));
        assertEquals("tel:13800000001", shadowOf(a).getNextStartedActivity().getData().toString());
    }
}

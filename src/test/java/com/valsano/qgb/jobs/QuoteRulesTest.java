package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.QuoteJobsTest.inLatestDialog;
import static com.valsano.qgb.jobs.QuoteJobsTest.latestPopup;
import static com.valsano.qgb.jobs.QuoteJobsTest.openMap;
import static com.valsano.qgb.jobs.QuoteJobsTest.openNearby;
import static com.valsano.qgb.jobs.QuoteJobsTest.openOffer3002;
import static com.valsano.qgb.jobs.QuoteJobsTest.tapAndType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.CityActivity;
import com.valsano.qgb.activity.ITPQuotedDetailActivity;
import com.valsano.qgb.activity.JudgeActivity;
import com.valsano.qgb.activity.MyOfferDetailActivity;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.SPUtils;

import java.time.Duration;
import java.util.Calendar;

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

/** The rules, branches and error paths that jobs C1, C2, C3, C5 and C6 rest on. */
@RunWith(RobolectricTestRunner.class)
public class QuoteRulesTest {

    @Rule
    public final QuoteJobsTest.StubLog log = new QuoteJobsTest.StubLog();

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

    /** C2: no price, a price under the floor of 2000, and a missing delivery address each stop the quote. */
    @Test
    public void quoteFormChecks() throws Exception {
        QuotedDetailViewActivityNew a = openQuoteOn("3001");
        ListView items = a.findViewById(R.id.listview_2);
        // The item list is measured in full inside the page's scroll, so all its rows are laid out.
        EditText price = items.getChildAt(0).findViewById(R.id.et_baojia);
        EditText area = a.findViewById(R.id.deliveryArea);

        Finger.tap(a.findViewById(R.id.jiesuan));
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());

        // Leaving the price field checks it at once.
        tapAndType(price, "1999");
        tapAndType(area, "上海宝山");
        Dialog leaving = ShadowDialog.getLatestDialog();
        assertTrue(inLatestDialog("输入的价格不合理").isShown());
        Finger.tap(inLatestDialog("知道了"));
        assertFalse(leaving.isShowing());
        Finger.tap(a.findViewById(R.id.jiesuan));
        assertNotSame(leaving, ShadowDialog.getLatestDialog());
        assertTrue(inLatestDialog("输入的价格不合理").isShown());
        Finger.tap(inLatestDialog("知道了"));

        tapAndType(price, "3900");
        tapAndType(area, "");
        Finger.tap(a.findViewById(R.id.jiesuan));
        assertEquals("请输入发货地址", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.has("/purchase/NowQuote"));
    }

    /** C2: in multi mode one price goes to every checked item, and an unchecked list stops the quote. */
    @Test
    public void multiQuoteSendsOnePriceForCheckedItems() throws Exception {
        QuotedDetailViewActivityNew a = openQuoteOn("3001");
        ListView items = a.findViewById(R.id.listview_2);
        TextView modeSwitch = items.getChildAt(0).findViewById(R.id.change_quote_style);
        assertEquals("去多条报价", modeSwitch.getText().toString());
        Finger.tap(modeSwitch);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_multi).getVisibility());
        tapAndType(a.findViewById(R.id.et_baojia), "3900");
        tapAndType(a.findViewById(R.id.deliveryArea), "上海宝山");
        Finger.tap(a.findViewById(R.id.jiesuan));
        assertEquals("请先选择求购条目", ShadowToast.getTextOfLatestToast());

        Finger.tap(items.getChildAt(1).findViewById(R.id.checkbox_quote));
        Finger.tap(a.findViewById(R.id.jiesuan));
        log.assertSent("/purchase/NowQuote", "CgDetailIds=3102", "Prices=3900", "IsMultipleQuote=1");
    }

    /**
     * C2: on request 3008, whose last item of six this seller has quoted, the first item's price
     * field takes focus and keys after the page scrolled.
     */
    @Test
    public void openItemTakesTypingBesideAQuotedOne() throws Exception {
        QuotedDetailViewActivityNew a = openQuoteOn("3008");
        ListView items = a.findViewById(R.id.listview_2);
        View page = (View) items.getParent().getParent();
        Finger.drag(page, -page.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));   // the fling ends
        EditText price = items.getChildAt(0).findViewById(R.id.et_baojia);
        Finger.tap(price);
        assertTrue(price.isFocused());
        assertNotNull(price.getKeyListener());
    }

    /** C3: an origin without a price, or prices without the goods' place, stop the ITP quote. */
    @Test
    public void itpFormChecks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ITPQuotedDetailActivity.class)
                .putExtra("ID", 3001).putExtra("UserID", 101);
        ITPQuotedDetailActivity a = Robolectric.buildActivity(ITPQuotedDetailActivity.class, intent).setup().get();
        final ViewGroup rows = a.findViewById(R.id.listview);
        assertTrue(BackendStub.idleUntil(() -> rows.getChildCount() == 2, 30_000));

        tapAndType(rows.getChildAt(0).findViewById(R.id.et_baojia), "");
        Finger.tap(a.findViewById(R.id.description));
        Finger.tap(a.findViewById(R.id.jiesuan));
        assertEquals("输入不完整", ShadowToast.getTextOfLatestToast());

        tapAndType(rows.getChildAt(0).findViewById(R.id.et_baojia), "3900");
        Finger.tap(a.findViewById(R.id.description));
        Finger.tap(a.findViewById(R.id.jiesuan));
        assertEquals("货物所在地不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.has("/purchase/AddITPBaoJia"));
    }

    /** C3: the submit bar hides while a field is being typed in (the keyboard is up). */
    @Test
    public void itpSubmitHiddenWhileTyping() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ITPQuotedDetailActivity.class)
                .putExtra("ID", 3001).putExtra("UserID", 101);
        ITPQuotedDetailActivity a = Robolectric.buildActivity(ITPQuotedDetailActivity.class, intent).setup().get();
        final ViewGroup rows = a.findViewById(R.id.listview);
        assertTrue(BackendStub.idleUntil(() -> rows.getChildCount() == 2, 30_000));
        tapAndType(a.findViewById(R.id.deliveryArea), "上海宝山");
        assertFalse(a.findViewById(R.id.jiesuan).isShown());
        Finger.tap(a.findViewById(R.id.description));
        assertTrue(a.findViewById(R.id.jiesuan).isShown());
    }

    /** C1: on the map's nearby list a seller can't quote on his own request nor twice on one. */
    @Test
    public void nearbyRequestsRefuseOwnAndOffered() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "MemberId", 1001);
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        ListView near = openNearby(openMap(a), 0);

        Finger.tapRow(near, 1);   // member 1001's own request
        assertEquals("不能为自己报价", ShadowToast.getTextOfLatestToast());
        Finger.tapRow(near, 2);   // member 1002's, already offered on
        assertEquals("已报过价", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** C1: pulling the list down from a request reloads the list and opens nothing. */
    @Test
    public void pullToRefreshOpensNothing() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.listView);
        assertTrue(BackendStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 30_000));
        int loads = log.count("/purchase/GetInquiryList");
        // The first pull brings the list's (folded) header into view, the second pulls it open.
        for (int pull = 0; pull < 2; pull++) {
            Finger.drag(list.getChildAt(2 - list.getFirstVisiblePosition()), list.getHeight() * 2 / 3f);
        }
        assertTrue(BackendStub.idleUntil(() -> log.count("/purchase/GetInquiryList") == loads + 1, 10_000));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** C5: a revoked request can't be requoted; a rating needs a star and a report needs a reason. */
    @Test
    public void offerActionChecks() throws Exception {
        MyOfferDetailActivity a = openOffer3002(1);
        ListView list = a.findViewById(R.id.listView);
        Finger.tap(a.findViewById(R.id.cxbj));
        assertEquals("采购单已撤销，不能重新报价", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        Finger.tap(Finger.row(list, 1).findViewById(R.id.tv_comment));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));

        Finger.tap(Finger.row(list, 1).findViewById(R.id.tv_report));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        assertEquals("举报原因不能为空!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.has("/purchase/AddEvaluate"));
        assertFalse(log.has("/purchase/AddReport"));
    }

    /**
     * C1: the type filter and the date choice narrow the list request; clearing the date widens it
     * again, and 确定 in the popup that stays open takes today's date once more.
     */
    @Test
    public void filtersNarrowTheRequest() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        log.assertSent("/purchase/GetInquiryList", "CgType=0", "AddDate= ");

        Finger.tap(a.findViewById(R.id.ll_filter));
        PopupWindow filter = latestPopup();
        GridView types = filter.getContentView().findViewById(R.id.list_grid_tp);
        Finger.tapRow(types, 2);   // 紧急采购
        log.assertSent("/purchase/GetInquiryList", "CgType=2", "PageIndex=1");
        Finger.tap(filter.getContentView().findViewById(R.id.filter_sure));
        assertFalse(filter.isShowing());

        Finger.tap(a.findViewById(R.id.ll_species));
        PopupWindow dates = latestPopup();
        Finger.tap(dates.getContentView().findViewById(R.id.tv_select_date_ok));
        Calendar today = Calendar.getInstance();
        String day = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        log.assertSent("/purchase/GetInquiryList", "CgType=2", "AddDate=" + day);

        Finger.tap(a.findViewById(R.id.ll_species));
        Finger.tap(dates.getContentView().findViewById(R.id.tv_select_date_cancel));
        BackendStub.idleUntil(() -> log.count("/purchase/GetInquiryList", "CgType=2", "AddDate= ") == 2, 10_000);
        assertEquals(2, log.count("/purchase/GetInquiryList", "CgType=2", "AddDate= "));
        assertEquals("时间", ((TextView) a.findViewById(R.id.tv_species)).getText().toString());

        Finger.tap(dates.getContentView().findViewById(R.id.tv_select_date_ok));
        BackendStub.idleUntil(() -> log.count("/purchase/GetInquiryList", "CgType=2", "AddDate=" + day) == 2, 10_000);
        assertEquals(2, log.count("/purchase/GetInquiryList", "CgType=2", "AddDate=" + day));
    }

    /** C1: a material chosen in the filter goes when its kind changes, so the next request carries none. */
    @Test
    public void filterKindChangeDropsTheMaterial() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        Finger.tap(a.findViewById(R.id.ll_filter));
        View filter = latestPopup().getContentView();
        GridView kinds = filter.findViewById(R.id.list_grid_zl);
        assertTrue(BackendStub.idleUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 1, 10_000));
        Finger.tapRow(kinds, 0);   // 板材
        Finger.tap(filter.findViewById(R.id.rl_pm));
        Finger.tapRow(filter.findViewById(R.id.list_grid_pm), 0);   // 热轧卷板
        Finger.tap(filter.findViewById(R.id.rl_pm));   // folds the names, so the materials fit
        Finger.tap(filter.findViewById(R.id.rl_cz));
        Finger.tapRow(filter.findViewById(R.id.list_grid_cz), 0);   // Q235B
        log.assertSent("/purchase/GetInquiryList", "Zl=板材", "Pm=热轧卷板", "Cz=Q235B");

        Finger.tapRow(kinds, 1);   // 型材
        log.assertSent("/purchase/GetInquiryList", "Zl=型材", "Pm=&", "Cz=&");
    }

    /** C1: one Back on the quote tab only warns; a second one within two seconds leaves it. */
    @Test
    public void backTwiceLeavesTheQuoteTab() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        log.assertSent("/purchase/GetInquiryList");
        StartJobTest.pressBack(a);
        assertFalse(a.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        StartJobTest.pressBack(a);
        assertTrue(a.isFinishing());
    }

    /** C1: the city picked on the city screen narrows the list to it and shows on the tab. */
    @Test
    public void cityChoiceNarrowsTheRequest() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        log.assertSent("/purchase/GetInquiryList");
        Finger.tap(a.findViewById(R.id.ll_sequence));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());

        // The city screen (job E5) hands back the province and the city.
        shadowOf(a).receiveResult(pick, 101, new Intent().putExtra("first", "浙江省").putExtra("second", "杭州"));
        log.assertSent("/purchase/GetInquiryList", "Province=浙江省", "city=杭州");
        assertEquals("杭州", ((TextView) a.findViewById(R.id.wide_nation)).getText().toString());
        assertEquals("杭州", ((TextView) a.findViewById(R.id.tv_sequence)).getText().toString());
    }

    /** C6: the report entry of a request opens on its reports. */
    @Test
    public void reportEntryOpensOnReports() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JudgeActivity.class).putExtra("CgId", 3001).putExtra("type", 1);
        JudgeActivity a = Robolectric.buildActivity(JudgeActivity.class, intent).setup().get();
        final ListView reports = a.findViewById(R.id.lv_accusation);
        assertTrue(BackendStub.idleUntil(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 2, 30_000));
        assertFalse(log.has("/purchase/GetRateList"));
        assertEquals(View.GONE, a.findViewById(R.id.lv_rate).getVisibility());
        Finger.row(reports, 1);
    }

    /** The quote screen on a request, once its description has come from the stand-in. */
    private static QuotedDetailViewActivityNew openQuoteOn(String cgId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotedDetailViewActivityNew.class)
                .putExtra("cgId", cgId).putExtra("data", 1).putExtra("flags", "1").putExtra("CgType", 1);
        QuotedDetailViewActivityNew a = Robolectric.buildActivity(QuotedDetailViewActivityNew.class, intent).setup().get();
        final TextView description = a.findViewById(R.id.description);
        assertTrue(BackendStub.idleUntil(() -> description.getText().length() > 0, 30_000));
        return a;
    }
}

/*
 * Robolectric tests that drive the purchase screens with taps and typing through Finger and check
 * the titles, toasts, dialogs and intents they produce. Each test builds an activity, waits with
 * idle() until the backend stub's replies have filled its lists, and then asserts on what is
 * shown. When one screen starts another, the test takes the started intent from the shadow, builds
 * the next activity from it, and hands any result back by hand. The stub is started in the @Before
 * method, and the @After method waits for every pending reply, so each test depends on that
 * before/after pair.
 */
package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.PurchaseJobsTest.byText;
import static com.valsano.qgb.jobs.PurchaseJobsTest.confirm;
import static com.valsano.qgb.jobs.PurchaseJobsTest.field;
import static com.valsano.qgb.jobs.PurchaseJobsTest.idle;
import static com.valsano.qgb.jobs.PurchaseJobsTest.loginBuyer;
import static com.valsano.qgb.jobs.PurchaseJobsTest.row;
import static com.valsano.qgb.jobs.PurchaseJobsTest.rows;
import static com.valsano.qgb.jobs.PurchaseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.module.purchase.AddBankCardActivity;
import com.valsano.qgb.module.purchase.BankInfoActivity;
import com.valsano.qgb.module.purchase.CompanyInfoActivity;
import com.valsano.qgb.module.purchase.PurchaseActivity;
import com.valsano.qgb.module.purchase.PurchaseChooseActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderStatusActivity;
import com.valsano.qgb.module.purchase.PurchaseRuleActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Rules and error paths the purchase jobs (H1, H2, H5, H6) rest on; presses and typing go through
 * {@link Finger}.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    @Before
    public void standIn() throws Exception {
        // The stub must run before any activity is built, because every screen in these tests
        // sends its first request during setup().
        BackendStub.start();
        // The shared PurchaseJobsTest helper is run against the application context before any
        // screen exists, so every screen built afterwards starts in the state it sets up.
        loginBuyer(RuntimeEnvironment.getApplication());
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    /**
     * H1: the material filter (chooser type 2) reloads the list for 螺纹钢; a full page of five lets
     * the list load page 2 when scrolled to its end, which is appended and ends the paging.
     */
    @Test
    public void materialFilterThenLoadMoreAppendsTheNextPage() throws Exception {
        PurchaseActivity list = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_purchase);
        // The unfiltered first load shows three rows; the filter further down changes this count
        // to five.
        assertTrue(idle(() -> rows(lv).getCount() == 3));
        Finger.tap(list.findViewById(R.id.tv_material));
        // The chooser is not launched for real: the shadow keeps the intent the list sent, and the
        // chooser is then built from that intent.
        ShadowActivity.IntentForResult chooser = shadowOf(list).getNextStartedActivityForResult();
        PurchaseChooseActivity choose = Robolectric.buildActivity(PurchaseChooseActivity.class, chooser.intent).setup().get();
        assertEquals("选择种类", text(choose, R.id.tv_pruchase_desc_text));
        ListView kinds = choose.findViewById(R.id.search_result);
        assertTrue(idle(() -> kinds.getAdapter().getCount() == 4));
        Finger.tapRow(kinds, 0);                                           // 螺纹钢
        // The list tells a material result apart from other chooser results by this code, so the
        // chooser must answer with RESULT_MATERIAL.
        assertEquals(PurchaseActivity.RESULT_MATERIAL, shadowOf(choose).getResultCode());
        // The chooser's own intent is passed back so the shadow can match it to the pending
        // request and deliver the result to the list screen.
        shadowOf(list).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("螺纹钢", text(list, R.id.tv_material));
        // Five rows make a full page, and a full page is what allows the list to ask for page 2
        // when it is scrolled.
        assertTrue(idle(() -> rows(lv).getCount() == 5));

        lv.setSelection(lv.getAdapter().getCount() - 2);                  // the last row, above the footer
        // Idling the main looper runs the pending layout, so the selection takes effect before the
        // scroll starts from the last row.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        lv.scrollListBy(lv.getHeight());                                   // drags the footer into view
        // Page 2 adds one row, giving 5 + 1 = 6. A page shorter than five ends the paging.
        assertTrue(idle(() -> rows(lv).getCount() == 6));
        assertEquals("螺纹钢HRB400E Φ12集采专场", ((TextView) row(lv, 0).findViewById(R.id.tv_purchase_title)).getText().toString());
        assertEquals("螺纹钢HRB400E Φ25集采专场", ((TextView) row(lv, 5).findViewById(R.id.tv_purchase_title)).getText().toString());
        // The footer's text field is private, so it is read by reflection under its field name.
        assertEquals("加载完毕", ((TextView) PurchaseJobsTest.field(lv, "mFootText")).getText().toString());
    }

    /** The order screen as the cart opens it, for one product of 40 t at 3850 (more than the stand-in holds). */
    private static PurchaseOrderActivity orderOf40Tons() {
        // The beans are built in the shape the cart hands over: one detail item inside one product
        // area.
        PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean item = new PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean();
        item.setId(1011);
        item.setPrice(3850);
        // The tonnage is a display string with its unit. Together with price 3850 it gives the
        // 154,000.00 total checked below.
        item.setSellTonEdit("40.0吨");
        PurcahseDeatilBean.ProductAreaListBean area = new PurcahseDeatilBean.ProductAreaListBean();
        area.setJiCaiDetailList(new ArrayList<>(Collections.singletonList(item)));
        PurcahseDeatilBean msg = new PurcahseDeatilBean();
        msg.setApplyStyleList(new ArrayList<>(Collections.singletonList(new PurcahseDeatilBean.ApplyStyleListBean(101, 100.0, 0, 0.0))));
        // The order screen reads both extras. "msg" holds a list with one apply style, and
        // "purchase_detail_shopcart" holds the areas.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderActivity.class)
                .putExtra("msg", msg).putExtra("purchase_detail_shopcart", new ArrayList<>(Collections.singletonList(area)));
        return Robolectric.buildActivity(PurchaseOrderActivity.class, intent).setup().get();
    }

    /**
     * H2: the order screen's help opens 付款帮助, the rule page of index 84, which shows its help
     * text; a page asked for by an unknown index fails.
     */
    @Test
    public void rulePageLoadsByIndexAndReportsAFailedOne() throws Exception {
        PurchaseOrderActivity order = orderOf40Tons();
        Finger.tap(order.findViewById(R.id.iv_question));
        android.widget.PopupWindow helps = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Finger.tapRow((ListView) helps.getContentView().findViewById(R.id.lv_pop), 0);
        Intent help = shadowOf(order).getNextStartedActivity();
        // Row 0 of the help popup must ask for rule index 84. The page title and help text are
        // checked against that index.
        assertEquals(84, help.getIntExtra("index", 0));
        PurchaseRuleActivity page = Robolectric.buildActivity(PurchaseRuleActivity.class, help).setup().get();
        assertEquals("付款帮助", text(page, R.id.tv_pruchase_desc_text));
        // The help text reaches the WebView only after the reply, so the test waits until
        // loadDataWithBaseURL has been called.
        assertTrue(idle(() -> shadowOf((android.webkit.WebView) page.findViewById(R.id.web_contract)).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_contract)).getLastLoadDataWithBaseURL().data.contains("签订合同后"));
        // A second page with the same intent is created and destroyed before its reply arrives.
        // awaitReplies must still return true once that late reply is handled.
        Robolectric.buildActivity(PurchaseRuleActivity.class, help).create().destroy();   // left before the reply
        assertTrue(BackendStub.awaitReplies());

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), PurchaseRuleActivity.class).putExtra("index", 1);
        PurchaseRuleActivity failed = Robolectric.buildActivity(PurchaseRuleActivity.class, unknown).setup().get();
        // With index 1 the title falls back to 交易规则, and the failure shows only as a toast after
        // the reply.
        assertEquals("交易规则", text(failed, R.id.tv_pruchase_desc_text));
        assertTrue(idle(() -> "帮助页面加载失败!".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** H2: an order the stand-in cannot fill (other tons) asks to go back and choose again. */
    @Test
    public void orderWithoutStockAsksToChooseAgain() throws Exception {
        PurchaseOrderActivity order = orderOf40Tons();
        // 40 t × 3850 = 154000, shown with thousands separators and two decimals.
        assertEquals("合计：¥154,000.00", text(order, R.id.tv_purchase_order_total_price));

        Finger.tap(order.findViewById(R.id.tv_purchase_next_step));
        assertTrue(idle(() -> byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "所选商品库存量不足") != null));
        // The missing stock stops the flow before the next step starts any screen.
        assertNull(shadowOf(order).getNextStartedActivity());
        // Confirming the stock dialog closes the order screen, so the user goes back to choose
        // again.
        confirm();
        assertTrue(order.isFinishing());
    }

    /**
     * H5: the add-card form names the first empty field; editing a listed card with a number that
     * fails the check digit is refused.
     */
    @Test
    public void bankCardFormRejectsEmptyHolderAndBadNumber() throws Exception {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        assertEquals("添加银行卡", text(add, R.id.tv_pruchase_desc_text));
        // Submitting the empty form checks the holder first, so its toast is the one shown.
        Finger.tap(add.findViewById(R.id.bt_submit_contract_make));
        assertEquals("持卡人不能为空", ShadowToast.getTextOfLatestToast());

        BankInfoActivity cards = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        ListView lv = cards.findViewById(R.id.lv_bank_card);
        assertTrue(idle(() -> lv.getAdapter().getCount() == 2));
        // The tap target is the row's inner layout, not the row itself. It opens the edit form for
        // a result.
        Finger.tap(row(lv, 0).findViewById(R.id.linerlayout));
        Intent toEdit = shadowOf(cards).getNextStartedActivityForResult().intent;
        AddBankCardActivity edit = Robolectric.buildActivity(AddBankCardActivity.class, toEdit).setup().get();
        assertEquals("修改银行卡信息", text(edit, R.id.tv_pruchase_desc_text));
        // The edit form is filled from the listed card, so the bank name comes from the stub's
        // first card.
        assertEquals("中国工商银行上海宝山支行", text(edit, R.id.et_bank_card_bank_name));
        Finger.type(edit.findViewById(R.id.et_bank_card_no), "6227001234567890122");
        Finger.tap(edit.findViewById(R.id.bt_submit_contract_make));
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        // The refused number leaves the form open.
        assertFalse(edit.isFinishing());
    }

    /** H5: the branch picker needs a bank first. */
    @Test
    public void branchPickerNeedsABankFirst() {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        Finger.tap(add.findViewById(R.id.et_bank_card_bank_name));
        assertEquals("请先选择银行", ShadowToast.getTextOfLatestToast());
        // Without a bank the branch picker is never started, only the toast is shown.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** H6: the company form is not sent without a business contact or with a malformed mobile. */
    @Test
    public void companyFormChecksContactAndMobile() throws Exception {
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        // The form is filled from the server first, and typing before that reply would be
        // overwritten.
        assertTrue(idle(() -> "江苏 南京".equals(text(company, R.id.et_company_address))));

        Finger.type(company.findViewById(R.id.et_company_task_menber), "");
        Finger.tap(company.findViewById(R.id.bt_submit));
        // The submit is confirmed through a dialog first, and the validation toast appears only
        // after confirm().
        confirm();
        assertEquals("业务联系人为空", ShadowToast.getTextOfLatestToast());

        Finger.type(company.findViewById(R.id.et_company_task_menber), "张三");
        // Seven digits is too short to pass the mobile check.
        Finger.type(company.findViewById(R.id.et_company_task_phone), "1380000");
        Finger.tap(company.findViewById(R.id.bt_submit));
        confirm();
        assertEquals("业务联系手机格式有误", ShadowToast.getTextOfLatestToast());
        // The failed checks leave the certification label as it was loaded.
        assertEquals("[认证不通过]", text(company, R.id.tv_company_renzheng));
    }

    /** H3: the status filter offers the first commit's five statuses, and each asks for its own. */
    @Test
    public void orderStatusFilterAsksForTheChosenStatus() throws Exception {
        PurchaseOrderStatusActivity screen = Robolectric.buildActivity(PurchaseOrderStatusActivity.class).setup().get();
        // The list adapter is reached through two private fields, the fragment and then its
        // adapter, read by reflection.
        assertTrue(idle(() -> ((android.widget.BaseAdapter) field(field(screen, "fragment"), "adapter")).getCount() == 3));
        String[] names = {"全部订单", "待确认", "待付款", "交易完成", "交易关闭"};
        // The statuses run parallel to names: index i of one goes with index i of the other.
        int[] statuses = {-1, 0, 2, 5, 6};
        // Index 0 (全部订单, status -1) is never tapped here. Each pass picks a status other than the
        // one just shown.
        for (int i = 4; i >= 1; i--) {
            Finger.tap(screen.findViewById(R.id.ll_order_all));
            ListView choices = (ListView) ((android.widget.PopupWindow) field(screen, "pop")).getContentView();
            assertEquals(5, choices.getAdapter().getCount());
            // The log size before the tap marks where to start reading, so only requests sent
            // after this choice are searched.
            int from = BackendStub.requestLog().size();
            Finger.tapRow(choices, i);
            assertEquals(names[i], text(screen, R.id.tv_order_all));
            // The trailing "&" pins the exact value, so "status=5&" cannot match a longer value
            // such as "status=50".
            String asked = "status=" + statuses[i] + "&";
            assertTrue(idle(() -> BackendStub.requestLog(from)
                    .stream().anyMatch(l -> l.contains("GetOrderList") && l.contains(asked))));
        }
        // a status chosen after 我卖出的 puts the kind back on 我买到的, and asks for the bought orders
        Finger.tap(screen.findViewById(R.id.ll_stype_user));
        // Row 1 of the kind popup sets the kind that the next status choice resets.
        Finger.tapRow((ListView) ((android.widget.PopupWindow) field(screen, "pop")).getContentView(), 1);
        Finger.tap(screen.findViewById(R.id.ll_order_all));
        int from = BackendStub.requestLog().size();
        // Row 1 is 待确认, so the request must carry status=0 together with the bought-orders flag.
        Finger.tapRow((ListView) ((android.widget.PopupWindow) field(screen, "pop")).getContentView(), 1);
        assertEquals("我买到的", text(screen, R.id.tv_type_user));
        assertTrue(idle(() -> BackendStub.requestLog(from)
                .stream().anyMatch(l -> l.contains("GetOrderList") && l.contains("status=0&isBuyOrderList=1&"))));
    }
}

package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.PurchaseJobsTest.confirm;
import static com.valsano.qgb.jobs.PurchaseJobsTest.idle;
import static com.valsano.qgb.jobs.PurchaseJobsTest.loginBuyer;
import static com.valsano.qgb.jobs.PurchaseJobsTest.rows;
import static com.valsano.qgb.jobs.PurchaseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PurcahseDeatilBean;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.module.purchase.AddBankCardActivity;
import com.valsano.qgb.module.purchase.CompanyInfoActivity;
import com.valsano.qgb.module.purchase.PurchaseActivity;
import com.valsano.qgb.module.purchase.PurchaseChooseActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderActivity;
import com.valsano.qgb.module.purchase.PurchaseRuleActivity;
import com.valsano.qgb.testutil.BackendStub;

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
 * Rules and error paths the purchase jobs (H1, H2, H5, H6) rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest {

    @Before
    public void standIn() throws Exception {
        BackendStub.start();
        loginBuyer(RuntimeEnvironment.getApplication());
    }

    /**
     * H1: the material filter (chooser type 2) reloads the list for 螺纹钢; a full page of five lets
     * the list load page 2 when scrolled to its end, which is appended and ends the paging.
     */
    @Test
    public void materialFilterThenLoadMoreAppendsTheNextPage() throws Exception {
        PurchaseActivity list = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_purchase);
        assertTrue(idle(() -> rows(lv).getCount() == 3));
        list.findViewById(R.id.tv_material).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(list).getNextStartedActivityForResult();
        PurchaseChooseActivity choose = Robolectric.buildActivity(PurchaseChooseActivity.class, chooser.intent).setup().get();
        assertEquals("选择种类", text(choose, R.id.tv_pruchase_desc_text));
        ListView kinds = choose.findViewById(R.id.search_result);
        assertTrue(idle(() -> kinds.getAdapter().getCount() == 4));
        PurchaseJobsTest.tapRow(kinds, 0);                                 // 螺纹钢
        assertEquals(PurchaseActivity.RESULT_MATERIAL, shadowOf(choose).getResultCode());
        shadowOf(list).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("螺纹钢", text(list, R.id.tv_material));
        assertTrue(idle(() -> rows(lv).getCount() == 5));

        lv.setSelection(lv.getAdapter().getCount() - 2);                  // the last row, above the footer
        shadowOf(android.os.Looper.getMainLooper()).idle();
        lv.scrollListBy(lv.getHeight());                                   // drags the footer into view
        assertTrue(idle(() -> rows(lv).getCount() == 6));
        assertEquals("螺纹钢HRB400E Φ12集采专场", ((PurchaseListBean.JiCaiInfolistBean) rows(lv).getItem(0)).getTitle());
        assertEquals("螺纹钢HRB400E Φ25集采专场", ((PurchaseListBean.JiCaiInfolistBean) rows(lv).getItem(5)).getTitle());
        assertEquals("加载完毕", ((TextView) PurchaseJobsTest.field(lv, "mFootText")).getText().toString());
    }

    /** H2: the rule page asked for by index shows its help text; an unknown index fails. */
    @Test
    public void rulePageLoadsByIndexAndReportsAFailedOne() throws Exception {
        Intent help = new Intent(RuntimeEnvironment.getApplication(), PurchaseRuleActivity.class)
                .putExtra("index", 84).putExtra("title", "付款帮助");
        PurchaseRuleActivity page = Robolectric.buildActivity(PurchaseRuleActivity.class, help).setup().get();
        assertEquals("付款帮助", text(page, R.id.tv_pruchase_desc_text));
        assertTrue(idle(() -> shadowOf((android.webkit.WebView) page.findViewById(R.id.web_contract)).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_contract)).getLastLoadDataWithBaseURL().data.contains("签订合同后"));

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), PurchaseRuleActivity.class).putExtra("index", 1);
        PurchaseRuleActivity failed = Robolectric.buildActivity(PurchaseRuleActivity.class, unknown).setup().get();
        assertEquals("交易规则", text(failed, R.id.tv_pruchase_desc_text));
        assertTrue(idle(() -> "帮助页面加载失败!".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** H2: an order the stand-in cannot fill (other tons) asks to go back and choose again. */
    @Test
    public void orderWithoutStockAsksToChooseAgain() throws Exception {
        PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean item = new PurcahseDeatilBean.ProductAreaListBean.JiCaiDetailListBean();
        item.setId(1011);
        item.setPrice(3850);
        item.setSellTonEdit("40.0吨");
        PurcahseDeatilBean.ProductAreaListBean area = new PurcahseDeatilBean.ProductAreaListBean();
        area.setJiCaiDetailList(new ArrayList<>(Collections.singletonList(item)));
        PurcahseDeatilBean msg = new PurcahseDeatilBean();
        msg.setApplyStyleList(new ArrayList<>(Collections.singletonList(new PurcahseDeatilBean.ApplyStyleListBean(101, 100.0, 0, 0.0))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseOrderActivity.class)
                .putExtra("msg", msg).putExtra("purchase_detail_shopcart", new ArrayList<>(Collections.singletonList(area)));
        PurchaseOrderActivity order = Robolectric.buildActivity(PurchaseOrderActivity.class, intent).setup().get();
        assertEquals("合计：¥154,000.00", text(order, R.id.tv_purchase_order_total_price));

        order.findViewById(R.id.tv_purchase_next_step).performClick();
        assertTrue(idle(() -> PurchaseJobsTest.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "所选商品库存量不足") != null));
        assertNull(shadowOf(order).getNextStartedActivity());
        confirm();
        assertTrue(order.isFinishing());
    }

    /** H5: the add-card form names the first empty field and rejects a number that fails the check digit. */
    @Test
    public void bankCardFormRejectsEmptyHolderAndBadNumber() {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        assertEquals("添加银行卡", text(add, R.id.tv_pruchase_desc_text));
        add.findViewById(R.id.bt_submit_contract_make).performClick();
        assertEquals("持卡人不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_bank_card_holer)).setText("李四");
        ((EditText) add.findViewById(R.id.et_bank_card_no)).setText("6227001234567890122");
        for (int id : new int[]{R.id.et_bank_card_type, R.id.et_bank_card_province, R.id.et_bank_card_city, R.id.et_bank_card_bank_name}) {
            ((EditText) add.findViewById(id)).setText("已选");
        }
        add.findViewById(R.id.bt_submit_contract_make).performClick();
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** H5: the branch picker needs a bank first. */
    @Test
    public void branchPickerNeedsABankFirst() {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        add.findViewById(R.id.et_bank_card_bank_name).performClick();
        assertEquals("请先选择银行", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** H6: the company form is not sent without a business contact or with a malformed mobile. */
    @Test
    public void companyFormChecksContactAndMobile() throws Exception {
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        assertTrue(idle(() -> "江苏 南京".equals(text(company, R.id.et_company_address))));

        ((EditText) company.findViewById(R.id.et_company_task_menber)).setText("");
        company.findViewById(R.id.bt_submit).performClick();
        confirm();
        assertEquals("业务联系人为空", ShadowToast.getTextOfLatestToast());

        ((EditText) company.findViewById(R.id.et_company_task_menber)).setText("张三");
        ((EditText) company.findViewById(R.id.et_company_task_phone)).setText("1380000");
        PurchaseJobsTest.pause();
        company.findViewById(R.id.bt_submit).performClick();
        confirm();
        assertEquals("业务联系手机格式有误", ShadowToast.getTextOfLatestToast());
        assertEquals("[认证不通过]", text(company, R.id.tv_company_renzheng));
    }
}

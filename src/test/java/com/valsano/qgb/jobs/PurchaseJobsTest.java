package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.MeActivity;
import com.valsano.qgb.module.purchase.AddBankCardActivity;
import com.valsano.qgb.module.purchase.BankCardInfoActivity;
import com.valsano.qgb.module.purchase.BankInfoActivity;
import com.valsano.qgb.module.purchase.CompanyCertificateActivity;
import com.valsano.qgb.module.purchase.CompanyInfoActivity;
import com.valsano.qgb.module.purchase.ContractActivity;
import com.valsano.qgb.module.purchase.chooseimg.AlbumActivity;
import com.valsano.qgb.module.purchase.chooseimg.Bimp;
import com.valsano.qgb.module.purchase.DeliverGoodsActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderStatusActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderStatusDetailActivity;
import com.valsano.qgb.module.purchase.PurchaseActivity;
import com.valsano.qgb.module.purchase.PurchaseDetailActivity;
import com.valsano.qgb.module.purchase.PurchaseOrderActivity;
import com.valsano.qgb.module.purchase.PurchasePayMoneyActivity;
import com.valsano.qgb.module.purchase.PurchaseShopCartActivity;
import com.valsano.qgb.module.purchase.PurchaseChooseActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Jobs H1 to H6: the centralized purchase screens, run against the backend stand-in. Every press
 * and every typed text goes through {@link Finger}, so a test fails when a control can't be
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Before
    public void standIn() throws Exception {
        BackendStub.start();
    }

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    /** Idles until done holds on a settled screen: every reply in flight handled (screens often load twice). */
    static boolean idle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        return BackendStub.idleUntil(done, 30_000);
    }

    /** The list's own adapter, without the header and footer views. */
    static android.widget.ListAdapter rows(ListView lv) {
        android.widget.ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The shown row of record `position` of the list's own adapter, scrolled into view. */
    static View row(ListView lv, int position) {
        return Finger.row(lv, lv.getHeaderViewsCount() + position);
    }

    /** A private field of a screen or fragment, for lists the code keeps in fields. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view under root whose text is exactly text, or null. */
    static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = byText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps 确定 on the confirmation dialog that is showing. */
    static void confirm() {
        Finger.tap(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    static void loginBuyer(android.content.Context c) {
        SPUtils.put(c, "isLogin", true);
        SPUtils.put(c, "MemberId", 1001);
        SPUtils.put(c, "EpId", 501);
    }

    /** Taps a row of the me page and returns the screen it starts. */
    static Intent fromMePage(int rowId) {
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        Finger.tap(me.findViewById(rowId));
        return shadowOf(me).getNextStartedActivity();
    }

    /**
     * H1: the purchase list shows the recommended and regular records; the address filter opens
     * PurchaseChooseActivity, province then city is chosen there, and the list is reloaded for
     * "江苏-南京".
     */
    @Test
    public void h1PurchaseListFilteredByAddress() throws Exception {
        PurchaseActivity list = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        assertEquals("集采列表", text(list, R.id.desc_text));
        ListView lv = list.findViewById(R.id.lv_purchase);
        // 1 recommended + 2 regular
        assertTrue(idle(() -> rows(lv).getCount() == 3));
        assertEquals("热轧卷板Q235推荐专场", ((TextView) row(lv, 0).findViewById(R.id.tv_purchase_title)).getText().toString());

        Finger.row(lv, lv.getHeaderViewsCount() - 1);                  // back up to the banner and its filters
        Finger.tap(list.findViewById(R.id.tv_address));
        ShadowActivity.IntentForResult chooser = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PurchaseChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());

        PurchaseChooseActivity choose = Robolectric.buildActivity(PurchaseChooseActivity.class, chooser.intent).setup().get();
        ListView places = choose.findViewById(R.id.search_result);
        assertTrue(idle(() -> places.getAdapter().getCount() == 4));   // 全部 + 3 provinces
        Finger.tapRow(places, 2);                                      // 江苏
        assertTrue(idle(() -> places.getAdapter().getCount() == 3));   // 全部 + 南京, 苏州
        Finger.tapRow(places, 1);                                      // 南京
        assertTrue(choose.isFinishing());
        assertEquals(PurchaseActivity.RESULT_ADDRESS, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("江苏-南京", result.getStringExtra("str"));

        shadowOf(list).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), result);
        assertEquals("江苏-南京", ((TextView) list.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(idle(() -> rows(lv).getCount() == 1));
        assertEquals("南京螺纹钢集采专场", ((TextView) row(lv, 0).findViewById(R.id.tv_purchase_title)).getText().toString());
    }

    /** Taps product cell `cell` of area row `area` on the detail screen and types tons into the dialog. */
    static void buyTons(ListView areas, int area, int cell, String tons) {
        android.widget.GridView grid = row(areas, area).findViewById(R.id.gv_purchase_detial);
        Finger.tap(grid.getChildAt(cell).findViewById(R.id.ll_grid_purcase_detail_container));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Finger.type(dialog.findViewById(R.id.et_input), tons);
        Finger.tap(dialog.findViewById(R.id.submit));
    }

    /**
     * H2: from the list a logged-in buyer opens the detail, chooses 10 t and 5 t of two products,
     * goes through the cart to the order, sends it, picks the seller's bank on the contract and
     * submits it, which opens the payment screen.
     */
    @Test
    public void h2BuyThroughCartOrderAndContract() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        PurchaseActivity list = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_purchase);
        assertTrue(idle(() -> rows(lv).getCount() == 3));
        Finger.tap(row(lv, 1).findViewById(R.id.rl_item_container));
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(101, toDetail.getIntExtra("jicaiId", 0));

        PurchaseDetailActivity detail = Robolectric.buildActivity(PurchaseDetailActivity.class, toDetail).setup().get();
        ListView areas = detail.findViewById(R.id.lv_purchase_detail);
        assertTrue(idle(() -> rows(areas).getCount() == 2));
        buyTons(areas, 0, 0, "10");   // 螺纹钢 Φ18 沙钢 3850
        buyTons(areas, 1, 0, "5");    // 螺纹钢 Φ18 永钢 3900
        assertEquals("合计：¥58,000.00", text(detail, R.id.tv_purchase_order_total_price));
        assertEquals("共2件，15吨", text(detail, R.id.tv_purchase_order_total_weight_number));

        Finger.tap(detail.findViewById(R.id.iv_purchase_shop_cart));
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        PurchaseShopCartActivity cart = Robolectric.buildActivity(PurchaseShopCartActivity.class, toCart).setup().get();
        assertEquals("合计：¥58,000.00", text(cart, R.id.tv_purchase_order_total_price));
        Finger.tap(cart.findViewById(R.id.tv_purchase_next_step));
        Intent toOrder = shadowOf(cart).getNextStartedActivity();
        assertEquals(PurchaseOrderActivity.class.getName(), toOrder.getComponent().getClassName());

        PurchaseOrderActivity order = Robolectric.buildActivity(PurchaseOrderActivity.class, toOrder).setup().get();
        assertEquals("合计：¥58,000.00", text(order, R.id.tv_purchase_order_total_price));
        Finger.tap(order.findViewById(R.id.tv_purchase_next_step));
        assertTrue(idle(() -> shadowOf(order).peekNextStartedActivity() != null));
        Intent toContract = shadowOf(order).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), toContract.getComponent().getClassName());
        assertEquals(2001, toContract.getIntExtra("orderId", 0));

        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, toContract).setup().get();
        java.util.List<EditText> fields = field(contract, "editList");
        assertTrue(idle(() -> "JC20240520001".equals(fields.get(2).getText().toString())));
        assertEquals("上海沪钢贸易有限公司", fields.get(12).getText().toString());
        ListView form = contract.findViewById(R.id.lv_contract);
        assertEquals("1", ((TextView) row(form, 0).findViewById(R.id.tv_contract_no)).getText().toString());
        Finger.row(form, form.getCount() - 1);                                  // the parties' forms
        Finger.tap(fields.get(9));                                              // 甲方 开户银行
        ListView banks = contract.findViewById(R.id.lv_pop);
        Finger.tap(byText(banks, "中国建设银行上海分行"));
        assertEquals("中国建设银行上海分行", fields.get(9).getText().toString());
        assertEquals("3105010000000000002", fields.get(10).getText().toString());
        Finger.tap(contract.findViewById(R.id.tv_submit_contract_make));
        assertTrue(idle(() -> shadowOf(contract).peekNextStartedActivity() != null));
        Intent toPay = shadowOf(contract).getNextStartedActivity();
        assertEquals(PurchasePayMoneyActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(2001, toPay.getIntExtra("orderId", 0));
    }

    /** The value beside label `key` in the order detail's expandable list, scrolled to. */
    static String detailValue(android.widget.ExpandableListView elv, String key) {
        for (int i = 0; i < elv.getCount(); i++) {
            View row = Finger.row(elv, i);
            if (byText(row, key) != null) {
                return ((TextView) row.findViewById(R.id.tv_purchase_order_detail_value)).getText().toString();
            }
        }
        return null;
    }

    /**
     * H3: from the me page the buyer's order list shows the stand-in's orders with their actions;
     * an order is cancelled, the shipping information of a shipped one is opened and its goods
     * confirmed, the closed order's detail shows its order date, and the closed order is deleted.
     */
    @Test
    public void h3OrdersCancelConfirmDelete() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        Intent toOrders = fromMePage(R.id.ll_my_purchase_order);
        assertEquals(PurchaseOrderStatusActivity.class.getName(), toOrders.getComponent().getClassName());
        PurchaseOrderStatusActivity screen = Robolectric.buildActivity(PurchaseOrderStatusActivity.class, toOrders).setup().get();
        Object fragment = field(screen, "fragment");
        android.widget.BaseAdapter orders = field(fragment, "adapter");
        ListView lv = field(fragment, "lv_purchase_order_status");
        assertTrue(idle(() -> orders.getCount() == 3));

        View first = row(lv, 0);   // 2001 待确认
        assertEquals("江苏沙钢物资贸易有限公司", ((TextView) first.findViewById(R.id.tv_purchase_detail_gv_pm)).getText().toString());
        assertEquals("共2件，15吨", ((TextView) first.findViewById(R.id.tv_total_weight_count)).getText().toString());
        Finger.tap(byText(first, "取消订单"));
        confirm();
        assertTrue(idle(() -> orders.getCount() == 2));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

        Finger.tap(byText(row(lv, 0), "查看发货信息"));                // 2002 已发货
        Intent toGoods = shadowOf(screen).getNextStartedActivity();
        assertEquals(2002, toGoods.getIntExtra("orderId", 0));
        DeliverGoodsActivity goods = Robolectric.buildActivity(DeliverGoodsActivity.class, toGoods).setup().get();
        ListView goodsRows = goods.findViewById(R.id.lv_score);
        assertTrue(idle(() -> "王师傅".equals(((TextView) row(goodsRows, 0).findViewById(R.id.et_show_address)).getText().toString())));
        assertEquals("沪A12345", ((TextView) row(goodsRows, 2).findViewById(R.id.et_show_address)).getText().toString());

        Finger.tap(byText(row(lv, 0), "确认收货"));
        confirm();
        assertTrue(idle(() -> orders.getCount() == 1));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        Finger.tap(row(lv, 0).findViewById(R.id.ll_grid_purcase_detail_container));   // 2003 交易关闭
        Intent toDetail = shadowOf(screen).getNextStartedActivity();
        PurchaseOrderStatusDetailActivity detail = Robolectric.buildActivity(PurchaseOrderStatusDetailActivity.class, toDetail).setup().get();
        assertEquals("订单详情", text(detail, R.id.tv_pruchase_desc_text));
        assertEquals("交易关闭", text(detail, R.id.tv_pruchase_order_desc_text));
        android.widget.ExpandableListView lines = detail.findViewById(R.id.expand_lv_purchase_shop_cart);
        assertEquals("JC2003", detailValue(lines, "交易流水号"));
        String ordered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1716168600000L));
        assertTrue(ordered, ordered.startsWith("2024-05-"));
        assertEquals(ordered, detailValue(lines, "下单时间"));

        Finger.tap(byText(row(lv, 0), "订单删除"));
        confirm();
        assertTrue(idle(() -> orders.getCount() == 0));
    }

    /**
     * H3, seller side: the main account of the company switches the order list to 我卖出的; the
     * order waiting for confirmation offers 关闭交易 (the one waiting for goods 发货 instead), and
     * closing it removes it from the list.
     */
    @Test
    public void h3SellerClosesAnOrder() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        SPUtils.put(RuntimeEnvironment.getApplication(), "IsMain", true);
        PurchaseOrderStatusActivity screen = Robolectric.buildActivity(PurchaseOrderStatusActivity.class).setup().get();
        assertTrue(idle(() -> ((android.widget.BaseAdapter) field(field(screen, "fragment"), "adapter")).getCount() == 3));
        Finger.tap(screen.findViewById(R.id.ll_stype_user));
        ListView kinds = (ListView) ((android.widget.PopupWindow) field(screen, "pop")).getContentView();
        Finger.tapRow(kinds, 1);                                          // 我卖出的
        assertEquals("我卖出的", text(screen, R.id.tv_type_user));

        Object fragment = field(screen, "fragment");
        android.widget.BaseAdapter orders = field(fragment, "adapter");
        ListView lv = field(fragment, "lv_purchase_order_status");
        assertTrue(idle(() -> orders.getCount() == 2));
        org.junit.Assert.assertNull(byText(row(lv, 1), "关闭交易"));
        assertTrue(byText(row(lv, 1), "发货") != null);
        Finger.tap(byText(row(lv, 0), "关闭交易"));                          // 2101 待确认
        confirm();
        assertTrue(idle(() -> orders.getCount() == 1));
        assertEquals(2102, ((com.valsano.qgb.bean.PurcahseOrderStatusBean.OrdersBean) orders.getItem(0)).getID());
    }

    /** Taps row `row` of the bank picker the add screen started and hands the choice back. */
    static void pickBank(AddBankCardActivity add, int row) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        BankCardInfoActivity picker = Robolectric.buildActivity(BankCardInfoActivity.class, asked.intent).setup().get();
        ListView lv = picker.findViewById(R.id.search_result);
        assertTrue(idle(() -> lv.getAdapter().getCount() > row));
        Finger.tapRow(lv, row);
        assertTrue(picker.isFinishing());
        shadowOf(add).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * H5: from the me page the bank card list shows the member's cards masked; a card is added
     * through the bank, province, city and branch pickers, and another is swiped open and deleted.
     */
    @Test
    public void h5BankCardsListAddDelete() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        Intent toCards = fromMePage(R.id.my_bank);
        assertEquals(BankInfoActivity.class.getName(), toCards.getComponent().getClassName());
        BankInfoActivity cards = Robolectric.buildActivity(BankInfoActivity.class, toCards).setup().get();
        ListView lv = cards.findViewById(R.id.lv_bank_card);
        assertTrue(idle(() -> lv.getAdapter().getCount() == 2));
        View icbc = row(lv, 0);
        assertEquals("**** **** **** 1234", ((TextView) icbc.findViewById(R.id.tv_bank_number)).getText().toString());
        assertEquals("*三", ((TextView) icbc.findViewById(R.id.tv_bank_account_name)).getText().toString());

        Finger.tap(cards.findViewById(R.id.bt_submit_contract_make));
        ShadowActivity.IntentForResult toAdd = shadowOf(cards).getNextStartedActivityForResult();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, toAdd.intent).setup().get();
        Finger.type(add.findViewById(R.id.et_bank_card_holer), "李四");
        Finger.type(add.findViewById(R.id.et_bank_card_no), "6227001234567890121");
        Finger.tap(add.findViewById(R.id.et_bank_card_type));
        pickBank(add, 1);                                   // 中国建设银行
        Finger.tap(add.findViewById(R.id.et_bank_card_province));
        pickBank(add, 1);                                   // 浙江省
        Finger.tap(add.findViewById(R.id.et_bank_card_city));
        pickBank(add, 0);                                   // 杭州市
        Finger.tap(add.findViewById(R.id.et_bank_card_bank_name));
        pickBank(add, 0);                                   // 中国建设银行杭州西湖支行
        assertEquals("中国建设银行杭州西湖支行", ((EditText) add.findViewById(R.id.et_bank_card_bank_name)).getText().toString());
        Finger.tap(add.findViewById(R.id.bt_submit_contract_make));
        assertTrue(ShadowToast.getTextOfLatestToast(), idle(add::isFinishing));
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        shadowOf(cards).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("**** **** **** 0121", ((TextView) row(lv, 2).findViewById(R.id.tv_bank_number)).getText().toString());

        View first = row(lv, 0);
        Finger.swipeLeft(first);
        Finger.tap(first.findViewById(R.id.rl_delete_layout));
        confirm();
        assertTrue(idle(() -> lv.getAdapter().getCount() == 2));
    }

    /**
     * H6: from the me page the company papers screen shows the enterprise record (a rejected
     * certification, so it may be edited), the edited introduction is submitted after confirming,
     * and the screen turns to 审核中.
     */
    @Test
    public void h6CompanyInfoShownEditedSubmitted() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        Intent toCompany = fromMePage(R.id.ll_my_company);
        assertEquals(CompanyInfoActivity.class.getName(), toCompany.getComponent().getClassName());
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class, toCompany).setup().get();
        assertTrue(idle(() -> "江苏 南京".equals(text(company, R.id.et_company_address))));
        assertEquals("上海沪钢贸易有限公司", text(company, R.id.et_company_name));
        assertEquals("56780000", text(company, R.id.et_company__phone));
        assertEquals("[认证不通过]", text(company, R.id.tv_company_renzheng));
        assertEquals("提交审核", text(company, R.id.bt_submit));

        Finger.type(company.findViewById(R.id.et_company_remark), "主营螺纹钢、盘螺，上海宝山自有仓库。");
        Finger.tap(company.findViewById(R.id.bt_submit));
        confirm();
        assertTrue(idle(() -> "[审核中]".equals(text(company, R.id.tv_company_renzheng))));
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("修改信息", text(company, R.id.bt_submit));
    }

    /** Taps 从相册选择 on the photo popup the screen opened, then picks photos in the album it starts. */
    static void pickFromAlbum(Activity screen, android.widget.PopupWindow choose, int... photos) throws Exception {
        Finger.tap(choose.getContentView().findViewById(R.id.btn_photo));
        ShadowActivity.IntentForResult toAlbum = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), toAlbum.intent.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum.intent).setup().get();
        android.widget.GridView grid = album.findViewById(R.id.myGrid);
        assertEquals(2, grid.getAdapter().getCount());
        for (int photo : photos) {
            Finger.tap(Finger.row(grid, photo));
        }
        Finger.tap(album.findViewById(R.id.ok_button));
        assertTrue(album.isFinishing());
        shadowOf(screen).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    static void devicePhotos() {
        Robolectric.setupContentProvider(DevicePhotos.class, android.provider.MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * H6: from the company papers the buyer opens the certificates, chooses 三证合一, picks its
     * photo from the album; it is uploaded to the stand-in, and the stored address goes back to
     * the company screen as the merged certificate.
     */
    @Test
    public void h6CertificatePhotoUploadedAndReturned() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        devicePhotos();
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        assertTrue(idle(() -> "江苏 南京".equals(text(company, R.id.et_company_address))));
        Finger.tap(company.findViewById(R.id.ll_company_info));
        ShadowActivity.IntentForResult toPapers = shadowOf(company).getNextStartedActivityForResult();
        CompanyCertificateActivity papers = Robolectric.buildActivity(CompanyCertificateActivity.class, toPapers.intent).setup().get();

        Finger.tap(papers.findViewById(R.id.rb_company_new_three));
        assertEquals("三证合一", text(papers, R.id.tv_company_image_name));
        Finger.tap(papers.findViewById(R.id.iv_campany4));
        pickFromAlbum(papers, field(papers, "popupwindow"), 0);

        String[] slots = field(papers, "url_arr");
        assertTrue(idle(() -> slots[3].contains("/uploads/")));
        assertTrue(slots[3].endsWith("steel.png"));
        Finger.tap(papers.findViewById(R.id.bt_submit));
        assertTrue(papers.isFinishing());
        shadowOf(company).receiveResult(toPapers.intent, shadowOf(papers).getResultCode(), shadowOf(papers).getResultIntent());
        assertEquals(slots[3], ((String[]) field(company, "url_arr"))[3]);
        assertEquals(false, field(company, "isOld"));
        assertEquals(View.INVISIBLE, company.findViewById(R.id.iv_campany1).getVisibility());   // merged: one picture shown
    }

    /** The device's media store: two photos, as files the stand-in's data folder holds. */
    public static class DevicePhotos extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            String dir = new java.io.File(BackendStub.dataDir(), "files").getPath();
            for (String[] photo : new String[][]{{"1", dir + "/steel.png"}, {"2", dir + "/photo.png"}}) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    switch (columns[i]) {
                        case "_id": row[i] = photo[0]; break;
                        case "_data": row[i] = photo[1]; break;
                        case "bucket_id": row[i] = "100"; break;
                        default: row[i] = "Camera";
                    }
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * H4: after the contract the buyer pays offline: two proof photos are picked from the device's
     * album, uploaded to the stand-in, and their addresses are sent with the payment proof.
     */
    @Test
    public void h4PayWithProofPhotos() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        devicePhotos();
        Intent fromContract = new Intent(RuntimeEnvironment.getApplication(), PurchasePayMoneyActivity.class)
                .putExtra("orderId", 2001).putExtra("fromOrderDetail", 0);
        PurchasePayMoneyActivity pay = Robolectric.buildActivity(PurchasePayMoneyActivity.class, fromContract).setup().get();
        assertTrue(idle(() -> text(pay, R.id.tv_success_hint).equals("订单提交成功，订单号：JC20240520001")));

        android.widget.GridView proofs = pay.findViewById(R.id.gv_purchase_pay_image);
        assertEquals(View.VISIBLE, Finger.row(proofs, 0).findViewById(R.id.tv_add_pic).getVisibility()); // the add cell
        Finger.tap(Finger.row(proofs, 0));
        pickFromAlbum(pay, field(pay, "popupwindow"), 0, 1);

        assertTrue(idle(() -> Bimp.tempSelectBitmap.size() == 2
                && Bimp.tempSelectBitmap.get(0).getUrl() != null && Bimp.tempSelectBitmap.get(1).getUrl() != null));
        assertTrue(Bimp.tempSelectBitmap.get(0).getUrl().contains("/uploads/"));
        assertTrue(Finger.row(proofs, 0).findViewById(R.id.tv_add_pic).getVisibility() != View.VISIBLE);
        Finger.tap(pay.findViewById(R.id.bt_submit_contract_make));
        assertTrue(idle(() -> ShadowToast.showedToast("提交凭证成功!")));
        Intent next = shadowOf(pay).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().equals(AlbumActivity.class.getName())) {
            next = shadowOf(pay).getNextStartedActivity();   // the album, opened for a result above
        }
        assertEquals(PurchaseOrderStatusActivity.class.getName(), next.getComponent().getClassName());
    }
}

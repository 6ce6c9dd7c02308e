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
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.bean.ItemBean;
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
import com.valsano.qgb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs H1 to H6: the centralized purchase screens, run against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Before
    public void standIn() throws Exception {
        BackendStub.start();
    }

    /** Idles until done, then until every reply in flight is handled (screens often load twice). */
    static boolean idle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        return BackendStub.idleUntil(done, 30_000) && BackendStub.awaitReplies();
    }

    /** The list's own adapter, without the header and footer views. */
    static android.widget.ListAdapter rows(ListView lv) {
        android.widget.ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Clicks row position of a list the way a tap does. */
    static void tapRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /**
     * H1: the purchase list shows the recommended and regular records; the address filter opens
     * PurchaseChooseActivity, province then city is chosen there, and the list is reloaded for
     * "江苏-南京".
     */
    @Test
    public void h1PurchaseListFilteredByAddress() throws Exception {
        PurchaseActivity list = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv_purchase);
        // 1 recommended + 2 regular
        assertTrue(idle(() -> rows(lv).getCount() == 3));
        assertEquals("热轧卷板Q235推荐专场", ((PurchaseListBean.JiCaiInfolistBean) rows(lv).getItem(0)).getTitle());

        list.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PurchaseChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());

        PurchaseChooseActivity choose = Robolectric.buildActivity(PurchaseChooseActivity.class, chooser.intent).setup().get();
        ListView places = choose.findViewById(R.id.search_result);
        assertTrue(idle(() -> places.getAdapter().getCount() == 4));   // 全部 + 3 provinces
        tapRow(places, 2);                                             // 江苏
        assertTrue(idle(() -> places.getAdapter().getCount() == 3));   // 全部 + 南京, 苏州
        tapRow(places, 1);                                             // 南京
        assertTrue(choose.isFinishing());
        assertEquals(PurchaseActivity.RESULT_ADDRESS, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("江苏-南京", result.getStringExtra("str"));

        shadowOf(list).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), result);
        assertEquals("江苏-南京", ((TextView) list.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(idle(() -> rows(lv).getCount() == 1));
        assertEquals("南京螺纹钢集采专场", ((PurchaseListBean.JiCaiInfolistBean) rows(lv).getItem(0)).getTitle());
    }

    /** A private field of the screen, for views that sit in list headers and footers. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Taps product cell `cell` of area row `row` on the detail screen and types tons into the dialog. */
    static void buyTons(ListView areas, int row, int cell, String tons) {
        View area = rows(areas).getView(row, null, areas);
        android.widget.GridView grid = area.findViewById(R.id.gv_purchase_detial);
        View product = grid.getAdapter().getView(cell, null, grid);
        product.findViewById(R.id.ll_grid_purcase_detail_container).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(tons);
        dialog.findViewById(R.id.submit).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * H2: from the list a logged-in buyer opens the detail, chooses 10 t and 5 t of two products,
     * goes through the cart to the order, sends it, and the contract of the new order is filled
     * and submitted, which opens the payment screen.
     */
    @Test
    public void h2BuyThroughCartOrderAndContract() throws Exception {
        PurchaseActivity list = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        SPUtils.put(list, "isLogin", true);
        SPUtils.put(list, "MemberId", 1001);
        ListView lv = list.findViewById(R.id.lv_purchase);
        assertTrue(idle(() -> rows(lv).getCount() == 3));
        rows(lv).getView(1, null, lv).findViewById(R.id.rl_item_container).performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(101, toDetail.getIntExtra("jicaiId", 0));

        PurchaseDetailActivity detail = Robolectric.buildActivity(PurchaseDetailActivity.class, toDetail).setup().get();
        ListView areas = detail.findViewById(R.id.lv_purchase_detail);
        assertTrue(idle(() -> rows(areas).getCount() == 2));
        buyTons(areas, 0, 0, "10");   // 螺纹钢 Φ18 沙钢 3850
        buyTons(areas, 1, 0, "5");    // 螺纹钢 Φ18 永钢 3900
        assertEquals("合计：¥58,000.00", text(detail, R.id.tv_purchase_order_total_price));
        assertEquals("共2件，15吨", text(detail, R.id.tv_purchase_order_total_weight_number));

        detail.findViewById(R.id.iv_purchase_shop_cart).performClick();
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        PurchaseShopCartActivity cart = Robolectric.buildActivity(PurchaseShopCartActivity.class, toCart).setup().get();
        assertEquals("合计：¥58,000.00", text(cart, R.id.tv_purchase_order_total_price));
        cart.findViewById(R.id.tv_purchase_next_step).performClick();
        Intent toOrder = shadowOf(cart).getNextStartedActivity();
        assertEquals(PurchaseOrderActivity.class.getName(), toOrder.getComponent().getClassName());

        PurchaseOrderActivity order = Robolectric.buildActivity(PurchaseOrderActivity.class, toOrder).setup().get();
        assertEquals("合计：¥58,000.00", text(order, R.id.tv_purchase_order_total_price));
        order.findViewById(R.id.tv_purchase_next_step).performClick();
        assertTrue(idle(() -> shadowOf(order).peekNextStartedActivity() != null));
        Intent toContract = shadowOf(order).getNextStartedActivity();
        assertEquals(ContractActivity.class.getName(), toContract.getComponent().getClassName());
        assertEquals(2001, toContract.getIntExtra("orderId", 0));

        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, toContract).setup().get();
        java.util.List<EditText> fields = field(contract, "editList");
        assertTrue(idle(() -> "JC20240520001".equals(fields.get(2).getText().toString())));
        assertEquals("上海沪钢贸易有限公司", fields.get(12).getText().toString());
        contract.findViewById(R.id.tv_submit_contract_make).performClick();
        assertTrue(idle(() -> shadowOf(contract).peekNextStartedActivity() != null));
        Intent toPay = shadowOf(contract).getNextStartedActivity();
        assertEquals(PurchasePayMoneyActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(2001, toPay.getIntExtra("orderId", 0));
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

    /** Lets a user's pause pass, so the next tap is not taken for a double click. */
    static void pause() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Taps 确定 on the confirmation dialog that is showing. */
    static void confirm() {
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    static void loginBuyer(android.content.Context c) {
        SPUtils.put(c, "isLogin", true);
        SPUtils.put(c, "MemberId", 1001);
        SPUtils.put(c, "EpId", 501);
    }

    /**
     * H3: the buyer's order list shows the orders of the stand-in with their actions; an order is
     * cancelled, goods are confirmed, shipping information and the order detail are opened, and a
     * closed order is deleted.
     */
    @Test
    public void h3OrdersCancelConfirmDelete() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        PurchaseOrderStatusActivity screen = Robolectric.buildActivity(PurchaseOrderStatusActivity.class).setup().get();
        Object fragment = field(screen, "fragment");
        android.widget.BaseAdapter orders = field(fragment, "adapter");
        ListView lv = field(fragment, "lv_purchase_order_status");
        assertTrue(idle(() -> orders.getCount() == 3));

        View first = orders.getView(0, null, lv);   // 2001 待确认
        assertEquals("江苏沙钢物资贸易有限公司", ((TextView) first.findViewById(R.id.tv_purchase_detail_gv_pm)).getText().toString());
        assertEquals("共2件，15吨", ((TextView) first.findViewById(R.id.tv_total_weight_count)).getText().toString());
        pause();
        byText(first, "取消订单").performClick();
        confirm();
        assertTrue(idle(() -> orders.getCount() == 2));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());

        View shipped = orders.getView(0, null, lv);  // 2002 已发货
        pause();
        byText(shipped, "确认收货").performClick();
        confirm();
        assertTrue(idle(() -> orders.getCount() == 1));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        byText(shipped, "查看发货信息").performClick();
        Intent toGoods = shadowOf(screen).getNextStartedActivity();
        assertEquals(2002, toGoods.getIntExtra("orderId", 0));
        DeliverGoodsActivity goods = Robolectric.buildActivity(DeliverGoodsActivity.class, toGoods).setup().get();
        java.util.List<ItemBean> rowsOfGoods = field(goods, "list");
        assertTrue(idle(() -> "王师傅".equals(rowsOfGoods.get(0).getValue())));
        assertEquals("沪A12345", rowsOfGoods.get(2).getValue());

        View closed = orders.getView(0, null, lv);   // 2003 交易关闭
        byText(closed, "查看订单").performClick();
        Intent toDetail = shadowOf(screen).getNextStartedActivity();
        PurchaseOrderStatusDetailActivity detail = Robolectric.buildActivity(PurchaseOrderStatusDetailActivity.class, toDetail).setup().get();
        assertEquals("订单详情", text(detail, R.id.tv_pruchase_desc_text));
        TextView state = field(detail, "tv_pruchase_order_desc_text");
        assertEquals("交易关闭", state.getText().toString());

        pause();
        byText(closed, "订单删除").performClick();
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
        screen.findViewById(R.id.ll_stype_user).performClick();
        ListView goods = (ListView) ((android.widget.PopupWindow) field(screen, "pop")).getContentView();
        goods.performItemClick(goods.getAdapter().getView(1, null, goods), 1, 1);   // 我卖出的
        assertEquals("我卖出的", text(screen, R.id.tv_type_user));
        shadowOf(android.os.Looper.getMainLooper()).idle();                 // the seller's fragment is added

        Object fragment = field(screen, "fragment");
        android.widget.BaseAdapter orders = field(fragment, "adapter");
        ListView lv = field(fragment, "lv_purchase_order_status");
        assertTrue(idle(() -> orders.getCount() == 2));
        View waiting = orders.getView(0, null, lv);   // 2101 待确认
        org.junit.Assert.assertNull(byText(orders.getView(1, null, lv), "关闭交易"));
        assertTrue(byText(orders.getView(1, null, lv), "发货") != null);
        pause();
        byText(waiting, "关闭交易").performClick();
        confirm();
        assertTrue(idle(() -> orders.getCount() == 1));
        assertEquals(2102, ((com.valsano.qgb.bean.PurcahseOrderStatusBean.OrdersBean) orders.getItem(0)).getID());
    }

    /** Opens the bank picker the add screen started, taps row `row` and hands the choice back. */
    static void pickBank(AddBankCardActivity add, int row) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        BankCardInfoActivity picker = Robolectric.buildActivity(BankCardInfoActivity.class, asked.intent).setup().get();
        ListView lv = picker.findViewById(R.id.search_result);
        assertTrue(idle(() -> lv.getAdapter().getCount() > row));
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.ll_rootView).performClick();
        shadowOf(add).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * H5: the bank card list shows the member's cards masked; a card is added through the bank,
     * province, city and branch pickers, and another is deleted.
     */
    @Test
    public void h5BankCardsListAddDelete() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        BankInfoActivity cards = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        ListView lv = cards.findViewById(R.id.lv_bank_card);
        assertTrue(idle(() -> lv.getAdapter().getCount() == 2));
        View icbc = lv.getAdapter().getView(0, null, lv);
        assertEquals("**** **** **** 1234", ((TextView) icbc.findViewById(R.id.tv_bank_number)).getText().toString());
        assertEquals("*三", ((TextView) icbc.findViewById(R.id.tv_bank_account_name)).getText().toString());

        cards.findViewById(R.id.bt_submit_contract_make).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(cards).getNextStartedActivityForResult();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_bank_card_holer)).setText("李四");
        ((EditText) add.findViewById(R.id.et_bank_card_no)).setText("6227001234567890121");
        add.findViewById(R.id.et_bank_card_type).performClick();
        pickBank(add, 1);                                   // 中国建设银行
        add.findViewById(R.id.et_bank_card_province).performClick();
        pickBank(add, 1);                                   // 浙江省
        add.findViewById(R.id.et_bank_card_city).performClick();
        pickBank(add, 0);                                   // 杭州市
        add.findViewById(R.id.et_bank_card_bank_name).performClick();
        pickBank(add, 0);                                   // 中国建设银行杭州西湖支行
        assertEquals("中国建设银行杭州西湖支行", ((EditText) add.findViewById(R.id.et_bank_card_bank_name)).getText().toString());
        add.findViewById(R.id.bt_submit_contract_make).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), idle(add::isFinishing));
        assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
        shadowOf(cards).receiveResult(toAdd.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("**** **** **** 0121", ((TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.tv_bank_number)).getText().toString());

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.rl_delete_layout).performClick();
        confirm();
        assertTrue(idle(() -> lv.getAdapter().getCount() == 2));
    }

    /**
     * H6: the company papers screen shows the enterprise record (a rejected certification, so it
     * may be edited), the edited introduction is submitted after confirming, and the screen turns
     * to 审核中.
     */
    @Test
    public void h6CompanyInfoShownEditedSubmitted() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        assertTrue(idle(() -> "江苏 南京".equals(text(company, R.id.et_company_address))));
        assertEquals("上海沪钢贸易有限公司", text(company, R.id.et_company_name));
        assertEquals("56780000", text(company, R.id.et_company__phone));
        assertEquals("[认证不通过]", text(company, R.id.tv_company_renzheng));
        assertEquals("提交审核", text(company, R.id.bt_submit));

        ((EditText) company.findViewById(R.id.et_company_remark)).setText("主营螺纹钢、盘螺，上海宝山自有仓库。");
        company.findViewById(R.id.bt_submit).performClick();
        confirm();
        assertTrue(idle(() -> "[审核中]".equals(text(company, R.id.tv_company_renzheng))));
        assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("修改信息", text(company, R.id.bt_submit));
    }

    /**
     * H6: from the company papers the buyer opens the certificates, chooses 三证合一, picks its
     * photo from the album; it is uploaded to the stand-in, and the stored address goes back to
     * the company screen as the merged certificate.
     */
    @Test
    public void h6CertificatePhotoUploadedAndReturned() throws Exception {
        loginBuyer(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(DevicePhotos.class, android.provider.MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        assertTrue(idle(() -> "江苏 南京".equals(text(company, R.id.et_company_address))));
        company.findViewById(R.id.ll_company_info).performClick();
        ShadowActivity.IntentForResult toPapers = shadowOf(company).getNextStartedActivityForResult();
        CompanyCertificateActivity papers = Robolectric.buildActivity(CompanyCertificateActivity.class, toPapers.intent).setup().get();

        papers.findViewById(R.id.rb_company_new_three).performClick();
        assertEquals("三证合一", text(papers, R.id.tv_company_image_name));
        papers.findViewById(R.id.iv_campany4).performClick();
        android.widget.PopupWindow choose = field(papers, "popupwindow");
        choose.getContentView().findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult toAlbum = shadowOf(papers).getNextStartedActivityForResult();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum.intent).setup().get();
        android.widget.GridView photos = album.findViewById(R.id.myGrid);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.tb_album_toggle).performClick();
        album.findViewById(R.id.ok_button).performClick();
        shadowOf(papers).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        String[] slots = field(papers, "url_arr");
        assertTrue(idle(() -> slots[3].contains("/uploads/")));
        assertTrue(slots[3].endsWith("steel.png"));
        papers.findViewById(R.id.bt_submit).performClick();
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
        Robolectric.setupContentProvider(DevicePhotos.class, android.provider.MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent fromContract = new Intent(RuntimeEnvironment.getApplication(), PurchasePayMoneyActivity.class)
                .putExtra("orderId", 2001).putExtra("fromOrderDetail", 0);
        PurchasePayMoneyActivity pay = Robolectric.buildActivity(PurchasePayMoneyActivity.class, fromContract).setup().get();
        assertTrue(idle(() -> text(pay, R.id.tv_success_hint).equals("订单提交成功，订单号：JC20240520001")));

        android.widget.GridView proofs = field(pay, "gv_purchase_pay_image");
        proofs.performItemClick(proofs.getAdapter().getView(0, null, proofs), 0, 0);   // the add cell
        android.widget.PopupWindow choose = field(pay, "popupwindow");
        choose.getContentView().findViewById(R.id.btn_photo).performClick();
        ShadowActivity.IntentForResult toAlbum = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), toAlbum.intent.getComponent().getClassName());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum.intent).setup().get();
        android.widget.GridView photos = album.findViewById(R.id.myGrid);
        assertEquals(2, photos.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            photos.getAdapter().getView(i, null, photos).findViewById(R.id.tb_album_toggle).performClick();
        }
        album.findViewById(R.id.ok_button).performClick();
        assertEquals(AlbumActivity.Muti_CHOOSE_RESULT_CODE, shadowOf(album).getResultCode());
        shadowOf(pay).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        assertTrue(idle(() -> Bimp.tempSelectBitmap.size() == 2
                && Bimp.tempSelectBitmap.get(0).getUrl() != null && Bimp.tempSelectBitmap.get(1).getUrl() != null));
        assertTrue(Bimp.tempSelectBitmap.get(0).getUrl().contains("/uploads/"));
        pay.findViewById(R.id.bt_submit_contract_make).performClick();
        assertTrue(idle(() -> ShadowToast.showedToast("提交凭证成功!")));
        Intent next = shadowOf(pay).getNextStartedActivity();
        while (next != null && next.getComponent().getClassName().equals(AlbumActivity.class.getName())) {
            next = shadowOf(pay).getNextStartedActivity();   // the album, opened for a result above
        }
        assertEquals(PurchaseOrderStatusActivity.class.getName(), next.getComponent().getClassName());
    }
}

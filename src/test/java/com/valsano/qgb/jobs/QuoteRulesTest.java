package com.valsano.qgb.jobs;

import static com.valsano.qgb.jobs.QuoteJobsTest.inLatestDialog;
import static com.valsano.qgb.jobs.QuoteJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ITPQuotedDetailActivity;
import com.valsano.qgb.activity.MyOfferDetailActivity;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.fragment.MapMarkerFragment;
import com.valsano.qgb.myview.SegmentControl;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths that jobs C1, C2, C3 and C5 rest on. */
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

    private static void pastDoubleTapGuard() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** C2: no price, a price under the floor of 2000, and a missing delivery address each stop the quote. */
    @Test
    public void quoteFormChecks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotedDetailViewActivityNew.class)
                .putExtra("cgId", "3001").putExtra("data", 1).putExtra("flags", "1").putExtra("CgType", 1);
        QuotedDetailViewActivityNew a = Robolectric.buildActivity(QuotedDetailViewActivityNew.class, intent).setup().get();
        final TextView description = a.findViewById(R.id.description);
        BackendStub.idleUntil(() -> description.getText().length() > 0, 30_000);
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = a.findViewById(R.id.listview_2);
        EditText price = items.getChildAt(0).findViewById(R.id.et_baojia);

        a.findViewById(R.id.jiesuan).performClick();
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());

        price.setText("1999");
        ((EditText) a.findViewById(R.id.deliveryArea)).setText("上海宝山");
        a.findViewById(R.id.jiesuan).performClick();
        assertNotNull(inLatestDialog("输入的价格不合理"));

        price.setText("3900");
        ((EditText) a.findViewById(R.id.deliveryArea)).setText("");
        a.findViewById(R.id.jiesuan).performClick();
        assertEquals("请输入发货地址", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.has("/purchase/NowQuote"));
    }

    /** C3: an origin without a price, or prices without the goods' place, stop the ITP quote. */
    @Test
    public void itpFormChecks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ITPQuotedDetailActivity.class)
                .putExtra("ID", 3001).putExtra("UserID", 101);
        ITPQuotedDetailActivity a = Robolectric.buildActivity(ITPQuotedDetailActivity.class, intent).setup().get();
        final ViewGroup rows = a.findViewById(R.id.listview);
        BackendStub.idleUntil(() -> rows.getChildCount() == 2, 30_000);

        type(rows.getChildAt(0).findViewById(R.id.et_baojia), "");
        a.findViewById(R.id.jiesuan).performClick();
        assertEquals("输入不完整", ShadowToast.getTextOfLatestToast());

        type(rows.getChildAt(0).findViewById(R.id.et_baojia), "3900");
        a.findViewById(R.id.jiesuan).performClick();
        assertEquals("货物所在地不能为空", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.has("/purchase/AddITPBaoJia"));
    }

    /** C1: on the map's nearby list a seller can't quote on his own request nor twice on one. */
    @Test
    public void nearbyRequestsRefuseOwnAndOffered() throws Exception {
        SPUtils.put(RuntimeEnvironment.getApplication(), "MemberId", 1001);
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        ((SegmentControl) a.findViewById(R.id.segment_control)).getChildAt(1).performClick();
        BackendStub.idleUntil(() -> a.findViewById(R.id.map) != null
                && ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 2, 30_000);
        Marker first = ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0);
        MapMarkerFragment map = null;
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof MapMarkerFragment) map = (MapMarkerFragment) f;
        }
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_quto_header));
        map.onMarkerClick(first);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView near = popup.getContentView().findViewById(R.id.listView);
        BackendStub.idleUntil(() -> near.getAdapter() != null && near.getAdapter().getCount() > 2, 30_000);

        near.performItemClick(null, 1, 0);   // member 1001's own request
        assertEquals("不能为自己报价", ShadowToast.getTextOfLatestToast());
        near.performItemClick(null, 2, 0);   // member 1002's, already offered on
        assertEquals("已报过价", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    /** C5: a revoked request can't be requoted; a rating needs a star and a report needs a reason. */
    @Test
    public void offerActionChecks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOfferDetailActivity.class).putExtra("CgId", 3002)
                .putExtra("pos", 1).putExtra("flag", "1").putExtra("IsCheXiao", 1).putExtra("IsDelete", 0);
        MyOfferDetailActivity a = Robolectric.buildActivity(MyOfferDetailActivity.class, intent).setup().get();
        final ListView list = a.findViewById(R.id.listView);
        BackendStub.idleUntil(() -> list.getAdapter() != null, 30_000);
        a.findViewById(R.id.cxbj).performClick();
        assertEquals("采购单已撤销，不能重新报价", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        pastDoubleTapGuard();
        list.findViewById(R.id.tv_comment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("请选择星级", ShadowToast.getTextOfLatestToast());

        pastDoubleTapGuard();
        list.findViewById(R.id.tv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals("举报原因不能为空!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(log.has("/purchase/AddEvaluate"));
        assertFalse(log.has("/purchase/AddReport"));
    }

    /** C1: the type filter and the date choice narrow the list request; cancelling the date clears it. */
    @Test
    public void filtersNarrowTheRequest() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        log.assertSent("/purchase/GetInquiryList", "CgType=0", "AddDate= ");

        a.findViewById(R.id.ll_filter).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView types = filter.getContentView().findViewById(R.id.list_grid_tp);
        types.performItemClick(null, 2, 2);   // 紧急采购
        log.assertSent("/purchase/GetInquiryList", "CgType=2", "PageIndex=1");

        a.findViewById(R.id.ll_species).performClick();
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dates.getContentView().findViewById(R.id.tv_select_date_ok).performClick();
        Calendar today = Calendar.getInstance();
        String day = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
        log.assertSent("/purchase/GetInquiryList", "CgType=2", "AddDate=" + day);

        a.findViewById(R.id.ll_species).performClick();
        dates.getContentView().findViewById(R.id.tv_select_date_cancel).performClick();
        BackendStub.idleUntil(() -> log.count("/purchase/GetInquiryList", "CgType=2", "AddDate= ") == 2, 10_000);
        assertEquals(2, log.count("/purchase/GetInquiryList", "CgType=2", "AddDate= "));
        assertEquals("时间", ((TextView) a.findViewById(R.id.tv_species)).getText().toString());
    }
}

package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.bean.PurchaseListBean;
import com.valsano.qgb.module.purchase.PurchaseActivity;
import com.valsano.qgb.module.purchase.PurchaseChooseActivity;
import com.valsano.qgb.testutil.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs H1 to H6: the centralized purchase screens, run against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    @Before
    public void standIn() throws Exception {
        BackendStub.start();
    }

    static boolean idle(java.util.concurrent.Callable<Boolean> done) throws Exception {
        return BackendStub.idleUntil(done, 30_000);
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
}

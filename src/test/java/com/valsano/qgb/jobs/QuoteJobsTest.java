package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.activity.QuotedDetailViewActivityNew;
import com.valsano.qgb.myview.SegmentControl;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.valsano.qgb.fragment.MapMarkerFragment;
import android.widget.PopupWindow;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs C1 to C7: the quote tab, quoting on a request, ITP, sunshine page, my offers, ratings. */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest {

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        android.content.Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "isLogin", true);
        SPUtils.put(c, "MemberId", 2001);
        SPUtils.put(c, "EpId", 601);
    }

    /** C1: the quote tab lists the requests with the banner, and a row opens the quote screen. */
    @Test
    public void c1QuoteTabListsRequests() throws Exception {
        QuotePageActivity a = Robolectric.buildActivity(QuotePageActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.listView);
        BackendStub.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3, 30_000);
        // refresh header + banner header + 2 rows + footer
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotedDetailViewActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("cgId"));

        SegmentControl seg = a.findViewById(R.id.segment_control);
        seg.getChildAt(1).performClick();
        BackendStub.idleUntil(() -> a.findViewById(R.id.map) != null
                && ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 2, 30_000);
        List<Marker> markers = ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals("张三", markers.get(0).getTitle());
        assertEquals("2", ((TextView) a.findViewById(R.id.user_num)).getText().toString());

        MapMarkerFragment map = null;
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof MapMarkerFragment) map = (MapMarkerFragment) f;
        }
        // A device gives the search box the window's first focus (Robolectric keeps it apart).
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_quto_header));
        map.onMarkerClick(markers.get(0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView near = popup.getContentView().findViewById(R.id.listView);
        BackendStub.idleUntil(() -> near.getAdapter() != null && near.getAdapter().getCount() > 2, 30_000);
        assertEquals("张三", ((TextView) popup.getContentView().findViewById(R.id.dialog_title)).getText().toString());
    }
}

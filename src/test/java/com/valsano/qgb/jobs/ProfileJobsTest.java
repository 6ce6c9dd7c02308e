package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.valsano.qgb.MainNewActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ECConversationActivity;
import com.valsano.qgb.activity.MeActivity;
import com.valsano.qgb.activity.QuotePageActivity;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.application.MyApplication;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs B1 to B10: the main tabs, the me page and the profile screens, run against the backend
 * stand-in with a logged-in member (MemberId 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "PhoneNo", "13800000000");
        SPUtils.put(app, "UserName", "张三");
    }

    @After
    public void tearDown() {
        System.clearProperty("qgb.location.lat");
        System.clearProperty("qgb.location.lng");
    }

    /** B1: the tabs open their screens, the broadcast shows the badge and hint, the location reaches MyApplication. */
    @Test
    public void b1MainTabs() throws Exception {
        System.setProperty("qgb.location.lat", "31.23");
        System.setProperty("qgb.location.lng", "121.47");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(BackendStub.idleUntil(() -> MyApplication.getInstance().getLocation() != null, 5_000));
        assertEquals(121.47, MyApplication.getInstance().getLocation().getLongitude(), 1e-6);

        assertEquals(QuotePageActivity.class.getName(), tabScreen(main));
        main.findViewById(R.id.accomplish_item).performClick();
        assertEquals(FindPageActivity.class.getName(), tabScreen(main));
        main.findViewById(R.id.setting_item).performClick();
        assertEquals(ECConversationActivity.class.getName(), tabScreen(main));
        main.findViewById(R.id.trail_item).performClick();
        assertEquals(MeActivity.class.getName(), tabScreen(main));

        main.sendBroadcast(new Intent(MainNewActivity.BROADCAST_ACTION).putExtra("count", 3).putExtra("highlight", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(badgeShown(main.findViewById(R.id.setting_item)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fram_height_light_hint).getVisibility());
        main.sendBroadcast(new Intent(MainNewActivity.BROADCAST_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(badgeShown(main.findViewById(R.id.setting_item)));
        assertEquals(View.GONE, main.findViewById(R.id.fram_height_light_hint).getVisibility());
    }

    /** The screen class that the current tab of the main screen holds. */
    private static String tabScreen(MainNewActivity main) {
        TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
        return shadowOf(spec).getContentAsIntent().getComponent().getClassName();
    }

    /** Whether the badge of a tab button is drawn (BadgeDrawer keeps it package-private). */
    private static boolean badgeShown(View button) throws Exception {
        Field f = button.getClass().getDeclaredField("badge");
        f.setAccessible(true);
        Object drawer = f.get(button);
        Method m = drawer.getClass().getDeclaredMethod("isShowBadge");
        m.setAccessible(true);
        return (Boolean) m.invoke(drawer);
    }
}

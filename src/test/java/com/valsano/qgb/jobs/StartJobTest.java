package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.valsano.qgb.MainActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ActionActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job A1: the launcher MainActivity stores the chosen role and goes on to login, or to
 * ActionActivity when logged in; a double Back leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        BackendStub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void buyerWhenLoggedOutGoesToLogin() {
        activity.findViewById(R.id.buy_steel).performClick();

        assertEquals(true, SPUtils.get(activity, "isBuyer", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("the login path keeps the role screen", activity.isFinishing());
    }

    @Test
    public void sellerWhenLoggedInGoesToRoleHomeAndCloses() {
        SPUtils.put(activity, "isLogin", true);

        activity.findViewById(R.id.sale_steel).performClick();

        assertEquals(false, SPUtils.get(activity, "isBuyer", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackLeaves() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}

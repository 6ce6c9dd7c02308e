package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.valsano.qgb.MainActivity;
import com.valsano.qgb.R;
import com.valsano.qgb.activity.ActionActivity;
import com.valsano.qgb.activity.LoginActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.testutil.Finger;
import com.valsano.qgb.utils.SPUtils;

import org.junit.After;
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

    /** The test ends once every reply it waits for is handled, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        assertTrue("the screen settled", BackendStub.awaitReplies());
    }

    @Test
    public void buyerWhenLoggedOutGoesToLogin() {
        Finger.tap(activity.findViewById(R.id.buy_steel));

        assertEquals(true, SPUtils.get(activity, "isBuyer", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse("the login path keeps the role screen", activity.isFinishing());
    }

    @Test
    public void sellerWhenLoggedInGoesToRoleHomeAndCloses() {
        SPUtils.put(activity, "isLogin", true);

        Finger.tap(activity.findViewById(R.id.sale_steel));

        assertEquals(false, SPUtils.get(activity, "isBuyer", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackLeaves() {
        pressBack(activity);
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /** Presses the Back key: its down and up events reach the screen's window as the system sends them. */
    static void pressBack(Activity a) {
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.valsano.qgb.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsano.qgb.R;
import com.valsano.qgb.activity.NoticeContactsActivity;
import com.valsano.qgb.module.find.FindPageActivity;
import com.valsano.qgb.testutil.BackendStub;
import com.valsano.qgb.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs D1 to D6: the find tab, publishing purchase requests and the buyer's own requests, run
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    private Application app;

    @Before
    public void loggedInBuyer() throws Exception {
        BackendStub.start();
        app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "MemberId", 1001);
        SPUtils.put(app, "PhoneNo", "13800000000");
    }

    /** Job D1: a quick text request is published and offers to notify contacts. */
    @Test
    public void d1QuickTextFindIsPublished() throws Exception {
        FindPageActivity activity = Robolectric.buildActivity(FindPageActivity.class).setup().get();
        activity.findViewById(R.id.text_tab).performClick();
        ((EditText) activity.findViewById(R.id.et_message)).setText("螺纹钢 HRB400 20吨");
        activity.findViewById(R.id.bt_submit).performClick();

        assertTrue(BackendStub.idleUntil(() -> findText(ShadowDialog.getLatestDialog(), "确定") != null, 30_000));
        findText(ShadowDialog.getLatestDialog(), "确定").performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3101, next.getIntExtra("cgId", 0));
        assertEquals(7001, next.getIntExtra("channelId", 0));
    }

    /** The first view under root (a dialog's window) showing text, or null. */
    static View findText(Dialog dialog, String text) {
        return dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}

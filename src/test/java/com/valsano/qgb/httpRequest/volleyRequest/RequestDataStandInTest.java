package com.valsano.qgb.httpRequest.volleyRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valsano.qgb.bean.PublicResultBean;
import com.valsano.qgb.bean.UserBean;
import com.valsano.qgb.testutil.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job I1: a RequestData call reaches the backend stand-in at the address from the qgb.base.url
 * setting, and its listener gets the bean ResponseFactory parsed from the stand-in's data
 * (stubs/server/data/user/Login.json, stubs/server/data/steel/ZL.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDataStandInTest {

    private final RecordingListener listener = new RecordingListener();

    @Before
    public void startStandIn() throws Exception {
        BackendStub.start();
    }

    @Test
    public void postLoginComesBackAsUserBean() throws Exception {
        RequestData.PostLogin(RuntimeEnvironment.getApplication(), "13800000000", "1234", "1", listener);

        assertTrue("no reply from the stand-in", BackendStub.idleUntil(listener::done, 30_000));
        assertNull(listener.error);
        assertEquals(RequestData.Action.LOGIN, listener.action);
        UserBean user = (UserBean) listener.bean;
        assertTrue(user.isMessageStatus());
        assertEquals(1001, user.getMemberId());
        assertEquals("张三", user.getName());
    }

    @Test
    public void getSteelKindsComesBackAsPublicResultBean() throws Exception {
        RequestData.GetSteelType(RuntimeEnvironment.getApplication(), listener);

        assertTrue("no reply from the stand-in", BackendStub.idleUntil(listener::done, 30_000));
        assertNull(listener.error);
        assertEquals(RequestData.Action.STEELZL, listener.action);
        PublicResultBean kinds = (PublicResultBean) listener.bean;
        assertEquals(4, kinds.getResult().size());
        assertEquals(1, kinds.getResult().get(0).getId());
        assertEquals("板材", kinds.getResult().get(0).getName());
    }

    /**
     * Keeps what the last callback delivered.
     */
    static class RecordingListener implements RequestListener {
        volatile boolean called;
        volatile RequestData.Action action;
        volatile Object bean;
        volatile Object error;

        @Override
        public void onSuccess(RequestData.Action method, Object obj) {
            action = method;
            bean = obj;
            called = true;
        }

        @Override
        public void onError(RequestData.Action method, Object statusCode) {
            action = method;
            error = statusCode;
            called = true;
        }

        boolean done() {
            return called;
        }
    }
}

package com.valsano.qgb.httpRequest.volleyRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.valsano.qgb.testutil.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job I1, error path: a request the stand-in has no data for (HTTP 404) and a request to a
 * loopback port where nothing listens both reach the listener's onError, never onSuccess.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDataErrorTest {

    private final RequestDataStandInTest.RecordingListener listener = new RequestDataStandInTest.RecordingListener();

    @Before
    public void startStandIn() throws Exception {
        BackendStub.start();
    }

    @Test
    public void pathWithoutDataReachesOnErrorWithStatus404() throws Exception {
        // The stand-in has no data file for this path, so it answers 404.
        String missing = BackendStub.start() + "no/such/path";
        RequestService.getInstance(RuntimeEnvironment.getApplication())
                .get(RequestData.Action.QianDao, listener, missing);

        assertTrue("no callback", BackendStub.idleUntil(listener::done, 30_000));
        assertEquals(RequestData.Action.QianDao, listener.action);
        assertNull(listener.bean);
        assertEquals(404, listener.error);
    }

    @Test
    public void refusedConnectionReachesOnError() throws Exception {
        String closed = "http://127.0.0.1:" + BackendStub.freePort() + "/QGB/ZL";
        RequestService.getInstance(RuntimeEnvironment.getApplication())
                .get(RequestData.Action.STEELZL, listener, closed);

        assertTrue("no callback", BackendStub.idleUntil(listener::done, 30_000));
        assertEquals(RequestData.Action.STEELZL, listener.action);
        assertNull(listener.bean);
        assertTrue("expected a VolleyError, got " + listener.error, listener.error instanceof VolleyError);
    }
}

package com.valsano.qgb.httpRequest.volleyRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends RequestData's calls with Volley, all on one RequestQueue, and hands each reply back to the
 * caller's RequestListener on the main thread:
 * <ul>
 * <li>a reply (HTTP 2xx) goes through {@link ResponseFactory#parseResponse} and the result, which
 * can be null when the body does not parse, to {@code onSuccess(action, bean)};</li>
 * <li>a failure goes to {@code onError(action, status)}, where status is the HTTP status code
 * (Integer) when the server answered with an error status, and otherwise the VolleyError (no
 * connection, refused, timeout) or the exception that stopped the parse. An action that has no
 * address in RequestData.API_URLS fails the same way, with an IllegalArgumentException.</li>
 * </ul>
 * Replies are never cached: each call reaches the server.
 */
public class RequestService {

    private static final String TAG = "RequestService";

    private static RequestService instance;

    private final Context mContext;
    private final RequestQueue mQueue;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private RequestService(Context appContext) {
        mContext = appContext;
        mQueue = Volley.newRequestQueue(appContext);
    }

    /**
     * The one instance, bound to the application context. A different application context (a new
     * test application, for one) gets a fresh instance and queue; the old queue is stopped.
     */
    public static synchronized RequestService getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.mContext != app) {
            if (instance != null) {
                instance.mQueue.stop();
            }
            instance = new RequestService(app);
        }
        return instance;
    }

    /**
     * POSTs params as a form (application/x-www-form-urlencoded, UTF-8) to the address that
     * RequestData.API_URLS holds for action. A null value goes out as the empty text.
     */
    public void post(RequestData.Action action, Map<String, String> params, RequestListener listener) {
        String url = RequestData.API_URLS.get(action);
        if (url == null) {
            failLater(action, listener, new IllegalArgumentException("no address for " + action));
            return;
        }
        Map<String, String> form = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Log.d(TAG, "POST " + url + " " + form);
        add(new TextRequest(Request.Method.POST, url, form, action, listener));
    }

    /**
     * GETs url, the full address with its query, and reports the reply as action's.
     */
    public void get(RequestData.Action action, RequestListener listener, String url) {
        if (url == null) {
            failLater(action, listener, new IllegalArgumentException("no address for " + action));
            return;
        }
        Log.d(TAG, "GET " + url);
        add(new TextRequest(Request.Method.GET, asciiUrl(url), null, action, listener));
    }

    /**
     * Callers put query values such as city names into the address unescaped. Android's HTTP stack
     * sends their UTF-8 escapes; the JVM's sends them raw, so they are escaped here.
     */
    private static String asciiUrl(String url) {
        try {
            return new java.net.URI(url).toASCIIString();
        } catch (java.net.URISyntaxException e) {
            return url;
        }
    }

    private void add(TextRequest request) {
        request.setShouldCache(false);
        request.setTag(request.action);
        mQueue.add(request);
    }

    private void failLater(final RequestData.Action action, final RequestListener listener, final Object status) {
        Log.e(TAG, action + " failed: " + status);
        if (listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(action, status);
            }
        });
    }

    private void deliver(RequestData.Action action, RequestListener listener, String body) {
        Object bean;
        try {
            bean = ResponseFactory.parseResponse(mContext, action, body);
        } catch (RuntimeException e) {
            Log.e(TAG, action + " reply did not parse: " + body, e);
            if (listener != null) {
                listener.onError(action, e);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(action, bean);
        }
    }

    private static Object statusOf(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        return response != null ? Integer.valueOf(response.statusCode) : error;
    }

    /**
     * A request whose reply is the body as text, decoded with the charset the server names, UTF-8
     * when it names none (Volley's StringRequest would take ISO-8859-1 and garble Chinese).
     */
    private final class TextRequest extends Request<String> {
        private final Map<String, String> form;
        private final RequestData.Action action;
        private final RequestListener listener;

        TextRequest(int method, String url, Map<String, String> form,
                    final RequestData.Action action, final RequestListener listener) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Object status = statusOf(error);
                    Log.e(TAG, action + " failed: " + status);
                    if (listener != null) {
                        listener.onError(action, status);
                    }
                }
            });
            this.form = form;
            this.action = action;
            this.listener = listener;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return form;
        }

        @Override
        protected String getParamsEncoding() {
            return "UTF-8";
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String body;
            try {
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                body = new String(response.data);
            }
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String body) {
            deliver(action, listener, body);
        }
    }
}

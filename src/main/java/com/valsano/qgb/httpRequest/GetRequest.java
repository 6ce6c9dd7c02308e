package com.valsano.qgb.httpRequest;

import com.android.volley.Request;
import com.android.volley.Response;


/**
 * GET request of a full URL (query included) whose JSON reply Gson parses into clazz.
 */
public class GetRequest<T> extends GsonRequest<T> {

    public GetRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                      Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, clazz, listener, errorListener);
    }
}

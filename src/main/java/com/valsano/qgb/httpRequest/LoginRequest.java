/*
 * Sends form parameters as a Volley POST and maps the JSON reply onto the given class with Gson.
 * The parameters are copied when the request is built and handed to Volley by getParams.
 * parseNetworkResponse turns the body into an object, which deliverResponse passes to the
 * listener; malformed JSON ends up at the error listener.
 */
package com.valsano.qgb.httpRequest;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;


public class LoginRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> mParams = new HashMap<String, String>();
    private final Response.Listener<T> mListener;

    /**
     * The request is always a POST; clazzs sets the type Gson builds from the reply.
     */
    public LoginRequest(String url, Class<T> clazzs, Map<String,String> params,
                        Response.Listener<T>listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.clazz = clazzs;
        mListener = listener;
        //给参数赋值
        mParams.putAll(params);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The raw body is decoded with the default charset and logged under the tag
            // "GetVerificationRequest".
            String jsonString = new String(response.data);
            Log.i("GetVerificationRequest", jsonString);
            // Headers supply the cache entry stored alongside the parsed object.
            return Response.success(gson.fromJson(jsonString, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // A syntax error becomes a ParseError, which Volley delivers to errorListener.
            return Response.error(new ParseError(e));
        }

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the POST body; it holds copies of the entries given to
        // the constructor.
        return mParams;
    }

    @Override
    protected void deliverResponse(T response) {
        // Runs only for successful parses and hands the parsed object to the listener.
        mListener.onResponse(response);
    }
}

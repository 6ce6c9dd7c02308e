/*
 * Callback pair reporting a request's result or its error, tagged with the action.
 */
package com.valsano.qgb.httpRequest.volleyRequest;

/**
 * volley请求接口
 */
public interface RequestListener {

    void onSuccess(RequestData.Action method, Object obj);

    void onError(RequestData.Action method, Object statusCode);
}

// Stand-in for the Hyphenate (Easemob) chat SDK: the callback of an asynchronous call such as
// EMClient.login or logout; the stand-in calls it on a background thread like the real client.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

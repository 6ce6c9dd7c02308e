// Stand-in for the Baidu auto-update SDK: called when BDAutoUpdateSDK.uiUpdateAction has finished.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}

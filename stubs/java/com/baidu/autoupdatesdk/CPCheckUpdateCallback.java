// Stand-in for the Baidu auto-update SDK: the answer to BDAutoUpdateSDK.cpUpdateCheck (both
// arguments null when there is no update).
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}

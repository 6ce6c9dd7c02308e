// Stand-in for the Baidu auto-update SDK: an update package already downloaded, with its path.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String installPath;

    public AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }
}

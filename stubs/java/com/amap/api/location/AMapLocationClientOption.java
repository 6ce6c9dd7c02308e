// Stand-in for the AMap location SDK: the options of an AMapLocationClient (one fix, or repeated
// fixes every two seconds). No address is looked up, so setNeedAddress changes nothing.
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation = false;
    private long interval = 2000;

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }
}

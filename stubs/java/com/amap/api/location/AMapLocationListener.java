// Stand-in for the AMap location SDK: the callback through which AMapLocationClient reports a fix
// or a failure.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}

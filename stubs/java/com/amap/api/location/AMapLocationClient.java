// Stand-in for the AMap location SDK: a plain location device. startLocation reports to the
// listener, on the main looper, the position given by the Java system properties
// qgb.location.lat / qgb.location.lng.
// Without location permission it reports error 12; without those properties (no position source)
// error 13. With onceLocation false it reports again every interval until stopLocation.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Each report reads the two properties anew, so a test can move the position between repeats. A
 * fix here carries only latitude, longitude and time, with no accuracy or address, unlike the AMap
 * SDK, whose fixes come from the device's own position sources.
 */
public class AMapLocationClient {

    public static final String PROP_LAT = "qgb.location.lat";
    public static final String PROP_LNG = "qgb.location.lng";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void startLocation() {
        handler.removeCallbacks(locateTask);
        started = true;
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        Double lat = parse(System.getProperty(PROP_LAT));
        Double lng = parse(System.getProperty(PROP_LNG));
        if (lat == null || lng == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP);
            location.setErrorInfo("定位失败，没有可用的定位来源");
            return location;
        }
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static Double parse(String value) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

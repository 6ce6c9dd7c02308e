// Stand-in for the AMap search SDK: a plain geocoding client. No geocoding service can be reached
// here, so every query is answered asynchronously, on the main looper, through the listener with
// an empty result and AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, the failure that the
// callers (MapMarkerFragment) report to the user.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class GeocodeSearch {
    /** 高德（火星）坐标系 */
    public static final String AMAP = "autonavi";

    private static final String TAG = "GeocodeSearch";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        Log.d(TAG, "geocode " + (query == null ? null : query.getLocationName() + "/" + query.getCity())
                + ": no geocoding service");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, new ArrayList<GeocodeAddress>()),
                            AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                }
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Log.d(TAG, "regeocode " + (query == null ? null : query.getPoint()) + ": no geocoding service");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, null),
                            AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                }
            }
        });
    }
}

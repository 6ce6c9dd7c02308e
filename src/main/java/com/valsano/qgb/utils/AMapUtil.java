/*
 * Converts a search-service LatLonPoint into a map LatLng by copying latitude and longitude, and
 * passes null through unchanged.
 */
package com.valsano.qgb.utils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */
public class AMapUtil {

    private AMapUtil() {
    }

    /**
     * 搜索服务的 LatLonPoint 转成地图用的 LatLng；null 为 null
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}

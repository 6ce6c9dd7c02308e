// Stand-in for the AMap search SDK: a reverse-geocode query for a point (the radius in metres and
// the coordinate type, GeocodeSearch.AMAP, are accepted and not used).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}

// Stand-in for the AMap search SDK: the answer to a GeocodeQuery, a list of addresses.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.geocodeAddressList = addresses != null ? addresses : new ArrayList<GeocodeAddress>();
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}

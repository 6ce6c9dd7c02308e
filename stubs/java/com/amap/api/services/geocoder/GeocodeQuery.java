// Stand-in for the AMap search SDK: a geocode query (an address or place name, and the city to
// search in).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private String locationName;
    private String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}

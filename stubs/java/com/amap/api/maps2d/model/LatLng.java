// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): a plain map renderer. The served map2d jar
// contacts AMap's servers (key check, map tiles) and keeps its markers in a screen projection that a
// view without size never fills; this one keeps the markers in memory, and its MapView shows each
// marker as a labelled pin (no tiles) that hands a tap to the OnMarkerClickListener.
package com.amap.api.maps2d.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}

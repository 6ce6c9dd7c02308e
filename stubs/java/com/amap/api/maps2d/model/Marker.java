// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): a plain map renderer. The served map2d jar
// contacts AMap's servers (key check, map tiles) and keeps its markers in a screen projection that a
// view without size never fills; this one keeps the markers in memory, and its MapView shows each
// marker as a labelled pin (no tiles) that hands a tap to the OnMarkerClickListener.
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

public class Marker {

    private final LatLng position;
    private final String title;
    private Object object;

    public Marker(AMap map, MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}

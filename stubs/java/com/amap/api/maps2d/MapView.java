// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): a plain map renderer. The served map2d jar
// contacts AMap's servers (key check, map tiles) and keeps its markers in a screen projection that a
// view without size never fills; this one keeps the markers in memory and draws nothing.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /** The map of this view; its loaded callback runs once the view is created. */
    public AMap getMap() {
        if (map == null) {
            map = new AMap();
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}

// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): a plain map renderer. The served map2d jar
// contacts AMap's servers (key check, map tiles) and keeps its markers in a screen projection that a
// view without size never fills; this one keeps the markers in memory and shows each marker as a
// labelled pin (no tiles), placed by its position within the markers' bounds; a tap on a pin goes
// to the map's OnMarkerClickListener.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;

import java.util.List;

public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8EFE0);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EFE0);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /** The map of this view; its loaded callback runs once the view is created. */
    public AMap getMap() {
        if (map == null) {
            map = new AMap();
            map.setMarkersChanged(new Runnable() {
                @Override
                public void run() {
                    showPins();
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
        return map;
    }

    private void showPins() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (final Marker marker : map.getMapScreenMarkers()) {
            TextView pin = new TextView(getContext());
            pin.setText(marker.getTitle());
            pin.setTextColor(Color.WHITE);
            pin.setGravity(Gravity.CENTER);
            pin.setMinWidth((int) (48 * density));
            pin.setMinHeight((int) (32 * density));
            pin.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(0xFFE53935);
            bubble.setCornerRadius(16 * density);
            pin.setBackground(bubble);
            pin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.markerTapped(marker);
                }
            });
            addView(pin, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        List<Marker> markers = map == null ? null : map.getMapScreenMarkers();
        if (markers == null || markers.size() != getChildCount()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (Marker m : markers) {
            minLat = Math.min(minLat, m.getPosition().latitude);
            maxLat = Math.max(maxLat, m.getPosition().latitude);
            minLng = Math.min(minLng, m.getPosition().longitude);
            maxLng = Math.max(maxLng, m.getPosition().longitude);
        }
        int width = right - left, height = bottom - top;
        for (int i = 0; i < markers.size(); i++) {
            View pin = getChildAt(i);
            int freeX = Math.max(0, width - pin.getMeasuredWidth()), freeY = Math.max(0, height - pin.getMeasuredHeight());
            double fx = maxLng > minLng ? (markers.get(i).getPosition().longitude - minLng) / (maxLng - minLng) : 0.5;
            double fy = maxLat > minLat ? (maxLat - markers.get(i).getPosition().latitude) / (maxLat - minLat) : 0.5;
            // Pins stay a fifth of the free space away from the edges.
            int x = (int) (freeX * (0.2 + 0.6 * fx)), y = (int) (freeY * (0.2 + 0.6 * fy));
            pin.layout(x, y, x + pin.getMeasuredWidth(), y + pin.getMeasuredHeight());
        }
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

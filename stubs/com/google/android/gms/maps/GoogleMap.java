// Stand-in for Google Maps (com.google.android.gms.maps), which no registry here serves; only what GoogleMapsLocationsFragment calls.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Keeps what the code puts on the map. Each marker becomes a line "title\nsnippet" in the map
 * fragment's view, read from the options when addMarker is called (the caller reuses one options object).
 */
public final class GoogleMap {
    private final LinearLayout mMarkerLines;
    private LatLng mCameraTarget;
    private float mCameraZoom;
    private boolean mMyLocationEnabled;

    GoogleMap(LinearLayout markerLines) {
        mMarkerLines = markerLines;
    }

    public void addMarker(MarkerOptions options) {
        TextView line = new TextView(mMarkerLines.getContext());
        line.setText(options.getTitle() + "\n" + options.getSnippet());
        mMarkerLines.addView(line);
    }

    /**
     * The real map throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.target;
        mCameraZoom = update.zoom;
    }
}

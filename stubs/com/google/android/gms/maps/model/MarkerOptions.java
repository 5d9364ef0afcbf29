// Stand-in for Google Maps (com.google.android.gms.maps), which no registry here serves; only what GoogleMapsLocationsFragment calls.
package com.google.android.gms.maps.model;

/** A marker to add: where it goes and the two lines it shows. */
public final class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}

// Stand-in for the maps renderer's MarkerOptions (Google Maps Android API), which is not served
// here: a builder for the title and snippet of a marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private String title;
    private String snippet;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** Nothing is drawn, so the position is not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}

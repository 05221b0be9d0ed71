// Stand-in for the maps renderer's Marker (Google Maps Android API), which is not served here: the
// title, snippet and position a marker was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;
    private final String snippet;
    private final LatLng position;

    public Marker(MarkerOptions options) {
        title = options.getTitle();
        snippet = options.getSnippet();
        position = options.getPosition();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }
}

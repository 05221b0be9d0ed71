// Stand-in for the maps renderer's CameraPosition (Google Maps Android API), which is not served
// here: where the stand-in GoogleMap's camera points and at what zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}

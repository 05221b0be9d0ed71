// Stand-in for the maps renderer's GoogleMap (Google Maps Android API), which is not served here: it
// draws nothing, but keeps the markers and the camera; SupportMapFragment shows the markers as rows
// and hands a row tap on as that marker's info-window click.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final Runnable onMarkersChanged;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(Runnable onMarkersChanged) {
        this.onMarkersChanged = onMarkersChanged;
    }

    public void clear() {
        markers.clear();
        onMarkersChanged.run();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        onMarkersChanged.run();
        return marker;
    }

    /** The markers currently on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
    }

    /** Nothing is drawn, so the camera jumps straight to the target. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** No location dot is drawn here, so this does nothing. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** No buildings are drawn here, so this does nothing. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    void infoWindowClicked(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}

// Stand-in for the maps renderer's SupportMapFragment (Google Maps Android API), which is not served
// here: instead of a map it shows a scrolling list with one plain row per marker (its title); a tap
// on a row counts as a tap on that marker's info window. The GoogleMap exists from construction, so
// getMap() works straight after the layout holding the fragment is inflated.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap(this::showMarkers);
    private LinearLayout rows;

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
        showMarkers();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rows = null;
    }

    private void showMarkers() {
        if (rows == null) {
            return;
        }
        rows.removeAllViews();
        int padding = Math.round(12 * rows.getResources().getDisplayMetrics().density);
        for (final Marker marker : map.getMarkers()) {
            TextView row = new TextView(rows.getContext());
            row.setText(marker.getTitle());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> map.infoWindowClicked(marker));
            rows.addView(row);
        }
    }
}

// Stand-in for Google Play services' fused location provider, which is not served here:
// getLastLocation hands on the most recent last known location Android's LocationManager has over
// all its providers, or null when there is none (or location permission is missing).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        Context context = client.getContext();
        Location latest = latestKnown(context, null);
        // Each context may hold its own LocationManager, so the application's is read as well.
        Context application = context.getApplicationContext();
        if (application != null && application != context) {
            latest = latestKnown(application, latest);
        }
        return latest;
    }

    private static Location latestKnown(Context context, Location latest) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return latest;
        }
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                    latest = location;
                }
            } catch (SecurityException e) {
                // No location permission: this provider gives nothing.
            }
        }
        return latest;
    }
}

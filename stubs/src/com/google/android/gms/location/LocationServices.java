// Stand-in for Google Play services' LocationServices, which is not served here: API is a plain
// handle and FusedLocationApi reads the device's last known location from Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}

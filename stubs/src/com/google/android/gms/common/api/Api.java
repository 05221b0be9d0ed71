// Stand-in for Google Play services' Api (the handle passed to GoogleApiClient.Builder.addApi),
// which is not served here: only LocationServices.API exists, and it carries nothing.
package com.google.android.gms.common.api;

public final class Api {
}

// Stand-in for Google Play services' ConnectionResult, which is not served here: the stand-in
// GoogleApiClient never fails to connect, so no instance is ever made; the app only names the type.
package com.google.android.gms.common;

public final class ConnectionResult {
}

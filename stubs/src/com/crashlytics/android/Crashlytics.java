// Stand-in for the Crashlytics crash-reporting kit, which is not served here: it logs what it would
// report with android.util.Log and sends nothing.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void setString(String key, String value) {
        Log.i(TAG, "Would record key " + key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Would report a non-fatal exception", throwable);
    }
}

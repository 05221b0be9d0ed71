// Stand-in for Fabric (io.fabric.sdk.android), the crash-reporting service's start-up hook, which is
// not served here: with() only logs which kits the app would start; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "Would start kit " + kit.getClass().getSimpleName() + " (stand-in, nothing is sent)");
        }
    }
}

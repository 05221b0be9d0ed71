/*
 * Two small Android helpers: one reports whether the device has a network that is connected or
 * connecting, and the other loads an ad into a given AdView.
 */
package bin.power.nct.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NetworkHelper {
    public static boolean CheckForInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

// test for connection
        boolean connected;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and that case counts as
        // offline.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            connected = true;
        } else {
            connected = false;
        }
        Log.i("Connected", connected+"");
        return connected;
    }

    public static void fillAdView (AdView adView) {
        // The keyword Nottingham is the only targeting added to the request.
        AdRequest adRequest = new AdRequest.Builder()
                .addKeyword("Nottingham")
                .build();

        adView.loadAd(adRequest);
    }
}

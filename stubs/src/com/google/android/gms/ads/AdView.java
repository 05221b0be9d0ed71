// Stand-in for the ad service's banner AdView (Google Mobile Ads), which is not served here: a plain
// grey banner-sized (50dp high) view that layouts can place; loadAd only logs, no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final int BANNER_HEIGHT_DP = 50;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bannerHeight = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(bannerHeight, heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "Ad request with keywords " + request.keywords + " not sent (stand-in, no ads served)");
    }
}

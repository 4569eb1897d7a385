// Stand-in for the ads SDK, which is not served here: no ad service, so no ad loads.
package com.google.android.gms.ads;

import android.content.Context;

// The empty AdView shows no banner, so a size carries nothing.
public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}

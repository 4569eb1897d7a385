// Stand-in for the ads SDK, which is not served here: no ad service, so no ad loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    // There is no ad service to start, so initialization never completes.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}

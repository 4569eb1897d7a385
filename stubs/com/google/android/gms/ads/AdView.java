// Stand-in for the ads SDK, which is not served here: no ad service, so no ad loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

// An empty banner view: with no ad service, loadAd fills it with nothing.
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}

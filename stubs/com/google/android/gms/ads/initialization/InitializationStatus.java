// Stand-in for the ads SDK, which is not served here: no ad service, so no ad loads.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): loadAd reports loaded,
// posted to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class NativeExpressAdView {
    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
    }
}

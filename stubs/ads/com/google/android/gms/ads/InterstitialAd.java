// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): loadAd reports loaded and
// show reports closed, each posted to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> adListener.onAdLoaded());
    }

    public void show() {
        handler.post(() -> adListener.onAdClosed());
    }
}

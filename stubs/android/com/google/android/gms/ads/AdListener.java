// Stand-in for the Google Mobile Ads SDK (an ad service, not served by the registries): the
// listener that InterstitialAd calls back.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}

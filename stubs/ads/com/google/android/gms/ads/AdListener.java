// Stand-in for the Google Mobile Ads SDK's AdListener: ad services can't be reached here, so the SDK is not
// rebuilt. Only the callbacks the app overrides; the stand-in AdLoader calls onAdLoaded after handing over its
// placeholder ad.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}

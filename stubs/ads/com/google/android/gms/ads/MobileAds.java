// Stand-in for the Google Mobile Ads SDK's MobileAds: ad services can't be reached here, so initializing starts
// nothing and the request configuration is not sent anywhere.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}

// Stand-in for the Google Mobile Ads SDK's NativeAd: only its Image type, whose drawable the app shows as the
// ad's icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}

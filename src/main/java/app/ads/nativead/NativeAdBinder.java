/*
 * Keeps the context, ad unit id and FrameLayout used to show a unified native ad, refusing null
 * for each. adLoader, ad and adView start null and can be assigned later.
 */
package app.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdBinder {
    public final String adId;
    public AdLoader adLoader;
    public final Context context;
    public final FrameLayout layout;
    public UnifiedNativeAd ad;
    public UnifiedNativeAdView adView;

    /**
     * Checks context, then adId, then layout; the first null makes checkNotNullParameter throw and
     * name that parameter, so no field is set.
     */
    public NativeAdBinder(Context context, String adId, FrameLayout layout) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (adId == null) {
            Intrinsics.checkNotNullParameter(adId, "adId");
            throw null;
        } else if (layout != null) {
            this.context = context;
            this.adId = adId;
            this.layout = layout;
        } else {
            Intrinsics.checkNotNullParameter(layout, "layout");
            throw null;
        }
    }
}

/*
 * Holds what loading one unified native ad needs: the context, the ad unit id, a FrameLayout for
 * the ad view and a root LinearLayout. The constructor rejects any null argument. loadAd then
 * builds and starts the loader, passing this holder to both callback objects.
 */
package app.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import kotlin.jvm.internal.Intrinsics;

public final class NativeAdHolder {
    public final String adId;
    /**
     * adLoader, ad and adView are mutable, and the constructor leaves them
     * null.
     */
    public AdLoader adLoader;
    public final Context context;
    public final FrameLayout layout;
    public UnifiedNativeAd ad;
    public UnifiedNativeAdView adView;
    public final LinearLayout rootView;

    /**
     * Checks run in parameter order, so with several nulls the exception names the first one, and
     * no field is set.
     */
    public NativeAdHolder(Context context, String adId, FrameLayout layout, LinearLayout rootView) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (adId == null) {
            Intrinsics.checkNotNullParameter(adId, "adId");
            throw null;
        } else if (layout == null) {
            Intrinsics.checkNotNullParameter(layout, "layout");
            throw null;
        } else if (rootView != null) {
            this.context = context;
            this.adId = adId;
            this.layout = layout;
            this.rootView = rootView;
        } else {
            Intrinsics.checkNotNullParameter(rootView, "rootView");
            throw null;
        }
    }

    /**
     * Builds the AdLoader for adId: NativeAdLoadCallback puts each loaded ad's view into layout and
     * NativeAdPopulator fills it; then requests one ad.
     */
    public void loadAd() {
        // Each call replaces adLoader with a new one, so repeated calls start separate loads.
        adLoader = new AdLoader.Builder(context, adId)
                .forUnifiedNativeAd(new NativeAdLoadCallback(this))
                .withAdListener(new NativeAdPopulator(this))
                .build();
        // A default request with no extras; results come back asynchronously through the two
        // callbacks.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}

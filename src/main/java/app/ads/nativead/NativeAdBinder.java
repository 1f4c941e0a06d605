package app.ads.nativead;

import a.c.b.a.a.c_2;
import a.c.b.a.a.n.j_2;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import h.o.c.Intrinsics;

/**
 * Same as NativeAdHolder but without a rootView; the three mutable fields also start null.
 */
public final class NativeAdBinder {
    public final String adId;
    public c_2 adRequest;
    public final Context context;
    public final FrameLayout layout;
    public j_2 nativeAdLoader;
    public UnifiedNativeAdView nativeAdView;

    public NativeAdBinder(Context context, String adId, FrameLayout layout) {
        // All three arguments must be non-null.
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        } else if (adId == null) {
            Intrinsics.a("adId");
            throw null;
        } else if (layout != null) {
            this.context = context;
            this.adId = adId;
            this.layout = layout;
        } else {
            Intrinsics.a("layout");
            throw null;
        }
    }
}

package app.ads.nativead;

import a.c.b.a.a.c_2;
import a.c.b.a.a.n.j_2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import h.o.c.Intrinsics;

/**
 * Holds what one native ad needs: the context, adId, the FrameLayout to fill and a rootView
 * LinearLayout.
 */
public final class NativeAdHolder {
    public final String adId;
    /**
     * adRequest, nativeAdLoader and nativeAdView are mutable, and the constructor leaves them
     * null.
     */
    public c_2 adRequest;
    public final Context context;
    public final FrameLayout layout;
    public j_2 nativeAdLoader;
    public UnifiedNativeAdView nativeAdView;
    public final LinearLayout rootView;

    public NativeAdHolder(Context context, String adId, FrameLayout layout, LinearLayout rootView) {
        // A null argument ends construction with an exception before any field is set.
        if (context == null) {
            Intrinsics.a("context");
            throw null;
        } else if (adId == null) {
            Intrinsics.a("adId");
            throw null;
        } else if (layout == null) {
            Intrinsics.a("layout");
            throw null;
        } else if (rootView != null) {
            this.context = context;
            this.adId = adId;
            this.layout = layout;
            this.rootView = rootView;
        } else {
            Intrinsics.a("rootView");
            throw null;
        }
    }
}

/*
 * Replaces the ad kept in the shared NativeAdHolder each time a native ad loads. It destroys the
 * previous ad, detaches the old ad view from the holder's layout, then inflates and attaches a
 * fresh small ad view. NativeAdPopulator later reads holder.ad and holder.adView to fill that
 * view.
 */
package app.ads.nativead

import android.view.LayoutInflater
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.telrorio.weather.R

internal class NativeAdLoadCallback (private val holder: NativeAdHolder): UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        // Destroying the old ad before the reference is overwritten leaves at most one ad held
        // here.
        if (holder.ad != null) {
            holder.ad!!.destroy()
        }

        if (holder.adView != null) {
            holder.layout.removeView(holder.adView)
        }

        holder.ad = unifiedNativeAd
        val inflater = LayoutInflater.from(holder.context)

        // Inflated with no parent and attached just below, so the layout holds only the newest ad
        // view.
        holder.adView = inflater.inflate(R.layout.native_ad_small, null) as UnifiedNativeAdView

        holder.layout.addView(holder.adView)
    }
}

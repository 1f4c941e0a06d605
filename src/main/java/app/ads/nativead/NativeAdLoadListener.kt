/*
 * Swaps in each newly loaded native ad: the previous ad is destroyed and its view removed, then
 * the new ad and a freshly inflated view are stored in the holder for NativeAdController to fill.
 */
package app.ads.nativead

import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.telrorio.weather.R

class NativeAdLoadListener(private val holder: NativeAdBinder) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        // Release the previously loaded ad, if any
        val previousAd = holder.ad
        if (previousAd != null) {
            try {
                previousAd.destroy()
            } catch (e: RemoteException) {
                Log.e("Ads", "", e)
            }
        }
        val previousAdView = holder.adView
        if (previousAdView != null) {
            holder.layout.removeView(previousAdView)
        }
        holder.ad = unifiedNativeAd
        val inflater: LayoutInflater = LayoutInflater.from(holder.context)
        // The view is inflated with no parent, so it is attached only by the addView below.
        holder.adView = inflater.inflate(R.layout.native_ad_drawer, null) as UnifiedNativeAdView
        holder.layout.addView(holder.adView)

    }
}

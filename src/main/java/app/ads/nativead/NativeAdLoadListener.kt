package app.ads.nativead

import a.c.b.a.a.n.j_2
import a.c.b.a.h.a.d3
import android.os.RemoteException
import android.view.LayoutInflater
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.telrorio.weather.R
import e.v.z

class NativeAdLoadListener(private val holder: NativeAdBinder) : j_2.b {

    override fun a(unifiedNativeAd: j_2) {
        // Release the previously loaded ad, if any
        val previousAd = try {
            // The lateinit ad is unset before the first load; the exception stands in for no
            // previous ad.
            holder.ad
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (previousAd != null) {
            // A failed destroy is logged and replacement continues.
            try {
                (previousAd as d3).a_5.destroy()
            } catch (e: RemoteException) {
                z.c("", e)
            }
        }
        val previousAdView = try {
            holder.adView
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
        if (previousAdView != null) {
            // Keeps a single ad view in the layout across loads.
            holder.layout.removeView(previousAdView)
        }
        holder.ad = unifiedNativeAd
        val inflater: LayoutInflater = LayoutInflater.from(holder.context)
        holder.adView = inflater.inflate(R.layout.native_ad_drawer, null) as UnifiedNativeAdView
        holder.layout.addView(holder.adView)

    }
}

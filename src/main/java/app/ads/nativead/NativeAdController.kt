package app.ads.nativead

import a.c.b.a.a.b
import a.c.b.a.a.d_2
import a.c.b.a.h.a.d3
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.formats.MediaView
import com.telrorio.weather.R

class NativeAdController(private val holder: NativeAdBinder) : b() {

    override fun a() {
        holder.adLoader.a(d_2.a_2().a())
    }

    override fun d() {
        // Nothing to bind until the ad view has been inflated
        try {
            // Reading the lateinit adView throws until the load listener has inflated one; that
            // exception ends the bind early.
            holder.adView
        } catch (e: UninitializedPropertyAccessException) {
            return
        }
        val mediaView = holder.adView.findViewById<MediaView>(R.id.native_ad_media)
        // Views are looked up from the current adView each time, because every load replaces it
        // with a freshly inflated layout.
        holder.adView.headlineView = holder.adView.findViewById(R.id.native_ad_title)
        holder.adView.iconView = holder.adView.findViewById(R.id.native_ad_icon)
        holder.adView.bodyView = holder.adView.findViewById(R.id.native_ad_body)
        holder.adView.storeView = holder.adView.findViewById(R.id.native_ad_store)
        holder.adView.callToActionView = holder.adView.findViewById(R.id.native_ad_call_to_action)
        holder.adView.starRatingView = holder.adView.findViewById(R.id.rating_bar)
        holder.adView.priceView = holder.adView.findViewById(R.id.native_ad_price)
        holder.adView.bodyView = holder.adView.findViewById(R.id.native_ad_body)

        (holder.adView.headlineView as TextView).text = holder.ad.c()

        // Optional assets are checked before they are shown.
        if (holder.ad.b() == null) {
            // The call-to-action stays INVISIBLE rather than GONE, so it keeps its space in the
            // layout.
            holder.adView.callToActionView.visibility = View.INVISIBLE

        } else {
            holder.adView.callToActionView.visibility = View.VISIBLE

        }
        if ((holder.ad as d3).c == null) {
            holder.adView.iconView.visibility = View.GONE
        } else {
            (holder.adView.iconView as ImageView).setImageDrawable(
                (holder.ad as d3).c.b_3
            )
            holder.adView.iconView.visibility = View.VISIBLE
        }
        // A null and an empty store name both hide the view.
        if (holder.ad.f() == null || holder.ad.f()
                .isEmpty()
        ) {
            holder.adView.storeView.visibility = View.GONE
        } else {
            (holder.adView.storeView as TextView).text = holder.ad.f()
            holder.adView.storeView.visibility = View.VISIBLE
        }
        // Price and body are only shown when the ad has no star rating
        if (holder.ad.e() == null) {
            holder.adView.starRatingView.visibility = View.GONE
            if (holder.ad.d() == null || holder.ad.d().isEmpty()) {
                holder.adView.priceView.visibility = View.GONE
            } else {
                (holder.adView.priceView as TextView).text = holder.ad.d()
                holder.adView.priceView.visibility = View.VISIBLE
            }
            if (holder.ad.a() == null || holder.ad.a().isEmpty()) {
                holder.adView.bodyView.visibility = View.GONE
            } else {
                (holder.adView.bodyView as TextView).text = holder.ad.a()
                holder.adView.bodyView.visibility = View.VISIBLE
            }
        } else {
            val findViewById = holder.adView.findViewById<RatingBar>(R.id.rating_bar)
            findViewById.rating = holder.ad.e().toFloat()
            holder.adView.starRatingView.visibility = View.VISIBLE
            // With a rating present, price and body stay hidden even when the ad supplies them.
            holder.adView.priceView.visibility = View.GONE
            holder.adView.bodyView.visibility = View.GONE
        }
        // The container is shown only after every asset view is filled, and setNativeAd comes last
        // so the asset views are already assigned when the ad is attached.
        holder.layout.visibility = View.VISIBLE
        holder.adView.setNativeAd(holder.ad)
    }
}

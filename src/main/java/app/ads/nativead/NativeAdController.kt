/*
 * Fills a native ad's view from the current ad, and requests a new ad whenever one is closed.
 * onAdLoaded binds each asset view by id onto holder.adView, fills or hides each asset according
 * to what the ad carries, then shows holder.layout and registers the ad last. holder.ad and
 * holder.adView are assigned by NativeAdLoadListener, so they must already hold the new ad and its
 * inflated view when onAdLoaded runs.
 */
package app.ads.nativead

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.telrorio.weather.R

class NativeAdController(private val holder: NativeAdBinder) : AdListener() {

    override fun onAdClosed() {
        // Each close starts a fresh load with a default request, and its result comes back through
        // the loader's listeners.
        holder.adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onAdLoaded() {
        // These assignments tell the ad view which child shows which asset, and setNativeAd is
        // called only after every one is bound and filled.
        holder.adView.mediaView = holder.adView.findViewById<MediaView>(R.id.native_ad_media)
        holder.adView.headlineView = holder.adView.findViewById(R.id.native_ad_title)
        holder.adView.iconView = holder.adView.findViewById(R.id.native_ad_icon)
        holder.adView.bodyView = holder.adView.findViewById(R.id.native_ad_body)
        holder.adView.storeView = holder.adView.findViewById(R.id.native_ad_store)
        holder.adView.callToActionView = holder.adView.findViewById(R.id.native_ad_call_to_action)
        holder.adView.starRatingView = holder.adView.findViewById(R.id.rating_bar)
        holder.adView.priceView = holder.adView.findViewById(R.id.native_ad_price)

        (holder.adView.headlineView as TextView).text = holder.ad.headline

        // Optional assets are checked before they are shown.
        if (holder.ad.callToAction == null) {
            // INVISIBLE keeps the button's space in the layout, while the missing assets below use
            // GONE and collapse.
            holder.adView.callToActionView.visibility = View.INVISIBLE

        } else {
            (holder.adView.callToActionView as Button).text = holder.ad.callToAction
            holder.adView.callToActionView.visibility = View.VISIBLE

        }
        if (holder.ad.icon == null) {
            holder.adView.iconView.visibility = View.GONE
        } else {
            (holder.adView.iconView as ImageView).setImageDrawable(
                holder.ad.icon.drawable
            )
            holder.adView.iconView.visibility = View.VISIBLE
        }
        // An empty store string is treated the same as a missing one.
        if (holder.ad.store == null || holder.ad.store
                .isEmpty()
        ) {
            holder.adView.storeView.visibility = View.GONE
        } else {
            (holder.adView.storeView as TextView).text = holder.ad.store
            holder.adView.storeView.visibility = View.VISIBLE
        }
        // Price and body are only shown when the ad has no star rating
        if (holder.ad.starRating == null) {
            holder.adView.starRatingView.visibility = View.GONE
            if (holder.ad.price == null || holder.ad.price.isEmpty()) {
                holder.adView.priceView.visibility = View.GONE
            } else {
                (holder.adView.priceView as TextView).text = holder.ad.price
                holder.adView.priceView.visibility = View.VISIBLE
            }
            if (holder.ad.body == null || holder.ad.body.isEmpty()) {
                holder.adView.bodyView.visibility = View.GONE
            } else {
                (holder.adView.bodyView as TextView).text = holder.ad.body
                holder.adView.bodyView.visibility = View.VISIBLE
            }
        } else {
            // This looks up the same rating_bar view already bound as starRatingView, and the
            // typed lookup gives access to rating, so a rating of 4.5 becomes 4.5f.
            val ratingBar = holder.adView.findViewById<RatingBar>(R.id.rating_bar)
            ratingBar.rating = holder.ad.starRating.toFloat()
            holder.adView.starRatingView.visibility = View.VISIBLE
            holder.adView.priceView.visibility = View.GONE
            holder.adView.bodyView.visibility = View.GONE
        }
        // The container becomes visible only once every asset has been set.
        holder.layout.visibility = View.VISIBLE
        holder.adView.setNativeAd(holder.ad)
    }
}

/*
 * Fills the ad view prepared in the shared NativeAdHolder with the current ad's assets when the
 * loader reports a successful load. It also requests a new ad whenever one is closed. Each asset
 * view is registered with the ad view, then shown or hidden depending on whether its asset is
 * present. After that, the holder's containers are made visible and the ad is attached. The star
 * rating excludes price and body: a rated ad shows only stars, and an unrated one shows price and
 * body when they are non-empty.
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

internal class NativeAdPopulator(private val holder: NativeAdHolder) : AdListener() {

    override fun onAdClosed() {
        // Requests a fresh ad through the holder's loader each time the current one is closed.
        holder.adLoader.loadAd(AdRequest.Builder().build())
    }

    override fun onAdLoaded() {
        val adView = holder.adView

        // With no ad view inflated yet, nothing is filled and the containers keep their
        // visibility.
        adView?.let {
            val ad = holder.ad

            val media = it.findViewById<MediaView>(R.id.native_ad_media)
            // images added to the media view keep their aspect ratio
            media.setOnHierarchyChangeListener(ImageAdjustListener())
            // Every asset view is registered here, before setNativeAd at the end binds the ad to
            // them.
            it.mediaView = media
            it.headlineView = it.findViewById(R.id.native_ad_title)
            it.iconView = it.findViewById(R.id.native_ad_icon)
            it.bodyView = it.findViewById(R.id.native_ad_body)
            it.storeView = it.findViewById(R.id.native_ad_store)
            it.callToActionView = it.findViewById(R.id.native_ad_call_to_action)
            it.starRatingView = it.findViewById(R.id.rating_bar)
            it.priceView = it.findViewById(R.id.native_ad_price)

            (it.headlineView as TextView).text = ad!!.headline

            // A missing call to action uses INVISIBLE and keeps its space, while a missing icon
            // below uses GONE and collapses.
            if (ad.callToAction == null) {
                it.callToActionView.visibility =
                        View.INVISIBLE
            } else {
                (it.callToActionView as Button).text = ad.callToAction
                it.callToActionView.visibility =
                        View.VISIBLE
            }

            if (ad.icon == null) {
                it.iconView.visibility = View.GONE
            } else {
                (it.iconView as ImageView).setImageDrawable(ad.icon.drawable)
                it.iconView.visibility = View.VISIBLE
            }

            // Store text is hidden when it is null or empty.
            if (ad.store == null || ad.store.length == 0) {
                it.storeView.visibility = View.INVISIBLE
            } else {
                (it.storeView as TextView).text = ad.store
                it.storeView.visibility =
                        View.VISIBLE
            }

            // Example: a rating of 4.5 shows the bar at 4.5 and hides price and body, while an
            // unrated ad with price "Free" and an empty body shows only the price.
            if (ad.starRating == null) {
                it.starRatingView.visibility = View.GONE

                if (ad.price == null || ad.price.length == 0) {
                    it.priceView.visibility = View.GONE
                } else {
                    (it.priceView as TextView).text = ad.price
                    it.priceView.visibility = View.VISIBLE
                }

                if (ad.body == null || ad.body.length == 0) {
                    it.bodyView.visibility = View.GONE
                } else {
                    (it.bodyView as TextView).text = ad.body
                    it.bodyView.visibility = View.VISIBLE
                }
            } else {
                // This is the same view as starRatingView, looked up again as a RatingBar so the
                // rating can be set.
                val ratingBar = it.findViewById<RatingBar>(R.id.rating_bar)
                ratingBar.rating = ad.starRating.toFloat()

                it.starRatingView.visibility = View.VISIBLE

                it.priceView.visibility = View.GONE
                it.bodyView.visibility = View.GONE
            }

            // The containers become visible only after every asset is set, so the ad appears
            // already filled.
            holder.rootView.visibility = View.VISIBLE
            holder.layout.visibility = View.VISIBLE

            it.setNativeAd(ad)
        }
    }
}

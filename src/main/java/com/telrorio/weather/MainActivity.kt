/*
 * Runs the startup screen. If a location name is already saved for slot 0, it goes straight to
 * DrawerActivity. Otherwise it picks a language index from the device locale, shows a progress bar
 * and a cloud animation, and at the same time fetches the current location, its address and a
 * forecast in the background. A failed network check shows a snackbar whose retry action starts
 * the download again. Every coroutine belongs to one Job, which is cancelled in onDestroy.
 */
package com.telrorio.weather

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.forecast.repository.ForecastRepository
import app.di.ComponentHolder
import app.location2.LocationHelper
import app.location2.Prefs
import com.telrorio.weather.home.DrawerActivity
import app.weather.util.isNetworkAllowed
import app.weather.util.hasInternetAccess
import app.weather.util.showSnackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class MainActivity : AppCompatActivity(), CoroutineScope {
    private val job = Job()
    /**
     * launch uses this scope, so downloadData and oblaci start on a background thread. noAccess,
     * noConnection, oblaci and the last step of skiniPodatke switch to Dispatchers.Main before
     * they touch views or the flags.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    // Set when loading stopped because of a missing connection or internet access
    private var loadStopped = false
    /**
     * Set on the main thread when the left cloud animation ends. skiniPodatke reads it to decide
     * whether the download should navigate itself.
     */
    private var animationDone = false
    /**
     * Assigned only on the first-run path of onCreate, which is also the only path that can reach
     * the snackbars that use it.
     */
    private lateinit var layout: RelativeLayout

    /**
     * Set once the forecast has been fetched and saved, so the animation's end handler knows it
     * may navigate.
     */
    private var readyToNavigate = false
    /**
     * Assigned only on the first run. The bar moves to 10 when the animation starts, then 20, 50
     * and 70 through the download. It reaches 90 at the animation's end unless loading stopped,
     * and 100 just before the download side navigates.
     */
    private lateinit var progress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("### MainActivity")
        val component = ComponentHolder.companion.applicationComponent
        component.weatherService()
        // An empty name in slot 0 means no location has been saved yet, so the language index is
        // chosen only in that case.
        var loc = Prefs.getString("ime0", "")
        if (loc.isEmpty()) {
            if (Locale.getDefault().language != null) {
                // Maps the locale's language code to the stored jezik index, and codes that are
                // not listed fall back to 0. Chinese splits by country: zh with country TW stores
                // 32, and zh with any other country stores 31.
                when (Locale.getDefault().language) {
                    "ar" -> Prefs.putInt("jezik", 1)
                    "az" -> Prefs.putInt("jezik", 2)
                    "be" -> Prefs.putInt("jezik", 3)
                    "bg" -> Prefs.putInt("jezik", 4)
                    "bs" -> Prefs.putInt("jezik", 5)
                    "ca" -> Prefs.putInt("jezik", 6)
                    "cs" -> Prefs.putInt("jezik", 7)
                    "de" -> Prefs.putInt("jezik", 8)
                    "el" -> Prefs.putInt("jezik", 9)
                    "es" -> Prefs.putInt("jezik", 10)
                    "et" -> Prefs.putInt("jezik", 11)
                    "fr" -> Prefs.putInt("jezik", 12)
                    "hr" -> Prefs.putInt("jezik", 13)
                    "hu" -> Prefs.putInt("jezik", 14)
                    "id", "in" -> Prefs.putInt("jezik", 15)
                    "it" -> Prefs.putInt("jezik", 16)
                    "is" -> Prefs.putInt("jezik", 17)
                    "kw" -> Prefs.putInt("jezik", 0)
                    "nb" -> Prefs.putInt("jezik", 19)
                    "nl" -> Prefs.putInt("jezik", 20)
                    "pl" -> Prefs.putInt("jezik", 21)
                    "pt" -> Prefs.putInt("jezik", 22)
                    "ru" -> Prefs.putInt("jezik", 23)
                    "sk" -> Prefs.putInt("jezik", 24)
                    "sl" -> Prefs.putInt("jezik", 25)
                    "sr" -> Prefs.putInt("jezik", 26)
                    "sv" -> Prefs.putInt("jezik", 27)
                    "tr" -> Prefs.putInt("jezik", 29)
                    "uk" -> Prefs.putInt("jezik", 30)
                    "tet" -> Prefs.putInt("jezik", 0)
                    "zh" -> Prefs.putInt("jezik", if (Locale.getDefault().country == "TW") 32 else 31)
                    "zh-tw" -> Prefs.putInt("jezik", 32)
                    else -> Prefs.putInt("jezik", 0)
                }
            }
        }
        println("ime0: ${Prefs.getString("ime0", "")}")
        loc = Prefs.getString("ime0", "")
        // First run: this screen stays up while the download and the animation run side by side.
        if (loc.isEmpty()) {
            setContentView(R.layout.activity_main)
            layout = findViewById(R.id.main_layout)
            progress = findViewById(R.id.progressBar1)
            progress.visibility = View.VISIBLE
            downloadData()
            launch {
                oblaci()
            }
        } else {
            println("ide drawable")
            // A location is already saved, so the setup screen is skipped.
            navigateToDrawer()
        }
    }

    private fun downloadData() {
        launch {
            skiniPodatke()
        }
    }

    private fun navigateToDrawer() {
        Prefs.getInt("izabranaLokacija", 0)
        val i = Intent(this@MainActivity, DrawerActivity::class.java)
        startActivity(i)
        // Finishing removes this screen, so Back from the drawer does not return to it.
        finish()
    }

    /**
     * Shown when the network is allowed but the internet check fails. Its retry action launches a
     * fresh download coroutine.
     */
    private suspend fun noAccess() {
        withContext(Dispatchers.Main) {
            val drawable: Drawable? = ContextCompat.getDrawable(this@MainActivity, R.drawable.snackbar_background)
            resources.getDimension(R.dimen.snackBar_margin)
            showSnackbar(
                layout,
                "No internet available, please check your internet access",
                0,
                600,
                "Try again",
                0,
                drawable,
                View.OnClickListener {
                    downloadData()
                }
            )
        }
    }

    private suspend fun noConnection() {
        withContext(Dispatchers.Main) {
            // The message names WiFi when the onlyWiFi preference is set.
            val message = if (Prefs.getBoolean("onlyWiFi", false))
                "No WiFi connection"
            else "No internet connection"

            val drawable: Drawable? = ContextCompat.getDrawable(this@MainActivity, R.drawable.snackbar_background)
            resources.getDimension(R.dimen.snackBar_margin)
            showSnackbar(
                layout,
                message,
                0,
                600,
                "Try again",
                0,
                drawable,
                View.OnClickListener {
                    downloadData()
                }
            )
        }
    }

    private suspend fun skiniPodatke() {
        println("skini podatke")
        // Each failed check shows its snackbar and sets loadStopped. The animation's end then
        // leaves the bar where it is instead of moving it to 90.
        if (!isNetworkAllowed(this)) {
            noConnection()
            loadStopped = true
            return
        }
        if (!hasInternetAccess()) {
            noAccess()
            loadStopped = true
            return
        }
        // Seconds since the epoch, saved below as newLocationTime.
        val now = System.currentTimeMillis() / 1000
        val locationHelper = LocationHelper(this)
        // loc[0] and loc[1] are joined with a comma for both the forecast query and coord0. For
        // example, 45.8 and 15.9 give "45.8,15.9".
        val loc = locationHelper.getLocation()
        progress.progress = 20
        // The pair's first value is stored as drzava0 and its second as ime0.
        val location = locationHelper.getAddress(loc[0], loc[1])
        progress.progress = 50
        println("nova lokacija: " + loc[0])
        println("ime " + location.second)

        val forecast = ForecastRepository().getForecast(0, "${loc[0]},${loc[1]}", false)
        // A null forecast saves nothing and never sets readyToNavigate, so the screen stays up and
        // neither side navigates.
        if (forecast != null) {
            progress.progress = 70
            Prefs.putString("coord0", loc[0].toString() + "," + loc[1])
            Prefs.putLong("newLocationTime", now)
            // Once ime0 is non-empty, the next launch takes the direct path to the drawer in
            // onCreate.
            Prefs.putString("ime0", location.second)
            Prefs.putString("drzava0", location.first)
            // Reset to 0 for the newly saved location.
            Prefs.putLong("zadnjiZalazak0", 0L)
            // Whichever of the download and the animation finishes second navigates. This branch
            // covers the animation ending first, and readyToNavigate covers the download ending
            // first. Both sides run on the main thread, so neither misses the other.
            withContext(Dispatchers.Main) {
                if (animationDone) {
                    progress.progress = 100
                    navigateToDrawer()
                }
                readyToNavigate = true
            }
        }
    }

    private suspend fun oblaci() {
        withContext(Dispatchers.Main) {
            val imageView1 = findViewById<ImageView>(R.id.image_view1)
            val imageView2 = findViewById<ImageView>(R.id.image_view2)
            val oblak1 = AnimationUtils.loadAnimation(this@MainActivity, R.anim.oblaci_lijevo)
            val oblak2 = AnimationUtils.loadAnimation(this@MainActivity, R.anim.oblaci_desno)

            // fillAfter keeps each cloud at its end position instead of snapping back.
            oblak1.fillAfter = true
            oblak2.fillAfter = true
            // Only the left animation has a listener, so its end alone clears the images, sets the
            // progress and completes the handshake with the download.
            oblak1.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    progress.progress = 10
                }

                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Clearing both drawables hides the clouds once the animation is over.
                    imageView1.setImageDrawable(null)
                    imageView2.setImageDrawable(null)
                    if (!loadStopped)
                        progress.progress = 90
                    if (readyToNavigate)
                        navigateToDrawer()
                    animationDone = true
                }
            })
            imageView1.startAnimation(oblak1)
            imageView2.startAnimation(oblak2)
        }
    }

    override fun onDestroy() {

        // Cancelling the job cancels any coroutine still running in this scope, including a
        // pending download.
        job.cancel()
        super.onDestroy()
    }
}

/*
 * Builds the main screen. It wires a drawer toggle to the toolbar and puts a three-page
 * ForecastPagerAdapter in the pager. It fills the drawer header from values kept in Prefs, fills
 * three saved-place rows from freshly loaded forecasts, and loads a native ad unless the "epp"
 * pref is 1. Every coroutine started here runs on the main dispatcher under one Job, and onDestroy
 * cancels that Job, so pending forecast loads stop with the screen. onResume refreshes the pages
 * and the place rows only when the "updateOnResume" flag is set. The header and the rows both take
 * their icons from getHeaderIconResource.
 */
package com.telrorio.weather.home

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.ads.nativead.AppRaterDialog
import app.ads.nativead.NativeAdBinder
import app.ads.nativead.NativeAdController
import app.ads.nativead.NativeAdLoadListener
import app.forecast.repository.ForecastRepository
import app.location2.Prefs
import app.weather.model.Forecast
import app.weather.tabs.ForecastPagerAdapter
import app.weather.util.selectRecentData
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.telrorio.weather.AboutActivity
import com.telrorio.weather.BaseActivity
import com.telrorio.weather.R
import com.telrorio.weather.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The main screen: the three tabs of the selected place in a pager, and a drawer with the place's
 * header, the other saved places, settings, about and a native ad.
 */
class DrawerActivity : BaseActivity(), CoroutineScope {
    /**
     * Parent of the coroutines that launch starts in this scope. Cancelling it in onDestroy
     * cancels all of them.
     */
    private val job = Job()
    /**
     * Launched work resumes on the main thread, so forecast results can be written to views
     * without switching threads.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    lateinit var pager: ViewPager
    lateinit var adapter: ForecastPagerAdapter
    /**
     * Temperature text for saved places 1 to 3. Each pairs by index with remove11, remove22 or
     * remove33, and only computeCityInfo writes them.
     */
    lateinit var textRemove1: TextView
    lateinit var textRemove2: TextView
    lateinit var textRemove3: TextView
    lateinit var remove11: ImageView
    lateinit var remove22: ImageView
    lateinit var remove33: ImageView

    // The "fullscreen" setting hides the status and navigation bars.
    override fun isFullscreen() = Prefs.getBoolean("fullscreen", false)

    /**
     * Immersive mode follows the same "fullscreen" pref as isFullscreen.
     */
    override fun isImmersiveEnabled() = Prefs.getBoolean("fullscreen", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name)
        drawer.addDrawerListener(toggle)
        // Calling syncState after the toggle is registered as a listener makes the toolbar icon
        // match the drawer's current open or closed state.
        toggle.syncState()

        pager = findViewById(R.id.pager)
        // The pager has exactly three pages, so tab positions run from 0 to 2.
        adapter = ForecastPagerAdapter(supportFragmentManager, 3)
        pager.adapter = adapter
        // The height the tabs have, for the details panel of tab 2.
        pager.post { Prefs.putInt("UIvisina", pager.height) }

        textRemove1 = findViewById(R.id.textRemove1)
        textRemove2 = findViewById(R.id.textRemove2)
        textRemove3 = findViewById(R.id.textRemove3)
        remove11 = findViewById(R.id.remove11)
        remove22 = findViewById(R.id.remove22)
        remove33 = findViewById(R.id.remove33)
        // A listener that does nothing still makes the header clickable, so taps on it are
        // consumed and do not reach the views behind it.
        findViewById<View>(R.id.drawer_header).setOnClickListener(NoOpClickListener())
        findViewById<View>(R.id.menuSettings).setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        findViewById<View>(R.id.menuAbout).setOnClickListener { startActivity(Intent(this, AboutActivity::class.java)) }
        // The header reads only Prefs, so it is filled at once. The place rows need forecasts, so
        // they load in a coroutine.
        updateHeader()
        launch { prikaziInfoGradovi() }

        // Any "epp" value other than 1, including the default 0, loads the drawer ad.
        if (Prefs.getInt("epp", 0) != 1) {
            val binder = NativeAdBinder(this, getString(R.string.native_small_id), findViewById<FrameLayout>(R.id.drawerAdFrame))
            // The binder holds the loader it is then asked to load, and the load listener and the
            // ad listener both share that same binder.
            binder.adLoader = AdLoader.Builder(this, binder.adId)
                .forUnifiedNativeAd(NativeAdLoadListener(binder))
                .withAdListener(NativeAdController(binder))
                .build()
            binder.adLoader.loadAd(AdRequest.Builder().build())
        }
        // Runs on every onCreate, so each creation of this activity counts as one start.
        showRaterWhenDue()
    }

    /** After settings changed something that the forecast depends on, every tab and saved place is rebuilt. */
    override fun onResume() {
        super.onResume()
        // The flag is cleared before the rebuild, so one settings change causes exactly one
        // refresh.
        if (Prefs.getBoolean("updateOnResume", false)) {
            Prefs.putBoolean("updateOnResume", false)
            adapter.notifyDataSetChanged()
            launch { prikaziInfoGradovi() }
        }
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /** The selected place's forecast, with the notice when it can't be had. */
    suspend fun loadForecastInfo(): Forecast? =
        ForecastRepository().getForecast(this, pager, Prefs.getInt("izabranaLokacija", 0), "", false)

    /** The drawer's header from what tab 1 stored: the place, its icon, sunrise and sunset, clouds. */
    fun updateHeader() {
        val loc = Prefs.getInt("izabranaLokacija", 0)
        val sunrise = Prefs.getLong("headerIzlazak", 0L)
        val sunset = Prefs.getLong("headerZalazak", 0L)
        // The stored sunrise and sunset are compared with currentTimeMillis, so they are in
        // milliseconds. With nothing stored, both are 0, now is greater than sunset, and the night
        // icon is used.
        val now = System.currentTimeMillis()
        findViewById<TextView>(R.id.headerPlace).text = Prefs.getString("ime$loc", "") + ", " + Prefs.getString("drzava$loc", "")
        findViewById<TextView>(R.id.headerSun).text = DateUtils.formatDateTime(this, sunrise, DateUtils.FORMAT_SHOW_TIME) +
                " - " + DateUtils.formatDateTime(this, sunset, DateUtils.FORMAT_SHOW_TIME)
        findViewById<TextView>(R.id.headerCloud).text = Prefs.getInt("headerCloud", 0).toString() + "%"
        findViewById<ImageView>(R.id.headerIcon).setImageResource(
            getHeaderIconResource(Prefs.getString("headerIkona", ""), now < sunrise || now > sunset))
        // The action bar title shows only the place name, without its country.
        title = Prefs.getString("ime$loc", "")
    }

    /** Counts the starts and offers the rating after 7 starts over 3 days, unless declined. */
    private fun showRaterWhenDue() {
        if (Prefs.getBoolean("nePrikazujPonovo", false)) return
        // The counter is incremented and saved before the check, so this start counts too.
        val starts = Prefs.getLong("brojPokretanja", 0L) + 1
        Prefs.putLong("brojPokretanja", starts)
        var firstStart = Prefs.getLong("vrijemePrvogPokretanja", 0L)
        // The first start records its own time, so the 3-day window is measured from it.
        if (firstStart == 0L) {
            firstStart = System.currentTimeMillis()
            Prefs.putLong("vrijemePrvogPokretanja", firstStart)
        }
        // Example: a 7th start 2 days after the first shows nothing, and an 8th start after 3 days
        // shows the dialog. From then on it shows at every start while nePrikazujPonovo stays
        // false.
        if (starts >= 7 && System.currentTimeMillis() - firstStart >= 3 * DateUtils.DAY_IN_MILLIS) {
            AppRaterDialog(this).show()
        }
    }

    suspend fun prikaziInfoGradovi() {
        // Slots 1 to 3 load one after another. A slot with no saved name is skipped, and its row
        // keeps whatever it showed before.
        for (i in 1..3) {
            if (Prefs.getString("ime$i", "").length > 0) {
                racunajInfoZaGrad(i)
            }
        }
    }

    /** Shows saved place i with the temperature and icon of its forecast. */
    private suspend fun racunajInfoZaGrad(i: Int) {
        // A null forecast returns early and leaves this row unchanged.
        val forecast = ForecastRepository().getForecast(i, "", false) ?: return
        val today = selectRecentData(forecast.daily.data, false)
        // Forecast times here are compared in seconds, unlike the milliseconds used in
        // updateHeader.
        val now = System.currentTimeMillis() / 1000
        computeCityInfo(i, forecast.currently.temperature.toDouble(), forecast.currently.icon,
            now < today.sunriseTime || now > today.sunsetTime)
    }

    private fun computeCityInfo(currentLocation: Int, temperatura: Double, icon: String, daznje: Boolean) {
        // Math.round rounds halves upward, so 21.5 shows "22°" and -0.5 shows "0°".
        val temp = Math.round(temperatura).toString() + "°"

        // Any index other than 1 or 2 is written to row 3.
        when (currentLocation) {
            1 -> {
                textRemove1.text = temp
                remove11.setImageResource(getHeaderIconResource(icon, daznje))
            }

            2 -> {
                textRemove2.text = temp
                remove22.setImageResource(getHeaderIconResource(icon, daznje))
            }

            else -> {
                textRemove3.text = temp
                remove33.setImageResource(getHeaderIconResource(icon, daznje))
            }

        }
    }

    /**
     * Only the clear and fog icons change with night. Any name not listed here falls to partly
     * cloudy, in its day or night form by the flag.
     */
    fun getHeaderIconResource(icon: String, night: Boolean): Int = when (icon) {
        "clear-day", "clear-night" -> if (night) R.drawable.clear_night else R.drawable.clear_day
        "rain" -> R.drawable.rain
        "snow" -> R.drawable.snow
        "sleet" -> R.drawable.sleet
        "wind" -> R.drawable.wind
        "fog" -> if (night) R.drawable.fog2 else R.drawable.fog1
        "cloudy" -> R.drawable.cloudy
        "hail" -> R.drawable.hail
        "thunderstorm" -> R.drawable.thunderstorm
        "tornado" -> R.drawable.tornado
        else -> if (night) R.drawable.partly_cloudy_night else R.drawable.partly_cloudy_day
    }

    /**
     * Used for the drawer header, where taps should be absorbed without any effect.
     */
    class NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

}

/*
 * Checks what DrawerActivity and its first tab show for a stored place under Robolectric. keep
 * fetches the place's forecast, makes it current, lets a test edit its JSON tree and puts the
 * result in ForecastRepository.cachedForecast0, so the screen shows it without another fetch. The
 * tests cover the sun and moon gauge, alerts, the next-hour precipitation line, the drawer's
 * places and links, fullscreen bars, and the drawer ad and rater.
 */
package com.telrorio.weather

import android.view.View
import android.widget.TextView
import app.ads.nativead.GaugeView
import app.ads.nativead.NativeAdBinder
import app.ads.nativead.NativeAdController
import app.ads.nativead.NativeAdLoadListener
import app.forecast.repository.ForecastRepository
import app.location2.Prefs
import app.weather.model.Forecast
import app.weather.tabs.WeatherTabFragment
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.telrorio.weather.home.DrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun setUp() {
        freshApp()
        Prefs.putString("ime0", "Zagreb")
        Prefs.putString("drzava0", "Croatia")
        Prefs.putString("coord0", "45.81,15.98")
        Prefs.putInt("units", 4)
    }

    private fun open(): ActivityController<DrawerActivity> =
        Robolectric.buildActivity(DrawerActivity::class.java).setup()

    private fun tab1(controller: ActivityController<DrawerActivity>): WeatherTabFragment =
        controller.get().supportFragmentManager.fragments.filterIsInstance<WeatherTabFragment>().first()

    @Test
    fun theMainScreenShowsTheStoredPlacesForecastInTab1() {
        val controller = open()
        waitUntil { ForecastRepository.cachedForecast0 != null && tab1(controller).summaryText.text.isNotEmpty() }
        val forecast = ForecastRepository.cachedForecast0!!
        val tab = tab1(controller)
        assertEquals(forecast.currently.summary, tab.summaryText.text.toString())
        assertEquals((forecast.currently.humidity * 100.0).toInt().toString(), tab.humidityText.text.toString())
        assertEquals(View.VISIBLE, tab.sunriseText.visibility)
        assertTrue(controller.get().findViewById<android.widget.TextView>(R.id.headerPlace).text.startsWith("Zagreb"))
    }

    /**
     * Unix seconds, taken once per test instance, so every edit and check in a test measures from
     * the same moment.
     */
    private val now = System.currentTimeMillis() / 1000

    /**
     * The stand-in's forecast for the stored place, fresh, with days that start an hour ago and
     * edit applied; it is put in the memory slot so that tab 1 shows it.
     */
    private fun keep(edit: (JsonObject) -> Unit) {
        val forecast = runOffMain { ForecastRepository().getForecast(null, null, 0, "45.81,15.98", false) }!!
        val tree = Gson().toJsonTree(forecast).asJsonObject
        tree.getAsJsonObject("currently").addProperty("time", now)
        // Day i starts at now − 3600 + i × 86400, so day 0 began an hour ago and is still running,
        // which makes it today for selectRecentData.
        tree.getAsJsonObject("daily").getAsJsonArray("data").forEachIndexed { i, day ->
            day.asJsonObject.addProperty("time", now - 3600 + i * 86400L)
        }
        // An empty alerts array keeps the warning hidden unless an edit adds one.
        tree.add("alerts", JsonArray())
        edit(tree)
        ForecastRepository.cachedForecast0 = Gson().fromJson(tree, Forecast::class.java)
    }

    private fun day(tree: JsonObject, i: Int): JsonObject = tree.getAsJsonObject("daily").getAsJsonArray("data")[i].asJsonObject

    /**
     * rise and set are offsets from now in seconds.
     */
    private fun sun(tree: JsonObject, i: Int, rise: Long, set: Long) {
        day(tree, i).addProperty("sunriseTime", now + rise)
        day(tree, i).addProperty("sunsetTime", now + set)
    }

    /** Opens the main screen and waits until tab 1 has shown the kept forecast. */
    private fun shownTab1(): WeatherTabFragment {
        val controller = open()
        // A child in sunLayout means the tab has drawn the kept forecast.
        waitUntil { tab1(controller).sunLayout.childCount > 0 }
        return tab1(controller)
    }

    @Test
    fun dayOrNightPlacesTheSunOrTheMoon() {
        // Sunrise 6 h ago and sunset 6 h ahead: half the day is gone, which gives a sweep of 90
        // with an unfilled gauge.
        keep { sun(it, 0, -6 * 3600, 6 * 3600) }
        var tab = shownTab1()
        assertFalse(tab.nightMode)
        var gauge = tab.sunLayout.getChildAt(0) as GaugeView
        assertEquals(90.0, gauge.sweepAngle.toDouble(), 1.0)
        assertFalse(gauge.filled)

        // Before sunrise the night began at the day's sunset less 24 h: 10 h of 12 gone.
        keep { sun(it, 0, 2 * 3600, 14 * 3600) }
        tab = shownTab1()
        assertTrue(tab.nightMode)
        gauge = tab.sunLayout.getChildAt(0) as GaugeView
        // The night arc follows 7 + 159 × the fraction gone, as the last check spells out: 7 + 159
        // × 10/12 ≈ 139.5.
        assertEquals(139.0, gauge.sweepAngle.toDouble(), 1.0)
        assertTrue(gauge.filled)

        // After sunset the night runs to the next day's sunrise, and the sunset is kept.
        keep { sun(it, 0, -14 * 3600, -2 * 3600); sun(it, 1, 6 * 3600, 18 * 3600) }
        tab = shownTab1()
        assertTrue(tab.nightMode)
        // The sunset just passed is stored in milliseconds: 1000 × (now − 2 h).
        assertEquals(1000 * (now - 2 * 3600), Prefs.getLong("zadnjiZalazak0", 0L))
        // The night runs from 2 h ago to 6 h ahead, so 2 of 8 hours are gone; the integer division
        // makes 2 * 159 / 8 equal 39, an expected 46.0 against an exact 46.75, within the
        // tolerance of 1.
        assertEquals(7.0 + 2 * 159 / 8, (tab.sunLayout.getChildAt(0) as GaugeView).sweepAngle.toDouble(), 1.0)
    }

    private fun bounds(path: android.graphics.Path) = android.graphics.RectF().also { path.computeBounds(it, true) }

    /** The gauge at that size, drawn once. */
    private fun drawn(gauge: GaugeView, width: Int, height: Int): GaugeView {
        // layout gives the gauge its size, and dispatchDraw then renders once onto a bitmap of
        // that size.
        gauge.layout(0, 0, width, height)
        gauge.dispatchDraw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)))
        return gauge
    }

    @Test
    fun aResizedGaugeDrawsOnlyItsNewMarker() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        for (filled in listOf(false, true)) {
            // A gauge drawn at 600×300 and then at 300×150 must have path bounds equal to one
            // drawn only at 300×150, so nothing from the larger size remains. Both the unfilled
            // and filled kinds are checked.
            val resized = drawn(drawn(GaugeView(app, 90, filled), 600, 300), 300, 150)
            val fresh = drawn(GaugeView(app, 90, filled), 300, 150)
            assertEquals(bounds(fresh.arcPath), bounds(resized.arcPath))
            assertEquals(bounds(fresh.fillPath), bounds(resized.fillPath))
        }
    }

    /**
     * The alert began an hour ago; expires is Unix seconds.
     */
    private fun alert(expires: Long) = JsonObject().apply {
        addProperty("title", "Storm"); addProperty("severity", "warning"); addProperty("time", now - 3600)
        addProperty("expires", expires); addProperty("description", "Storm warning"); addProperty("uri", "urn:storm")
        add("regions", JsonArray())
    }

    @Test
    fun anAlertShowsUntilItExpires() {
        // Expiring an hour ahead, the alert is shown with its description.
        keep { it.add("alerts", JsonArray().apply { add(alert(now + 3600)) }) }
        var tab = shownTab1()
        assertEquals(View.VISIBLE, tab.warningLayout.visibility)
        assertEquals("Storm warning", tab.warningText.text.toString())

        // Expired a minute ago, the same alert hides the warning layout.
        keep { it.add("alerts", JsonArray().apply { add(alert(now - 60)) }) }
        tab = shownTab1()
        assertEquals(View.GONE, tab.warningLayout.visibility)
    }

    /** Hourly points from now on, each with its chance and type. */
    private fun hours(tree: JsonObject, vararg points: Pair<Long, Float>) {
        // Removing minutely lets the hourly points decide the text, since a minutely summary takes
        // precedence, as the last case shows.
        tree.remove("minutely")
        val data = JsonArray()
        points.forEach { (at, chance) ->
            data.add(JsonObject().apply {
                addProperty("time", now + at); addProperty("precipProbability", chance); addProperty("precipType", "rain")
            })
        }
        tree.getAsJsonObject("hourly").add("data", data)
    }

    @Test
    fun theNextHoursTellWhenPrecipitationStartsOrStops() {
        keep {
            it.getAsJsonObject("currently").addProperty("icon", "clear-day")
            // Dry now; a 0.1 chance 10 min ahead is ignored and a 0.5 chance at 1530 s counts, and
            // 25.5 min is shown as 25.
            hours(it, 600L to 0.1f, 1530L to 0.5f)
        }
        assertEquals("Rain starts in 25 min.", shownTab1().rainStartText.text.toString())

        keep {
            it.getAsJsonObject("currently").addProperty("icon", "rain")
            it.getAsJsonObject("currently").addProperty("precipProbability", 0.9f)
            it.getAsJsonObject("currently").addProperty("precipType", "rain")
            // Raining now; 0.8 at 10 min keeps the rain going, and 0.1 at 2430 s, 40.5 min, is
            // shown as "stops in 40 min."
            hours(it, 600L to 0.8f, 2430L to 0.1f)
        }
        assertEquals("Rain stops in 40 min.", shownTab1().rainStartText.text.toString())

        // keep starts again from a new fetch, so the earlier hourly edits are gone; the minutely
        // summary is shown word for word and sets nextHourUpdate0.
        keep { it.getAsJsonObject("minutely").addProperty("summary", "Rain starting in 12 min.") }
        assertEquals("Rain starting in 12 min.", shownTab1().rainStartText.text.toString())
        assertTrue(Prefs.getBoolean("nextHourUpdate0", false))
    }

    @Test
    fun theDrawerShowsTheOtherPlacesAndLeadsToSettingsAndAbout() {
        Prefs.putString("ime1", "Split")
        Prefs.putString("coord1", "43.51,16.44")
        val controller = open()
        val activity = controller.get()
        waitUntil { activity.textRemove1.text.isNotEmpty() }
        val split = ForecastRepository.cachedForecast1!!
        // The second place's current temperature is shown rounded with a degree sign, and the
        // empty third slot stays blank.
        assertEquals(Math.round(split.currently.temperature.toDouble()).toString() + "°", activity.textRemove1.text.toString())
        assertTrue(activity.remove11.drawable != null)
        assertEquals("", activity.textRemove2.text.toString())

        // nextStartedActivity removes the intent it returns, so the second check sees only the
        // About start.
        activity.findViewById<TextView>(R.id.menuSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.menuAbout).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun inFullscreenTheBarsThatASwipeShowsHideAgainSoon() {
        Prefs.putBoolean("fullscreen", true)
        val activity = open().get()
        val decor = activity.window.decorView
        // Clearing the visibility flags and dispatching the change acts like a swipe that brings
        // the bars back; after 5 s on the main looper the activity's uiFlags are restored.
        decor.systemUiVisibility = 0
        decor.dispatchSystemUiVisibilityChanged(0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals(activity.uiFlags, decor.systemUiVisibility)
    }

    @Test
    fun theDrawerShowsItsAdUnpaidAndTheRaterWhenDue() {
        // A launch count of 6 and a first launch 4 days ago make the rater due on this start.
        Prefs.putLong("brojPokretanja", 6L)
        Prefs.putLong("vrijemePrvogPokretanja", System.currentTimeMillis() - 4 * 86_400_000L)
        val activity = open().get()
        val frame = activity.findViewById<android.widget.FrameLayout>(R.id.drawerAdFrame)
        waitUntil { frame.childCount > 0 }
        // An ad binds its media view and its own call to action, as the drawer's loader hands it on.
        val binder = NativeAdBinder(activity, "test", frame)
        // The ad is handed to the load listener first, then the controller reports it loaded, the
        // same order in which the drawer's loader delivers it.
        NativeAdLoadListener(binder).onUnifiedNativeAdLoaded(UnifiedNativeAd("Ad", "Body", "Install", null, null, null, null))
        NativeAdController(binder).onAdLoaded()
        assertNotNull(binder.adView.mediaView)
        assertEquals("Install", (binder.adView.callToActionView as TextView).text.toString())
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is app.ads.nativead.AppRaterDialog)
        // Opening the screen raised brojPokretanja from 6 to 7.
        assertEquals(7L, Prefs.getLong("brojPokretanja", 0L))
    }
}

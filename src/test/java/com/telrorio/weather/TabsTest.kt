/*
 * Checks the hourly and daily detail tabs of DrawerActivity against forecasts from the local
 * server. Each list must hold one row per cached entry, and a tapped row must open a details
 * panel. Vertical flings on the panel step to the neighbouring entry and stop at the ends, and a
 * tap closes it. setUp resets the app and stores a place name, coordinates and a units setting
 * before the lazy activity is first touched. Each test fetches the forecast and edits some of its
 * entries, then reads the panel through view ids while helpers send synthetic touches and run the
 * main looper.
 */
package com.telrorio.weather

import android.os.SystemClock
import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.forecast.repository.ForecastRepository
import app.location2.Prefs
import app.weather.model.WeatherData
import app.weather.tabs.WeatherDetailFragment
import app.weather.tabs.WeatherDetailsFragment
import com.google.gson.Gson
import com.telrorio.weather.home.DrawerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /**
     * Built on first use in a test body, so setUp's freshApp and stored preferences are in place
     * before the activity is created.
     */
    private val activity by lazy { Robolectric.buildActivity(DrawerActivity::class.java).setup().get() }
    private val gson = Gson()

    @Before
    fun setUp() {
        freshApp()
        Prefs.putString("ime0", "Zagreb")
        Prefs.putString("coord0", "45.81,15.98")
        // The mm/h and m/s checks in the hourly test are made under this units value.
        Prefs.putInt("units", 4)
    }

    /**
     * Takes the first fragment of type T held by the activity's fragment manager, and throws
     * NoSuchElementException if none is attached yet; this is why the daily test waits for its
     * fragment before calling it.
     */
    private inline fun <reified T : Fragment> tab(): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().first()

    private fun shownList(tab: Fragment): RecyclerView {
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the adapter is set and at least one row is laid out, so that later row
        // lookups and clicks find view holders.
        waitUntil { list.adapter != null && list.childCount > 0 }
        return list
    }

    private fun humidity(tab: Fragment) = tab.requireView().findViewById<TextView>(R.id.vrijednostHumidity).text.toString()

    /** What the panel shows of its item: the time it names and the humidity. */
    private fun shown(tab: Fragment) = tab.requireView().findViewById<TextView>(R.id.vrijednostOpis).text.toString() + humidity(tab)

    /**
     * humidity is read as a fraction and truncated by toInt: 0.64 gives 64.0, which is shown as
     * "64%".
     */
    private fun percent(data: WeatherData) = "${(data.humidity.toDouble() * 100).toInt()}%"

    private fun details(tab: Fragment) = tab.requireView().findViewById<View>(R.id.details)

    private fun shows(tab: Fragment, id: Int) = tab.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** Gives entry i that icon, as the API sends it; the details animate cloudy and partly cloudy nights. */
    private fun withIcon(data: MutableList<WeatherData>, i: Int, icon: String) {
        // Rebuilding the entry through a Gson JSON tree sets the field under its JSON name "icon"
        // without needing a setter on WeatherData. The list slot then holds a new object.
        data[i] = gson.fromJson(gson.toJsonTree(data[i]).asJsonObject.apply { addProperty("icon", icon) }, WeatherData::class.java)
    }

    /** A vertical fling on the panel, upwards (to the next item) or downwards. */
    private fun fling(panel: View, up: Boolean) {
        val t = SystemClock.uptimeMillis()
        // There are four points 200 px apart and 10 ms apart: DOWN at 0 ms, MOVE at 10 and 20 ms,
        // UP at 30 ms. The gesture therefore covers 600 px in 30 ms. An upward fling starts at y
        // 700 and ends at y 100.
        val ys = if (up) listOf(700f, 500f, 300f, 100f) else listOf(100f, 300f, 500f, 700f)
        ys.forEachIndexed { i, y ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; ys.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, 200f, y, 0))
        }
        // Runs what the gesture posted to the main looper over one second of looper time, before
        // the caller reads the panel.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun tap(panel: View) {
        val t = SystemClock.uptimeMillis()
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        // UP comes 20 ms after DOWN at the same point with no movement between, so the panel gets
        // a tap rather than a fling.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200f, 200f, 0))
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun dateShown(list: RecyclerView, position: Int): Int {
        // Scrolling only requests a layout. The wait runs the looper until the row is bound, and
        // the date view's visibility is then read from it.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.textDatum).visibility
    }

    @Test
    fun theHourlyTabListsTheHoursAndShowsStepsAndClosesTheirDetails() {
        // The first hour is snow as the API sends an hour: without an accumulation.
        val forecast = runOffMain { ForecastRepository().getForecast(0, "", false) }!!
        // The edits are made in the JSON tree. The intensity 0.5 set here is the value the panel
        // must later show as "0.5 mm/h".
        val snow = gson.toJsonTree(forecast.hourly.data[0]).asJsonObject.apply {
            remove("precipAccumulation")
            addProperty("precipType", "snow")
            addProperty("precipProbability", 0.8)
            addProperty("precipIntensity", 0.5)
        }
        forecast.hourly.data[0] = gson.fromJson(snow, WeatherData::class.java)
        withIcon(forecast.hourly.data, 0, "cloudy")
        withIcon(forecast.hourly.data, 1, "partly-cloudy-night")
        val tab = tab<WeatherDetailsFragment>()
        val list = shownList(tab)
        val hours = ForecastRepository.cachedForecast0!!.hourly.data
        // There must be one row per hour in the repository's cached forecast.
        assertEquals(hours.size, list.adapter!!.itemCount)

        // The first hour of each new day shows its date; the hours after it don't.
        val day = { h: WeatherData -> DateFormat.format("yyyyMMdd", h.time * 1000).toString() }
        // If hours 0 to 5 share a date and hour 6 falls on the next, newDay is 6. Row 6 must then
        // show its date, while rows 7 and 0 must not. If every hour shares one date, first throws
        // and the test fails.
        val newDay = (1 until hours.size).first { day(hours[it]) != day(hours[it - 1]) }
        assertEquals(View.VISIBLE, dateShown(list, newDay))
        assertEquals(View.GONE, dateShown(list, newDay + 1))
        assertEquals(View.GONE, dateShown(list, 0))

        // Opens the panel on hour 0, which carries the snow edits and the "cloudy" icon that the
        // next checks expect.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(View.VISIBLE, details(tab).visibility)
        assertEquals(percent(hours[0]), humidity(tab))
        assertEquals("0.5 mm/h", tab.requireView().findViewById<TextView>(R.id.vrijednostKolicina).text.toString())
        assertTrue(tab.requireView().findViewById<TextView>(R.id.vrijednostVjetar).text.endsWith(" m/s"))
        assertTrue(shows(tab, R.id.slikaMaliOblak1))
        val first = shown(tab)

        // The first hour has no earlier hour, so a downward fling must leave the panel on hour 0.
        fling(details(tab), up = false)
        assertEquals(first, shown(tab))
        // An upward fling steps to hour 1, whose "partly-cloudy-night" icon must show slikaMjesec.
        fling(details(tab), up = true)
        assertEquals(percent(hours[1]), humidity(tab))
        assertTrue(shows(tab, R.id.slikaMjesec))
        assertNotEquals(first, shown(tab))
        fling(details(tab), up = false)
        assertEquals(first, shown(tab))

        tap(details(tab))
        assertEquals(View.GONE, details(tab).visibility)
    }

    @Test
    fun theDailyTabListsTheDaysAndShowsStepsAndClosesTheirDetails() {
        val forecast = runOffMain { ForecastRepository().getForecast(0, "", false) }!!
        withIcon(forecast.daily.data, forecast.daily.data.size - 1, "cloudy")
        withIcon(forecast.daily.data, forecast.daily.data.size - 2, "partly-cloudy-night")
        // The test waits after the page change because the fragment it needs is looked up only
        // once it is attached.
        activity.findViewById<ViewPager>(R.id.pager).currentItem = 2
        waitUntil { activity.supportFragmentManager.fragments.any { it is WeatherDetailFragment } }
        val tab = tab<WeatherDetailFragment>()
        val list = shownList(tab)
        val days = ForecastRepository.cachedForecast0!!.daily.data
        assertEquals(days.size, list.adapter!!.itemCount)

        list.scrollToPosition(days.size - 1)
        waitUntil { list.findViewHolderForAdapterPosition(days.size - 1) != null }
        list.findViewHolderForAdapterPosition(days.size - 1)!!.itemView.performClick()
        // The panel's humidity matching the last day is the sign that the panel has been filled
        // for that row.
        waitUntil { humidity(tab) == percent(days.last()) }
        assertEquals(View.VISIBLE, details(tab).visibility)
        assertTrue(shows(tab, R.id.slikaMaliOblak1))
        val last = shown(tab)

        // The last day has no later day, so an upward fling must leave it in place. A downward
        // fling must then step back to the day before.
        fling(details(tab), up = true)
        assertEquals(last, shown(tab))
        fling(details(tab), up = false)
        assertEquals(percent(days[days.size - 2]), humidity(tab))
        assertTrue(shows(tab, R.id.slikaMjesec))
        assertNotEquals(last, shown(tab))

        tap(details(tab))
        assertEquals(View.GONE, details(tab).visibility)
    }
}

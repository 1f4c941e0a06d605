/*
 * Shared test helpers: a lazily started local server whose ports are written into system
 * properties for the app's addresses, a reset of the app's process-wide state, and waits that work
 * with Robolectric's hand-driven main looper. freshApp must run before anything reaches the
 * network or the forecast slots, since it forces the server and those properties into place.
 * waitUntil advances the main looper in steps until a condition holds. runOffMain uses waitUntil
 * to let a suspend block finish on another thread.
 */
package com.telrorio.weather

import android.os.Looper
import android.preference.PreferenceManager
import app.forecast.repository.ForecastRepository
import app.location2.Prefs
import app.location2.WeatherStorage
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weatherstub.WeatherStubServer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.time.Duration

/** The server stand-in, started once a JVM, with the app's address settings pointed at it. */
object StubServer {
    val server: WeatherStubServer by lazy {
        WeatherStubServer.start(0).also {
            val base = "http://127.0.0.1:${it.port()}/"
            System.setProperty("weather.forecast.url", base + "forecast/KEY/")
            System.setProperty("weather.nominatim.url", base)
            System.setProperty("weather.ipinfo.url", base)
            System.setProperty("weather.ipinfo.host", "127.0.0.1")
            System.setProperty("weather.ipinfo.port", it.port().toString())
            System.setProperty("weather.probe.host", "127.0.0.1")
            System.setProperty("weather.probe.port", it.probePort().toString())
        }
    }
}

/**
 * Each test starts from a clean app: the process-wide holders point at this test's preferences,
 * the forecast memory slots are empty and the addresses point at the stand-in.
 */
fun freshApp(): App {
    // Read only for its side effect: the first access starts the server and sets the address
    // properties.
    StubServer.server
    val app = RuntimeEnvironment.getApplication() as App
    // Robolectric gives each test a new application, so the process-wide holders are reassigned
    // here; otherwise they would keep the previous test's preferences.
    Prefs.prefs = PreferenceManager.getDefaultSharedPreferences(app)
    WeatherStorage.prefs = app.getSharedPreferences("weather_data", 0)
    // All four slots are cleared, so no forecast from an earlier test is left in them.
    ForecastRepository.cachedForecast0 = null
    ForecastRepository.cachedForecast1 = null
    ForecastRepository.cachedForecast2 = null
    ForecastRepository.cachedForecast3 = null
    return app
}

/** Runs the main looper in steps of stepMs until condition holds, for at most timeoutMs. */
fun waitUntil(timeoutMs: Long = 20_000, stepMs: Long = 50, condition: () -> Boolean) {
    // The timeout is wall-clock time, while each step advances the looper's clock by stepMs. A
    // condition that already holds returns at once, before any idling.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("condition not met in time", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        // The short real sleep gives other threads, such as the IO work in runOffMain, time to
        // progress between steps.
        Thread.sleep(5)
    }
}

/** Runs block off the main thread while the main looper keeps turning, and returns its result. */
@OptIn(DelicateCoroutinesApi::class)
fun <T> runOffMain(block: suspend () -> T): T {
    var result: Result<T>? = null
    // runCatching stores an exception as the result, so getOrThrow rethrows it on the test thread.
    // Meanwhile the main looper keeps being idled by waitUntil.
    GlobalScope.launch(Dispatchers.IO) { result = runCatching { block() } }
    waitUntil { result != null }
    return result!!.getOrThrow()
}

/** The first view under root whose text is text, or null. */
fun findText(root: android.view.View, text: String): android.widget.TextView? {
    // The search is depth-first with children in order, so the first match in that order wins.
    // Hidden views are searched too.
    if (root is android.widget.TextView && root.text.toString() == text) return root
    if (root is android.view.ViewGroup) {
        for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
    }
    return null
}

/*
 * Tests ForecastRepository.getForecast for slot 0 against a live forecast endpoint. They cover
 * storing a fetched forecast both on disk and in memory, reusing a fresh kept forecast, refetching
 * when units, language or age change, falling back to the kept one when a fetch fails, and
 * returning null with a Toast when offline. The last test checks that ConnectivityInterceptor
 * forwards the very same request object.
 */
package com.telrorio.weather

import android.content.Context
import android.net.ConnectivityManager
import app.forecast.repository.ForecastRepository
import app.location2.Prefs
import app.location2.WeatherStorage
import app.weather.model.Forecast
import app.weather.network.ConnectivityInterceptor
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForecastRepositoryTest {
    private lateinit var app: App

    @Before
    fun setUp() {
        app = freshApp()
    }

    /**
     * An empty coord makes getForecast use the stored coord0, as the tests that change coord0
     * between calls show.
     */
    private fun fetch(coord: String = "", context: Context? = app): Forecast? = runOffMain {
        ForecastRepository().getForecast(context, null, 0, coord, false)
    }

    /** A copy of forecast whose current conditions are ageSeconds old. */
    private fun aged(forecast: Forecast, ageSeconds: Long): Forecast {
        // Round-tripping through a Gson tree changes one field in a new object and leaves the
        // given forecast untouched; the time is written in Unix seconds.
        val tree = Gson().toJsonTree(forecast).asJsonObject
        tree.getAsJsonObject("currently").addProperty("time", System.currentTimeMillis() / 1000 - ageSeconds)
        return Gson().fromJson(tree, Forecast::class.java)
    }

    @Test
    fun fetchesTheForecastOfACoordinateAndKeepsIt() {
        val forecast = fetch("45.81,15.98")!!
        assertEquals(45.81, forecast.latitude, 1e-6)
        assertEquals(15.98, forecast.longitude, 1e-6)
        assertEquals("si", forecast.flags.units)
        assertEquals(forecast, WeatherStorage.loadForecast(0))
        // The same instance that was returned sits in the memory slot, and an equal copy is stored
        // in WeatherStorage.
        assertTrue(forecast === ForecastRepository.cachedForecast0)
    }

    @Test
    fun aFreshKeptForecastAnswersWithoutAFetch() {
        Prefs.putInt("units", 4)
        val first = fetch("45.81,15.98")!!
        Prefs.putString("coord0", "10.0,20.0")
        // coord0 now points elsewhere, yet the identical instance comes back, which proves no
        // request was made.
        assertTrue(first === fetch())
    }

    @Test
    fun otherUnitsOrLanguageFetchAgain() {
        Prefs.putInt("units", 4)
        fetch("45.81,15.98")
        Prefs.putString("coord0", "10.0,20.0")
        // Changing units makes the kept forecast unusable, so the fetch goes out and picks up
        // coord0's new latitude, 10.0.
        Prefs.putInt("units", 3)
        val inUs = fetch()!!
        assertEquals("us", inUs.flags.units)
        assertEquals(10.0, inUs.latitude, 1e-6)

        Prefs.putString("coord0", "30.0,40.0")
        // A language change through "jezik" likewise forces a fetch, this time for latitude 30.0.
        Prefs.putInt("jezik", 8)
        assertEquals(30.0, fetch()!!.latitude, 1e-6)
    }

    @Test
    fun aStaleForecastIsFetchedAgain() {
        Prefs.putInt("units", 4)
        // Current conditions four hours old make the kept forecast stale, so the next call fetches
        // coord0's new place.
        ForecastRepository.cachedForecast0 = aged(fetch("45.81,15.98")!!, 4 * 3600)
        Prefs.putString("coord0", "10.0,20.0")
        assertEquals(10.0, fetch()!!.latitude, 1e-6)
    }

    @Test
    fun aFailedFetchReturnsTheKeptForecast() {
        Prefs.putInt("units", 4)
        val kept = aged(fetch("45.81,15.98")!!, 4 * 3600)
        ForecastRepository.cachedForecast0 = kept
        // The request for "999,999" fails, so the stale kept forecast is returned as the same
        // instance.
        Prefs.putString("coord0", "999,999")
        assertTrue(kept === fetch())
    }

    @Test
    fun withoutAConnectionItReturnsNullAndTellsTheUser() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Prefs.putString("coord0", "45.81,15.98")
        assertNull(fetch())
        // The Toast appears later than the null result, so the test waits for it.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theInterceptorPassesARequestThroughUntouched() {
        // The second interceptor runs after ConnectivityInterceptor and records the request it
        // receives.
        var seen: Request? = null
        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectivityInterceptor(app))
            .addInterceptor { chain -> seen = chain.request(); chain.proceed(chain.request()) }
            .build()
        // The base URL is taken from the "weather.forecast.url" system property.
        val request = Request.Builder().url(System.getProperty("weather.forecast.url") + "45.81,15.98?lang=en&units=si").build()
        client.newCall(request).execute().use { assertEquals(200, it.code()) }
        // Identity, not just equality, shows the request was not rebuilt on the way through.
        assertTrue(request === seen)
        assertNotNull(Gson().fromJson(client.newCall(request).execute().body()!!.string(), JsonObject::class.java))
    }
}

/*
 * Drives MainActivity's first launch under Robolectric through each way a place is found: a
 * location fix, a fallback after the provider timeouts, the IP lookup with location off, a retry
 * after no connection, and an already stored place. Each test waits until an activity is started,
 * then checks what the launch stored in Prefs.
 */
package com.telrorio.weather

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.provider.Settings
import app.location2.Prefs
import com.telrorio.weather.home.DrawerActivity
import org.junit.Assert.assertEquals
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
class FirstLaunchTest {
    private lateinit var app: App

    @Before
    fun setUp() {
        app = freshApp()
        // The fine location grant makes the permission check pass in every test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Sets both the secure LOCATION_MODE setting and the shadow LocationManager's switches, so
     * either way of reading location state gives the same answer. Only the network provider is
     * switched here.
     */
    private fun locationOn(on: Boolean) {
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE,
            if (on) Settings.Secure.LOCATION_MODE_HIGH_ACCURACY else Settings.Secure.LOCATION_MODE_OFF)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(on)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
    }

    /**
     * peekNextStartedActivity leaves the intent in place, so repeated polling and the later
     * asserts all see it.
     */
    private fun nextActivity(controller: ActivityController<MainActivity>): Intent? =
        shadowOf(controller.get()).peekNextStartedActivity()

    @Test
    fun firstStartFindsNamesAndFetchesThePlaceThenOpensTheMainScreen() {
        locationOn(true)
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 45.81; longitude = 15.98; time = System.currentTimeMillis()
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil(30_000) {
            // The fix is simulated again on every poll, so it still reaches a listener that
            // registers late.
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
            nextActivity(controller) != null
        }
        assertEquals(DrawerActivity::class.java.name, nextActivity(controller)!!.component!!.className)
        // coord0 is stored as "lat,lon" from the fix, and ime0 holds the name the reverse lookup
        // gave for those coordinates.
        assertEquals("45.81,15.98", Prefs.getString("coord0", ""))
        assertEquals("Town 45.81N 15.98E", Prefs.getString("ime0", ""))
        assertTrue(Prefs.getString("drzava0", "").isNotEmpty())
        assertTrue(Prefs.getLong("newLocationTime", 0L) > 0L)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun withoutAFixTheGpsAndNetworkTimeoutsFallBackToTheIpLookup() {
        locationOn(true)
        // GPS is enabled and preferred through "useGPS", but no fix is ever simulated, so both
        // provider waits must run out; polling every second within 30 s allows for that.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        Prefs.putBoolean("useGPS", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A name beginning "Town " appearing afterwards shows that the IP lookup supplied the
        // place.
        waitUntil(30_000, stepMs = 1000) { nextActivity(controller) != null }
        assertTrue(Prefs.getString("ime0", "").startsWith("Town "))
    }

    @Test
    fun withLocationOffTheIpLookupGivesThePlace() {
        locationOn(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil(30_000) { nextActivity(controller) != null }
        // The IP lookup's coordinates are not fixed in advance, so the name is checked against
        // whatever coord0 was stored.
        val coord = Prefs.getString("coord0", "").split(",")
        assertEquals(2, coord.size)
        assertEquals("Town ${coord[0]}N ${coord[1]}E", Prefs.getString("ime0", ""))
    }

    @Test
    fun withoutAConnectionTheSnackbarSaysSoAndTryAgainReruns() {
        locationOn(false)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The active network is saved before being cleared so that it can be restored for the
        // retry.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // Both the default-network flag and the active NetworkInfo are cleared, so every
        // connectivity check sees no link.
        connectivity.setDefaultNetworkActive(false)
        connectivity.setActiveNetworkInfo(null)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val root = controller.get().window.decorView
        waitUntil { findText(root, "No internet connection") != null }

        connectivity.setDefaultNetworkActive(true)
        connectivity.setActiveNetworkInfo(network)
        // Clicking the Snackbar's "Try again" action starts the lookup again, now with the
        // connection back.
        findText(root, "Try again")!!.performClick()
        waitUntil(30_000) { nextActivity(controller) != null }
        // ifEmpty turns an empty name into null, so the assert fails when no name was stored.
        assertNotNull(Prefs.getString("ime0", "").ifEmpty { null })
    }

    @Test
    fun aSavedPlaceGoesStraightToTheMainScreen() {
        Prefs.putString("ime0", "Zagreb")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // With ime0 already stored, DrawerActivity is started during setup itself, with no
        // waiting.
        assertEquals(DrawerActivity::class.java.name, nextActivity(controller)!!.component!!.className)
        assertTrue(controller.get().isFinishing)
    }
}

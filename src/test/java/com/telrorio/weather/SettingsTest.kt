/*
 * Exercises SettingsActivity, AboutActivity and AppRaterDialog under Robolectric. The spinners and
 * checkbox must write their Prefs keys and mark a reload that DrawerActivity carries out on
 * resume, the ad must depend on the "epp" setting, About must animate its images, and each rater
 * button must store its choice. select changes a spinner and lets its posted work finish before a
 * test reads Prefs.
 */
package com.telrorio.weather

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import app.ads.nativead.AppRaterDialog
import app.forecast.repository.ForecastRepository
import app.location2.Prefs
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

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before
    fun setUp() {
        freshApp()
        Prefs.putString("ime0", "Zagreb")
        Prefs.putString("coord0", "45.81,15.98")
    }

    private fun select(settings: SettingsActivity, id: Int, position: Int) {
        // setSelection with animate true goes through the spinner's listener, as a user pick does.
        settings.findViewById<Spinner>(id).setSelection(position, true)
        waitUntil { settings.findViewById<Spinner>(id).selectedItemPosition == position }
        // Idling the main looper runs the work the listener posted, so the Prefs writes are done
        // before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsFromTheMainScreenStoreEachChoiceAndMarkTheReload() {
        Prefs.putString("ime1", "Split")
        Prefs.putString("coord1", "43.51,16.44")
        val drawer = Robolectric.buildActivity(DrawerActivity::class.java).setup()
        waitUntil { drawer.get().textRemove1.text.isNotEmpty() }
        drawer.get().findViewById<TextView>(R.id.menuSettings).performClick()
        val intent = shadowOf(drawer.get()).nextStartedActivity
        // The drawer is paused while Settings runs, as in the real flow, so resuming it later
        // performs the reload.
        drawer.pause()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()

        select(settings, R.id.spinnerUnits, 3)
        assertEquals(3, Prefs.getInt("units", 0))
        // A units change sets updateOnResume, the flag the drawer reads when it comes back.
        assertTrue(Prefs.getBoolean("updateOnResume", false))
        select(settings, R.id.spinnerJezik, 8)
        assertEquals(8, Prefs.getInt("jezik", 0))
        select(settings, R.id.spinnerGPS, 1)
        assertTrue(Prefs.getBoolean("useGPS", false))
        settings.findViewById<CheckBox>(R.id.checkNetwork).performClick()
        // The checkbox turns "onlyWiFi" on, the setting isNetworkAllowed reads.
        assertTrue(Prefs.getBoolean("onlyWiFi", false))
        // spinnerClock becomes enabled only after its list has loaded; until a choice is made,
        // onClockClickApp names the app's own package.
        waitUntil { settings.findViewById<Spinner>(R.id.spinnerClock).isEnabled }
        assertEquals("com.telrorio.weather", Prefs.getString("onClockClickApp", ""))

        drawer.resume()
        // Resuming clears the flag after reloading.
        assertFalse(Prefs.getBoolean("updateOnResume", true))
        // The saved place shows its temperature again, in the new units.
        waitUntil {
            val place = ForecastRepository.cachedForecast1
            place?.flags?.units == "us" && drawer.get().textRemove1.text == "${Math.round(place.currently.temperature.toDouble())}°"
        }
    }

    @Test
    fun theSpinnersStoreAReturnToTheFirstChoiceAndTakeASelectionWithoutAView() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        select(settings, R.id.spinnerUnits, 3)
        // Returning to position 0 must still be stored; the -1 default shows that a write
        // happened.
        select(settings, R.id.spinnerUnits, 0)
        assertEquals(0, Prefs.getInt("units", -1))
        select(settings, R.id.spinnerJezik, 8)
        select(settings, R.id.spinnerJezik, 0)
        assertEquals(0, Prefs.getInt("jezik", -1))

        // A selection that comes before the spinner has laid out its views has none.
        waitUntil { settings.findViewById<Spinner>(R.id.spinnerClock).isEnabled }
        for (id in listOf(R.id.spinnerUnits, R.id.spinnerJezik, R.id.spinnerGPS, R.id.spinnerClock)) {
            val spinner = settings.findViewById<Spinner>(id)
            // A null view with the last position must still be stored, since a selection can
            // arrive before the spinner has laid out its rows.
            spinner.onItemSelectedListener!!.onItemSelected(spinner, null, spinner.count - 1, 0L)
        }
        assertEquals(settings.findViewById<Spinner>(R.id.spinnerUnits).count - 1, Prefs.getInt("units", 0))
        assertEquals(settings.findViewById<Spinner>(R.id.spinnerJezik).count - 1, Prefs.getInt("jezik", 0))
        // The last GPS position switches useGPS on.
        assertTrue(Prefs.getBoolean("useGPS", false))
    }

    @Test
    fun theSettingsAdShowsOnlyUnpaid() {
        var settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Without "epp" set, the ad frame gets content and is visible.
        waitUntil { settings.findViewById<FrameLayout>(R.id.adFrame).childCount > 0 }
        assertEquals(View.VISIBLE, settings.findViewById<FrameLayout>(R.id.adFrame).visibility)

        // With "epp" at 1, a new Settings screen leaves the frame empty even after idling.
        Prefs.putInt("epp", 1)
        settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(0, settings.findViewById<FrameLayout>(R.id.adFrame).childCount)
    }

    @Test
    fun aboutPlaysItsClouds() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertNotNull(about.findViewById<ImageView>(R.id.slika1).animation)
        assertNotNull(about.findViewById<ImageView>(R.id.slika2).animation)
    }

    private fun rate(button: Int): AppRaterDialog {
        // Each call shows a new dialog on the application context and clicks one button.
        val dialog = AppRaterDialog(RuntimeEnvironmentApp())
        dialog.show()
        dialog.findViewById<Button>(button).performClick()
        return dialog
    }

    @Test
    fun eachRaterButtonStoresItsChoice() {
        // Remind closes the dialog, resets the launch count to 0 and the first-launch time to now,
        // and leaves nePrikazujPonovo unset.
        assertFalse(rate(R.id.remind).isShowing)
        assertEquals(0L, Prefs.getLong("brojPokretanja", -1L))
        assertTrue(System.currentTimeMillis() - Prefs.getLong("vrijemePrvogPokretanja", 0L) < 60_000)
        assertFalse(Prefs.getBoolean("nePrikazujPonovo", false))

        // Never sets nePrikazujPonovo.
        rate(R.id.never)
        assertTrue(Prefs.getBoolean("nePrikazujPonovo", false))

        // The flag is reset first, so the check that follows proves the rate button sets it
        // itself, along with appRateOdgovor 1.
        Prefs.putBoolean("nePrikazujPonovo", false)
        rate(R.id.rate)
        assertEquals(1, Prefs.getInt("appRateOdgovor", 0))
        assertTrue(Prefs.getBoolean("nePrikazujPonovo", false))
    }

    private fun RuntimeEnvironmentApp() = org.robolectric.RuntimeEnvironment.getApplication()
}

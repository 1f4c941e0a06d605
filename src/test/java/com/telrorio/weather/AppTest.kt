/*
 * Boots the application under Robolectric and checks that startup produced an App, opened both
 * preference stores and built the dependency component, from which the weather service can be
 * obtained.
 */
package com.telrorio.weather

import app.di.ComponentHolder
import app.location2.Prefs
import app.location2.WeatherStorage
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun appStartsThroughItsOnCreate() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertNotNull(Prefs.prefs)
        assertNotNull(WeatherStorage.prefs)
        assertNotNull(ComponentHolder.companion.applicationComponent.weatherService())
    }
}

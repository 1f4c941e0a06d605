/*
 * Checks each of the five home-screen widgets end to end. Placing a widget must enqueue its
 * worker, and one run of that worker must fill the widget with the stored place name. Tapping the
 * widget must open MainActivity, and tapping its clock must open the chosen clock app, or the
 * weather app for the weather-only widget. Disabling the provider must finish all of the worker's
 * work. ShadowWidgetHost lets updates sent by provider component reach Robolectric's placed
 * widgets. setUp gives each test its own WorkManager, stores the place and units, and installs a
 * launcher activity for the clock package.
 */
package com.telrorio.weather

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.location2.Prefs
import com.telrorio.weather.widgets.Widget1
import com.telrorio.weather.widgets.Widget2
import com.telrorio.weather.widgets.Widget3
import com.telrorio.weather.widgets.Widget4WeatherOnly
import com.telrorio.weather.widgets.Widget5Lockscreen
import com.telrorio.weather.workers.Widget1Worker
import com.telrorio.weather.workers.Widget2Worker
import com.telrorio.weather.workers.Widget3Worker
import com.telrorio.weather.workers.Widget4Worker
import com.telrorio.weather.workers.Widget5Worker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/** Robolectric's widget host, which also takes a provider's update on the main thread, as the launcher does. */
@Implements(AppWidgetManager::class)
class ShadowWidgetHost : ShadowAppWidgetManager() {
    @Implementation
    fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
        // Posting to the main looper defers the update until the looper is idled, as waitUntil
        // does. The update then goes to every widget id placed for that provider, so getViewFor
        // sees it.
        Handler(Looper.getMainLooper()).post { updateAppWidget(getAppWidgetIds(provider), views) }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWidgetHost::class])
class WidgetsTest {
    private lateinit var app: App

    @Before
    fun setUp() {
        app = freshApp()
        // WorkManager runs work only in the app's main process, named as on a device; it is a
        // process-wide singleton, so each test's app gets its own.
        app.applicationInfo.processName = app.packageName
        // The delegate becomes the instance that WorkManager.getInstance returns, built on the
        // app's own configuration and task executor.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration,
            WorkManagerTaskExecutor(app.workManagerConfiguration.taskExecutor)))
        Prefs.putString("ime0", "Zagreb")
        Prefs.putString("coord0", "45.81,15.98")
        Prefs.putInt("units", 4)
        // A launcher activity for this package lets the clock tap resolve an app to start.
        val clock = ComponentName("com.example.clock", "com.example.clock.Clock")
        shadowOf(app.packageManager).addActivityIfNotPresent(clock)
        shadowOf(app.packageManager).addIntentFilterForActivity(clock,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Sets the clock app the widgets open; the weather-only widget's test expects its own
        // package instead.
        Prefs.putString("onClockClickApp", "com.example.clock")
    }

    /**
     * WorkManager tags every request with its worker's class name, so worker.name selects the work
     * of one widget only.
     */
    private fun states(tag: String) = WorkManager.getInstance(app).getWorkInfosByTag(tag).get().map { it.state }

    /**
     * Places the widget, waits for its worker to fill it, taps the widget and (where there is one)
     * the clock, then removes it.
     */
    private fun placeTapAndRemove(provider: AppWidgetProvider, layout: Int, worker: Class<*>, clockOpens: String) {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // As on a device, the first widget enables the provider, then placing it updates it.
        provider.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        val id = widgets.createWidget(provider.javaClass, layout)
        // One ENQUEUED entry for the worker is enough, whether enabling or placing added it.
        assertTrue(WorkInfo.State.ENQUEUED in states(worker.name))

        // The periodic run is the system's to start: the test runs the same worker once.
        @Suppress("UNCHECKED_CAST")
        val run = OneTimeWorkRequest.Builder(worker as Class<out ListenableWorker>).build()
        WorkManager.getInstance(app).enqueue(run)
        // Finished covers succeeded, failed and cancelled alike. A failed run passes this wait,
        // and the wait for the place name below catches it.
        waitUntil(30_000) { WorkManager.getInstance(app).getWorkInfoById(run.id).get().state.isFinished }
        // A lambda, so each read takes the widget's latest views after a posted update replaces
        // them.
        val view = { widgets.getViewFor(id) }
        waitUntil(30_000) { view().findViewById<TextView>(R.id.grad).text.toString() == "Zagreb" }
        assertTrue(view().findViewById<TextView>(R.id.temperatura).text.isNotEmpty())

        // nextStartedActivity removes each intent from the queue, so the clock check sees only the
        // clock tap's intent.
        view().findViewById<android.view.View>(R.id.widget).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        view().findViewById<android.view.View>(R.id.satLayout).performClick()
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(clockOpens, shadowOf(app).nextStartedActivity.component!!.packageName)

        // Disabling the provider must leave no unfinished work under the worker's tag, including
        // the periodic and one-off runs. Otherwise waitUntil fails after 20 s.
        provider.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        waitUntil { states(worker.name).all { it.isFinished } }
    }

    @Test
    fun widget1() = placeTapAndRemove(Widget1(), R.layout.widget1, Widget1Worker::class.java, "com.example.clock")

    @Test
    fun widget2() = placeTapAndRemove(Widget2(), R.layout.widget2, Widget2Worker::class.java, "com.example.clock")

    @Test
    fun widget3() = placeTapAndRemove(Widget3(), R.layout.widget3, Widget3Worker::class.java, "com.example.clock")

    /**
     * For this widget, the clock tap must open the weather app rather than the chosen clock app.
     */
    @Test
    fun widget4OpensTheAppFromTheClockToo() =
        placeTapAndRemove(Widget4WeatherOnly(), R.layout.widget4_weather_only, Widget4Worker::class.java, "com.telrorio.weather")

    @Test
    fun widget5OnTheLockScreen() =
        placeTapAndRemove(Widget5Lockscreen(), R.layout.widget5_lockscreen, Widget5Worker::class.java, "com.example.clock")
}

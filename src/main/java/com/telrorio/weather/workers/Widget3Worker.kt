/*
 * Refreshes every Widget3 home-screen widget from a background coroutine job. It first picks a
 * forecast: for location slot 0 it re-resolves the device's city once the saved check time is over
 * 30 minutes old, otherwise it loads the selected slot. From that forecast it derives the current
 * conditions, today's min/max and day or night, then writes them into RemoteViews along with two
 * click broadcasts. Location details and check times live in Prefs keys shared with the rest of
 * the app, and the job reports success whether or not a forecast was found.
 */
package com.telrorio.weather.workers

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import android.widget.RemoteViews
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.forecast.repository.ForecastRepository
import app.location2.LocationHelper
import app.location2.Prefs
import app.weather.model.Forecast
import com.telrorio.weather.R
import com.telrorio.weather.widgets.Widget3
import kotlinx.coroutines.coroutineScope

class Widget3Worker(val context: Context, parameters: WorkerParameters)
    : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result = coroutineScope {

        // postavka widgeta
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val views = RemoteViews(context.packageName, R.layout.widget3)
        val thisWidget = ComponentName(context, Widget3::class.java)

        var forecast: Forecast?
        val lokacija = Prefs.getInt("izabranaLokacija", 0)
        var grad = Prefs.getString("ime$lokacija", "Weather")
        // Current time in epoch seconds, the unit every forecast timestamp comparison below
        // assumes.
        val sati = System.currentTimeMillis() / 1000
        // A stored value of 0 means no check time was ever saved, so the location is not
        // re-resolved here.
        val provjeriVrijeme = Prefs.getLong("newLocationTime", 0L)

        // the current location is looked up again at most every 30 minutes
        if (lokacija == 0 && provjeriVrijeme != 0L && provjeriVrijeme + 1800 < sati) {
            val helper = LocationHelper(context)
            val coord = helper.getLocation()
            // first = country, second = city
            val address = helper.getAddress(coord[0], coord[1])
            // The check time is saved before fetching, so a failed fetch still waits another 30
            // minutes before the next lookup.
            Prefs.putLong("newLocationTime", sati)
            println("imamo novu lokaciju")
            // When the resolved city matches the saved slot-0 name, the stored slot-0 details stay
            // as they are.
            if (address.second == Prefs.getString("ime0", "")) {
                forecast = ForecastRepository().getForecast(0, "", false)
            } else {
                println("nije isto mjesto")
                forecast = ForecastRepository().getForecast(0, "${coord[0]},${coord[1]}", false)
                // Slot-0 coordinates, name and country are overwritten only after a successful
                // fetch, and the saved sunset value is reset to 0.
                if (forecast != null) {
                    Prefs.putString("coord0", "${coord[0]},${coord[1]}")
                    Prefs.putString("ime0", address.second)
                    Prefs.putString("drzava0", address.first)
                    Prefs.putLong("zadnjiZalazak0", 0L)
                    grad = address.second
                }
            }
        } else {
            println("### WidgetService3 ide else")
            forecast = ForecastRepository().getForecast(Prefs.getInt("izabranaLokacija", 0), "", false)
        }

        // With no forecast, the widget keeps whatever it showed before.
        if (forecast != null) {

            var opis = ""
            var ikona = ""
            var temp = ""

            // Current data is used while less than an hour old. Otherwise the first hourly entry
            // whose hour has not ended is used: at now=10000, entries 6000 and 9600 give 9600,
            // since 9600+3600 > 10000.
            if (sati - forecast.currently.time < 3600) {
                opis = forecast.currently.summary
                ikona = forecast.currently.icon
                temp = Math.round(forecast.currently.temperature).toString() + "\u00B0"
            } else {
                forecast.hourly.data.firstOrNull { it.time + 3600 > sati} ?.let {
                    opis = it.summary
                    ikona = it.icon
                    temp = Math.round(it.temperature).toString() + "\u00B0"
                }
            }

            var min = ""
            var max = ""
            var sunrise = 0L
            var sunset = 0L

            // Picks the first day that has not ended. An empty icon means neither current nor
            // hourly data applied, so the day entry also fills the description, icon and
            // temperature.
            forecast.daily.data.firstOrNull () { it.time + 86400 > sati } ?.let {
                min = Math.round(it.temperatureMin).toString()
                max = Math.round(it.temperatureMax).toString()
                sunrise = it.sunriseTime
                sunset = it.sunsetTime
                if (ikona.isEmpty()) {
                    opis = it.summary
                    ikona = it.icon
                    temp = Math.round(it.temperature).toString() + "\u00B0"
                }
            }

            // True only strictly between sunrise and sunset. With no matching day both stay 0, so
            // this is false and fog uses the night image.
            val dan: Boolean = sunrise < sati && sunset > sati

            views.setTextViewText(R.id.grad, grad)
            views.setTextViewText(R.id.temperatura, temp)

            views.setTextViewText(R.id.highTemp, max)
            views.setTextViewText(R.id.lowTemp, min)
            views.setTextViewText(R.id.opis, opis)
            // The AM/PM view is hidden when the device uses 24-hour time.
            views.setViewVisibility(R.id.pm, if (DateFormat.is24HourFormat(context)) View.GONE else View.VISIBLE)

            // Only fog depends on day or night, and any unlisted icon name falls back to the
            // partly-cloudy-day image.
            val image: Int = when (ikona) {
                "partly-cloudy-night" -> R.drawable.partly_cloudy_night
                "thunderstorm" -> R.drawable.thunderstorm
                "cloudy" -> R.drawable.cloudy
                "clear-day" -> R.drawable.clear_day
                "tornado" -> R.drawable.tornado
                "fog" -> if (dan) R.drawable.fog1 else R.drawable.fog2
                "hail" -> R.drawable.hail
                "rain" -> R.drawable.rain
                "snow" -> R.drawable.snow
                "wind" -> R.drawable.wind
                "sleet" -> R.drawable.sleet
                "clear-night" -> R.drawable.clear_night
                else -> R.drawable.partly_cloudy_day
            }
            views.setImageViewResource(R.id.slika, image)

            // Both intents share request code 3 but have different actions, so they stay separate
            // PendingIntents.
            views.setOnClickPendingIntent(R.id.widget, getPendingIntent(context, "com.telrorio.weather.KLIKNUTO3"))
            views.setOnClickPendingIntent(R.id.satLayout, getPendingIntent(context, "com.telrorio.weather.KLIKNUTO_SAT3"))

            // update the widget view
            appWidgetManager.updateAppWidget(thisWidget, views)
        }
        return@coroutineScope Result.success()
    }

    /**
     * Builds a broadcast aimed back at the Widget3 receiver, carrying the given action.
     */
    fun getPendingIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, Widget3::class.java)
        intent.action = action
        return PendingIntent.getBroadcast(context, 3, intent, 0)
    }
}

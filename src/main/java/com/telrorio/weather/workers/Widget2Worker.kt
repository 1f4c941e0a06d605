/*
 * Refreshes every instance of the Widget2 home-screen widget with the selected saved location's
 * name, current temperature, daily high and low, and one weather icon. doWork reads the selected
 * index from Prefs and fetches a Forecast from ForecastRepository; for index 0 it may first look
 * up the device location again and store it. It then picks the current conditions, falling back to
 * hourly and then daily data, and decides whether it is night from that day's sunrise and sunset.
 * It builds RemoteViews in which every icon is hidden and one is shown, and wires click broadcasts
 * to Widget2.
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
import com.telrorio.weather.widgets.Widget2
import kotlinx.coroutines.coroutineScope

class Widget2Worker(val context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork() = coroutineScope {
        val rv = RemoteViews(context.packageName, R.layout.widget2)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, Widget2::class.java)
        // The index picks the saved location; its display name is read from "ime$index" and falls
        // back to "Weather".
        val index = Prefs.getInt("izabranaLokacija", 0)
        var lokacija = Prefs.getString("ime$index", "Weather")
        // Unix seconds, the same unit as the forecast times it is compared with below.
        val trenutak = System.currentTimeMillis()/1000
        // Stays true unless a matching daily entry puts now between sunrise and sunset.
        var night = true

        var forecast: Forecast? = null
        var tekuca = ""
        var ikona = ""
        var visoka = ""
        var niska = ""

        var sunrise = 0L
        var sunset = 0L
        // The current location is refreshed at most every 30 minutes
        if (index == 0 && Prefs.getLong("newLocationTime", 0) != 0L && Prefs.getLong("newLocationTime", 0) + 1800 < trenutak) {
            // A stored newLocationTime of 0 never triggers a lookup here. For example, stored 1000
            // with now 2801 passes, because 2800 < 2801.
            val locationHelper = LocationHelper(context)
            val coordinates: DoubleArray = locationHelper.getLocation()
            // first: country, second: city
            val location = locationHelper.getAddress(coordinates[0],coordinates[1])
            // The time is saved before the fetch, so a failed fetch still delays the next lookup
            // by 30 minutes.
            Prefs.putLong("newLocationTime", trenutak)
            val forecastRepository = ForecastRepository()
            // The same city reuses slot 0's stored data (empty coordinate string). A new city is
            // fetched by its coordinates.
            forecast = if (location.second == Prefs.getString("ime0","")) {
                forecastRepository.getForecast(0,"",false)
            } else {
                // let runs only on a non-null forecast, so a failed fetch leaves the stored prefs
                // and the label unchanged and forecast null.
                forecastRepository.getForecast(0, "${coordinates[0]},${coordinates[1]}",false)?.let {
                    Prefs.putString("coord0", "${coordinates[0]},${coordinates[1]}")
                    Prefs.putString("ime0", location.second)
                    Prefs.putString("drzava0", location.first)
                    Prefs.putLong("zadnjiZalazak0",0)
                    lokacija = location.second
                    it
                }
            }
        } else {
            val forecastRepository = ForecastRepository()
            // For any location other than 0, or when no lookup is due, the saved slot is fetched
            // directly.
            forecast = forecastRepository.getForecast(Prefs.getInt("izabranaLokacija", 0),"",false)
        }
        // With no forecast nothing is drawn, and the widget keeps its previous contents.
        forecast?.let {
            // Current conditions older than an hour: use the first hourly entry that is still valid
            if (trenutak - it.currently.time >= 60 * 60) {
                for (hour in it.hourly.data) {
                    // An hour that started at 1000 is chosen at now 4500, since 4600 > 4500. If no
                    // hour qualifies, ikona stays empty for the daily fallback.
                    if (hour.time + 60 * 60 > trenutak) {
                        ikona = hour.icon
                        tekuca = Math.round(hour.temperature).toString() + "°"
                        break
                    }
                }
            } else {
                tekuca = Math.round(it.currently.temperature).toString() + "°"
                ikona = it.currently.icon
            }

            // Takes the first day whose 24-hour window has not ended. If none matches, the high,
            // low and sun times stay empty or 0.
            for (a in it.daily.data) {
                if (a.time + 24*60*60 > trenutak) {
                    niska = Math.round(a.temperatureMin).toString()
                    visoka = Math.round(a.temperatureMax).toString()
                    sunrise = a.sunriseTime
                    sunset = a.sunsetTime
                    if (ikona.isEmpty()) {ikona = a.icon; tekuca = Math.round(a.temperature).toString() +"°"}
                    break
                }
            }
            // The comparison is strict, and sun times left at 0 keep night true.
            if (sunrise < trenutak && sunset > trenutak) night = false


            // A failure while building or pushing the views is only printed, and the work still
            // reports success.
            try {
                rv.setTextViewText(R.id.grad, lokacija)
                rv.setTextViewText(R.id.temperatura, tekuca)
                rv.setTextViewText(R.id.highTemp, visoka)
                rv.setTextViewText(R.id.lowTemp, niska)
                if (DateFormat.is24HourFormat(context)) {
                    rv.setViewVisibility(R.id.pm, View.GONE)
                } else rv.setViewVisibility(R.id.pm, View.VISIBLE)

                // Every icon is hidden first, so an icon left showing from an earlier update
                // cannot stay visible alongside the new one.
                rv.setViewVisibility(R.id.clear_day, View.GONE)
                rv.setViewVisibility(R.id.partly_cloudy, View.GONE)
                rv.setViewVisibility(R.id.rain, View.GONE)
                rv.setViewVisibility(R.id.fog, View.GONE)
                rv.setViewVisibility(R.id.fog_night, View.GONE)
                rv.setViewVisibility(R.id.cloudy, View.GONE)
                rv.setViewVisibility(R.id.clear_night, View.GONE)
                rv.setViewVisibility(R.id.snow, View.GONE)
                rv.setViewVisibility(R.id.partly_cloudy_night, View.GONE)
                rv.setViewVisibility(R.id.sleet, View.GONE)
                rv.setViewVisibility(R.id.hail, View.GONE)
                rv.setViewVisibility(R.id.wind, View.GONE)
                rv.setViewVisibility(R.id.tornado, View.GONE)
                rv.setViewVisibility(R.id.thunder, View.GONE)
                // An empty or unknown icon name falls through to partly_cloudy. Fog is the only
                // case that uses night.
                when (ikona) {
                    "partly-cloudy-night" -> rv.setViewVisibility(R.id.partly_cloudy_night, View.VISIBLE)
                    "thunderstorm" -> rv.setViewVisibility(R.id.thunder, View.VISIBLE)
                    "cloudy" -> rv.setViewVisibility(R.id.cloudy, View.VISIBLE)
                    "clear-day"-> rv.setViewVisibility(R.id.clear_day, View.VISIBLE)
                    "tornado"-> rv.setViewVisibility(R.id.tornado, View.VISIBLE)
                    "fog"-> {
                        if (night) rv.setViewVisibility(R.id.fog_night, View.VISIBLE) else rv.setViewVisibility(R.id.fog, View.VISIBLE)
                    }
                    "hail"-> rv.setViewVisibility(R.id.hail, View.VISIBLE)
                    "rain"-> rv.setViewVisibility(R.id.rain, View.VISIBLE)
                    "snow"-> rv.setViewVisibility(R.id.snow, View.VISIBLE)
                    "wind"-> rv.setViewVisibility(R.id.wind, View.VISIBLE)
                    "sleet"-> rv.setViewVisibility(R.id.sleet, View.VISIBLE)
                    "clear-night"-> rv.setViewVisibility(R.id.clear_night, View.VISIBLE)
                    else -> rv.setViewVisibility(R.id.partly_cloudy, View.VISIBLE)
                }
                // Both of these views send the same action, while satLayout sends its own.
                rv.setOnClickPendingIntent(R.id.widget, createClickIntent(context, "com.telrorio.weather.KLIKNUTO2"))
                rv.setOnClickPendingIntent(R.id.linija, createClickIntent(context, "com.telrorio.weather.KLIKNUTO2"))
                rv.setOnClickPendingIntent(R.id.satLayout, createClickIntent(context, "com.telrorio.weather.KLIKNUTO_SAT2"))
                appWidgetManager.updateAppWidget(componentName, rv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returned on every path, so WorkManager never retries this work.
        Result.success()
    }

    /**
     * Builds a broadcast aimed at the Widget2 receiver carrying the given action.
     */
    fun createClickIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context, Widget2::class.java)
        intent.action = action
        // All calls share request code 2. Intents that differ only in action still give distinct
        // PendingIntents, while a repeated action returns the same one.
        return PendingIntent.getBroadcast(context, 2, intent, 0)
    }

}

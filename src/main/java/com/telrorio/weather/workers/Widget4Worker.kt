/*
 * Refreshes every home-screen instance of the Widget4WeatherOnly provider with a forecast. The
 * selected location index and its stored name come from Prefs. For index 0, once the
 * "newLocationTime" interval has passed, the device location is fetched again and may replace the
 * stored coord0, ime0 and drzava0 values; otherwise the forecast for the selected index is
 * fetched. The forecast fills a RemoteViews that AppWidgetManager pushes out. Prefs is the shared
 * state, and this worker both reads it and writes to it.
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

import app.location2.LocationHelper
import app.location2.Prefs
import app.forecast.repository.ForecastRepository

import com.telrorio.weather.R
import com.telrorio.weather.widgets.Widget4WeatherOnly

import kotlinx.coroutines.coroutineScope

class Widget4Worker(val context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    /**
     * Returns Result.success() even when the forecast is null and the widget is left unchanged, so
     * WorkManager never retries a failed refresh.
     */
    override suspend fun doWork(): Result = coroutineScope {

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.widget4_weather_only)
        val appWidget = ComponentName(context, Widget4WeatherOnly::class.java)

        val izabranaLokacija = Prefs.getInt("izabranaLokacija",0)
        var naziv = Prefs.getString("ime$izabranaLokacija","Weather")

        // Seconds, the same unit as the forecast's time, sunriseTime and sunsetTime fields this
        // value is compared against.
        val currentTime = System.currentTimeMillis()/1000
        // When this is 0 the device-location branch is skipped, so this worker alone never starts
        // the 30-minute cycle.
        val timeNewLocation = Prefs.getLong("newLocationTime",0)

        // Reset and stored as "zadnjiZalazak0" only when a new place is saved; later it holds the
        // day's sunriseTime.
        var zadnji = 0L
        // The current location is looked up again only when it is selected and at least 30 minutes have passed
        val forecast = if (izabranaLokacija==0 && timeNewLocation!=0L && (timeNewLocation+(1*30*60)<currentTime)) {
            val locationHelperService = LocationHelper(context)
            val coord = locationHelperService.getLocation()
            val address = locationHelperService.getAddress(coord[0], coord[1])
            // Stamped before the fetch, so even if the fetch fails the next lookup waits: stamped
            // at 1000, it runs again only once currentTime exceeds 2800.
            Prefs.putLong("newLocationTime",currentTime)
            println("imamo novu lokaciju")
            val forecastRepository = ForecastRepository()
            // When the resolved place name matches the saved one, the stored values are kept and
            // index 0 is fetched with an empty query.
            if(address.second == Prefs.getString("ime0","")) {
                forecastRepository.getForecast(0, "", false)
            } else {
                println("nije isto mjesto")
                val forecast0 = forecastRepository.getForecast(0, coord[0].toString() + "," + coord[1], false)
                // The new coordinates and names are saved only after a successful fetch, so a
                // failed fetch keeps the old place and its name.
                if (forecast0!=null) {
                    Prefs.putString("coord0", coord[0].toString() + "," + coord[1])
                    Prefs.putString("ime0", address.second)
                    Prefs.putString("drzava0", address.first)
                    zadnji = 0L
                    Prefs.putLong("zadnjiZalazak0", zadnji)
                    naziv = address.second
                }
                forecast0
            }
        } else {
            println("### WidgetService4 ide else")
            val forecastRepository = ForecastRepository()
            forecastRepository.getForecast(Prefs.getInt("izabranaLokacija",0), "", false)
        }

        if (forecast!=null) {

            var temp: String
            var temperatura = ""
            var temperaturaOd = ""
            var temperaturaDo = ""
            var opis = ""
            var ikona = ""
            val trenutno = forecast.currently

            // A current reading at least an hour old is replaced by the first hourly entry whose
            // hour has not ended: with currently.time 10000 and currentTime 13700 (3700 ≥ 3600),
            // an hourly entry at 13000 is picked because 13000+3600 > 13700.
            if ((currentTime-trenutno.time)>=60*60) {
                val sat = forecast.hourly.data.firstOrNull { it.time+60*60>currentTime }
                if (sat !=null) {
                    ikona = sat.icon
                    opis = sat.summary
                    temperatura = Math.round(sat.temperature).toString()+"°"
                }
            } else {
                ikona = trenutno.icon
                opis = trenutno.summary
                temperatura = Math.round(trenutno.temperature).toString()+"°"
            }

            // Picks the first daily entry whose 24-hour span still covers the current time.
            val sljedecih7 = forecast.daily.data.firstOrNull { it.time+24*60*60>currentTime }
            if (sljedecih7 !=null) {
                temperaturaOd = Math.round(sljedecih7.temperatureMin).toString()
                temperaturaDo = Math.round(sljedecih7.temperatureMax).toString()
                zadnji = sljedecih7.sunriseTime
                val zalazak = sljedecih7.sunsetTime
                // An empty icon means no usable hourly entry was found, so the day's values fill
                // the current fields.
                if (ikona.isEmpty()) {
                    ikona = sljedecih7.icon
                    opis = sljedecih7.summary
                    temperatura = Math.round(sljedecih7.temperature).toString()+"°"
                }
                // Day only when the current time is strictly between sunrise and sunset.
                if (zadnji<currentTime && zalazak>currentTime) {
                    temp = "day"
                } else {
                    temp = "night"
                }
            } else {
                // Without daily data there are no sunrise and sunset times, so it counts as night
                temp = "night"
            }

            remoteViews.setTextViewText(R.id.grad, naziv)
            remoteViews.setTextViewText(R.id.temperatura, temperatura)
            remoteViews.setTextViewText(R.id.highTemp, temperaturaDo)
            remoteViews.setTextViewText(R.id.lowTemp, temperaturaOd)
            remoteViews.setTextViewText(R.id.opis, opis)
            // The pm view is hidden when the device uses 24-hour time.
            remoteViews.setViewVisibility(R.id.pm,if (DateFormat.is24HourFormat(context)) View.GONE else View.VISIBLE)

            // Unknown or empty icon names fall back to partly_cloudy_day, and fog is the only icon
            // that depends on day or night.
            val slika = when (ikona) {
                "partly-cloudy-night" -> R.drawable.partly_cloudy_night
                "thunderstorm" -> R.drawable.thunderstorm
                "cloudy" -> R.drawable.cloudy
                "clear-day" -> R.drawable.clear_day
                "tornado" -> R.drawable.tornado
                "fog" -> if (temp == "night") R.drawable.fog2 else R.drawable.fog1
                "hail" -> R.drawable.hail
                "rain" -> R.drawable.rain
                "snow" -> R.drawable.snow
                "wind" -> R.drawable.wind
                "sleet" -> R.drawable.sleet
                "clear-night" -> R.drawable.clear_night
                else -> R.drawable.partly_cloudy_day
            }
            remoteViews.setImageViewResource(R.id.slika, slika)
            remoteViews.setOnClickPendingIntent(R.id.widget, createActionIntent(context,"com.telrorio.weather.KLIKNUTO4"))
            remoteViews.setOnClickPendingIntent(R.id.satLayout, createActionIntent(context,"com.telrorio.weather.KLIKNUTO4"))

            // Passing the ComponentName updates every placed instance of this widget at once.
            appWidgetManager.updateAppWidget(appWidget, remoteViews)
        }
        Result.success()
    }

    fun createActionIntent(context: Context, action: String): PendingIntent {

        // An explicit intent, so the broadcast goes only to the Widget4WeatherOnly receiver.
        val intent = Intent(context,Widget4WeatherOnly::class.java)
        intent.action = action
        // Both views get the same action and request code 4, so they share one PendingIntent.
        return PendingIntent.getBroadcast(context,4, intent, 0)
    }

}

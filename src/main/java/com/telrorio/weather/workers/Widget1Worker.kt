/*
 * Rebuilds the home-screen widget in the background. It takes the forecast of the selected place,
 * first refreshing place 0 from the device location when the last lookup is more than 30 minutes
 * old. It then fills the layout with the current conditions, today's high and low, and an icon,
 * and pushes that layout to every widget of the provider. All times are in Unix seconds. The work
 * always reports success, and when no forecast comes back the widget is left as it was.
 */
package com.telrorio.weather.workers

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.forecast.repository.ForecastRepository
import app.location2.LocationHelper
import app.location2.Prefs
import com.telrorio.weather.R
import com.telrorio.weather.widgets.Widget1
import kotlinx.coroutines.coroutineScope

// Widget5Worker passes its own layout, provider and actions; WorkManager uses the two-argument form.
open class Widget1Worker @JvmOverloads constructor(
    val context: Context,
    params: WorkerParameters,
    private val layout: Int = R.layout.widget1,
    private val provider: Class<*> = Widget1::class.java,
    private val clickAction: String = "com.telrorio.weather.KLIKNUTO",
    private val clockAction: String = "com.telrorio.weather.KLIKNUTO_SAT"
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {

        val widgetManager = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, layout)
        val watchWidget = ComponentName(context, provider)

        val izabranaLokacija = Prefs.getInt("izabranaLokacija", 0)
        // This is the name shown on the widget. It is replaced below when the location lookup
        // finds a new place and its forecast loads.
        var imePosle = Prefs.getString("ime$izabranaLokacija", "Weather")

        val vremeSad = System.currentTimeMillis() / 1000
        // A stored time of 0 means no lookup was ever recorded, and in that case the refresh
        // branch is skipped.
        val vremeProsli = Prefs.getLong("newLocationTime", 0L)

        // The current location is looked up again at most every 30 minutes
        val prognoza = if ((izabranaLokacija == 0) && (vremeProsli != 0.toLong()) && (vremeProsli + 1800 < vremeSad)) {
            // Example: last lookup at 1000 s and now 2900 s gives 1000 + 1800 < 2900, so the
            // location is read again.
            val lh = LocationHelper(context)
            val lokacija = lh.getLocation()
            val adresa = lh.getAddress(lokacija[0], lokacija[1])

            // The time is saved before the forecast request, so a failed request still waits
            // another 30 minutes before the next lookup.
            Prefs.putLong("newLocationTime", vremeSad)
            val imeTrenutno = Prefs.getString("ime0", "")

            // When the address name matches the saved one, the forecast is loaded from the already
            // saved place 0.
            if (adresa.second == imeTrenutno) {
                ForecastRepository().getForecast(0, "", false)
            } else {

                val latitude = lokacija[0].toString()
                val longitude = lokacija[1].toString()
                // New coordinates are passed as "latitude,longitude" and are saved as coord0 only
                // if the forecast for them loads.
                val location = "$latitude,$longitude"
                val novaPrognoza = ForecastRepository().getForecast(0, location, false)
                if (novaPrognoza != null) {
                    // Place 0 is overwritten only on success, and zadnjiZalazak0 is reset to 0
                    // along with it.
                    Prefs.putString("coord0", location)
                    Prefs.putString("ime0", adresa.second)
                    Prefs.putString("drzava0", adresa.first)
                    Prefs.putLong("zadnjiZalazak0", 0)

                    imePosle = adresa.second
                }
                novaPrognoza
            }
        } else {
            ForecastRepository().getForecast(Prefs.getInt("izabranaLokacija", 0), "", false)
        }


        if (prognoza != null) {

            var opisTrenutnog = prognoza.currently.summary
            var iconTrenutnog = prognoza.currently.icon
            var temperatura = Math.round(prognoza.currently.temperature).toString() + "°"
            var apTemp = Math.round(prognoza.currently.apparentTemperature).toString() + "°"

            // Current conditions older than an hour: use the first hour that has not passed yet
            if ((vremeSad - prognoza.currently.time) >= 3600) {
                // An hour still counts while its start plus 3600 s is ahead, so at 10:30 the 10:00
                // hour is chosen.
                val prviSat = prognoza.hourly.data.firstOrNull {
                    (it.time + 3600) > vremeSad
                }
                if (prviSat != null) {
                    opisTrenutnog = prviSat.summary
                    iconTrenutnog = prviSat.icon
                    temperatura = Math.round(prviSat.temperature).toString() + "°"
                    apTemp = Math.round(prviSat.apparentTemperature).toString() + "°"
                } else {
                    // With no such hour the fields are blanked, and the empty icon makes the daily
                    // entry fill them below.
                    opisTrenutnog = ""
                    iconTrenutnog = ""
                    temperatura = ""
                    apTemp = ""
                }
            }

            var sunRise = 0.toLong()
            var sunSet = 0.toLong()
            var minTemp = ""
            var maxTemp = ""

            // Days use the same rule with 86400 s, so today's entry stays selected until its start
            // plus one day has passed.
            val prviDan = prognoza.daily.data.firstOrNull {
                (it.time + 86400) > vremeSad
            }

            if (prviDan != null) {
                minTemp = Math.round(prviDan.temperatureMin).toString()
                maxTemp = Math.round(prviDan.temperatureMax).toString()
                sunSet = prviDan.sunsetTime
                sunRise = prviDan.sunriseTime
                // The daily values replace the current ones only when neither the current data nor
                // any hour supplied an icon.
                if (iconTrenutnog == "") {
                    opisTrenutnog = prviDan.summary
                    iconTrenutnog = prviDan.icon
                    temperatura = Math.round(prviDan.temperature).toString() + "°"
                    apTemp = Math.round(prviDan.apparentTemperature).toString() + "°"
                }
            }


            // Night is any time outside sunrise to sunset. It is also night when no day was found,
            // because both times stay 0.
            val daznje = if (sunRise < vremeSad && sunSet > vremeSad) {
                false
            } else {
                true
            }

            remoteViews.setTextViewText(R.id.grad, imePosle)
            remoteViews.setTextViewText(R.id.temperatura, temperatura)
            remoteViews.setTextViewText(R.id.highTemp, maxTemp)
            remoteViews.setTextViewText(R.id.lowTemp, minTemp)
            remoteViews.setTextViewText(R.id.opis, opisTrenutnog)
            remoteViews.setTextViewText(R.id.feels, apTemp)

            // The pm marker is shown only when the device uses 12-hour time.
            val izmeniPlus = if (android.text.format.DateFormat.is24HourFormat(context)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            remoteViews.setViewVisibility(R.id.pm, izmeniPlus)

            // Names not listed fall to the partly cloudy day drawable. Cloudy, fog, snow and sleet
            // switch to a second drawable at night.
            val resource = when (iconTrenutnog) {
                "partly-cloudy-night" -> R.drawable.apartly_cloudy_night
                "thunderstorm" -> R.drawable.athunderstorm
                "cloudy" -> if (daznje) R.drawable.acloudy2 else R.drawable.acloudy1
                "clear-day" -> R.drawable.aclear_day
                "tornado" -> R.drawable.tornado
                "fog" -> if (daznje) R.drawable.afog2 else R.drawable.afog1
                "hail" -> R.drawable.ahail
                "rain" -> R.drawable.arain
                "snow" -> if (daznje) R.drawable.asnow2 else R.drawable.asnow1
                "wind" -> R.drawable.awind
                "sleet" -> if (daznje) R.drawable.asnow2 else R.drawable.asnow1
                "clear-night" -> R.drawable.aclear_night
                else -> R.drawable.apartly_cloudy_day
            }

            remoteViews.setImageViewResource(R.id.slika, resource)

            // Both click targets send broadcasts to the provider class and differ only in their
            // action.
            val onClickPI = createClickIntent(context, clickAction)

            remoteViews.setOnClickPendingIntent(R.id.widget, onClickPI)

            val onClickPI2 = createClickIntent(context, clockAction)

            remoteViews.setOnClickPendingIntent(R.id.satLayout, onClickPI2)

            // Updates every placed instance of the provider.
            widgetManager.updateAppWidget(watchWidget, remoteViews)

        }
        Result.success()
    }


    fun createClickIntent(context: Context, action: String): PendingIntent {
        val intentUpdate = Intent(context, provider)
        intentUpdate.action = action
        // Both intents use request code 1, but their different actions keep them as separate
        // PendingIntents.
        return PendingIntent.getBroadcast(context, 1, intentUpdate, 0)
    }


}

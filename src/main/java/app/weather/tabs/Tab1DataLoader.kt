/*
 * Fills the first weather tab of WeatherTabFragment from the forecast that DrawerActivity loads
 * for the location index stored under izabranaLokacija, and Tab1DataLoader is the suspend block
 * that runs it. One forecast object feeds, in order, the alert header, the selected daily entry, a
 * sun or moon track position, the current conditions and a short text about when precipitation
 * starts or stops. If currently is an hour or more old, the current conditions come from the
 * hourly point that contains now. State is shared through Prefs: header values written before
 * updateHeader is called, the last sunset per location, and a per-location nextHourUpdate flag.
 * Forecast times are Unix seconds and are multiplied by 1000 wherever DateUtils or the progress
 * views need milliseconds.
 */
package app.weather.tabs

import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import android.widget.RelativeLayout
import app.location2.Prefs
import app.weather.model.Currently
import app.weather.util.distanceUnit
import app.weather.util.formatWindGust
import app.weather.util.localize
import app.weather.util.precipitationUnit
import app.weather.util.roundTo
import app.weather.util.selectRecentData
import app.weather.util.setSeverityIcon
import app.weather.util.setTemperatureIcon
import app.weather.util.setWindIcon
import app.weather.util.speedUnit
import com.telrorio.weather.R
import com.telrorio.weather.home.DrawerActivity
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * Fills the first tab from the forecast of the selected location: weather alert, daily
 * temperatures, sun or moon position, current conditions and the next-hours precipitation text.
 */
suspend fun WeatherTabFragment.loadTab1Data() {
    // requireView throws if the fragment has no view yet, so this must run only after the
    // fragment's view has been created.
    val closeLayout = requireView().findViewById<View>(R.id.closeLayout)
    val sunState0 = requireView().findViewById<View>(R.id.sunState0)
    // These three labels are set directly, while the other localized strings are kept in locals
    // and used to build the texts further down.
    chanceText2.text = "chance".localize()
    amountText1.text = "intensity".localize()
    humidityText1.text = "humidity".localize()
    val windLabel = "wind".localize()
    val uvIndexLabel = "UVindex".localize()
    val stormLabel = "storm".localize()
    val stormDirectionLabel = "storm2".localize()
    val startsAtLabel = "starting".localize()
    val startsInLabel = "starting2".localize()
    val stopsAtLabel = "stopping".localize()
    val stopsInLabel = "stopping2".localize()
    val warningStartsLabel = "warningStarts".localize()
    val warningEndsLabel = "warningEnds".localize()
    val rainLabel = "rain".localize()
    val snowLabel = "snow".localize()
    val sleetLabel = "sleet".localize()
    // locationKey is stored on the fragment and is used as a suffix on the zadnjiZalazak and
    // nextHourUpdate keys, so each location keeps its own values; it is 0 when nothing is stored.
    locationKey = Prefs.getInt("izabranaLokacija", 0)
    // The cast throws ClassCastException under any other host activity; on a null forecast no view
    // is filled and only the final log line runs.
    val forecast = (activity as DrawerActivity).loadForecastInfo()

    if (forecast != null) {
        println("Forecast: " + forecast.latitude + " : " + forecast.longitude)
        val units = forecast.flags.units
        // Current time in Unix seconds, the same unit as every forecast time field, so it is
        // compared with them directly.
        val vrijemeThread = (System.currentTimeMillis() / 1000)
        val hrsWarning = forecast.alerts

        // Only the first alert is used; with no alerts the block is skipped and warningLayout
        // keeps its earlier visibility and click listener.
        if (!hrsWarning.isNullOrEmpty()) {
            val np = hrsWarning[0]!!
            val expires = np.expires
            val time = np.time

            // An alert whose expires is not later than now hides the layout and clears both click
            // listeners in the else branch.
            if (expires > vrijemeThread) {
                warningText.text = np.description
                detailTitle.text = np.description
                // One colour is applied to both texts; any severity other than warning or watch,
                // null included, gets the third colour.
                when (np.severity) {
                    "warning" -> {
                        warningText.setTextColor(Color.parseColor("#FF0000"))
                        detailTitle.setTextColor(Color.parseColor("#FF0000"))
                    }
                    "watch" -> {
                        warningText.setTextColor(Color.parseColor("#FF8000"))
                        detailTitle.setTextColor(Color.parseColor("#FF8000"))
                    }
                    else -> {
                        warningText.setTextColor(Color.parseColor("#FFFF00"))
                        detailTitle.setTextColor(Color.parseColor("#FFFF00"))
                    }
                }

                // Each instant is formatted twice, first the time and then the weekday, joined by
                // a comma; the alert times are seconds, hence the factor of 1000.
                startsAt.text = warningStartsLabel + ": " + DateUtils.formatDateTime(cont, time * 1000, DateUtils.FORMAT_SHOW_TIME) + ", " + DateUtils.formatDateTime(cont, time * 1000, DateUtils.FORMAT_SHOW_WEEKDAY)
                endsAt.text = warningEndsLabel + ": " + DateUtils.formatDateTime(cont, expires * 1000, DateUtils.FORMAT_SHOW_TIME) + ", " + DateUtils.formatDateTime(cont, expires * 1000, DateUtils.FORMAT_SHOW_WEEKDAY)
                detailDescription.text = np.uri

                // Tapping the warning opens the details panel and only at that point installs the
                // legend and close handlers.
                warningLayout.setOnClickListener {
                    legendLayout.visibility = View.GONE
                    dimView2.visibility = View.GONE
                    detailsLayout.visibility = View.VISIBLE
                    closeLayout.visibility = View.VISIBLE


                    // Opening the legend rebinds close and the dim view. Tapping the dim view
                    // hides the legend and rebinds close to the details-closing handler. Every
                    // close handler clears both the closeLayout and the dimView2 listeners, so
                    // neither does anything until the warning is tapped again.
                    legendImage.setOnClickListener {
                        dimView2.visibility = View.VISIBLE
                        legendLayout.visibility = View.VISIBLE
                        closeLayout.setOnClickListener {
                            detailsLayout.visibility = View.GONE
                            closeLayout.visibility = View.GONE
                            closeLayout.setOnClickListener(null)
                            dimView2.setOnClickListener(null)
                        }
                        dimView2.setOnClickListener {
                            legendLayout.visibility = View.GONE
                            dimView2.visibility = View.GONE

                            closeLayout.setOnClickListener {
                                detailsLayout.visibility = View.GONE
                                closeLayout.visibility = View.GONE
                                closeLayout.setOnClickListener(null)
                                dimView2.setOnClickListener(null)
                            }
                        }

                    }

                    // This close handler applies when the legend was never opened during this
                    // visit to the details.
                    closeLayout.setOnClickListener {
                        detailsLayout.visibility = View.GONE
                        closeLayout.visibility = View.GONE
                        closeLayout.setOnClickListener(null)
                        dimView2.setOnClickListener(null)
                    }
                }

                warningLayout.visibility = View.VISIBLE
            } else {
                warningLayout.visibility = View.GONE
                warningLayout.setOnClickListener(null)
                closeLayout.setOnClickListener(null)
            }
        }

        // The entry returned with false supplies today's temperatures, sunrise, sunset and
        // summary; the call with true further down supplies the sunrise used after sunset.
        val mDaily = selectRecentData(forecast.daily.data, false)
        // Seconds are converted to milliseconds. These are vars because the night cases replace
        // them with the previous sunset or the next sunrise.
        var vrijemeIzlaska = mDaily.sunriseTime * 1000
        var vrijemeZalaska = mDaily.sunsetTime * 1000
        // A value of exactly 999.0 is not written, and the label keeps its previous text; the same
        // check is applied to every field below.
        if(mDaily.temperatureMin != 999.0.toFloat()) {
            lowText.text = mDaily.temperatureMin.roundToInt().toString() + "\u00B0"
        }
        if(mDaily.temperatureMax != 999.0.toFloat()) {
            highText.text = mDaily.temperatureMax.roundToInt().toString() + "\u00B0"
        }
        sunriseText.text = DateUtils.formatDateTime(cont, vrijemeIzlaska, DateUtils.FORMAT_SHOW_TIME)
        sunsetText.text = DateUtils.formatDateTime(cont, vrijemeZalaska, DateUtils.FORMAT_SHOW_TIME)
        // These are stored before the night cases reassign the two variables, so Prefs always
        // receive the selected daily entry's times.
        Prefs.putLong("headerIzlazak",vrijemeIzlaska)
        Prefs.putLong("headerZalazak",vrijemeZalaska)

        // Device offset in hours, including daylight saving at this moment. Example: rawOffset
        // 3,600,000 ms plus dstSavings 3,600,000 ms gives 7,200,000 ms, or 2.0 hours. It is
        // compared with forecast.offset in the same unit.
        val timezone = GregorianCalendar().timeZone
        val offset = timezone.rawOffset + if (timezone.inDaylightTime(Date())) timezone.dstSavings else 0
        val offsetHours =  offset / 3600000.0f
        val locationOffset = forecast.offset

        // device time zone differs from the location's: also show the location's local times
        var korekcijaVremena = 0L
        var vrijemeRazlika = 0
        // The comparison is an exact float comparison. Example: device at 2.0 and location at -5.0
        // gives 3,600,000 * -7.0 = -25,200,000 ms, so an 18:00 device time appears as (11:00).
        // vrijemeRazlika = 1 makes the night cases rewrite the offset texts after swapping sunrise
        // and sunset.
        if (offsetHours != locationOffset) {
            korekcijaVremena = (3600000 * (locationOffset - offsetHours)).toLong()

            sunsetOffset.visibility = View.VISIBLE
            sunriseOffset.visibility = View.VISIBLE
            sunsetOffset.text = "(" + DateUtils.formatDateTime(cont, vrijemeZalaska + korekcijaVremena, DateUtils.FORMAT_SHOW_TIME) + ")"
            sunriseOffset.text = "(" + DateUtils.formatDateTime(cont, vrijemeIzlaska + korekcijaVremena, DateUtils.FORMAT_SHOW_TIME) + ")"
            vrijemeRazlika = 1
        } else {
            sunsetOffset.visibility = View.GONE
            sunriseOffset.visibility = View.GONE
        }

        // Before sunset and after sunrise is day; before sunset but not after sunrise is pre-dawn
        // night; everything else is after sunset. Only the after-sunset case writes zadnjiZalazak
        // plus locationKey, and a later pre-dawn load reads it back.
        if (vrijemeThread < vrijemeZalaska / 1000) {
            if (vrijemeThread > vrijemeIzlaska / 1000) {
                // daytime
                nightMode = false
                val color = Color.parseColor("#FFFF00")
                // Sun track spans 171 steps (0..170), shifted by 5 so updateSunProgress gets 5..175.
                // Example: sunrise 06:00, sunset 18:00, now 12:00: step = 43,200,000 / 170 =
                // 254,117 ms, elapsed 21,600,000 / 254,117 = 85, so 90 is passed.
                var sunPosition = (vrijemeThread * 1000 - vrijemeIzlaska) / ((vrijemeZalaska - vrijemeIzlaska) / 170)
                // Clamping keeps the value inside 0..170 when now falls slightly outside the
                // sunrise–sunset span.
                if (sunPosition < 0L) {
                    sunPosition = 0L
                } else if (sunPosition > 170) {
                    sunPosition = 170L
                }
                updateSunProgress((sunPosition + 5).toInt(), vrijemeIzlaska, vrijemeZalaska)
                sunriseText.setTextColor(color)
                sunsetText.setTextColor(color)
            } else {
                // after midnight: night runs from the last stored sunset to today's sunrise
                nightMode = true
                val color = Color.parseColor("#1E90FF")
                // The last sunset is stored per selected location (locationKey suffix), so switching
                // locations never reuses another location's sunset.
                vrijemeZalaska = Prefs.getLong("zadnjiZalazak$locationKey", 0L)
                // Milliseconds elapsed since the stored sunset; it is used to check whether that
                // stored value is usable.
                val sinceSunset = vrijemeThread * 1000 - vrijemeZalaska
                // The stored sunset is rejected if it is 0, more than 86,400,000 ms (24 h) old, or
                // not before now. In that case today's sunset minus exactly 24 h is used instead;
                // for example, 19:40 today becomes 19:40 yesterday.
                if (vrijemeZalaska == 0L || sinceSunset > 86400000 || sinceSunset < 1L) {
                    vrijemeZalaska = mDaily.sunsetTime * 1000 - 86400000
                }
                sunriseText.setTextColor(color)
                sunsetText.setTextColor(color)
                // At night the labels swap roles: sunriseText shows the sunset that began the
                // night and sunsetText the sunrise that ends it, and the offset texts are swapped
                // the same way.
                sunriseText.text = DateUtils.formatDateTime(cont, vrijemeZalaska, DateUtils.FORMAT_SHOW_TIME)
                sunsetText.text = DateUtils.formatDateTime(cont, vrijemeIzlaska, DateUtils.FORMAT_SHOW_TIME)
                if (vrijemeRazlika == 1) {
                    sunsetOffset.text = "(" + DateUtils.formatDateTime(cont, vrijemeIzlaska + korekcijaVremena, DateUtils.FORMAT_SHOW_TIME) + ")"
                    sunriseOffset.text = "(" + DateUtils.formatDateTime(cont, korekcijaVremena + vrijemeZalaska, DateUtils.FORMAT_SHOW_TIME) + ")"
                }
                // Moon track spans 160 steps (0..159), shifted by 7 so updateMoonProgress gets
                // 7..166.
                var moonPosition = (vrijemeThread * 1000 - vrijemeZalaska) / ((vrijemeIzlaska - vrijemeZalaska) / 159)
                if (moonPosition < 0L) {
                    moonPosition = 0L
                } else if (moonPosition > 159) {
                    moonPosition = 159L
                }
                updateMoonProgress((moonPosition + 7).toInt(), vrijemeIzlaska, vrijemeZalaska)
            }
        } else {
            // after sunset: night runs until tomorrow's sunrise
            Prefs.putLong("zadnjiZalazak$locationKey", vrijemeZalaska)
            nightMode = true
            val color = Color.parseColor("#1E90FF")
            sunriseText.setTextColor(color)
            sunsetText.setTextColor(color)
            // After sunset, the next sunrise comes from the entry that selectRecentData returns
            // with true, converted to milliseconds.
            vrijemeIzlaska = 1000L * selectRecentData(forecast.daily.data, true).sunriseTime
            sunriseText.text = DateUtils.formatDateTime(cont, vrijemeZalaska, DateUtils.FORMAT_SHOW_TIME)
            sunsetText.text = DateUtils.formatDateTime(cont, vrijemeIzlaska, DateUtils.FORMAT_SHOW_TIME)
            if (vrijemeRazlika == 1) {
                sunsetOffset.text = "(" + DateUtils.formatDateTime(cont, vrijemeIzlaska + korekcijaVremena, DateUtils.FORMAT_SHOW_TIME) + ")"
                sunriseOffset.text = "(" + DateUtils.formatDateTime(cont, korekcijaVremena + vrijemeZalaska, DateUtils.FORMAT_SHOW_TIME) + ")"
            }
            // A step of zero or less (next sunrise not after sunset, or a span under 159 ms) hides
            // the whole sun layout instead of dividing. Example: sunset 20:00, sunrise 06:00, now
            // 23:00 gives elapsed 10,800,000 / 226,415 = 47, and 54 is passed.
            val step = (vrijemeIzlaska - vrijemeZalaska) / 159
            if (step <= 0L) {
                requireView().findViewById<RelativeLayout>(R.id.sunce_main_layout).visibility = View.GONE
            } else {
                var moonPosition = (vrijemeThread * 1000 - vrijemeZalaska) / step
                if (moonPosition < 0L) {
                    moonPosition = 0L
                } else if (moonPosition > 159) {
                    moonPosition = 159L
                }
                updateMoonProgress((moonPosition + 7).toInt(), vrijemeIzlaska, vrijemeZalaska)
            }
        }


        // The summary is taken from the daily item whose time equals the selected entry's time;
        // with no match the text is left unchanged.
        for (item in forecast.daily.data) {
            if (mDaily.time == item.time) {
                todaySummaryText.text = item.summary
                break
            }
        }


        // an outdated "currently" is replaced by the hour that contains now
        var currentData = Currently()
        val currently = forecast.currently
        // currently is treated as stale once it is 3600 s or more behind now. The matching hourly
        // point must satisfy point.time < now < point.time + 3600; for example, a 10:00 point
        // matches at 10:30. With no match, currentData stays a fresh Currently(). The storm fields
        // are never copied, so in this path they keep Currently's defaults.
        if(vrijemeThread - currently.time >= 3600) {
            val hourlyData = forecast.hourly.data
            for (point in hourlyData) {
                if (point.time < vrijemeThread && point.time + 3600 > vrijemeThread) {
                    currentData.summary = point.summary
                    currentData.icon = point.icon
                    currentData.cloudCover = point.cloudCover
                    currentData.temperature = point.temperature
                    currentData.precipProbability = point.precipProbability
                    currentData.precipIntensity = point.precipIntensity
                    currentData.precipType = point.precipType
                    currentData.humidity = point.humidity
                    currentData.windSpeed = point.windSpeed
                    currentData.windBearing = point.windBearing
                    currentData.windGust = point.windGust
                    currentData.uvIndex = point.uvIndex
                    break
                }
            }
        } else {
            // The forecast's own object is used here, not a copy.
            currentData = currently
        }

        val iconString = currentData.icon
        // The same icon string is saved as headerIkona for the header.
        setWeatherIcon(iconString)
        Prefs.putString("headerIkona",iconString)

        val cloudC = currentData.cloudCover
        if(cloudC != 999.0.toFloat()) {
            // The fraction is stored as a truncated percent; for example, 0.43 is stored as 43.
            Prefs.putInt("headerCloud", (cloudC * 100.0).toInt())
        }

        val temperatureValue = currentData.temperature
        var summaryMinutely = ""
        if (temperatureValue != 999.0.toFloat()) {
            val tablet = tabletView
            // Math.round on a Float gives an Int; for example, -3.6 gives "-4". The digits and the
            // minus sign are drawn as separate bitmaps, and the scaled drawing is used when
            // tabletView is non-null.
            val temperature = Math.round(temperatureValue).toString()
            temperatureText.text = temperature
            if (temperature.contains("-")) {
                val temperatureMinus = temperature.replace("-".toRegex(), "")

                if (tablet != null) {
                    temperatureImage.setImageBitmap(drawTextBitmapScaled(cont, temperatureMinus, 120F))
                } else {
                    temperatureImage.setImageBitmap(drawTextBitmap(cont, temperatureMinus, 120F))
                }
                temperatureMinusImage.visibility = View.VISIBLE
                temperatureMinusImage.setImageBitmap(drawTextBitmap(cont, "-", 120F))
            } else {
                if (tablet != null) {
                    temperatureImage.setImageBitmap(drawTextBitmapScaled(cont, temperature, 120F))
                } else {
                    temperatureImage.setImageBitmap(drawTextBitmap(cont, temperature, 120F))
                }
                temperatureMinusImage.visibility = View.GONE
            }
        }
        // The summary is set without a 999.0 check, so a fallback Currently with no match shows
        // its default summary.
        summaryText.text = currentData.summary

        if(currentData.precipProbability != 999.0.toFloat()) {
            // The fraction is converted to a truncated percent; for example, 0.376 becomes 37.
            chanceText.text = (currentData.precipProbability * 100.0).toInt().toString()
            humidityImage.visibility = View.VISIBLE
        }

        if(currentData.precipIntensity != 999.0.toFloat()) {
            val tipPadalina = currentData.precipType
            precipAmountImage.visibility = View.VISIBLE
            // The snow type picks one drawable; any other type, including null, picks the other.
            val iconImage = if (tipPadalina == "snow") R.drawable.pahuljica else R.drawable.kolicina
            precipAmountImage.setImageResource(iconImage)
            // The intensity is rounded to one decimal by roundTo, and its unit depends on both
            // units and the precipitation type.
            amountText.text = roundTo(currentData.precipIntensity, 1).toString()

            amountText2.text = precipitationUnit(units, tipPadalina)
        }

        // Wind, UV, storm, the header update and hiding rainStartText all run only when humidity
        // is not 999.0.
        if(currentData.humidity != 999.0.toFloat()) {
            humidityText.text = (currentData.humidity * 100.0).toInt().toString()
            precipChanceImage.visibility = View.VISIBLE

            if (currentData.windSpeed != 999.0.toFloat()) {
                val windSpeed = Math.round(currentData.windSpeed)
                // The gust falls back to the wind speed, so formatWindGust and setSeverityIcon
                // always receive two numbers.
                val windGust = if(currentData.windGust != 999.0.toFloat()){ (Math.round(currentData.windGust)) }else{ windSpeed }
                val windUnit = speedUnit(units)
                gustText.text =  formatWindGust(units, windSpeed, windGust)
                windText.text = windLabel + ": "
                windInfoText.text = windSpeed.toString()+" " + windUnit

                setSeverityIcon(windImage, units, windSpeed, windGust)
            }else{
                windImage.visibility = View.GONE
            }

            if(currentData.windBearing != 999.0.toFloat()) {
                setWindIcon(currentData.windBearing, windDirectionImage)
            }

            if(currentData.uvIndex != 999.0.toFloat()) {
                uvText.text = uvIndexLabel + ": "
                uvText.visibility = View.VISIBLE
                uvInfoText.text = currentData.uvIndex.toInt().toString()
                uvInfoText.visibility = View.VISIBLE

                setTemperatureIcon(uvImage, currentData.uvIndex.toInt())
            }else {
                uvText.visibility = View.GONE
                uvInfoText.visibility = View.GONE
                uvImage.visibility = View.GONE
            }

            // The storm is shown only when the rounded distance is non-zero and under 51 km or
            // under 31 mi; any other unit string hides it. For example, 50.4 km rounds to 50 and
            // is shown, while 50.6 rounds to 51 and is hidden.
            if (currentData.nearestStormDistance != 999.0.toFloat() ) {
                val distanceUnit = distanceUnit(units)
                val stormDistance = Math.round(currentData.nearestStormDistance)
                if(stormDistance != 0 && (distanceUnit == "km" && stormDistance < 51 || distanceUnit == "mi" && stormDistance < 31) ) {
                    nextStormText.text = stormLabel+ ": "
                    nextStormInfoText.text =  stormDistance.toString()+" "+ distanceUnit
                    val stormBearing = currentData.nearestStormBearing
                    // A bearing of 999.0 leaves the direction image with whatever visibility it
                    // had before.
                    if(stormBearing != 999.0.toFloat()) {
                        stormDirectionImage.visibility = View.VISIBLE
                        setWindIcon(stormBearing, stormDirectionImage)
                    }
                    stormLayout.visibility = View.VISIBLE
                }else{
                    stormLayout.visibility = View.GONE
                }
            } else {
                stormLayout.visibility = View.GONE
            }

            // The header is refreshed only after the icon and cloud values above have been written
            // to Prefs.
            if (activity is DrawerActivity) {
                (activity as DrawerActivity).updateHeader()
            }
            // The text is hidden first so that the blocks below decide whether it shows; when
            // humidity is 999.0 its earlier visibility remains.
            rainStartText.visibility = View.GONE
        }

        // The minutely summary is used only while currently is less than 3540 s old. For example,
        // at 3480 s it is used and at 3540 s it is not. The flag is true exactly when the summary
        // contains a digit.
        if ((forecast.currently.time + 3540) > vrijemeThread) {
            summaryMinutely = forecast.minutely?.summary ?: ""

            if (summaryMinutely.isNotEmpty()) {
                rainStartText.visibility = View.VISIBLE
                rainStartText.text = summaryMinutely
                if (summaryMinutely.matches(".*\\d.*".toRegex())) {
                    Prefs.putBoolean("nextHourUpdate$locationKey",true)
                } else {
                    Prefs.putBoolean("nextHourUpdate$locationKey",false)
                }
            }
        }
        // An empty summary (stale, missing or blank) clears the flag and falls back to scanning
        // the hourly points, but only while currently is less than 6 hours old.
        if(summaryMinutely.isEmpty()){
            Prefs.putBoolean("nextHourUpdate$locationKey",false)
            if (forecast.currently.time + 6 * 3600 > vrijemeThread) {
                val hourlyData = forecast.hourly.data

                // The current icon decides whether the scan looks for precipitation starting or
                // stopping.
                if (currentData.icon !in arrayOf("rain", "snow", "sleet", "hail", "thunderstorm", "tornado")) {
                    // no precipitation now: tell when it starts
                    for (point in hourlyData) {
                        // The first point between 120 s and 6 h ahead with probability above 0.19
                        // wins. For example, a point 2700 s ahead gives "45 min.", and one 3 h
                        // ahead gives a clock time. Any type other than rain is labelled snow.
                        val untilStart = point.time - vrijemeThread
                        if (120 <= untilStart && 6 * 3600 >= untilStart && point.precipProbability > 0.19) {
                            val precipLabel = if (point.precipType == "rain") rainLabel else snowLabel
                            rainStartText.visibility = View.VISIBLE
                            if (untilStart < 3600) {
                                rainStartText.text = "$precipLabel $startsInLabel ${untilStart / 60} min."
                            } else {
                                rainStartText.text = "$precipLabel $startsAtLabel " + DateUtils.formatDateTime(cont, point.time * 1000, DateUtils.FORMAT_SHOW_TIME)
                            }
                            break
                        }
                        // The scan stops and hides the text at the first point beyond 6 h; if the
                        // data ends before that, visibility stays as it was.
                        if (point.time - vrijemeThread > 6 * 3600) {
                            rainStartText.visibility = View.GONE
                            break
                        }
                    }
                } else {
                    // precipitation now: tell when it stops
                    for (point in hourlyData) {
                        val untilStop = point.time - vrijemeThread
                        // A stop needs a point probability below 0.2 while the current probability
                        // is above 0.19. The label follows the current type: rain, sleet, or snow
                        // for anything else.
                        if (120 <= untilStop && 6 * 3600 >= untilStop && point.precipProbability < 0.2 && currentData.precipProbability > 0.19) {
                            val precipLabel = if (currentData.precipType == "rain") {
                                rainLabel
                            } else if (currentData.precipType == "sleet") {
                                sleetLabel
                            } else {
                                snowLabel
                            }
                            rainStartText.visibility = View.VISIBLE
                            if (untilStop < 3600) {
                                rainStartText.text = "$precipLabel $stopsInLabel ${untilStop / 60} min."
                            } else {
                                rainStartText.text = "$precipLabel $stopsAtLabel " + DateUtils.formatDateTime(cont, point.time * 1000, DateUtils.FORMAT_SHOW_TIME)
                            }
                            break
                        }
                        if (point.time - vrijemeThread > 6 * 3600) {
                            rainStartText.visibility = View.GONE
                            break
                        }
                    }
                }
            }
        }
        // sunState0 is made visible only when a forecast was loaded.
        sunState0.visibility = View.VISIBLE


    }
    // This log line runs whether or not a forecast was available.
    println("# tab1: zavrseno" )
}

/**
 * The block that WeatherTabFragment launches once its views exist: it loads tab 1.
 */
class Tab1DataLoader(private val fragment: WeatherTabFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused. The work runs in the caller's context, and because it touches
     * views, that context must be the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) = fragment.loadTab1Data()
}

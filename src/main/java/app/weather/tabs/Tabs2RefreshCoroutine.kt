/*
 * Loads the details tab's two animations, reads the stored forecast through the hosting
 * DrawerActivity, marks the hours that begin a new calendar day and installs an HourlyAdapter
 * scaled to the hours' highest and lowest temperatures. When no forecast is stored, only the
 * animations are set.
 */
package app.weather.tabs

import android.view.animation.AnimationUtils
import app.ui.HourlyAdapter
import com.telrorio.weather.R
import com.telrorio.weather.home.DrawerActivity
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The block that WeatherDetailsFragment launches once its views exist: the icon animations, then
 * the selected location's forecast hours in the list, coloured over their own temperature range,
 * with the tab as the click listener and the forecast's units for the details; an hour whose date
 * (in the phone's time zone) differs from the hour before it shows that date.
 */
class Tabs2RefreshCoroutine(private val fragment: WeatherDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cloudAnimation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.left_right)
        fragment.moonUpAnimation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.moon_up_down)
        val forecast = (fragment.activity as DrawerActivity).loadForecastInfo()
        if (forecast != null) {
            val hours = forecast.hourly.data
            val day = SimpleDateFormat("yyyyMMdd", Locale.US)
            // Forecast times are Unix seconds, so they are multiplied by 1000 for Date; yyyyMMdd
            // in the default time zone yields one string per calendar day.
            val days = hours.map { day.format(Date(it.time * 1000)) }
            // Starts at 1 because the first hour has no hour before it; for example, hours at
            // 23:00 and 00:00 local give different strings, so the 00:00 hour shows its date.
            for (i in 1 until hours.size) hours[i].hourlyShowDate = days[i] != days[i - 1]
            fragment.units = forecast.flags.units
            // maxOf and minOf need at least one hour.
            fragment.adapter = HourlyAdapter(hours, hours.maxOf { it.temperature }, hours.minOf { it.temperature })
            fragment.adapter.listener = fragment
            fragment.forecastList.adapter = fragment.adapter
        }
    }
}

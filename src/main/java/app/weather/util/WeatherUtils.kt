/*
 * Display helpers for the weather screens. They convert dp to pixels, look up strings by resource
 * name, round floats and choose unit labels from the forecast's units code ("si", "ca", and
 * everything else treated like "us"). They also format precipitation and gusts, tint the wind and
 * UV icons by severity band, and pick today's daily entry.
 */
package app.weather.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.di.ComponentHolder
import app.di.DaggerApplicationComponent
import app.weather.model.WeatherData
import com.telrorio.weather.R
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Multiplies by the screen density and rounds; 8 dp at density 2.75 gives 22.0, so 22 px.
 */
fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density).roundToInt()

/** The UI label of that key: the string resource of the same name. */
fun localize(context: Context, key: String): String =
    context.getString(context.resources.getIdentifier(key, "string", context.packageName))

/**
 * Takes its Context from the application component's provider, so it can be called without one.
 */
fun localize(key: String): String =
    localize((ComponentHolder.companion.applicationComponent as DaggerApplicationComponent).contextProvider.get(), key)

/**
 * The extension compiles to a static localize(String), the same JVM signature as the function
 * above, so it needs its own JVM name.
 */
@JvmName("localizeKey")
fun String.localize(): String = localize(this)

/**
 * Renamed for the same reason: Float.roundTo(Int) would clash on the JVM with roundTo(Float, Int).
 */
@JvmName("roundedTo")
fun Float.roundTo(decimals: Int): Float {
    val factor = 10.0.pow(decimals)
    // Example: 3.14159f with 2 decimals gives 314.159, which rounds to 314 and is divided back to
    // 3.14.
    return ((this * factor).roundToInt() / factor).toFloat()
}

fun roundTo(value: Float, decimals: Int): Float = value.roundTo(decimals)

fun speedUnit(units: String): String = when (units) {
    "si" -> "m/s"
    "ca" -> "km/h"
    else -> "mph"
}

fun distanceUnit(units: String): String = if (units == "si" || units == "ca") "km" else "mi"

fun precipitationUnit(units: String, precipType: String?): String =
    if (units == "us") "in/h" else "mm/h"

/** Intensity with its unit; snow adds its accumulation (cm, or inches in US units) unless it is the missing 999. */
fun formatPrecipitation(units: String, precipType: String?, intensity: Float, accumulation: Float): String {
    val text = "$intensity ${precipitationUnit(units, precipType)}"
    // Example: "si", "snow", intensity 2.0 and accumulation 5.0 give "2.0 mm/h, 5.0 cm"; an
    // accumulation of 0 or 999 leaves only "2.0 mm/h".
    return if (precipType == "snow" && accumulation > 0f && accumulation != 999f) "$text, $accumulation ${if (units == "us") "in" else "cm"}" else text
}

/**
 * A gust equal to or below the speed adds nothing.
 */
fun formatWindGust(units: String, windSpeed: Int, windGust: Int): String =
    if (windGust > windSpeed) "($windGust ${speedUnit(units)})" else ""

/** Wind severity from the stronger of speed and gust, in m/s: green, yellow from 11, red from 17. */
fun setSeverityIcon(image: ImageView, units: String, windSpeed: Int, windGust: Int) {
    // The factors convert each unit to m/s: km/h divided by 3.6, mph times 0.447. Example: "ca"
    // with speed 30 and gust 40 gives 40 / 3.6 ≈ 11.1 m/s, so the icon is yellow.
    val perUnit = when (units) {
        "si" -> 1.0
        "ca" -> 1 / 3.6
        else -> 0.447
    }
    val metersPerSecond = maxOf(windSpeed, windGust) * perUnit
    image.setImageResource(R.drawable.wind)
    image.setColorFilter(when {
        metersPerSecond >= 17 -> Color.RED
        metersPerSecond >= 11 -> Color.YELLOW
        else -> Color.GREEN
    })
    image.visibility = View.VISIBLE
}

/** The arrow turns to the bearing the wind comes from. */
fun setWindIcon(bearing: Float, image: ImageView) {
    image.rotation = bearing
    image.visibility = View.VISIBLE
}

/** UV index bands: low, moderate, high, very high, extreme. */
fun setTemperatureIcon(image: ImageView, uvIndex: Int) {
    // Example: uvIndex 7 falls in the band below 8 and gets orange, rgb(255, 128, 0).
    image.setColorFilter(when {
        uvIndex < 3 -> Color.GREEN
        uvIndex < 6 -> Color.YELLOW
        uvIndex < 8 -> Color.rgb(255, 128, 0)
        uvIndex < 11 -> Color.RED
        else -> Color.MAGENTA
    })
    image.visibility = View.VISIBLE
}

/** Today's entry (the first day not yet over), or with next the day after it. */
fun selectRecentData(daily: List<WeatherData>, next: Boolean): WeatherData {
    val now = System.currentTimeMillis() / 1000
    // Daily times are Unix seconds. A day is still running when its start plus 86400 s lies ahead;
    // if every day is over, -1 is coerced to 0. Example: a day starting an hour ago ends 23 h
    // ahead, so it is today.
    val today = daily.indexOfFirst { it.time + 86400 > now }.coerceAtLeast(0)
    // The index is clamped to the last entry, so next on the final day returns that same day; an
    // empty list throws.
    return daily[minOf(if (next) today + 1 else today, daily.size - 1)]
}

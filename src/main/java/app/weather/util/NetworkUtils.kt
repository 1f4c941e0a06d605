/*
 * Decides whether the app may and can go online, reads stored coordinates and shows messages.
 * isNetworkAllowed compares the active link type with the "onlyWiFi" setting; hasInternetAccess
 * then tests real reachability with a short TCP connect to an address read from system properties.
 * The snackbar helpers build Material Snackbars, and showDefaultSnackbar falls back to a Toast
 * when no view is available.
 */
package app.weather.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.location2.Prefs
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

/**
 * The same link check as ConnectivityInterceptor: Wi-Fi always passes, cellular and ethernet only
 * when the "onlyWiFi" setting is off.
 */
fun isNetworkAllowed(context: Context): Boolean {
    // With no ConnectivityManager, no network counts as allowed.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    val wifiOnly = Prefs.getBoolean("onlyWiFi", false)
    // Before API 23 there is no activeNetwork, so the older NetworkInfo type is checked instead;
    // on this path only Wi-Fi and mobile can pass, never ethernet.
    if (Build.VERSION.SDK_INT < 23) {
        val ni = connectivityManager.activeNetworkInfo ?: return false
        return ni.type == ConnectivityManager.TYPE_WIFI || (!wifiOnly && ni.type == ConnectivityManager.TYPE_MOBILE)
    }
    // No active network, or no capabilities for it, gives false. Example: with wifiOnly true on a
    // cellular link, only the Wi-Fi test could pass, so the result is false.
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            (!wifiOnly && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)))
}

/**
 * The internet access check: a TCP connection to the probe address (a public DNS server by
 * default), made off the main thread.
 */
suspend fun hasInternetAccess(): Boolean = withContext(Dispatchers.IO) {
    try {
        // The connect waits at most 1500 ms, and use closes the socket whether it succeeds or not;
        // a timeout, a refusal or an unresolvable host all end in the catch and give false.
        Socket().use { it.connect(InetSocketAddress(probeHost(), probePort()), 1500) }
        true
    } catch (e: Exception) {
        false
    }
}

/** The probe's address; the settings "weather.probe.host" and "weather.probe.port" replace it. */
fun probeHost(): String = System.getProperty("weather.probe.host", "8.8.8.8")!!

/**
 * Integer.getInteger returns 53 when the property is absent or cannot be parsed as an integer.
 */
fun probePort(): Int = Integer.getInteger("weather.probe.port", 53)

/**
 * Either a precise or an approximate location grant is enough.
 */
fun hasLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

/** The stored "lat,lon" of location slot loc, empty when none is stored. */
fun coordinateKey(loc: Int): String = Prefs.getString("coord$loc", "")

/**
 * duration is a Snackbar duration; a bottomMargin above 0 lifts the bar, an actionColor of 0
 * keeps the theme's colour.
 */
fun showSnackbar(view: View, message: String, duration: Int, bottomMargin: Int, action: String,
                 actionColor: Int, background: Drawable?, listener: View.OnClickListener) {
    val snackbar = Snackbar.make(view, message, duration).setAction(action, listener)
    if (actionColor != 0) snackbar.setActionTextColor(actionColor)
    if (background != null) snackbar.view.background = background
    // bottomMargin is applied in pixels as a negative translation, so 48 moves the bar 48 px up.
    if (bottomMargin > 0) snackbar.view.translationY = -bottomMargin.toFloat()
    snackbar.show()
}

/** Shows message for the given seconds, as a Toast when there is no view to hold a Snackbar. */
suspend fun showDefaultSnackbar(context: Context, view: View?, message: String, seconds: Int) {
    // Views and Toasts must be touched on the main thread. seconds * 1000 gives the Snackbar a
    // duration in milliseconds, for example 3 becomes 3000; the Toast path ignores seconds and
    // always uses LENGTH_LONG.
    withContext(Dispatchers.Main) {
        if (view != null) Snackbar.make(view, message, seconds * 1000).show()
        else Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}

/*
 * Fetches weather forecasts for up to four location slots, serving them from an in-memory slot
 * cache or from WeatherStorage, and calling ApiServices when a caller forces a refresh or the
 * stored entry is stale or was fetched with other units or language. getForecast reads the unit
 * and language choices from Prefs, picks between the forced-fetch path and the cache path, and
 * passes each successful fetch to cacheForecast. cacheForecast keeps the instance field, storage
 * and the shared companion slot in step. getNewData records why a fetch failed in two flags, which
 * getForecast turns into a snackbar message. forecastService is assigned inside getForecast, so
 * getNewData depends on getForecast having run first.
 */
package app.forecast.repository

import android.content.Context
import android.view.View
import app.di.ComponentHolder
import app.di.DaggerApplicationComponent
import app.location2.Prefs
import app.location2.WeatherStorage
import app.weather.model.Forecast
import app.weather.network.ApiServices
import app.weather.util.hasInternetAccess
import app.weather.util.coordinateKey
import app.weather.util.isNetworkAllowed
import app.weather.util.showDefaultSnackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForecastRepository {

    /**
     * These slots are shared by all repository instances; indexes 0 to 2 each own a slot, and any
     * other index reads and writes slot 3.
     */
    companion object {
        var cachedForecast0: Forecast? = null
        var cachedForecast1: Forecast? = null
        var cachedForecast2: Forecast? = null
        var cachedForecast3: Forecast? = null
    }

    private var currentForecast: Forecast? = null
    /**
     * Set to true by getNewData when a check fails, and read by getForecast to pick the snackbar
     * text.
     */
    private var noInternetAccess = false
    private var noConnection = false
    /**
     * Assigned at the start of each getForecast call; calling getNewData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var forecastService: ApiServices

    /**
     * Without a context, getNewData skips its connectivity checks and no snackbar can be shown.
     */
    suspend fun getForecast(choosenLoc: Int, coord: String, hasHourlyData: Boolean): Forecast? {
        return getForecast(null, null, choosenLoc, coord, hasHourlyData)
    }

    suspend fun getForecast(appContext: Context?, view: View?, choosenLoc: Int, coord: String,
                            hasHourlyData: Boolean): Forecast? {
        println("Rep: start coord: $coord")
        println("choosenLoc: $choosenLoc")

        return withContext(Dispatchers.IO) {
            val appComponent = ComponentHolder.companion.applicationComponent as DaggerApplicationComponent
            forecastService = appComponent.weatherServiceProvider.get()

            // Maps the stored units index to an API code; 0 or any unknown value gives "auto".
            val unitsType = Prefs.getInt("units", 0)
            val units = when (unitsType) {
                1 -> "ca"
                2 -> "uk2"
                3 -> "us"
                4 -> "si"
                else -> "auto"
            }
            // jezik is the current language choice, and lang is the choice saved for this slot
            // after its last forced fetch. A mismatch disables the cache hit below, so changing
            // language causes a refetch.
            val jezik = Prefs.getInt("jezik", 0)
            val lang = Prefs.getInt("lang$choosenLoc", 0)

            // 0 or any unknown index falls back to "en".
            val language = when (jezik) {
                1 -> "ar"
                2 -> "az"
                3 -> "be"
                4 -> "bg"
                5 -> "bs"
                6 -> "ca"
                7 -> "cs"
                8 -> "de"
                9 -> "el"
                10 -> "es"
                11 -> "et"
                12 -> "fr"
                13 -> "hr"
                14 -> "hu"
                15 -> "id"
                16 -> "it"
                17 -> "is"
                18 -> "kw"
                19 -> "nb"
                20 -> "nl"
                21 -> "pl"
                22 -> "pt"
                23 -> "ru"
                24 -> "sk"
                25 -> "sl"
                26 -> "sr"
                27 -> "sv"
                28 -> "tet"
                29 -> "tr"
                30 -> "uk"
                31 -> "zh"
                32 -> "zh-tw"
                else -> "en"
            }

            // Seconds, the same scale as currently.time in the freshness checks.
            val nd = System.currentTimeMillis() / 1000
            // Cache lifetime in seconds: 30 h with hourly data, 3 h otherwise
            val zamena = if (hasHourlyData) 108000L else 10800L

            // Forced path: a given coord or the nextHourUpdate flag skips both caches, and an
            // empty coord uses the slot's stored key. The result is returned even when null, with
            // no fallback to cached data.
            if (coord.isNotEmpty() || Prefs.getBoolean("nextHourUpdate$choosenLoc", false)) {
                val coords = if (coord.isEmpty()) coordinateKey(choosenLoc) else coord
                val newData = getNewData(appContext, view, coords, language, units)
                if (newData != null) {
                    cacheForecast(newData, choosenLoc)
                    Prefs.putInt("lang$choosenLoc", jezik)
                }
                return@withContext newData
            }

            // Memory slot first, then storage if it is empty.
            currentForecast = when (choosenLoc) {
                0 -> cachedForecast0
                1 -> cachedForecast1
                2 -> cachedForecast2
                3 -> cachedForecast3
                else -> cachedForecast3
            }

            if (currentForecast == null) {
                currentForecast = WeatherStorage.loadForecast(choosenLoc)
            }

            val forecast = currentForecast
            // Cache hit needs a fresh entry plus matching units and language. Example: without
            // hourly data, an entry with currently.time = 1000 stays valid while now < 11800, that
            // is, 3 h.
            if (forecast != null && forecast.currently.time + zamena > nd &&
                (units == forecast.flags!!.units ||
                        (units == "auto" && Prefs.getString("autoUnit$choosenLoc", "") == forecast.flags!!.units)) &&
                jezik == lang) {
                // Puts the entry back in its memory slot so later calls skip the storage read.
                when (choosenLoc) {
                    0 -> cachedForecast0 = currentForecast
                    1 -> cachedForecast1 = currentForecast
                    2 -> cachedForecast2 = currentForecast
                    else -> cachedForecast3 = currentForecast
                }
                return@withContext currentForecast
            }

            // A slot with no stored coordinate key returns null without any fetch.
            val loadedForecast = coordinateKey(choosenLoc).let {
                if (it.isNotEmpty()) {
                    getNewData(appContext, view, it, language, units)
                } else {
                    return@withContext null
                }
            }

            // An empty timezone counts as a failed fetch. With "auto", the units chosen by the
            // server are saved so the later cache check can match them.
            if (loadedForecast != null && loadedForecast.timezone.isNotEmpty()) {
                if (units == "auto") {
                    Prefs.putString("autoUnit$choosenLoc", loadedForecast.flags!!.units)
                }
                cacheForecast(loadedForecast, choosenLoc)
                return@withContext loadedForecast
            } else {
                // On failure with a context, data older than 30 h (108000 s) or missing brings a
                // snackbar only if a flag explains why. Example: currently.time = 1000 and now =
                // 110000 gives 109000 < 110000, which counts as stale. Fresher data is kept
                // silently.
                if (appContext != null) {
                    val currForecast = currentForecast
                    if (currForecast == null || currForecast.currently.time + 108000 < nd) {
                        val message = when {
                            noConnection -> "No internet connection"
                            noInternetAccess -> "No internet available, please check your internet access"
                            else -> return@withContext currentForecast
                        }
                        showDefaultSnackbar(appContext, view, message, 5)
                        return@withContext currentForecast
                    } else {
                        when (choosenLoc) {
                            0 -> cachedForecast0 = currentForecast
                            1 -> cachedForecast1 = currentForecast
                            2 -> cachedForecast2 = currentForecast
                            else -> cachedForecast3 = currentForecast
                        }
                        return@withContext currentForecast
                    }
                }
            }

            // Reached only without a context; stores whatever currentForecast holds, which may be
            // stale or null.
            when (choosenLoc) {
                0 -> cachedForecast0 = currentForecast
                1 -> cachedForecast1 = currentForecast
                2 -> cachedForecast2 = currentForecast
                else -> cachedForecast3 = currentForecast
            }

            return@withContext currentForecast
        }
    }

    /**
     * Connectivity is checked only when a context is given. Any exception from the service,
     * including the one from a null coords, is printed and turned into null.
     */
    suspend fun getNewData(appContext: Context?, view: View?, coords: String?,
                           language: String, units: String): Forecast? {
        if (appContext != null) {
            if (!isNetworkAllowed(appContext)) {
                noConnection = true
                return null
            }

            if (!hasInternetAccess()) {
                noInternetAccess = true
                return null
            }
        }

        return try {
            forecastService.getWeather(coords!!, language, units)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Ignores null; otherwise writes the forecast to the instance field, to storage and to its
     * memory slot.
     */
    fun cacheForecast(forecast: Forecast?, choosenLoc: Int) {
        if (forecast != null) {
            currentForecast = forecast
            WeatherStorage.saveForecast(forecast, choosenLoc)

            when (choosenLoc) {
                0 -> cachedForecast0 = forecast
                1 -> cachedForecast1 = forecast
                2 -> cachedForecast2 = forecast
                else -> cachedForecast3 = forecast
            }
        }
    }
}

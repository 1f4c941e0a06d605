/*
 * Finds the device's latitude and longitude, and turns a coordinate pair into a country name and a
 * place name. getLocation checks that location services are on. It then uses the fused provider
 * from Google Play services when that is available, and the platform LocationManager otherwise.
 * Each request suspends on a continuation that a callback or a Handler timeout resumes, falling
 * back to cached fixes, then to coordinates saved in Prefs, then to an IP lookup. All paths write
 * into the shared coords array and the useGps, gpsEnabled and networkEnabled flags. getAddress
 * asks the platform Geocoder first and calls the reverse geocoding service only when the Geocoder
 * lacks a locality.
 */
package app.location2

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import app.di.ComponentHolder
import app.di.DaggerApplicationComponent
import app.weather.network.ApiServices
import app.weather.network.NoConnectionException
import app.weather.network.NoInternetAccessException
import app.weather.util.hasLocationPermission
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * State lives in fields shared by the nested callbacks, the timeout runnables and the suspend
 * methods. handler, fusedClient and locationManager must therefore be set by getLocation or
 * getLegacyLocation before any callback or runnable runs. scope is cancelled when getLocation
 * returns.
 */
class LocationHelper constructor(private val context: Context) {

    /**
     * Newest fix chosen by getLegacyLocation or read by a legacy listener.
     * getLastKnownLocationLegacy uses it before falling back to the saved location.
     */
    private var lastLocation: Location? = null
    private var networkLocation: Location? = null
    private var gpsLocation: Location? = null
    /**
     * Index 0 is latitude and index 1 is longitude. Every source writes into this array, and most
     * methods return it rather than a copy.
     */
    private var coords = DoubleArray(2)
    /**
     * Loaded from the Prefs key useGPS in getLocation. It selects a high-accuracy request with a
     * 60 s timeout. The timeout runnables clear it to step down to a network or balanced request.
     */
    private var useGps = false
    /**
     * Set only by getLegacyLocation. If isProviderEnabled throws, the value from the previous
     * call, initially false, is kept.
     */
    private var gpsEnabled = false
    private var networkEnabled = false
    private lateinit var geocodingService: ApiServices

    /**
     * Fallbacks launched here run on the main thread. SupervisorJob keeps one failed launch from
     * cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Created on Main in getLocation, so it is bound to the main looper, and both timeout
     * runnables are posted to it.
     */
    private lateinit var handler: Handler
    /**
     * Null until getLocation finds Play services available. The fused paths dereference it with
     * !!.
     */
    private var fusedClient: FusedLocationProviderClient? = null
    /**
     * Holds the most recent FusedLocationCallback. expiredRunnable casts it to reach that
     * request's continuation.
     */
    private lateinit var locationCallback: LocationCallback
    private lateinit var locationManager: LocationManager
    /**
     * Like locationCallback, these hold the latest legacy listeners so expiredRunnableLegacy can
     * remove them and resume their continuations.
     */
    private lateinit var gpsListener: LocationListener
    private lateinit var networkListener: LocationListener

    /**
     * Resumes the fused request on the first non-null result. It cancels the pending timeout and
     * removes its own updates first, so expiredRunnable cannot resume the same continuation a
     * second time and a repeating high-accuracy request stops.
     */
    private class FusedLocationCallback (val continuation: Continuation<DoubleArray>, private val helper: LocationHelper) : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.let {
                helper.handler.removeCallbacks(helper.expiredRunnable)
                helper.fusedClient!!.removeLocationUpdates(this)
                helper.coords[0] = it.lastLocation.latitude
                helper.coords[1] = it.lastLocation.longitude
                println("fused Coords: ${helper.coords[0]} : ${helper.coords[1]}")
                continuation.resume(helper.coords)
            }
        }
    }

    /**
     * The fix passed to onLocationChanged is not used; the listener reads the network provider's
     * last known fix and resumes only when that is non-null. It removes the legacy timeout, so the
     * runnable no longer steps down or falls back.
     */
    private class LegacyNetworkListener (val continuation: Continuation<DoubleArray>, private val helper: LocationHelper) : LocationListener {
        override fun onLocationChanged(location: Location) { // Lokacija je pronađena, ostale providera uklonimo
            // getLastKnownLocation needs location permission, so the listener does nothing without
            // it.
            if (hasLocationPermission(helper.context)) {
                helper.lastLocation = helper.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                helper.locationManager.removeUpdates(this)
                helper.handler.removeCallbacks(helper.expiredRunnableLegacy)
                helper.lastLocation?.let {
                    helper.coords[0] = it.latitude
                    helper.coords[1] = it.longitude
                    println("Network stari nacin Coords: ${helper.coords[0]} : ${helper.coords[1]}")
                    continuation.resume(helper.coords)
                }
            }
        }
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * Same flow as the network listener, but it reads the GPS provider's cached fix. It cancels
     * the 60 s timeout that would otherwise drop to the network provider.
     */
    private class LegacyGpsListener (val continuation: Continuation<DoubleArray>, private val helper: LocationHelper) : LocationListener {
        override fun onLocationChanged(location: Location) { // Lokacija je pronađena, ostale providera uklonimo
            if (hasLocationPermission(helper.context)) {
                helper.lastLocation = helper.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                helper.locationManager.removeUpdates(this)
                helper.handler.removeCallbacks(helper.expiredRunnableLegacy)
                helper.lastLocation?.let {
                    helper.coords[0] = it.latitude
                    helper.coords[1] = it.longitude
                    println("GPS stari nacin Coords: ${helper.coords[0]} : ${helper.coords[1]}")
                    continuation.resume(helper.coords)
                }
            }
        }
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    /**
     * A successful fused lastLocation task may still carry null when no fix is cached. In that
     * case the platform providers are tried instead.
     */
    private class LastLocationSuccessListener (private val continuation: Continuation<DoubleArray>, private val helper: LocationHelper) : OnSuccessListener<Location> {
        override fun onSuccess(location: Location?) {
            if (location != null) {
                helper.coords[0] = location.latitude
                helper.coords[1] = location.longitude
                println("zadnja lokacija Coords: ${helper.coords[0]} : ${helper.coords[1]}")
                continuation.resume(helper.coords)
            }
            else helper.scope.launch {
                val result = helper.getLegacyLocation()
                continuation.resume(result)
            }
        }
    }

    /**
     * A failed lastLocation task falls back to the platform providers, the same as a null result.
     */
    private class LastLocationFailureListener (private val continuation: Continuation<DoubleArray>, private val helper: LocationHelper) : OnFailureListener {
        override fun onFailure(e: Exception) {
            Log.d("MapDemoActivity", "Error trying to get last GPS location")
            e.printStackTrace()
            helper.scope.launch {
                val result = helper.getLegacyLocation()
                continuation.resume(result)
            }
        }
    }

    /**
     * The timeout is 60 s for a GPS request and 20 s for a balanced one. A GPS timeout retries
     * once at balanced power. A balanced timeout falls back to the fused last known location.
     * Either way the pending request resumes with the fallback's result.
     */
    private val expiredRunnable = Runnable { // 60 ili 20 sekundi je isteklo.
        // Updates are removed before any fallback, so a late fix cannot reach this callback while
        // the fallback is running.
        fusedClient!!.removeLocationUpdates(locationCallback) // uklonimo sve updates-e
        // The cast holds because startLocationUpdates only ever assigns FusedLocationCallback
        // instances.
        val continuation = (locationCallback as FusedLocationCallback).continuation
        if (useGps) { // bilo je upaljeno, ali nismo dobili lokaciju za 60sekundi, nastavljamo sa network lokacijom
            useGps = false
            // With useGps cleared, startLocationUpdates makes a new balanced request with a 20 s
            // timeout and replaces locationCallback. Trace: the GPS request times out at 60000 ms,
            // and the second request starts. If that one also times out at 20000 ms, its
            // continuation gets the last known fix, the nested call returns, and the first
            // continuation resumes with that value.
            scope.launch { continuation.resume(startLocationUpdates()) }
        }
        else scope.launch { getLastKnownLocation(); continuation.resume(coords) }
    }

    /**
     * A GPS timeout drops to the network provider through getLegacyLocation. A network timeout
     * uses the freshest cached fix, or the saved location if there is none. The pending request
     * resumes with that result.
     */
    private val expiredRunnableLegacy = Runnable { // 60 ili 20 sekundi je isteklo.
        // Both flags are checked because a GPS preference with GPS disabled makes
        // getLegacyLocation use the network provider, whose timeout belongs in the else branch.
        if (useGps && gpsEnabled) { // upaljen je bio gps, ali nismo dobili lokaciju za n sekundi, nastavljamo sa network lokacijom
            useGps = false
            locationManager.removeUpdates(gpsListener)
            // getLegacyLocation with useGps false takes the network path (if the network provider
            // is enabled) and posts a fresh 20 s timeout.
            scope.launch { (gpsListener as LegacyGpsListener).continuation.resume(getLegacyLocation()) }
        }
        else {
            locationManager.removeUpdates(networkListener)
            scope.launch { (networkListener as LegacyNetworkListener).continuation.resume(getLastKnownLocationLegacy()) }
        }
    }

    /**
     * Suspends until a fused fix arrives or the timeout fallback resumes the request. Without
     * location permission it returns the saved location. It runs on Main because
     * requestLocationUpdates with a null looper delivers callbacks on the calling thread's looper.
     */
    private suspend fun startLocationUpdates(): DoubleArray {
        println("startLocationUpdates")
        if (!hasLocationPermission(context)) return getSavedLocation() // Nema dozvole lokacije, ne nastavljamo
        withContext(Dispatchers.Main) {
            coords = suspendCoroutine { continuation: Continuation<DoubleArray> ->
                val locationRequest = LocationRequest().apply {
                    when {
                        useGps -> {
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                            interval = 5000
                        }
                        else -> {
                            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                            numUpdates = 1
                            interval = 3000
                        }
                    }
                    fastestInterval = 1000
                }
                val timeout = when { // minuta ili 20 sec
                    useGps -> 60 * 1000L
                    else -> 20 * 1000L
                }
                // Assigned before the request and the timeout are posted, so expiredRunnable
                // always finds this request's continuation.
                locationCallback = FusedLocationCallback(continuation, this@LocationHelper)
                fusedClient!!.requestLocationUpdates(locationRequest, locationCallback, null)
                handler.postDelayed(expiredRunnable, timeout)
            }
        }
        // Reassigning coords from the continuation leaves it pointing at the array the resuming
        // path filled.
        return coords
    }

    /**
     * Fills coords instead of returning a value. Without permission it uses the saved location.
     */
    private suspend fun getLastKnownLocation() {
        println("zadnjaLokacija")
        if (!hasLocationPermission(context)) { // Nema dozvole lokacije, ne nastavljamo
            getSavedLocation()
            return
        }
        // A success with a fix resumes directly. A null fix or a failure resumes only after
        // getLegacyLocation finishes.
        coords = suspendCoroutine { continuation: Continuation<DoubleArray> ->
            fusedClient!!.lastLocation.apply {
                addOnSuccessListener(LastLocationSuccessListener(continuation, this@LocationHelper))
                addOnFailureListener(LastLocationFailureListener(continuation, this@LocationHelper))
            }
        }
    }

    /**
     * Used by both legacy timeouts and when no provider is enabled. It prefers the cached
     * lastLocation and otherwise uses the saved location.
     */
    private suspend fun getLastKnownLocationLegacy(): DoubleArray { // Stari nacin
        println("zadnjaLokacijaStaro")
        if (lastLocation != null) {
            // lastLocation is a mutable property, so the null check does not smart-cast it and !!
            // is needed.
            coords[0] = lastLocation?.latitude!!
            coords[1] = lastLocation?.longitude!!
            println("zadnjaLokacija Coords: ${coords[0]} : ${coords[1]}")
        }
        else { // Nemamo ni zadnju lokaciju
            coords = getSavedLocation()
        }
        return coords
    }


    /**
     * Platform-provider path used without Play services or as a fused fallback. It picks the
     * newest cached fix and then waits for a live one from GPS or the network provider, each
     * guarded by a Handler timeout.
     */
    private suspend fun getLegacyLocation(): DoubleArray { // Stari nacin
        println("stariNacin")
        if (!hasLocationPermission(context)) return getSavedLocation() // Nema dozvole lokacije, ne nastavljamo
        // Must run before any legacy listener or expiredRunnableLegacy uses locationManager.
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val passiveLocation:Location? = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        // isProviderEnabled can throw, and a failure keeps the flag's earlier value.
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
        catch (e2: Exception) {}
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        catch (e2: Exception) {}
        var isLocation = true
        if (gpsEnabled) gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (networkEnabled) networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        // A missing fix counts as time 0, so it never wins the comparison below.
        val gpsLocationTime = gpsLocation?.time ?: 0L
        val networkLocationTime = networkLocation?.time ?: 0L
        val passiveLocationTime = passiveLocation?.time ?: 0L
        // Only a strictly newer GPS or network fix wins, and ties go to passive. Example: GPS
        // 1000, network 1000, passive 500 gives passive.
        lastLocation = when {
            gpsLocationTime > networkLocationTime && gpsLocationTime > passiveLocationTime -> gpsLocation
            networkLocationTime > gpsLocationTime && networkLocationTime > passiveLocationTime -> networkLocation
            else -> passiveLocation
        }
        // isLocation true means the network provider is used.
        if (useGps && gpsEnabled) { // ako je gps omogućen onda provjeravamo, ako ne - koristimo network location
            isLocation = false
        }
        // With neither usable provider, the cached or saved location is returned without waiting.
        if (isLocation && !networkEnabled) return getLastKnownLocationLegacy() // nema gps-a niti network providera

        when (isLocation) { // koji provider će se koristiti
            true -> {
                println("Network location")
                // requestLocationUpdates without a looper argument needs the calling thread to
                // have one, hence Main.
                coords = withContext(Dispatchers.Main) {
                    suspendCoroutine { continuation: Continuation<DoubleArray> ->
                        networkListener = LegacyNetworkListener(continuation, this@LocationHelper)
                        // A minimum time of 0 and a minimum distance of 0 ask for updates as often
                        // as the provider produces them.
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, networkListener)
                        // postavlja se timeout za network provider
                        handler.postDelayed(expiredRunnableLegacy, 20 * 1000L)
                    }
                }
            }
            else -> {
                println("GPS location")
                // Like the network request, this one is made on Main, whose looper takes the updates.
                coords = withContext(Dispatchers.Main) {
                    suspendCoroutine { continuation: Continuation<DoubleArray> ->
                        gpsListener = LegacyGpsListener(continuation, this@LocationHelper)
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, gpsListener)
                        // postavlja se timeout za gps provider
                        handler.postDelayed(expiredRunnableLegacy, 60 * 1000L) // minute
                    }
                }
            }
        }
        println("stari nacin return")
        // By now coords holds whatever the listener or the timeout fallback resumed with.
        return coords
    }

    /**
     * Public entry point. It returns coordinates from the fused or legacy path, or from saved or
     * IP data when location services are off.
     */
    suspend fun getLocation(): DoubleArray {
        withContext(Dispatchers.Default) {
            println("getLocation")
            // Provjeravamo da li su location services aktivni
            useGps = Prefs.getBoolean("useGPS", false)
            val locationMode: Int
            var locationEnabled = false
            // On KitKat and later, the location mode decides. A missing setting is treated as off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                locationMode = try {
                    android.provider.Settings.Secure.getInt(context.contentResolver, android.provider.Settings.Secure.LOCATION_MODE)
                } catch (e: android.provider.Settings.SettingNotFoundException) {
                    e.printStackTrace()
                    android.provider.Settings.Secure.LOCATION_MODE_OFF
                }
                locationEnabled = locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF
            }
            else {
                // On older versions, a non-empty allowed-providers list means location is on.
                val locationProviders = android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
                locationEnabled = !TextUtils.isEmpty(locationProviders)
            }

            // The block's value is ignored. getSavedLocation has already filled coords, which is
            // returned after the block.
            if (!locationEnabled) return@withContext getSavedLocation() // Ne koriste se location service-i

            // Koriste se location service-i; koristimo FusedProvider
            withContext(Dispatchers.Main) { handler = Handler() }
            // Without Play services the fused client cannot be used, so fusedClient stays null and
            // only the platform providers are queried.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) { // Ako Google ne radi, ne možemo koristiti fuzed aPI
                println("NEMA GPServices")
                coords = getLegacyLocation()
            }
            else { // Google play radi, koristimo fuzed api
                fusedClient = LocationServices.getFusedLocationProviderClient(context)
                coords = startLocationUpdates() // dobijamo potencijalnu lokaciju
            }
        }
        // The scope is cancelled here: each timeout's fallback has already resumed its request.
        scope.cancel()
        // The same array every path filled: latitude at index 0, longitude at index 1.
        return coords
    }

    /**
     * Returns a pair of country and place name. level records how specific the Geocoder's place
     * is: 0 for locality, 2 for sub-admin area, 3 for admin area, 4 for none. Anything above 0
     * asks the reverse geocoding service.
     */
    suspend fun getAddress(latitude: Double, longitude: Double): Pair<String, String> {
        var countryName = ""
        var subAdmin = ""
        var adminArea = ""
        var locality = ""
        var level = 4

        val geocoder: Geocoder = Geocoder(context, Locale.getDefault())
        // At most one result is requested. A Geocoder exception yields null, leaving every field
        // empty and level at 4.
        val addresses: List<Address>? = try { geocoder.getFromLocation(latitude, longitude, 1) }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (!addresses.isNullOrEmpty()) {
            countryName = addresses[0].countryName?.takeIf { it.isNotEmpty() } ?: ""
            locality = addresses[0].locality ?: ""
            subAdmin = addresses[0].subAdminArea ?: ""
            adminArea = addresses[0].adminArea ?: ""
        }

        // Example: an empty locality with sub-admin area "X" gives level 2, and the service is
        // called with "X" as the fallback name.
        locality = when {
            locality.isNotEmpty() -> { level = 0; locality }
            subAdmin.isNotEmpty() -> { level = 2; subAdmin }
            adminArea.isNotEmpty() -> { level = 3; adminArea }
            else -> { level = 4; "" } // country, da ide reverse geocode
        }

        if (level <= 0) return Pair(countryName, locality)

        return getOpenStreetAddress(latitude, longitude, countryName, locality, level)
    }

    /**
     * Refines the Geocoder's result through the reverse geocoding service. If the call or the
     * parsing fails, the given country and locality names come back unchanged.
     */
    private suspend fun getOpenStreetAddress(latitude: Double, longitude: Double, countryName: String, localityName: String, level: Int): Pair<String, String> {
        println("open street")

        // The service comes from the application component each time, so that component must
        // already be built.
        geocodingService = (ComponentHolder.companion.applicationComponent as DaggerApplicationComponent).geocodingServiceProvider.get()
        var countryName: String = countryName
        var locationName: String = localityName

        withContext(Dispatchers.IO) {
            val jsonString: String = try {
                // The response object's toString is parsed as JSON. Only the two connection
                // exceptions become an empty string; any other exception propagates to the caller.
                geocodingService.reverseGeocode(longitude.toString(), latitude.toString()).toString()
            }
            catch (e: NoConnectionException) {
                println(e.localizedMessage)
                ""
            }
            catch (e2: NoInternetAccessException) {
                println(e2.localizedMessage)
                ""
            }

            if (jsonString.isNotEmpty()) {
                var jsonObject: JSONObject? = null
                try {
                    // Everything below reads fields of the address object. A parse failure leaves
                    // jsonObject null and skips them.
                    jsonObject = JSONObject(jsonString).getJSONObject("address")
                }
                catch (e: JSONException) {
                    e.printStackTrace()
                }

                jsonObject?.let { address ->
                    if (countryName.isEmpty()) try { countryName = address.getString("country") ?: "" }
                    catch (e: JSONException) {}

                    // redom: suburb, village, town, city, pa county
                    try { locationName = address.getString("suburb") }
                    catch (e: JSONException) {
                        // Each getString throws on a missing key, so the nested catches try the
                        // next, broader field in turn.
                        try { locationName = address.getString("village") }
                        catch (e2: JSONException) {
                            try { locationName = address.getString("town") }
                            catch (e3: JSONException) {
                                try { locationName = address.getString("city") }
                                catch (e4: JSONException) {
                                    // County is used only when the Geocoder found at most an admin
                                    // area. With no county, the country name is used. At level 2
                                    // the sub-admin name is kept.
                                    if (level > 2) {
                                        try { locationName = address.getString("county") }
                                        catch (e5: JSONException) { locationName = countryName }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // countryName and locationName shadow the parameters, so any fields the service supplied
        // replace the Geocoder's values here.
        return Pair(countryName, locationName)
    }

    /**
     * Blocking HTTP lookup, called on Dispatchers.IO from getSavedLocation. Host and port come
     * from system properties with defaults; port -1 makes URL use the protocol's default port. Any
     * failure leaves coords unchanged.
     */
    private fun getIpLocation(): DoubleArray {
        println("getIPlocation")
        var streamUrl: HttpURLConnection? = null
        val stringBuilder = StringBuilder()
        try {
            streamUrl = URL("http", System.getProperty("weather.ipinfo.host", "api.ipinfodb.com"), Integer.getInteger("weather.ipinfo.port", -1), "/v3/ip-city/?key=YOUR_IPINFODB_API_KEY&format=json").openConnection() as HttpURLConnection
            val `in`: InputStream = BufferedInputStream(streamUrl.inputStream)
            val reader = BufferedReader(InputStreamReader(`in`))
            var inputStr: String?
            while (reader.readLine().also { inputStr = it } != null) stringBuilder.append(inputStr)
            if (stringBuilder.isNotEmpty()) {
                try {
                    val json = JSONObject(stringBuilder.toString())
                    coords[0] = json.getString("latitude").toDouble()
                    coords[1] = json.getString("longitude").toDouble()
                    println("IP lokacija Coords: ${coords[0]} : ${coords[1]}")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } catch (ee: Exception) {
            ee.printStackTrace()
        } finally {
            // Runs on success and failure alike, releasing the connection.
            streamUrl?.disconnect()
        }
        return coords
    }

    /**
     * Reads the Prefs key coord0 as "latitude,longitude". Example: "45.8,15.9" has its comma at
     * index 4, giving 45.8 and 15.9. With nothing saved, it falls back to the IP lookup.
     */
    private suspend fun getSavedLocation(): DoubleArray {
        println("koristiStaruLokaciju")
        if (Prefs.getString("coord0", "").isNotEmpty()) {
            val coordsStr = Prefs.getString("coord0", "")
            val coordComma = coordsStr.indexOf(",")
            coords[0] = coordsStr.substring(0, coordComma).toDouble()
            coords[1] = coordsStr.substring(coordComma + 1).toDouble()
            println("koristiStaru Lokaciju Coords: ${coords[0]} : ${coords[1]}")
        }
        else { // Ako nemamo sačuvanu lokaciju, uzimamo IP lokaciju.
            println("trazimo IP lokaciju")
            // getIpLocation blocks on network I/O, so it runs on the IO dispatcher.
            withContext(Dispatchers.IO) { coords = getIpLocation() }
        }
        println("ide return")
        return coords
    }
}

/*
 * Declares the two Retrofit calls the app makes: a forecast fetch whose path is the location, with
 * language and units in the query, and a reverse geocode lookup that returns raw JSON for a
 * longitude and latitude.
 */
package app.weather.network

import app.weather.model.Forecast
import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiServices {
    /**
     * lokacija fills the path below the base URL. lang and units are added as query parameters.
     */
    @GET("{lokacija}?")
    suspend fun getWeather(@Path("lokacija") lokacija: String, @Query("lang") lang: String, @Query("units") units: String): Forecast

    /**
     * lon and lat are appended to the fixed query string.
     */
    @GET("reverse?format=jsonv2&addressdetails=1&email=user@mail.example")
    suspend fun reverseGeocode(@Query("lon") lon: String, @Query("lat") lat: String): JsonObject
}

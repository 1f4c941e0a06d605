/*
 * Holds one process-wide LiveData of type Any, along with the Successful wrapper that is posted
 * into it.
 */
package app.weather.tabs

import androidx.lifecycle.MutableLiveData

/**
 * Carries the latest result to tab 3, which observes it: a tapped day arrives as Successful.
 */
object WeatherRepository {
    val latestLiveData = MutableLiveData<Any>()
}

class Successful<T>(val result: T)

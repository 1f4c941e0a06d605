/*
 * Shows an hourly forecast list and, over a dimmed copy of it, a details panel for one forecast
 * entry. onAttach stores the context, onCreate creates the coroutine job, onCreateView binds every
 * view and sets up the list, and onViewCreated starts a refresh coroutine on the main thread. A
 * tap on a list row reaches onItemClick, which reveals the panel and calls updateDetails. That
 * method fills the text fields, shows or hides the precipitation rows, swaps the weather icons
 * through updateWeatherIcons and rebuilds the swipe detector for the tapped position. adapter,
 * cloudAnimation and moonUpAnimation are never assigned here, so outside code must set them before
 * a row is tapped.
 */
package app.weather.tabs

import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.location2.Prefs
import app.ui.HourlyAdapter
import app.ui.HourlyListItem
import app.weather.model.WeatherData
import app.weather.util.*

import com.telrorio.weather.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as its own coroutine scope through coroutineContext, and as the click target for hourly
 * rows through onItemClick.
 */
class WeatherDetailsFragment : Fragment(), CoroutineScope, HourlyItemClickListener {

    // View references
    private lateinit var titleText: TextView
    private lateinit var feelsLabel: TextView
    private lateinit var humidityLabel: TextView
    private lateinit var chanceLabel: TextView
    private lateinit var precipitationTypeLabel: TextView
    private lateinit var precipitationAmountLabel: TextView
    private lateinit var cloudinessLabel: TextView
    private lateinit var windLabel: TextView
    private lateinit var uvLabel: TextView

    private lateinit var feelsValue: TextView
    private lateinit var humidityValue: TextView
    private lateinit var chanceValue: TextView
    private lateinit var uvValue: TextView
    private lateinit var descriptionValue: TextView
    private lateinit var precipitationTypeValue: TextView
    private lateinit var precipitationAmountValue: TextView
    private lateinit var windValue: TextView
    private lateinit var cloudinessValue: TextView

    /**
     * windIcon is turned to the wind bearing, and windWarningIcon is set from speed and gust by
     * setSeverityIcon.
     */
    private lateinit var windIcon: ImageView
    private lateinit var windWarningIcon: ImageView
    private lateinit var uvIcon: ImageView
    private lateinit var cloudIcon: ImageView
    /**
     * The icon views from cloudIcon to moonIcon1 are shared slots. Each entry shown first clears
     * them all, then turns on only the ones its weather icon needs.
     */
    private lateinit var sunIcon2: ImageView
    private lateinit var rainIcon: ImageView
    private lateinit var cloudIcon1: ImageView
    private lateinit var smallCloudIcon: ImageView
    private lateinit var sunIcon1: ImageView
    private lateinit var moonIcon: ImageView
    private lateinit var moonIcon1: ImageView

    /**
     * The spacers and rows are shown or hidden as one group of four, keyed on the precipitation
     * chance.
     */
    private lateinit var precipitationAmountSpacer: View
    private lateinit var precipitationTypeSpacer: View
    private lateinit var precipitationAmountRow: RelativeLayout
    private lateinit var precipitationTypeRow: RelativeLayout

    private lateinit var detailsPanel: LinearLayout
    private lateinit var detailsLayout: LinearLayout
    /**
     * Public and replaced on every updateDetails call, so swipe handling always uses the list
     * position and size of the entry on screen.
     */
    lateinit var gestureDetector: GestureDetector

    private lateinit var dimOverlay: RelativeLayout
    internal lateinit var forecastList: RecyclerView

    @JvmField val collapsedHeight = 120
    @JvmField val midHeight = 150
    @JvmField val expandedHeight = 200

    // Animation references
    internal lateinit var cloudAnimation: Animation
    private lateinit var slideDownAnimation: Animation
    /**
     * lateinit and never assigned in this class. A "cloudy", "partly-cloudy-night" or night "fog"
     * entry throws if these animations are still unset.
     */
    internal lateinit var moonUpAnimation: Animation

    /**
     * Must be assigned before onItemClick runs, because that method reads adapter.items.size.
     */
    lateinit var adapter: HourlyAdapter
    /**
     * Unit setting passed to speedUnit and formatPrecipitation. It stays empty until something
     * outside assigns it.
     */
    internal var units: String = ""
    /**
     * 0 means the panel margins have not been computed yet. adjustDetailsMargins sets it to a
     * nonzero value so the work happens once.
     */
    private var topMargin: Int = 0

    //coroutines
    private lateinit var coroutineJob: Job

    /**
     * The job is created in onCreate and cancelled in onDestroy, so launched coroutines outlive
     * onDestroyView and stop only when the fragment itself is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineJob + Dispatchers.Main

    /**
     * Shows the details of one forecast entry
     */
    fun updateDetails(
        weather: WeatherData,
        listPos: Int,
        listSize: Int,
        direction: Int
    ) {
        // Animate layout
        when (direction) {
            // Direction 1 plays od_dole. Any other value, including the 0 that onItemClick passes,
            // plays od_gore.
            1 -> detailsLayout.startAnimation(
                AnimationUtils.loadAnimation(
                    cont,
                    R.anim.od_dole
                )
            )

            else -> detailsLayout.startAnimation(
                AnimationUtils.loadAnimation(
                    cont,
                    R.anim.od_gore
                )
            )
        }
        // Made visible after the animation starts, so the animation applies from the first frame.
        detailsLayout.visibility = View.VISIBLE

        // Feels like
        if (weather.apparentTemperature != 999f) {
            // A field equal to 999f is skipped, so its view keeps the text from the previous
            // entry. Math.round rounds half up, so 21.5 becomes 22.
            val temp = Math.round(weather.apparentTemperature)
            feelsValue.text = "${temp}°"
        }

        // Humidity
        if (weather.humidity != 999f) {
            // toInt truncates: 0.656 gives 65.6, which shows as 65%.
            val humidity = (weather.humidity * 100.0).toInt()
            humidityValue.text = "${humidity}%"
        }

        // Precipitation chance
        var chance = 0
        // chance stays 0 when the probability is 999f, which hides the precipitation rows below.
        if (weather.precipProbability != 999f) {
            chance = (weather.precipProbability * 100.0).toInt()
            chanceValue.text = "$chance%"
        }

        // Adjust margins based on screen height
        if (topMargin == 0) {
            // Runs only while topMargin is still 0. After one successful call it is either the
            // computed margin or 1, so later entries skip it.
            adjustDetailsMargins()
        }

        // Precipitation details
        if (chance > 0) {
            // All three localized names are looked up, even though only one is used.
            val precipType = weather.precipType
            val rain = localize(cont, "rain")
            val snow = localize(cont, "snow")
            val sleet = localize(cont, "sleet")

            precipitationAmountRow.visibility = View.VISIBLE
            precipitationTypeRow.visibility = View.VISIBLE
            precipitationAmountSpacer.visibility = View.VISIBLE
            precipitationTypeSpacer.visibility = View.VISIBLE

            // Intensity and accumulation are both rounded to one decimal before formatting for the
            // current units.
            precipitationAmountValue.text = formatPrecipitation(
                units,
                precipType,
                weather.precipIntensity.roundTo(1),
                weather.precipAccumulation.roundTo(1),
            )

            // Any value other than "snow" or "sleet", including null or an unknown type, is
            // labelled as rain.
            when (precipType) {
                "snow" -> precipitationTypeValue.text = snow
                "sleet" -> precipitationTypeValue.text = sleet
                else -> precipitationTypeValue.text = rain
            }

        } else {
            precipitationAmountRow.visibility = View.GONE
            precipitationTypeRow.visibility = View.GONE
            precipitationAmountSpacer.visibility = View.GONE
            precipitationTypeSpacer.visibility = View.GONE
        }

        // Wind
        if (weather.windSpeed != 999f) {
            val wind = Math.round(weather.windSpeed)
            // A missing gust falls back to the sustained speed, so the severity check still gets
            // two numbers.
            val gust = if (weather.windGust != 999f) Math.round(weather.windGust) else wind
            val unit = speedUnit(units)

            windValue.text = "$wind $unit"
            // Receives the rounded integer speed and gust, not the raw floats.
            setSeverityIcon(windWarningIcon, units, wind, gust)
        }

        // Wind Direction
        if (weather.windBearing != 999f) {
            setWindIcon(weather.windBearing, windIcon)
        }

        // Cloudcover
        if (weather.cloudCover != 999f) {
            // Truncated like humidity: 0.999 shows as 99%.
            val cloudCover = (weather.cloudCover * 100.0).toInt()
            cloudinessValue.text = "${cloudCover}%"
        }

        // UV Index
        if (weather.uvIndex != 999f) {
            // Truncated rather than rounded, so 7.9 displays as 7. The same integer drives the
            // icon chosen by setTemperatureIcon.
            val uv = weather.uvIndex.toInt()
            uvValue.text = "${uv}"
            setTemperatureIcon(uvIcon, uv)
        }

        // Weekday & time
        val timeInMillis = weather.time * 1000L

        // weather.time is in seconds and is multiplied by 1000 to give the milliseconds DateUtils
        // expects. Weekday and time are formatted separately and joined with a comma.
        val weekday = DateUtils.formatDateTime(
            cont,
            timeInMillis,
            DateUtils.FORMAT_SHOW_WEEKDAY
        )

        val time = DateUtils.formatDateTime(
            cont,
            timeInMillis,
            DateUtils.FORMAT_SHOW_TIME
        )

        descriptionValue.text = "$weekday, $time"

        // Runs after the text fields, so the icon swap does not depend on which fields were
        // skipped.
        updateWeatherIcons(weather)

        // Swipe listener
        gestureDetector = GestureDetector(cont, HourlySwipeListener(this, listSize, listPos))

        // The fragment is handed to the touch listener; the getters below give it access to the
        // context and the panel views.
        detailsPanel.setOnTouchListener(HourlyTouchListener(this))
    }

    /**
     * These accessors expose private views and the stored context to helper classes that receive
     * the fragment.
     */
    fun getAppContext(): Context {
        return cont
    }

    fun getDetailsPanel(): LinearLayout {
        return detailsPanel
    }

    fun getDetailsLayout(): LinearLayout {
        return detailsLayout
    }

    fun getDimOverlay(): RelativeLayout {
        return dimOverlay
    }

    /**
     * A tapped hour opens the details panel over the dimmed list. The arguments go in the order
     * HourlySwipeListener passes them: entry, its index, the list size, the direction.
     */
    override fun onItemClick(item: HourlyListItem.Data) {
        detailsPanel.visibility = View.VISIBLE
        dimOverlay.visibility = View.VISIBLE
        // The adapter's current item count becomes the list size the swipe listener works with.
        updateDetails(item.data, item.position, adapter.items.size, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        // cont is lateinit, so any method that reads it before onAttach throws.
        cont = context
        super.onAttach(context)
    }

    private lateinit var cont: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_tabs2, container, false)

        // Map views
        titleText = view.findViewById(R.id.detNaslov)

        feelsLabel = view.findViewById(R.id.textFeels)
        humidityLabel = view.findViewById(R.id.textHumidity)
        chanceLabel = view.findViewById(R.id.textChance)
        precipitationTypeLabel = view.findViewById(R.id.textVrstaPadavina)
        precipitationAmountLabel = view.findViewById(R.id.textKolicina)
        cloudinessLabel = view.findViewById(R.id.textOblacnost)
        windLabel = view.findViewById(R.id.textVjetar)
        uvLabel = view.findViewById(R.id.textUV)

        feelsValue = view.findViewById(R.id.vrijednostFeels)
        humidityValue = view.findViewById(R.id.vrijednostHumidity)
        chanceValue = view.findViewById(R.id.vrijednostChance)
        uvValue = view.findViewById(R.id.vrijednostUV)
        descriptionValue = view.findViewById(R.id.vrijednostOpis)
        precipitationTypeValue = view.findViewById(R.id.vrijednostVrstaPadavine)
        precipitationAmountValue = view.findViewById(R.id.vrijednostKolicina)
        windValue = view.findViewById(R.id.vrijednostVjetar)
        cloudinessValue = view.findViewById(R.id.vrijednostOblacnost)

        windIcon = view.findViewById(R.id.slikaVjetar)
        windWarningIcon = view.findViewById(R.id.slikaVjetarOpasnost)
        uvIcon = view.findViewById(R.id.slikaUV)

        cloudIcon = view.findViewById(R.id.slikaSummary)
        sunIcon2 = view.findViewById(R.id.slikaSunce2)
        smallCloudIcon = view.findViewById(R.id.slikaMaliOblak1)
        rainIcon = view.findViewById(R.id.slikaKisa1)
        cloudIcon1 = view.findViewById(R.id.slikaOblak1)
        sunIcon1 = view.findViewById(R.id.slikaSunce1)
        moonIcon = view.findViewById(R.id.slikaMjesec)
        moonIcon1 = view.findViewById(R.id.slikaMjesec1)

        detailsPanel = view.findViewById(R.id.details)
        dimOverlay = view.findViewById(R.id.zatamni)
        precipitationAmountRow = view.findViewById(R.id.kolicina)
        precipitationTypeRow = view.findViewById(R.id.vrsta)
        precipitationAmountSpacer = view.findViewById(R.id.kolicinaRazmak)
        precipitationTypeSpacer = view.findViewById(R.id.vrstaRazmak)
        detailsLayout = view.findViewById(R.id.detaljiLayout)

        forecastList = view.findViewById(R.id.recyclerView)
        // Vertical and not reversed, so the first entry is at the top.
        forecastList.layoutManager = LinearLayoutManager(cont, LinearLayoutManager.VERTICAL, false)

        val dividerDrawable = ContextCompat.getDrawable(cont, R.drawable.recyclerview_divider)
        val dividerItemDecoration = DividerItemDecoration(cont, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(dividerDrawable!!)
        forecastList.addItemDecoration(dividerItemDecoration)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Dispatchers.Main.immediate runs the block at once when onViewCreated is already on the
        // main thread, rather than posting it to run later.
        launch(Dispatchers.Main.immediate, block = Tabs2RefreshCoroutine(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("### tab2")
        // The job must exist before onViewCreated launches anything, because coroutineContext
        // reads it.
        coroutineJob = Job()
    }

    /**
     * Cancelling the job stops every coroutine launched in this scope, including the refresh
     * started in onViewCreated.
     */
    override fun onDestroy() { coroutineJob.cancel(); super.onDestroy() }

    /**
     * Each pass first clears every icon slot, so icons from the previous entry never stay on
     * screen, then turns on only the slots for weather.icon.
     */
    private fun updateWeatherIcons(weather: WeatherData) {
        // Stop animations + visibility for all views
        cloudIcon.visibility = View.GONE
        cloudIcon.animation = null

        smallCloudIcon.visibility = View.GONE
        smallCloudIcon.animation = null

        rainIcon.visibility = View.GONE
        rainIcon.setImageDrawable(null)

        cloudIcon1.visibility = View.GONE

        // The sun slots are set INVISIBLE rather than GONE, so they keep their space in the layout
        // while hidden.
        sunIcon1.visibility = View.INVISIBLE
        sunIcon1.animation = null

        sunIcon2.visibility = View.INVISIBLE
        sunIcon2.animation = null

        moonIcon1.visibility = View.GONE
        moonIcon1.setImageDrawable(null)

        moonIcon.visibility = View.GONE
        moonIcon.animation = null

        // Enable correct icons
        when (weather.icon) {
            "clear-day" -> {
                sunIcon1.visibility = View.VISIBLE
                sunIcon1.setImageResource(R.drawable.anim_sunce)
                sunIcon1.startAnimation(
                    AnimationUtils.loadAnimation(
                        cont,
                        R.anim.rotate
                    )
                )
            }

            "clear-night" -> {
                moonIcon1.visibility = View.VISIBLE
                moonIcon1.setImageResource(R.drawable.anim_mjesec)
            }

            "cloudy" -> {
                smallCloudIcon.visibility = View.VISIBLE
                smallCloudIcon.startAnimation(cloudAnimation)
                cloudIcon1.visibility = View.VISIBLE
                cloudIcon1.setImageResource(R.drawable.anim_obl)
            }

            "partly-cloudy-night" -> {
                moonIcon.visibility = View.VISIBLE
                moonIcon.setImageResource(R.drawable.mjesec01)
                moonIcon.startAnimation(moonUpAnimation)
                cloudIcon.visibility = View.VISIBLE
                cloudIcon.setImageResource(R.drawable.anim_obl)
            }

            "fog" -> {
                // Day or night is judged by comparing the device clock, in seconds, with the
                // entry's sunrise and sunset, not by the entry's own time.
                val sunrise = weather.sunriseTime
                val sunset = weather.sunsetTime
                val currentTime = System.currentTimeMillis() / 1000

                // A fog entry is treated as night when sunrise is still ahead or sunset has
                // passed. For example, sunrise 1000, sunset 5000 and now 6000 gives the moon and
                // fog icons.
                if (sunrise > currentTime || sunset < currentTime) {
                    // Night fog
                    moonIcon.visibility = View.VISIBLE
                    moonIcon.setImageResource(R.drawable.mjesec01)
                    moonIcon.startAnimation(moonUpAnimation)
                    cloudIcon.visibility = View.VISIBLE
                    cloudIcon.setImageResource(R.drawable.magla)
                } else {
                    // Day fog
                    sunIcon2.visibility = View.VISIBLE
                    sunIcon2.setImageResource(R.drawable.anim_sunce)
                    sunIcon2.startAnimation(
                        AnimationUtils.loadAnimation(
                            cont,
                            R.anim.rotate
                        )
                    )
                    cloudIcon.visibility = View.VISIBLE
                    cloudIcon.setImageResource(R.drawable.magla)
                }
            }

            "rain" -> {
                cloudIcon1.visibility = View.VISIBLE
                cloudIcon1.setImageResource(R.drawable.anim_obl)
                rainIcon.visibility = View.VISIBLE
                // The cast requires the drawable resource to implement Animatable; if it does not,
                // the cast throws and the icon does not animate.
                rainIcon.setImageResource(R.drawable.anim_kisa)
                (rainIcon.drawable as Animatable).start()
            }

            "sleet" -> {
                cloudIcon1.visibility = View.VISIBLE
                cloudIcon1.setImageResource(R.drawable.anim_obl)
                rainIcon.visibility = View.VISIBLE
                rainIcon.setImageResource(R.drawable.anim_sleet)
                (rainIcon.drawable as Animatable).start()
            }

            "snow" -> {
                cloudIcon1.visibility = View.VISIBLE
                rainIcon.visibility = View.VISIBLE
                // Unlike rain, sleet and hail, this branch makes cloudIcon1 visible without
                // setting its image, so it shows whatever drawable it last held.
                rainIcon.setImageResource(R.drawable.anim_snijeg)
                (rainIcon.drawable as Animatable).start()
            }

            "hail" -> {
                cloudIcon1.visibility = View.VISIBLE
                cloudIcon1.setImageResource(R.drawable.anim_obl)
                rainIcon.visibility = View.VISIBLE
                rainIcon.setImageResource(R.drawable.anim_hail)
                (rainIcon.drawable as Animatable).start()
            }

            "wind" -> {
                // The wind animation reuses the moonIcon1 slot.
                moonIcon1.visibility = View.VISIBLE
                moonIcon1.setImageResource(R.drawable.anim_vjetar)
                (moonIcon1.drawable as Animatable).start()
            }

            "thunderstorm" -> {
                // showStormIcon repeats the reset, then draws the storm in the sunIcon1 slot.
                showStormIcon(0) // 0 = thunderstorm
            }

            "tornado" -> {
                showStormIcon(1) // 1 = tornado
            }

            else -> {
                // Any unlisted icon name, including "partly-cloudy-day" and null, falls back to a
                // sun with a cloud.
                sunIcon2.visibility = View.VISIBLE
                sunIcon2.setImageResource(R.drawable.anim_sunce)
                sunIcon2.startAnimation(
                    AnimationUtils.loadAnimation(
                        cont,
                        R.anim.rotate
                    )
                )
                cloudIcon.visibility = View.VISIBLE
                cloudIcon.setImageResource(R.drawable.anim_obl)
            }
        }
    }

    /**
     * Type 1 selects the tornado drawable; every other value selects the thunderstorm drawable.
     */
    private fun showStormIcon(type: Int) {
        // Stop animations and set icon for weather type
        cloudIcon.visibility = View.GONE
        cloudIcon.animation = null

        sunIcon2.visibility = View.INVISIBLE
        sunIcon2.animation = null

        smallCloudIcon.visibility = View.GONE
        smallCloudIcon.animation = null

        cloudIcon1.visibility = View.GONE

        rainIcon.visibility = View.GONE
        rainIcon.setImageDrawable(null)

        moonIcon.visibility = View.GONE
        moonIcon.animation = null
        moonIcon1.visibility = View.GONE
        moonIcon1.setImageDrawable(null)

        // sunIcon1 is the only slot left out of the reset above, because it receives the storm
        // image.
        sunIcon1.animation = null
        val resource = if (type == 1) R.drawable.tornado else R.drawable.thunderstorm
        sunIcon1.setImageResource(resource)
        sunIcon1.visibility = View.VISIBLE
    }



    /**
     * Centres the details panel vertically using a stored height and the panel's left margin. It
     * saves the resulting margins to Prefs.
     */
    fun adjustDetailsMargins() {

        // Reads the height stored under the key UIvisina, defaulting to 0 when the key is absent.
        val maxHeight = Prefs.getInt("UIvisina", 0)

        // Nothing stored yet
        if (maxHeight == 0) return;

        // The cast assumes the panel sits directly inside a LinearLayout.
        val params = detailsPanel.layoutParams as LinearLayout.LayoutParams

        var mrg = params.leftMargin
        // Integer arithmetic, evaluated left to right. With mrg 20 it gives 20/2 = 10, then 10*400
        // = 4000, then /10 = 400. With mrg 5 the division truncates to 2, giving 80.
        var blackArea = mrg / 2 * 400 / 10

        // With mrg 20 and maxHeight 1000: 1000 is greater than 40 + 400, so topMargin becomes
        // (1000 - 400) / 2 = 300.
        if (maxHeight > mrg * 2 + blackArea) {
            topMargin = (maxHeight - blackArea) / 2;
            params.setMargins(mrg, topMargin, mrg, topMargin);
            detailsPanel.layoutParams = params;
        } else {
            // Set to 1 rather than 0, so updateDetails does not call this method again.
            topMargin = 1
        }

        // The margins are saved on every run that gets past the early return, including the
        // fallback topMargin of 1.
        Prefs.putInt("marginLeft", mrg)
        Prefs.putInt("marginTop", topMargin)
    }





}

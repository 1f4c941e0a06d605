/*
 * Shows one day of a forecast: a list of days, a details panel with text values and an animated
 * weather picture. Setup runs in order: onCreate makes the Job, onAttach keeps the Context,
 * onCreateView looks up the views and readies the list, and onViewCreated launches refreshWeather.
 * refreshWeather loads the cloud and moon animations, fills the list from DrawerActivity's
 * forecast and observes WeatherRepository.latestLiveData. Each Successful WeatherData value
 * reaching the observer goes through bindWeatherData, which fills the panel and calls
 * setWeatherIcon. A tapped day writes its position and the list size to Prefs, then pushes its
 * data into the same LiveData, so it is bound again through the observer.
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
import app.ui.DailyAdapter
import app.ui.DailyListItem
import app.weather.model.WeatherData
import app.weather.util.formatPrecipitation
import app.weather.util.localize
import app.weather.util.roundTo
import app.weather.util.setSeverityIcon
import app.weather.util.setTemperatureIcon
import app.weather.util.setWindIcon
import app.weather.util.speedUnit
import com.telrorio.weather.R
import com.telrorio.weather.home.DrawerActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Detail tab page (fragment_tabs3 layout) showing the details and the
 * animated weather icon of a single day.
 */
class WeatherDetailFragment : Fragment(), CoroutineScope, DailyItemClickListener {

    /**
     * Created in onCreate and cancelled in onDestroy; because coroutineContext adds it, coroutines
     * launched from this scope are cancelled with it.
     */
    lateinit var job: Job
    /**
     * Assigned only when loadForecastInfo returns a forecast; onItemClick reads its item count.
     */
    lateinit var adapter: DailyAdapter
    /**
     * Set in onAttach and used for animations and date formatting; reading it before attach
     * throws, since it is lateinit.
     */
    lateinit var cont: Context
    /**
     * Replaced on every bindWeatherData call; it holds no detector before the first bind.
     */
    lateinit var gestureDetector: GestureDetector
    /**
     * Passed to formatPrecipitation, speedUnit and setSeverityIcon; set only when a forecast
     * loads, otherwise it keeps its previous value.
     */
    var units: String = ""

    lateinit var sunAnimation: Animation
    /**
     * Loaded in refreshWeather; as a lateinit, starting it before that would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var cloudAnimation: Animation
    lateinit var moonAnimation: Animation
    /**
     * While this is 0, bindWeatherData calls applyMargins again, so a zero stored in Prefs is
     * re-read on every bind.
     */
    var marginTop: Int = 0

    @JvmField val offsetLarge  = 200
    @JvmField val offsetMedium = 150
    @JvmField val offsetSmall  = 120

    // View refs
    lateinit var windValue: TextView
    lateinit var uvValue: TextView
    lateinit var descriptionValue: TextView
    lateinit var precipitationTypeValue: TextView
    lateinit var precipitationAmountValue: TextView
    lateinit var cloudinessValue: TextView
    lateinit var summaryText: TextView
    lateinit var humidityValue: TextView
    lateinit var chanceValue: TextView

    lateinit var precipitationAmountLayout: RelativeLayout
    lateinit var precipitationTypeLayout: RelativeLayout
    lateinit var detailsContainer: LinearLayout
    lateinit var detailsLayout: LinearLayout
    lateinit var darkenOverlay: RelativeLayout
    lateinit var recyclerView: RecyclerView

    lateinit var precipitationAmountSpacer: View
    lateinit var precipitationTypeSpacer: View

    lateinit var sunImage: ImageView
    lateinit var moonImage: ImageView
    lateinit var windImage: ImageView
    lateinit var uvImage: ImageView
    lateinit var windHazardImage: ImageView
    lateinit var rainImage: ImageView
    lateinit var cloudImage: ImageView
    lateinit var smallCloudImage: ImageView
    lateinit var secondCloudImage: ImageView
    lateinit var moonPhaseImage: ImageView
    lateinit var secondSunImage: ImageView
    lateinit var secondMoonImage: ImageView

    lateinit var titleText: TextView
    lateinit var humidityLabel: TextView
    lateinit var chanceLabel: TextView
    lateinit var precipitationTypeLabel: TextView
    lateinit var precipitationAmountLabel: TextView
    lateinit var cloudinessLabel: TextView
    lateinit var windLabel: TextView
    lateinit var uvLabel: TextView
    lateinit var moonLabel: TextView

    /**
     * Evaluated on each access, so it always pairs the current job with the main dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main
    /**
     * Cancelling the job before super stops any coroutine still running from onViewCreated.
     */
    override fun onDestroy() { job.cancel(); super.onDestroy() }

    override fun onAttach(context: Context) {
        // Stored before super so the context is ready before any later lifecycle step uses it.
        cont = context
        super.onAttach(context)
    }

    /**
     * Every lateinit view field is filled here; refreshWeather and bindWeatherData depend on them,
     * so this must run before onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view    = inflater.inflate(R.layout.fragment_tabs3, container, false)
        titleText               = view.findViewById(R.id.detNaslov)
        humidityLabel           = view.findViewById(R.id.textHumidity)
        chanceLabel             = view.findViewById(R.id.textChance)
        precipitationTypeLabel  = view.findViewById(R.id.textVrstaPadavina)
        precipitationAmountLabel= view.findViewById(R.id.textKolicina)
        cloudinessLabel         = view.findViewById(R.id.textOblacnost)
        windLabel               = view.findViewById(R.id.textVjetar)
        uvLabel                 = view.findViewById(R.id.textUV)
        moonLabel               = view.findViewById(R.id.textMjesec)
        humidityValue           = view.findViewById(R.id.vrijednostHumidity)
        chanceValue             = view.findViewById(R.id.vrijednostChance)
        uvValue                 = view.findViewById(R.id.vrijednostUV)
        descriptionValue        = view.findViewById(R.id.vrijednostOpis)
        precipitationTypeValue  = view.findViewById(R.id.vrijednostVrstaPadavine)
        precipitationAmountValue= view.findViewById(R.id.vrijednostKolicina)
        summaryText             = view.findViewById(R.id.summary)
        windLabel               = view.findViewById(R.id.textVjetar)
        windValue               = view.findViewById(R.id.vrijednostVjetar)
        cloudinessValue         = view.findViewById(R.id.vrijednostOblacnost)
        cloudImage              = view.findViewById(R.id.slikaSummary)
        moonPhaseImage          = view.findViewById(R.id.slikaMjesecFaza)
        windImage               = view.findViewById(R.id.slikaVjetar)
        windHazardImage         = view.findViewById(R.id.slikaVjetarOpasnost)
        uvImage                 = view.findViewById(R.id.slikaUV)
        cloudImage              = view.findViewById(R.id.slikaSummary)
        secondSunImage          = view.findViewById(R.id.slikaSunce2)
        smallCloudImage         = view.findViewById(R.id.slikaMaliOblak1)
        rainImage               = view.findViewById(R.id.slikaKisa1)
        secondCloudImage        = view.findViewById(R.id.slikaOblak1)
        sunImage                = view.findViewById(R.id.slikaSunce1)
        moonImage               = view.findViewById(R.id.slikaMjesec)
        secondMoonImage         = view.findViewById(R.id.slikaMjesec1)
        detailsContainer        = view.findViewById(R.id.details)
        darkenOverlay           = view.findViewById(R.id.zatamni)
        precipitationAmountLayout = view.findViewById(R.id.kolicina)
        precipitationTypeLayout   = view.findViewById(R.id.vrsta)
        precipitationAmountSpacer = view.findViewById(R.id.kolicinaRazmak)
        precipitationTypeSpacer   = view.findViewById(R.id.vrstaRazmak)
        detailsLayout           = view.findViewById(R.id.detaljiLayout)
        recyclerView            = view.findViewById(R.id.recyclerView)
        // Vertical and not reversed, so the first forecast day is at the top.
        recyclerView.setLayoutManager(LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false))
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.recyclerview_divider)
        // The double-bang throws NullPointerException if the divider drawable cannot be loaded.
        divider.setDrawable(drawable!!)
        recyclerView.addItemDecoration(divider)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Main.immediate does not re-dispatch when already on the main thread, so refreshWeather
        // starts before onViewCreated returns, and the job from coroutineContext still applies.
        launch(Dispatchers.Main.immediate) { refreshWeather() }
    }

    /**
     * Loads the animations first, then fills the list and registers the observer; that order lets
     * bindWeatherData, run by the observer, use cloudAnimation and moonAnimation.
     */
    private suspend fun refreshWeather() {
        cloudAnimation = AnimationUtils.loadAnimation(cont, R.anim.left_right)
        moonAnimation  = AnimationUtils.loadAnimation(cont, R.anim.moon_up_down)
        // The list holds the forecast's days, and its units string is what the details format
        // with.
        val forecast = (activity as DrawerActivity).loadForecastInfo()
        // With a null forecast the list gets no adapter and units stays unchanged.
        if (forecast != null) {
            units = forecast.flags.units
            adapter = DailyAdapter(forecast.daily.data)
            // Clicks on list rows then come back to onItemClick.
            adapter.listener = this
            recyclerView.adapter = adapter
        }
        // Tied to the view lifecycle, so the observer is removed when the view is destroyed;
        // LiveData hands over a value it already holds when the observer becomes active, so a
        // stored day binds at once.
        WeatherRepository.latestLiveData.observe(viewLifecycleOwner) { result ->
            val cityName    = Prefs.getString("place", "")
            // Read again on each value, so the Prefs onItemClick writes just before setting the
            // LiveData are the ones seen here.
            val direction   = Prefs.getInt("percentRain", 0)
            val listPos     = Prefs.getInt("rain", 0)
            val listSize    = Prefs.getInt("fog", 0)

            // Set for every value, whatever its type.
            titleText.setText(cityName)

            when (result) {
                is Successful<*> -> {
                    // Any other result type, or a Successful whose result is not WeatherData,
                    // leaves the panel as it was.
                    if (result.result is WeatherData) {
                        bindWeatherData(result.result, listPos, listSize, direction)
                    }
                }
            }
        }
    }
    /**
     * Fills the panel from one day in a fixed order: margins, slide-in animation, text values,
     * moon picture, date, weather icon, then swipe handling. A field equal to 999f is skipped and
     * its view keeps the previous day's text.
     */
    fun bindWeatherData(
        it: WeatherData,
        listPos: Int, listSize: Int, direction: Int
    ) {
        // For example, with Prefs marginLeft 24 and marginTop 48, the first bind sets margins 24,
        // 48, 24, 48, and marginTop is no longer 0, so later binds skip this.
        if (marginTop == 0) applyMargins()

        // Only a direction of 1 picks od_dole; 0, the Prefs default, and any other value pick
        // od_gore.
        if (direction == 1) {
            detailsLayout.startAnimation(AnimationUtils.loadAnimation(cont, R.anim.od_dole))
        } else {
            detailsLayout.startAnimation(AnimationUtils.loadAnimation(cont, R.anim.od_gore))
        }
        // Made visible after the animation starts, so the panel appears with it.
        detailsLayout.setVisibility(View.VISIBLE)

        // The three labels are fetched on each bind and used for the precipitation type.
        val rainS = localize("rain")
        val snow  = localize("snow")
        val sleet = localize("sleet")

        // The fraction is scaled to percent and truncated: 0.657 becomes 65, shown as 65%.
        if (it.humidity != 999f) {
            val h = (it.humidity.toDouble() * 100).toInt()
            humidityValue.text = "$h%"
        }

        // A val assigned in both branches, so the visibility check below always has a value; a
        // skipped probability counts as 0.
        val percentPr: Int
        if (it.precipProbability != 999f) {
            percentPr = (it.precipProbability.toDouble() * 100).toInt()
            chanceValue.text = "$percentPr%"
        } else {
            percentPr = 0
        }

        // Truncation decides this: 0.004 becomes 0 and hides the rows, while 0.4 becomes 40 and
        // shows them.
        if (percentPr > 0) {
            val precipType = it.precipType
            precipitationAmountLayout.setVisibility(View.VISIBLE)
            precipitationTypeLayout.setVisibility(View.VISIBLE)
            precipitationAmountSpacer.setVisibility(View.VISIBLE)
            precipitationTypeSpacer.setVisibility(View.VISIBLE)
            // Intensity and accumulation are each passed through roundTo with 1, together with
            // units and the type.
            precipitationAmountValue.text = formatPrecipitation(
                units, precipType,
                roundTo(it.precipIntensity, 1),
                roundTo(it.precipAccumulation, 1)
            )
            // Only "snow" and "sleet" get their own label; any other type shows the rain label.
            when {
                precipType == "snow"  -> precipitationTypeValue.text = snow
                precipType == "sleet" -> precipitationTypeValue.text = sleet
                else                  -> precipitationTypeValue.text = rainS
            }
        } else {
            // The rows and their spacers are hidden together so no blank gap remains.
            precipitationAmountLayout.setVisibility(View.GONE)
            precipitationTypeLayout.setVisibility(View.GONE)
            precipitationAmountSpacer.setVisibility(View.GONE)
            precipitationTypeSpacer.setVisibility(View.GONE)
        }

        // Same truncated percent as humidity: 0.82 becomes 82%.
        if (it.cloudCover != 999f)  cloudinessValue.text = "${(it.cloudCover.toDouble()*100).toInt()}%"

        // When the speed is skipped, the hazard icon and the speed text are both left as they
        // were.
        if (it.windSpeed != 999f) {
            // Float rounding to Int: 3.5 becomes 4 and 2.4 becomes 2.
            val windSpeed = Math.round(it.windSpeed)
            // Without a gust value the hazard icon uses the wind speed
            val windGust  = if (it.windGust != 999f) Math.round(it.windGust) else windSpeed
            val unit = speedUnit(units)
            windValue.text = "$windSpeed $unit"
            // The gust value is rounded the same way, so the speed and gust passed here are both
            // whole numbers.
            setSeverityIcon(windHazardImage, units, windSpeed, windGust)
        }
        // Checked apart from the speed, so the direction icon can change even when the speed is
        // skipped.
        if (it.windBearing != 999f) setWindIcon(it.windBearing, windImage)

        if (it.uvIndex != 999f) {
            // Truncated, so 5.9 shows as 5; setTemperatureIcon gets the same whole number.
            val iUV = it.uvIndex.toInt()
            uvValue.text = iUV.toString()
            setTemperatureIcon(uvImage, iUV)
        }

        val phase = it.moonPhase
        // For example, 0.5 falls in the 0.44 to 0.56 range and gives mjesec4, while 0.03 and 0.97
        // match no range and fall through to mjesec0.
        moonPhaseImage.setImageResource(when {
            phase >= 0.07 && phase <= 0.18 -> R.drawable.mjesec1
            phase >= 0.19 && phase <= 0.31 -> R.drawable.mjesec2
            phase >= 0.32 && phase <= 0.43 -> R.drawable.mjesec3
            phase >= 0.44 && phase <= 0.56 -> R.drawable.mjesec4
            phase >= 0.57 && phase <= 0.68 -> R.drawable.mjesec5
            phase >= 0.69 && phase <= 0.81 -> R.drawable.mjesec6
            phase >= 0.82 && phase <= 0.93 -> R.drawable.mjesec7
            else                           -> R.drawable.mjesec0
        })

        // Seconds to milliseconds; the 1000L makes the product a Long, so 1,700,000,000 seconds
        // becomes 1,700,000,000,000 ms with no Int overflow.
        val ms = it.time * 1000L
        // Two separate calls produce the weekday and the date, joined by ", " in the device's
        // locale.
        descriptionValue.text = "${DateUtils.formatDateTime(cont, ms, DateUtils.FORMAT_SHOW_WEEKDAY)}, " +
                "${DateUtils.formatDateTime(cont, ms, DateUtils.FORMAT_SHOW_DATE)}"

        // The icon string picks the branch in setWeatherIcon.
        setWeatherIcon(it.icon)

        // The swipe listener captures listSize and listPos as they were read for this emission. It is
        // rebuilt on every bind so later preference values reach it.
        gestureDetector = GestureDetector(cont, DailySwipeListener(this, listSize, listPos))
        // Replaced on each bind, together with the gesture detector above.
        detailsContainer.setOnTouchListener(DailyTouchListener(this))
    }

    /**
     * The same image views are reused for every day, so each branch hides or clears the views it
     * does not use; otherwise the previous day's pictures and animations would stay on screen.
     * Strings that match no case, unknown ones included, take the last branch.
     */
    internal fun setWeatherIcon(icon: String) {
        when (icon) {
            "clear-day" -> {
                // GONE removes a view from the layout, while INVISIBLE, used for the sun views,
                // keeps its space.
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                secondCloudImage.setVisibility(View.GONE); rainImage.setVisibility(View.GONE)
                rainImage.setImageDrawable(null); moonImage.setVisibility(View.GONE)
                moonImage.setAnimation(null); secondMoonImage.setVisibility(View.GONE)
                secondMoonImage.setImageDrawable(null)
                // A rotating view animation is started on the sun picture; the branches that hide
                // sunImage clear it with setAnimation(null).
                sunImage.setVisibility(View.VISIBLE); sunImage.setImageResource(R.drawable.anim_sunce)
                sunImage.startAnimation(AnimationUtils.loadAnimation(cont, R.anim.rotate))
            }
            "clear-night" -> {
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                secondCloudImage.setVisibility(View.GONE); rainImage.setVisibility(View.GONE)
                rainImage.setImageDrawable(null); moonImage.setVisibility(View.GONE)
                moonImage.setAnimation(null); sunImage.setVisibility(View.INVISIBLE)
                sunImage.setAnimation(null)
                secondMoonImage.setVisibility(View.VISIBLE); secondMoonImage.setImageResource(R.drawable.anim_mjesec)
            }
            "rain" -> {
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                sunImage.setVisibility(View.INVISIBLE); sunImage.setAnimation(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                secondCloudImage.setVisibility(View.VISIBLE); secondCloudImage.setImageResource(R.drawable.anim_obl)
                // The cast requires anim_kisa to load as an Animatable drawable, or it throws
                // ClassCastException; start() runs the drawable's own frames.
                rainImage.setVisibility(View.VISIBLE); rainImage.setImageResource(R.drawable.anim_kisa); (rainImage.drawable as Animatable).start()
            }
            "thunderstorm" -> showStormIcon(0)
            "tornado"      -> showStormIcon(1)
            "snow" -> {
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                sunImage.setVisibility(View.INVISIBLE); sunImage.setAnimation(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                secondCloudImage.setVisibility(View.VISIBLE)
                // The snow drawable is started through the same Animatable cast as rain.
                rainImage.setVisibility(View.VISIBLE); rainImage.setImageResource(R.drawable.anim_snijeg); (rainImage.drawable as Animatable).start()
            }
            "sleet" -> {
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                sunImage.setVisibility(View.INVISIBLE); sunImage.setAnimation(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                secondCloudImage.setVisibility(View.VISIBLE); secondCloudImage.setImageResource(R.drawable.anim_obl)
                // The sleet drawable uses the same Animatable cast and start as rain.
                rainImage.setVisibility(View.VISIBLE); rainImage.setImageResource(R.drawable.anim_sleet); (rainImage.drawable as Animatable).start()
            }
            "fog" -> {
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                rainImage.setVisibility(View.GONE); rainImage.setImageDrawable(null)
                secondCloudImage.setVisibility(View.GONE); sunImage.setVisibility(View.INVISIBLE)
                sunImage.setAnimation(null); cloudImage.setAnimation(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                // The sun shows in the second sun view, behind the fog picture shown with
                // cloudImage below.
                secondSunImage.setVisibility(View.VISIBLE); secondSunImage.setImageResource(R.drawable.anim_sunce)
                secondSunImage.startAnimation(AnimationUtils.loadAnimation(cont, R.anim.rotate))
                cloudImage.setVisibility(View.VISIBLE); cloudImage.setImageResource(R.drawable.magla)
            }
            "wind" -> {
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                sunImage.setVisibility(View.INVISIBLE); sunImage.setAnimation(null)
                rainImage.setVisibility(View.GONE); rainImage.setImageDrawable(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondCloudImage.setVisibility(View.GONE); secondMoonImage.setVisibility(View.VISIBLE)
                // The wind drawable is shown in secondMoonImage and started through an Animatable
                // cast.
                secondMoonImage.setImageResource(R.drawable.anim_vjetar); (secondMoonImage.drawable as Animatable).start()
            }
            "cloudy" -> {
                rainImage.setVisibility(View.GONE); rainImage.setImageDrawable(null)
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                sunImage.setVisibility(View.INVISIBLE); sunImage.setAnimation(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                // cloudAnimation, like moonAnimation in the "partly-cloudy-night" branch, is
                // loaded in refreshWeather before the observer can bind.
                smallCloudImage.setVisibility(View.VISIBLE); smallCloudImage.startAnimation(cloudAnimation)
                // The small cloud moves with cloudAnimation in front of this cloud drawable.
                secondCloudImage.setVisibility(View.VISIBLE); secondCloudImage.setImageResource(R.drawable.anim_obl)
            }
            "hail" -> {
                cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
                secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                sunImage.setVisibility(View.INVISIBLE); sunImage.setAnimation(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                secondCloudImage.setVisibility(View.VISIBLE); secondCloudImage.setImageResource(R.drawable.anim_obl)
                // The hail drawable uses the same Animatable cast and start as rain.
                rainImage.setVisibility(View.VISIBLE); rainImage.setImageResource(R.drawable.anim_hail); (rainImage.drawable as Animatable).start()
            }
            "partly-cloudy-night" -> {
                cloudImage.setAnimation(null)
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null); rainImage.setVisibility(View.GONE); rainImage.setImageDrawable(null)
                secondCloudImage.setVisibility(View.GONE); sunImage.setVisibility(View.INVISIBLE)
                sunImage.setAnimation(null); secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                // A still moon picture that moves through the preloaded moonAnimation.
                moonImage.setVisibility(View.VISIBLE); moonImage.setImageResource(R.drawable.mjesec01)
                moonImage.startAnimation(moonAnimation)
                cloudImage.setVisibility(View.VISIBLE); cloudImage.setImageResource(R.drawable.anim_obl)
            }
            else -> {
                smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
                rainImage.setVisibility(View.GONE); rainImage.setImageDrawable(null)
                secondCloudImage.setVisibility(View.GONE); sunImage.setVisibility(View.INVISIBLE)
                sunImage.setAnimation(null); cloudImage.setAnimation(null)
                moonImage.setVisibility(View.GONE); moonImage.setAnimation(null)
                secondMoonImage.setVisibility(View.GONE); secondMoonImage.setImageDrawable(null)
                // The default picture is the rotating sun with the cloud drawable over it, the
                // same layout as fog but with anim_obl in place of magla.
                secondSunImage.setVisibility(View.VISIBLE); secondSunImage.setImageResource(R.drawable.anim_sunce)
                secondSunImage.startAnimation(AnimationUtils.loadAnimation(cont, R.anim.rotate))
                cloudImage.setVisibility(View.VISIBLE); cloudImage.setImageResource(R.drawable.anim_obl)
            }
        }
    }

    // type 1 shows the tornado icon, anything else the thunderstorm icon
    private fun showStormIcon(type: Int) {
        // Stops any rotation left on sunImage by an earlier clear-day bind, then reuses that view
        // for a still storm picture.
        cloudImage.setVisibility(View.GONE); cloudImage.setAnimation(null)
        secondSunImage.setVisibility(View.INVISIBLE); secondSunImage.setAnimation(null)
        smallCloudImage.setVisibility(View.GONE); smallCloudImage.setAnimation(null)
        secondCloudImage.setVisibility(View.GONE); rainImage.setVisibility(View.GONE)
        rainImage.setImageDrawable(null); moonImage.setVisibility(View.GONE)
        moonImage.setAnimation(null); secondMoonImage.setVisibility(View.GONE)
        secondMoonImage.setImageDrawable(null); sunImage.setAnimation(null)
        sunImage.setImageResource(if (type == 1) R.drawable.tornado else R.drawable.thunderstorm)
        // Shown last, after the other views are hidden and the image is set.
        sunImage.setVisibility(View.VISIBLE)
    }

    /**
     * A tapped day opens the details panel over the darkened list and reaches the observer above
     * through latestLiveData; its index and the list size go by the Prefs the observer reads,
     * "rain" and "fog", which it hands on, like DailySwipeListener, as index and count.
     */
    override fun onItemClick(item: DailyListItem.Data) {
        // The panel and the dark overlay are shown here; the panel's contents and its slide-in
        // come later, from the observer.
        detailsContainer.setVisibility(View.VISIBLE)
        darkenOverlay.setVisibility(View.VISIBLE)
        // Prefs must be written before the LiveData value is set, since a main-thread setValue
        // calls the active observer at once and it reads these keys.
        Prefs.putInt("rain", item.position)
        // The count is taken from the adapter's current items.
        Prefs.putInt("fog", adapter.items.size)
        // Sending the day through the repository's LiveData, not binding it directly, keeps the
        // title and Prefs reads in one path; "percentRain" is not written here, so the slide
        // direction keeps its stored value.
        WeatherRepository.latestLiveData.value = Successful(item.data)
    }

    /**
     * Reads both margins from Prefs and stores the top margin in marginTop; margins are applied
     * only when that top value is neither 0 nor 1.
     */
    private fun applyMargins() {
        var margins = Prefs.getInt("marginLeft", 0)
        marginTop   = Prefs.getInt("marginTop", 0)
        // A stored top of 1 also sets marginTop, so no further calls are made, yet no margin is
        // applied.
        if (marginTop != 0 && marginTop != 1) {
            // The cast assumes the panel's parent is a LinearLayout; other layout params would
            // throw ClassCastException.
            val params = detailsContainer.layoutParams as LinearLayout.LayoutParams
            // The left value is used for both sides and the top value for top and bottom.
            params.setMargins(margins, marginTop, margins, marginTop)
            detailsContainer.layoutParams = params
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("### tab3")
        // Created here, before any view exists, so coroutineContext has a job by the time
        // onViewCreated launches.
        job = Job()
    }
}

/*
 * Displays one tab of weather data in a fragment. onCreateView inflates the layout and binds every
 * widget to a lateinit field, and onViewCreated paints a gradient onto the temperature view and
 * launches Tab1DataLoader in the fragment's own coroutine scope. The public methods then fill the
 * bound widgets. setWeatherIcon switches which condition images are shown and animated.
 * updateSunProgress and updateMoonProgress rebuild the ground and sun containers with new GlowView
 * and GaugeView instances, and the two drawTextBitmap methods render a string into a bitmap. These
 * methods rely on shared fields, so onAttach (for cont), onCreate (for job) and onCreateView (for
 * the views) must have run first.
 */
package app.weather.tabs

import app.ads.nativead.GaugeView
import app.ads.nativead.GlowView
import app.weather.util.dpToPx
import com.telrorio.weather.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@Suppress("unused", "WeakerAccess")
class WeatherTabFragment : Fragment(), CoroutineScope {
    /**
     * Set in onAttach and used by the progress methods to construct GlowView and GaugeView;
     * reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var cont: Context
    lateinit var moonImage2: ImageView
    lateinit var moonImage: ImageView
    lateinit var sunImage1: ImageView
    lateinit var sunImage2: ImageView
    lateinit var smallCloudImage: ImageView
    lateinit var cloudImage: ImageView
    lateinit var precipChanceImage: ImageView
    lateinit var warningLayout: RelativeLayout
    lateinit var sunLayout: LinearLayout
    lateinit var groundLayout: LinearLayout
    lateinit var legendImage: ImageView
    lateinit var windDirectionImage: ImageView
    lateinit var stormDirectionImage: ImageView
    lateinit var temperatureImage: ImageView
    lateinit var stormLayout: LinearLayout
    lateinit var detailsLayout: RelativeLayout
    lateinit var legendLayout: LinearLayout
    lateinit var bigCloudImage: ImageView
    lateinit var rainImage: ImageView
    lateinit var uvImage: ImageView
    lateinit var windImage: ImageView
    lateinit var humidityImage: ImageView
    lateinit var precipAmountImage: ImageView
    lateinit var temperatureMinusImage: ImageView
    lateinit var nextStormText: TextView
    lateinit var rainStartText: TextView
    lateinit var amountText2: TextView
    lateinit var amountText1: TextView
    lateinit var amountText: TextView
    lateinit var chanceText2: TextView
    lateinit var chanceText: TextView
    lateinit var warningText: TextView
    lateinit var todaySummaryText: TextView
    lateinit var lowText: TextView
    lateinit var highText: TextView
    lateinit var summaryText: TextView
    lateinit var humidityText1: TextView
    lateinit var humidityText: TextView
    lateinit var gustText: TextView
    lateinit var windText: TextView
    lateinit var windInfoText: TextView
    lateinit var nextStormInfoText: TextView
    lateinit var startsAt: TextView
    lateinit var temperatureText: TextView
    lateinit var sunriseOffset: TextView
    lateinit var uvInfoText: TextView
    lateinit var sunriseText: TextView
    lateinit var sunsetText: TextView
    lateinit var sunsetOffset: TextView
    lateinit var detailTitle: TextView
    lateinit var endsAt: TextView
    lateinit var uvText: TextView
    lateinit var detailDescription: TextView
    lateinit var dimView2: View
    lateinit var tempView: View
    lateinit var scrollView: RelativeLayout
    var locationKey: Int = 0
    /**
     * Read only by the fog branch of setWeatherIcon, which picks the moon variant when true, so it
     * must be set before that call to take effect.
     */
    var nightMode: Boolean = false
    /**
     * Created in onCreate and cancelled in onDestroy; it is the parent of every coroutine launched
     * through this scope.
     */
    lateinit var job: Job
    /**
     * Nullable because findViewById yields null when the inflated layout has no view with the
     * tablet id.
     */
    var tabletView: View? = null
    lateinit var dimView: View

    /**
     * Combines job with the main dispatcher, so launched work runs on the UI thread and stops when
     * job is cancelled; it reads job, so nothing may be launched before onCreate.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onAttach(context: Context) {
        // Keeps the attaching context for the progress views, which are built with cont rather
        // than requireContext.
        this.cont = context
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("### tab1")
        // A new Job each time onCreate runs, replacing any earlier one held in the field.
        job = Job()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val infl = inflater.inflate(R.layout.fragment_tabs1, container, false)
        // Every lateinit view field is bound from here on, so any method that touches a view must
        // run after onCreateView; inflating with attachToRoot false leaves adding the view to the
        // container to the fragment manager.
        scrollView = infl.findViewById(R.id.layout)
        tempView = infl.findViewById(R.id.viewTemp)

        dimView = infl.findViewById(R.id.zatamni)
        dimView2 = infl.findViewById(R.id.zatamni1)

        summaryText = infl.findViewById(R.id.textSummary)
        lowText = infl.findViewById(R.id.textLow)
        highText = infl.findViewById(R.id.textHigh)
        chanceText = infl.findViewById(R.id.textChance)
        chanceText2 = infl.findViewById(R.id.textChance1)
        amountText = infl.findViewById(R.id.textKolicina)
        amountText1 = infl.findViewById(R.id.textKolicina1)
        amountText2 = infl.findViewById(R.id.textKolicina2)
        humidityText = infl.findViewById(R.id.textHumidity)
        humidityText1 = infl.findViewById(R.id.textHumidity1)
        rainStartText = infl.findViewById(R.id.kisaPocinje)
        nextStormText = infl.findViewById(R.id.najblizaOluja)
        nextStormInfoText = infl.findViewById(R.id.najblizaOlujaInfo)

        windText = infl.findViewById(R.id.textVjetar)
        windInfoText = infl.findViewById(R.id.textVjetarInfo)
        gustText = infl.findViewById(R.id.gustVjetar)

        uvText = infl.findViewById(R.id.textUV)
        uvInfoText = infl.findViewById(R.id.textUVinfo)

        sunriseText = infl.findViewById(R.id.textIzlazak)
        sunsetText = infl.findViewById(R.id.textZalazak)

        todaySummaryText = infl.findViewById(R.id.summaryDanas)
        warningText = infl.findViewById(R.id.textWarning)

        detailTitle = infl.findViewById(R.id.detNaslov)
        startsAt = infl.findViewById(R.id.startsAt)
        endsAt = infl.findViewById(R.id.endsAt)
        detailDescription = infl.findViewById(R.id.opis)
        sunriseOffset = infl.findViewById(R.id.textIzlazakOffset)
        sunsetOffset = infl.findViewById(R.id.textZalazakOffset)

        temperatureText = infl.findViewById(R.id.textTemperatura)

        temperatureImage = infl.findViewById(R.id.slikaTemperatura)
        windDirectionImage = infl.findViewById(R.id.slikaSmjerVjetra)
        stormDirectionImage = infl.findViewById(R.id.slikaSmjerOluja)
        legendImage = infl.findViewById(R.id.slikaLegenda)
        uvImage = infl.findViewById(R.id.slikaUV)
        windImage = infl.findViewById(R.id.slikaVjetar)
        precipAmountImage = infl.findViewById(R.id.slikaKolicina)
        temperatureMinusImage = infl.findViewById(R.id.slikaTemperaturaMinus)
        cloudImage = infl.findViewById(R.id.slikaSummary)
        sunImage2 = infl.findViewById(R.id.slikaSunce2)
        smallCloudImage = infl.findViewById(R.id.slikaMaliOblak1)
        rainImage = infl.findViewById(R.id.slikaKisa1)
        bigCloudImage = infl.findViewById(R.id.slikaOblak1)
        sunImage1 = infl.findViewById(R.id.slikaSunce1)
        moonImage = infl.findViewById(R.id.slikaMjesec)
        moonImage2 = infl.findViewById(R.id.slikaMjesec1)

        stormLayout = infl.findViewById(R.id.olujaLayout)
        warningLayout = infl.findViewById(R.id.warningLayout)
        detailsLayout = infl.findViewById(R.id.detailsLayout)
        legendLayout = infl.findViewById(R.id.legendaLayout)
        sunLayout = infl.findViewById(R.id.viewSunce)
        groundLayout = infl.findViewById(R.id.viewPodloga)

        precipChanceImage = infl.findViewById(R.id.precipChance)
        humidityImage = infl.findViewById(R.id.humidity_image)

        // Any exception from this lookup is swallowed, leaving tabletView null without stopping
        // onCreateView.
        try {
            tabletView = infl.findViewById<View>(R.id.tablet)
        } catch (ignored: Exception) {}


        return infl
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Horizontal cyan-to-magenta gradient used as the background of tempView, which was bound
        // in onCreateView.
        val gd = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.CYAN, Color.MAGENTA))

        // Square corners; zero is also the drawable's default radius, so this only makes it
        // explicit.
        gd.cornerRadius = 0f

        tempView.background = gd

        // Main.immediate runs the loader block at once when already on the main thread instead of
        // posting it, and all view fields are bound because onCreateView has returned. The
        // coroutine is a child of job, so onDestroy cancels it.
        launch(Dispatchers.Main.immediate, block = Tab1DataLoader(this))

    }

    override fun onDestroy() {
        // Cancelling job also cancels every coroutine still running from the launch in
        // onViewCreated.
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rebuilds groundLayout with a GlowView and sunLayout with a GaugeView built from period. low
     * and high are epoch milliseconds compared with the current time, and the three GlowView
     * numbers depend on how near now is to low or high.
     */
    fun updateSunProgress(period: Int, low: Long, high: Long) {

        // All timing below compares this wall-clock reading in milliseconds against low and high.
        val system = System.currentTimeMillis()
        val liveView: GlowView

        val upper: Int
        val lower: Int

        val aboveBelow: Int

        // 30 and 60 match the 30-minute and 60-minute windows tested below and are the minute
        // counts the intensities are measured from.
        upper = 30
        lower = 60

        val lowerI: Int

        val lowlim: Int

        // First case: less than 30 minutes (1800000 ms) since low. It also holds whenever low is
        // still in the future, because the difference is then negative.
        if (system - low < 1800000) {
            // Whole minutes since low, truncated toward zero.
            lowerI = ((system - low) / 60000).toInt()
            // Falls by 8 per minute: 10 minutes after low gives 8 * (30 - 10) = 160, and exactly
            // at low it is 240.
            val tempInt = 8 * (upper - lowerI)
            // Clamped to 0..255; with low 2 minutes ahead, lowerI = -2 gives 256, stored as 255.
            lowlim = if (tempInt > 255) {
                255
            } else {
                if (tempInt < 1) {
                    0
                } else {
                    tempInt
                }
            }
            // Rises by 5 per minute, e.g. 50 at 10 minutes after low.
            aboveBelow = 5 * lowerI
            liveView = GlowView(cont, false, lowlim, aboveBelow, 255)
            groundLayout.removeAllViews()
        } else {
            // Second case: less than 60 minutes (3600000 ms) left before high, also taken once
            // high has passed, when the difference is negative.
            if (high - system < 3600000) {
                lowerI = ((high - system) / 60000).toInt()
                // Grows by 4 per minute as high approaches: 20 minutes left gives 4 * (60 - 20) =
                // 160.
                val tempInt = 4 * (lower - lowerI)
                // Clamped to 0..255; 10 minutes past high gives lowerI = -10 and 280, stored as
                // 255.
                lowlim = if (tempInt > 255) {
                    255
                } else {
                    if (tempInt < 1) {
                        0
                    } else {
                        tempInt
                    }
                }
                // Shrinks by 2 per minute toward high, 40 at 20 minutes left.
                aboveBelow = 2 * lowerI
                liveView = GlowView(cont, false, lowlim, aboveBelow, 255)
                groundLayout.removeAllViews()
            }
            else {
                // Outside both windows the constant 999 is passed for all three values instead of
                // computed ones.
                liveView = GlowView(cont, false, 999, 999, 999)
                groundLayout.removeAllViews()
            }
        }

        // Every branch emptied groundLayout before this add, so the container holds only the
        // newest GlowView.
        groundLayout.addView(liveView)

        // Same clear-then-add pattern for sunLayout; false here and in GlowView differs from the
        // true passed by updateMoonProgress.
        val gauge = GaugeView(cont, period, false)
        sunLayout.removeAllViews()
        sunLayout.addView(gauge)

    }

    /**
     * Moon counterpart of updateSunProgress. The first window is measured from high and the second
     * toward low, GlowView and GaugeView get true, and the third GlowView value is computed
     * instead of the fixed 255.
     */
    fun updateMoonProgress(period: Int, low: Long, high: Long) {

        val system = System.currentTimeMillis()
        val liveView: GlowView

        val upper: Int
        val lower: Int

        val aboveBelow: Int

        upper = 30
        lower = 60

        val lowerI: Int
        val lowlim: Int
        val highlim: Int

        // First case: under 30 minutes since high, or high still ahead.
        if (system - high < 1800000) {
            lowerI = ((system - high) / 60000).toInt()
            // Same 8-per-minute fall as the sun version: 10 minutes after high gives 8 * (30 - 10)
            // = 160.
            val tempInt = 8 * (upper - lowerI)
            lowlim = if (tempInt > 255) {
                255
            } else {
                if (tempInt < 1) {
                    0
                } else {
                    tempInt
                }
            }
            // A slower 4-per-minute fall on the 60-minute scale: 10 minutes after high gives 4 *
            // (60 - 10) = 200.
            val tempInt1 = 4 * (lower - lowerI)
            highlim = if (tempInt1 > 255) {
                255
            } else {
                if (tempInt1 < 1) {
                    0
                } else {
                    tempInt1
                }
            }

            // Zero in both timed branches, unlike the sun version.
            aboveBelow = 0
            liveView = GlowView(cont, true, lowlim, aboveBelow, highlim)
            groundLayout.removeAllViews()
        } else {
            // Second case: under 60 minutes until low, or low already passed.
            if (low - system < 3600000) {
                lowerI = ((low - system) / 60000).toInt()
                // 15 minutes before low gives 4 * (60 - 15) = 180.
                val tempInt = 4 * (lower - lowerI)
                lowlim = if (tempInt > 255) {
                    255
                } else {
                    if (tempInt < 1) {
                        0
                    } else {
                        tempInt
                    }
                }
                // Clamped from the same tempInt, so in this branch highlim always equals lowlim.
                highlim = if (tempInt > 255) {
                    255
                } else {
                    if (tempInt < 1) {
                        0
                    } else {
                        tempInt
                    }
                }
                aboveBelow = 0
                liveView = GlowView(cont, true, lowlim, aboveBelow, highlim)
                groundLayout.removeAllViews()
            } else {
                // Outside both windows 999 is passed for all three values, as in the sun version.
                liveView = GlowView(cont, true, 999, 999, 999)
                groundLayout.removeAllViews()
            }
        }

        // groundLayout was emptied in every branch above, so only this GlowView remains.
        groundLayout.addView(liveView)

        // sunLayout is cleared before the new gauge is added, so repeated calls replace the gauge
        // rather than stacking them.
        val gauge = GaugeView(cont, period, true)
        sunLayout.removeAllViews()
        sunLayout.addView(gauge)

    }

    /**
     * Switches the condition artwork to match ikona. Each branch first hides the images it does
     * not use and clears them, setting animation to null to stop view animations and calling
     * setImageDrawable(null) to release frame drawables. It then shows and starts its own images,
     * so a later call with another value leaves no animation from the earlier one running. The sun
     * images are made INVISIBLE rather than GONE, so they keep their layout space.
     */
    fun setWeatherIcon(ikona: String) {
        when (ikona) {
            "clear-day" -> {
                // clear-day leaves only sunImage1 visible, rotating through the rotate animation.
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                bigCloudImage.visibility = View.GONE
                rainImage.visibility = View.GONE
                rainImage.setImageDrawable(null)
                moonImage.visibility = View.GONE
                moonImage.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)
                sunImage1.visibility = View.VISIBLE
                sunImage1.setImageResource(R.drawable.anim_sunce)

                // requireContext throws IllegalStateException when the fragment is not attached,
                // so this method may only run while attached.
                sunImage1.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate))
            }

            "cloudy" -> {
                rainImage.visibility = View.GONE
                rainImage.setImageDrawable(null)
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                moonImage.visibility = View.GONE
                moonImage.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)

                smallCloudImage.visibility = View.VISIBLE
                // Only the small cloud slides; the big cloud gets the cloud drawable without a
                // start call.
                smallCloudImage.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.left_right))

                bigCloudImage.visibility = View.VISIBLE
                bigCloudImage.setImageResource(R.drawable.anim_obl)

            }

            "rain" -> {
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                moonImage.visibility = View.GONE
                moonImage.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)

                bigCloudImage.visibility = View.VISIBLE
                bigCloudImage.setImageResource(R.drawable.anim_obl)

                rainImage.visibility = View.VISIBLE
                rainImage.setImageResource(R.drawable.anim_kisa)
                // The cast requires the drawable resource to implement Animatable, otherwise it
                // throws ClassCastException; start begins the frame sequence.
                val frameAnimation = rainImage.drawable as Animatable
                frameAnimation.start()
            }

            "snow" -> {
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                moonImage.visibility = View.GONE
                moonImage.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)

                // Unlike rain and sleet, no drawable is set here, so bigCloudImage keeps whatever
                // image it held from an earlier call or the layout.
                bigCloudImage.visibility = View.VISIBLE

                rainImage.visibility = View.VISIBLE
                rainImage.setImageResource(R.drawable.anim_snijeg)
                val frameAnimation = rainImage.drawable as Animatable
                frameAnimation.start()
            }

            "sleet" -> {
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                moonImage.visibility = View.GONE
                moonImage.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)

                bigCloudImage.visibility = View.VISIBLE
                bigCloudImage.setImageResource(R.drawable.anim_obl)

                rainImage.visibility = View.VISIBLE
                rainImage.setImageResource(R.drawable.anim_sleet)
                val frameAnimation = rainImage.drawable as Animatable
                frameAnimation.start()
            }

            "wind" -> {
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                rainImage.visibility = View.GONE
                rainImage.setImageDrawable(null)
                moonImage.visibility = View.GONE
                moonImage.animation = null
                bigCloudImage.visibility = View.GONE
                // wind reuses the moonImage2 slot to show its frame animation.
                moonImage2.visibility = View.VISIBLE
                moonImage2.setImageResource(R.drawable.anim_vjetar)
                val frameAnimation2 = moonImage2.drawable as Animatable
                frameAnimation2.start()
            }

            "fog" -> {
                // fog has a day and a night form chosen by nightMode; both end with the fog image
                // shown on cloudImage.
                if (!nightMode) {
                    smallCloudImage.visibility = View.GONE
                    smallCloudImage.animation = null
                    rainImage.visibility = View.GONE
                    rainImage.setImageDrawable(null)
                    bigCloudImage.visibility = View.GONE
                    sunImage1.visibility = View.INVISIBLE
                    sunImage1.animation = null

                    // Only the view animation is cleared here; cloudImage is made visible again at
                    // the end of this branch.
                    cloudImage.animation = null
                    moonImage.visibility = View.GONE
                    moonImage.animation = null
                    moonImage2.visibility = View.GONE
                    moonImage2.setImageDrawable(null)

                    sunImage2.visibility = View.VISIBLE
                    sunImage2.setImageResource(R.drawable.anim_sunce)
                    sunImage2.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate))

                    cloudImage.visibility = View.VISIBLE
                    cloudImage.setImageResource(R.drawable.magla)

                } else {
                    smallCloudImage.visibility = View.GONE
                    smallCloudImage.animation = null
                    rainImage.visibility = View.GONE
                    rainImage.setImageDrawable(null)
                    bigCloudImage.visibility = View.GONE
                    sunImage1.visibility = View.INVISIBLE
                    sunImage1.animation = null

                    cloudImage.animation = null
                    sunImage2.visibility = View.INVISIBLE
                    sunImage2.animation = null
                    moonImage2.visibility = View.GONE
                    moonImage2.setImageDrawable(null)

                    // At night the moon replaces the second sun and bobs through moon_up_down
                    // behind the fog image.
                    moonImage.visibility = View.VISIBLE
                    moonImage.setImageResource(R.drawable.mjesec01)

                    moonImage.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.moon_up_down))

                    cloudImage.visibility = View.VISIBLE
                    cloudImage.setImageResource(R.drawable.magla)
                }

            }

            "thunderstorm" -> showStormIcon(0)
            "tornado" -> {
                // showStormIcon shows the tornado image only for 1; the thunderstorm case passes
                // 0.
                showStormIcon(1)
            }

            "hail" -> {
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                moonImage.visibility = View.GONE
                moonImage.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)

                bigCloudImage.visibility = View.VISIBLE
                bigCloudImage.setImageResource(R.drawable.anim_obl)

                rainImage.visibility = View.VISIBLE
                rainImage.setImageResource(R.drawable.anim_hail)
                val frameAnimation = rainImage.drawable as Animatable
                frameAnimation.start()
            }

            "partly-cloudy-night" -> {

                // The moon bobs through moon_up_down while cloudImage shows the cloud drawable in
                // front of it.
                cloudImage.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                rainImage.visibility = View.GONE
                rainImage.setImageDrawable(null)
                bigCloudImage.visibility = View.GONE
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)

                moonImage.visibility = View.VISIBLE
                moonImage.setImageResource(R.drawable.mjesec01)

                moonImage.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.moon_up_down))

                cloudImage.visibility = View.VISIBLE
                cloudImage.setImageResource(R.drawable.anim_obl)

            }

            "clear-night" -> {
                cloudImage.visibility = View.GONE
                cloudImage.animation = null
                sunImage2.visibility = View.INVISIBLE
                sunImage2.animation = null
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                bigCloudImage.visibility = View.GONE
                rainImage.visibility = View.GONE
                rainImage.setImageDrawable(null)
                moonImage.visibility = View.GONE
                moonImage.animation = null
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null
                // Unlike the wind branch, the drawable is set but no Animatable start call
                // follows.
                moonImage2.visibility = View.VISIBLE
                moonImage2.setImageResource(R.drawable.anim_mjesec)

            }

            else -> {
                // Fallback for any unmatched string: same layout as daytime fog, but cloudImage
                // shows anim_obl instead of magla.
                smallCloudImage.visibility = View.GONE
                smallCloudImage.animation = null
                rainImage.visibility = View.GONE
                rainImage.setImageDrawable(null)
                bigCloudImage.visibility = View.GONE
                sunImage1.visibility = View.INVISIBLE
                sunImage1.animation = null

                cloudImage.animation = null
                moonImage.visibility = View.GONE
                moonImage.animation = null
                moonImage2.visibility = View.GONE
                moonImage2.setImageDrawable(null)

                sunImage2.visibility = View.VISIBLE
                sunImage2.setImageResource(R.drawable.anim_sunce)
                sunImage2.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.rotate))

                cloudImage.visibility = View.VISIBLE
                cloudImage.setImageResource(R.drawable.anim_obl)
            }
        }

    }

    /**
     * Shows a static storm image in sunImage1. All other images are hidden and cleared, and the
     * rotation animation on sunImage1 is removed before its image is replaced.
     */
    private fun showStormIcon(type: Int) {
        cloudImage.visibility = View.GONE
        cloudImage.animation = null
        sunImage2.visibility = View.INVISIBLE
        sunImage2.animation = null
        smallCloudImage.visibility = View.GONE
        smallCloudImage.animation = null
        bigCloudImage.visibility = View.GONE
        rainImage.visibility = View.GONE
        rainImage.setImageDrawable(null)
        moonImage.visibility = View.GONE
        moonImage.animation = null
        moonImage2.visibility = View.GONE
        moonImage2.setImageDrawable(null)
        sunImage1.animation = null
        // Any type other than 1 falls to the thunderstorm image.
        if (type == 1)
            sunImage1.setImageResource(R.drawable.tornado)
        else
            sunImage1.setImageResource(R.drawable.thunderstorm)

        // Made visible last, after the image has been swapped.
        sunImage1.visibility = View.VISIBLE
    }

    /**
     * Renders gText in white with the font asset into a new ARGB_8888 bitmap sized from spaces.
     * icon is the pixel size from dpToPx for spaces + 2, and padding is one ninth of it by integer
     * division. The text size is 1.1 * icon and the height is icon - 30, with the baseline at icon
     * - 50. For icon = 90: padding 10, text size 99, width = text width + 10, height 60, baseline
     * 40. icon must exceed 30, or createBitmap gets a height of zero or less and throws
     * IllegalArgumentException.
     */
    fun drawTextBitmap(gContext: Context?, gText: String, spaces: Float): Bitmap {

        // gContext must not be null; the !! throws NullPointerException otherwise.
        val icon = dpToPx(gContext!!, spaces + 2)

        var width = icon

        width /= 9

        val padding = width

        val barHeightPadding: Int
        val textHeight: Int

        barHeightPadding = 30
        textHeight = icon

        val paint = Paint()
        // The typeface is loaded from assets on every call, not cached.
        val typeFace = Typeface.createFromAsset(gContext.assets, "fonts/font.ttf")
        paint.isAntiAlias = true
        paint.typeface = typeFace
        paint.color = Color.parseColor("#FFFFFF")

        paint.textSize = icon * 1.1f

        // Padding is added once, on the left only, matching the text drawn at x = padding.
        val textWidth = paint.measureText(gText) + padding * 1
        val bitmap = Bitmap.createBitmap(textWidth.toInt(), textHeight - barHeightPadding, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // The baseline sits 20 px above the bottom of the icon - 30 high bitmap; at icon = 90 that
        // is y = 40 in a 60 px bitmap.
        canvas.drawText(gText, padding.toFloat(), (textHeight - 50).toFloat(), paint)

        return bitmap

    }

    /**
     * Variant of drawTextBitmap with text size equal to icon, padding on both sides and height
     * icon / 0.8, that is 1.25 * icon truncated. For icon = 80: padding 8, width = text width +
     * 16, height 100, baseline at 80, leaving 20 px under the baseline.
     */
    fun drawTextBitmapScaled(gContext: Context?, gText: String, spaces: Float): Bitmap {

        // Same null rule as drawTextBitmap: a null gContext makes !! throw NullPointerException.
        val icon = dpToPx(gContext!!, spaces + 2)

        var width = icon

        width /= 9

        val padding = width

        val paint = Paint()
        // As in drawTextBitmap, the font asset is read anew on every call.
        val typeFace = Typeface.createFromAsset(gContext.assets, "fonts/font.ttf")
        paint.isAntiAlias = true
        paint.typeface = typeFace
        paint.color = Color.parseColor("#FFFFFF")

        paint.textSize = icon.toFloat()

        // Width adds padding twice, so the text drawn from x = padding gets equal margins on the
        // left and right.
        val bitmap = Bitmap.createBitmap((paint.measureText(gText) +
                2 * padding).toInt(), (icon / 0.8).toInt(), Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)

        // Baseline at y = icon, one fifth of the bitmap height above its bottom edge.
        canvas.drawText(gText, padding.toFloat(), icon.toFloat(), paint)

        return bitmap

    }
}

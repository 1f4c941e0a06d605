/*
 * Builds a settings screen whose spinners and checkboxes take their starting state from Prefs and
 * write changes back to it, either directly or through listener classes. onCreate sets up the
 * units, jezik, GPS, fullscreen and Wi-Fi controls on the main thread. It launches
 * getInstalledAppsList in the activity's own coroutine scope to fill the clock spinner off the
 * main thread. That scope runs on Dispatchers.Default, so view work inside it switches to
 * Dispatchers.Main, and onDestroy cancels the scope together with the activity.
 */
package com.telrorio.weather

import app.ads.nativead.GpsSelectedListener
import app.ads.nativead.LanguageSelectedListener
import app.ads.nativead.NativeAdHolder
import app.ads.nativead.UnitsSelectedListener
import app.ads.nativead.WifiOnlyClickListener
import app.location2.Prefs
import app.ui.AppListAdapter
import app.weather.util.localize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import java.util.Collections

import kotlin.coroutines.CoroutineContext

class SettingsActivity : AppCompatActivity(), CoroutineScope {

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel the scope or its other
     * children; only cancel() in onDestroy ends it.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    var unitsSpinner: Spinner? = null
    var jezikSpinner: Spinner? = null
    var clockSpinner: Spinner? = null
    var gpsSpinner: Spinner? = null
    var networkCheckBox: CheckBox? = null

    private val units = arrayOf("Auto", "CA", "UK2", "US", "SI")
    private val jeziki = arrayOf("English", "Arabic", "Azerbaijani",
    "Belarusian",
    "Bulgarian",
    "Bosnian",
    "Catalan",
    "Czech",
    "German",
    "Greek",
    "Spanish",
    "Estonian",
    "French",
    "Croatian",
    "Hungarian",
    "Indonesian",
    "Italian",
    "Icelandic",
    "Cornish",
    "Norwegian Bokm\u00e5l",
    "Dutch",
    "Polish",
    "Portuguese",
    "Russian",
    "Slovak",
    "Slovenian",
    "Serbian",
    "Swedish",
    "Tetum",
    "Turkish",
    "Ukrainian",
    "simplified Chinese",
    "traditional Chinese")
    private val gps = arrayOf("Low - recommended", "High")

    /**
     * Disables the clock spinner while the package list loads and re-enables it only after the
     * adapter, the selection and the listener are in place, so the user cannot pick an entry
     * before those exist.
     */
    private suspend fun getInstalledAppsList() {

        withContext(Dispatchers.Main) {
            clockSpinner = findViewById<View>(R.id.spinnerClock) as Spinner
            clockSpinner!!.isEnabled = false
        }

        // The package query and the sort below run on Dispatchers.Default, keeping that work off
        // the main thread.
        val pm = packageManager!!
        val packages = pm.getInstalledApplications(PackageManager.GET_META_DATA)

        // The listener maps the spinner position straight to an index in packages, so this sorted
        // list must stay in the same order as the adapter's items.
        Collections.sort(packages, ApplicationInfo.DisplayNameComparator(pm))
        val appListAdapter = AppListAdapter(this, R.layout.adapter_spinner_apps, packages, pm)
        appListAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)

        withContext(Dispatchers.Main) {
            clockSpinner!!.adapter = appListAdapter
        }

        // An empty string means no app is stored yet, so this activity's own package is saved as
        // the default.
        var selectedApp = Prefs.getString("onClockClickApp", "")
        if (selectedApp.isEmpty()) {
            Prefs.putString("onClockClickApp", "com.telrorio.weather")
            selectedApp = "com.telrorio.weather"
        }

        // Linear search for the stored package: if it sits at index 4 of the sorted list, the
        // spinner selects position 4.
        var found = false
        for (i in packages.indices) {
            if (packages[i].packageName == selectedApp) {
                found = true
                withContext(Dispatchers.Main) {
                    clockSpinner!!.setSelection(i)
                }

                break
            }

        }

        // The stored package is not among the installed apps, so the preference falls back to this
        // app's package. If that package is not found either, no selection is set.
        if (!found) {
            Prefs.putString("onClockClickApp", "com.telrorio.weather")
            for (i in packages.indices) {
                if (packages[i].packageName == "com.telrorio.weather") {
                    withContext(Dispatchers.Main) {
                        clockSpinner!!.setSelection(i)
                    }

                    break
                }
            }

        }


        withContext(Dispatchers.Main) {
            clockSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                    Prefs.putString("onClockClickApp", packages[i].packageName)
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }
            }

            clockSpinner!!.isEnabled = true
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        toolbar.setTitleMarginStart(20)

        // The ad is loaded only when the "epp" int is not 1; with the default of 0 the ad is
        // shown.
        val purchase = Prefs.getInt("epp", 0)
        if (purchase != 1) {
            val nativeId = getString(R.string.native_small_id)
            val adHolder  = NativeAdHolder(this,
                                           nativeId,
                                           findViewById<FrameLayout>(R.id.adFrame),
                                           findViewById<LinearLayout>(R.id.ad_layout))
            adHolder.loadAd()
        }

        // Runs concurrently with the rest of onCreate; it touches only clockSpinner, which it
        // looks up itself.
        launch { getInstalledAppsList() }

        title = localize("settings")

        unitsSpinner = findViewById<View>(R.id.spinnerUnits) as Spinner
        jezikSpinner = findViewById<View>(R.id.spinnerJezik) as Spinner
        gpsSpinner = findViewById<View>(R.id.spinnerGPS) as Spinner
        networkCheckBox = findViewById<View>(R.id.checkNetwork) as CheckBox
        val fl = findViewById<View>(R.id.fullscreen) as LinearLayout


        // Height of the on-screen navigation bar, 0 when there is none
        var navBarHeight = 0
        // getIdentifier returns 0 when the system has no such resource, hence the id > 0 guard.
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id > 0) {
            val hasNavBar = resources.getBoolean(id)
            if (hasNavBar) {
                try {
                    val realHeight: Int
                    val rawHeight: Int

                    // getMetrics reports the usable height without the navigation bar, while
                    // getRealMetrics reports the full display. For example, 1920 real and 1794
                    // usable gives navBarHeight 126. Any exception leaves it at 0, which keeps the
                    // fullscreen option hidden.
                    val metrics = DisplayMetrics()
                    val wm = windowManager
                    wm.defaultDisplay.getMetrics(metrics)
                    rawHeight = metrics.heightPixels

                    wm.defaultDisplay.getRealMetrics(metrics)
                    realHeight = metrics.heightPixels

                    if (realHeight > rawHeight) {
                        navBarHeight = realHeight - rawHeight
                    }
                } catch (e: Exception) {
                    navBarHeight = 0
                }

            }
        }


        // The fullscreen row is made visible only when a bar height was measured; otherwise the
        // row keeps the visibility set in the layout.
        if (navBarHeight > 0) {
            val fs = findViewById<View>(R.id.checkFullscreen) as CheckBox
            val fsPref = Prefs.getBoolean("fullscreen", false)

            if (fsPref) {
                fs.isChecked = true
            } else {
                fs.isChecked = false
            }

            fs.setOnClickListener {
                Prefs.putBoolean("fullscreen", fs.isChecked)
            }

            fl.visibility = View.VISIBLE
        }



        // The stored "units" int is used as a position in units, so 0 is "Auto". The listener
        // receives the starting index.
        val unitsIndex = Prefs.getInt("units", 0)

        val uAdapter = ArrayAdapter(this,
                                    R.layout.spinner_style,
                                    units)

        uAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        unitsSpinner!!.adapter = uAdapter
        unitsSpinner!!.setSelection(unitsIndex)
        unitsSpinner!!.onItemSelectedListener = UnitsSelectedListener(unitsIndex)

        // Same scheme as units: the stored "jezik" int is a position in jeziki, defaulting to 0,
        // "English".
        val jezikIndex = Prefs.getInt("jezik", 0)

        val jeziciAdapter = ArrayAdapter(this,
                                         R.layout.spinner_style,
                                         jeziki)

        jeziciAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        jezikSpinner!!.adapter = jeziciAdapter
        jezikSpinner!!.setSelection(jezikIndex)
        jezikSpinner!!.onItemSelectedListener = LanguageSelectedListener(jezikIndex)

        val useGPS = Prefs.getBoolean("useGPS", false)
        val gpsAdapter = ArrayAdapter(this, R.layout.spinner_style, gps)
        gpsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        gpsSpinner!!.adapter = gpsAdapter

        // The boolean maps to a spinner position: false selects 0, "Low - recommended", and true
        // selects 1, "High".
        if (useGPS) {
            gpsSpinner!!.setSelection(1)
        } else {
            gpsSpinner!!.setSelection(0)
        }

        gpsSpinner!!.onItemSelectedListener = GpsSelectedListener(useGPS)

        // The checkbox starts unchecked when "onlyWiFi" has never been stored.
        networkCheckBox!!.isChecked = Prefs.getBoolean("onlyWiFi", false)
        networkCheckBox!!.setOnClickListener(WifiOnlyClickListener(this))
    }


    override fun onDestroy() {
        // Cancels the scope before the activity is torn down. Cancellation is cooperative, so
        // getInstalledAppsList stops at its next withContext call instead of touching views of a
        // destroyed activity.
        cancel()
        super.onDestroy()
    }
}

/*
 * Application entry point that sets up shared state before any activity or widget runs. It assigns
 * the static preferences field, then initializes weather storage, the dependency holder and the
 * mobile ads SDK, in that order. It also gives WorkManager a default configuration, which the
 * widget providers' WorkManager.getInstance calls use.
 */
package com.telrorio.weather;

import app.di.ComponentHolder;
import app.location2.Prefs;
import app.location2.WeatherStorage;

import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.ArrayList;

public class App extends MultiDexApplication implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();

        // The null check keeps a preferences object already assigned to the static field, so only
        // an empty field gets the default shared preferences.
        if (Prefs.prefs == null) {
            Prefs.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            System.out.println("INIT");
        }

        WeatherStorage.Companion.init(this);

        ComponentHolder.companion.init(this);


        // Ads request configuration with an empty list of test devices
        ArrayList<String> testDeviceIds = new ArrayList<String>();
        // The request configuration is set before initialize so that child-directed tagging covers
        // every ad request from the start.
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
    }

    // WorkManager's startup provider is not merged into the manifest, so WorkManager initializes on first use
    // from this configuration.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

}

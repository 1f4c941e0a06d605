package com.telrorio.weather;

import app.di.ComponentHolder;
import app.location2.Prefs;
import app.location2.WeatherStorage;
import a.c.b.a.a.j_2;
import a.c.b.a.h.a.d42;

import android.preference.PreferenceManager;

import e.q.b;

import java.util.ArrayList;

public class App extends b {

    @Override
    public void onCreate() {
        super.onCreate();

        // The preferences are assigned only once per process; a value already set stays in place.
        if (Prefs.prefs == null) {
            Prefs.prefs = PreferenceManager.getDefaultSharedPreferences(this);
            System.out.println("INIT");
        }

        WeatherStorage.Companion.init(this);

        ComponentHolder.Companion.inject(this);


        // Ads request configuration with an empty list of test devices
        ArrayList<String> testDeviceIds = new ArrayList<String>();
        // The list passed here is empty, so no device ids are registered.
        j_2 configuration = new j_2(1, -1, null, testDeviceIds, null);
        d42.a().a(configuration);
        d42.a().a(this,
                "ca-app-pub-0000000000000000~0000000000", null);
    }

}

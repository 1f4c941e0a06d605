/*
 * Persists weather forecasts as Gson JSON strings in a private SharedPreferences file, one entry
 * per numbered slot. The static methods forward to the Companion, which holds the logic.
 * Companion.init must run first to set the shared prefs field, or reads and writes throw. Saving
 * and loading build the same key, the file name plus the slot index, so a forecast saved at index
 * 2 is read back from key weather_data2.
 */
package app.location2;

import app.text.StringUtils;
import app.weather.model.Forecast;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.internal.Streams;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.StringWriter;

public final class WeatherStorage {
    public static SharedPreferences prefs;
    public static final Companion Companion = new Companion(null);

    public static void saveForecast(Forecast forecast, int index) {
        Companion.saveForecast(forecast, index);
    }

    public static Forecast loadForecast(int index) {
        return Companion.loadForecast(index);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Throws an uninitialized-property exception when init has not run. It throws an NPE if
         * the stored value comes back null, which can only happen with a null default.
         */
        public final String getPrefString(String key, String defaultValue) {
            SharedPreferences prefs3 = WeatherStorage.prefs;
            if (prefs3 != null) {
                String string = prefs3.getString(key, defaultValue);
                if (string != null) {
                    return string;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("weatherPrefs");
            throw null;
        }

        /**
         * A null context throws, and once prefs is set, later calls keep the first instance.
         */
        public final void init(Context context) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            }
            // Already initialised
            if (WeatherStorage.prefs != null) {
                return;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences("weather_data", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026EY, Context.MODE_PRIVATE)");
            WeatherStorage.prefs = sharedPreferences;
        }

        public final void saveForecast(Forecast forecast, int index) {
            if (forecast != null) {
                String key = StringUtils.concatStringInt("weather_data", index);
                Gson gson = new Gson();
                StringWriter stringWriter = new StringWriter();
                try {
                    // Serializes into the StringWriter, and an IOException from the writer is
                    // rethrown as Gson's unchecked JsonIOException.
                    gson.toJson(forecast, Forecast.class, gson.newJsonWriter(Streams.writerForAppendable(stringWriter)));
                    String json = stringWriter.toString();
                    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(forecast)");
                    SharedPreferences prefs2 = prefs;
                    if (prefs2 != null) {
                        SharedPreferences.Editor edit = prefs2.edit();
                        edit.putString(key, json);
                        edit.apply();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("weatherPrefs");
                        throw null;
                    }
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            } else {
                // A null forecast is rejected here, before any key or JSON is built.
                Intrinsics.checkNotNullParameter(forecast, "forecast");
                throw null;
            }
        }

        public final Forecast loadForecast(int index) {
            // The empty default marks a missing slot, so an absent or empty entry yields null
            // instead of reaching Gson.
            if (getPrefString("weather_data" + index, "").length() > 0) {
                return new Gson().fromJson(getPrefString("weather_data" + index, ""), Forecast.class);
            }
            return null;
        }
    }
}

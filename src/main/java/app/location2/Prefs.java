/*
 * Static wrapper around one shared SharedPreferences instance. Typed getters read a key with a
 * fallback default, and typed setters write a single key through an editor. Other code must assign
 * the prefs field before any getter or setter runs.
 */
package app.location2;

import android.content.SharedPreferences;

public class Prefs {

    /**
     * Every method here reads this field, and nothing in this class assigns it.
     */
    public static SharedPreferences prefs;

    public static int getInt(String key, int defaultValue) {
        if (prefs == null) {
            System.out.println("Prefs je null");
        }
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public  static boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}

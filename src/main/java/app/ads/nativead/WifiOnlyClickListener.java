/*
 * On each click, copies the settings activity's network check box state into the onlyWiFi
 * preference, reading the box at click time.
 */
package app.ads.nativead;

import android.view.View;
import android.widget.CheckBox;

import app.location2.Prefs;
import com.telrorio.weather.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WifiOnlyClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public WifiOnlyClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        CheckBox checkBox = this.activity.getNetworkCheckBox();
        // With no check box, throwNpe raises NullPointerException and the preference is left as it
        // was.
        if (checkBox != null) {
            Prefs.putBoolean("onlyWiFi", checkBox.isChecked());
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}

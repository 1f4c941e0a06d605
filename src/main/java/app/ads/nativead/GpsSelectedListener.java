package app.ads.nativead;

import android.view.View;
import android.widget.AdapterView;

import app.location2.Prefs;

/**
 * Position 0 stores useGPS false; any other position stores true.
 */
public final class GpsSelectedListener implements AdapterView.OnItemSelectedListener {
    public final boolean initialUseGps;

    public GpsSelectedListener(boolean initialUseGps) {
        this.initialUseGps = initialUseGps;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // useGPS is written on every selection, but updateOnResume is set only when the stored
        // value differs from the value at construction. A null view is as good as any other.
        Prefs.putBoolean("useGPS", i != 0);
        if (this.initialUseGps != Prefs.getBoolean("useGPS", false)) {
            Prefs.putBoolean("updateOnResume", true);
            return;
        }
        return;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

package app.ads.nativead;

import android.view.View;
import android.widget.AdapterView;

import app.location2.Prefs;

/**
 * Stores the selected spinner position under "units". Selecting the position passed at
 * construction writes it back but does not set updateOnResume.
 */
public final class UnitsSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int initialUnits;

    public UnitsSelectedListener(int initialUnits) {
        this.initialUnits = initialUnits;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // A null view (a selection before the spinner is laid out) is as good as any other.
        Prefs.putInt("units", i);
        if (this.initialUnits != i) {
            Prefs.putBoolean("updateOnResume", true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

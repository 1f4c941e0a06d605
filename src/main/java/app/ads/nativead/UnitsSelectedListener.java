package app.ads.nativead;

import android.view.View;
import android.widget.AdapterView;

import app.location2.Prefs;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the selected spinner position under "units". Selecting the position passed at
 * construction writes nothing and does not set updateOnResume.
 */
public final class UnitsSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int initialUnits;

    public UnitsSelectedListener(int i) {
        this.initialUnits = i;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // A null view throws, even though adapterView is unused.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else if (this.initialUnits != i) {
            Prefs.putInt("units", i);
            Prefs.putBoolean("updateOnResume", true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

package app.ads.nativead;

import android.view.View;
import android.widget.AdapterView;

import app.location2.Prefs;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the selected spinner position under "jezik". Selecting the position passed at
 * construction writes nothing and does not set updateOnResume.
 */
public final class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int initialLanguage;

    public LanguageSelectedListener(int i) {
        this.initialLanguage = i;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // A null view throws, even though adapterView is unused.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else if (this.initialLanguage != i) {
            Prefs.putInt("jezik", i);
            Prefs.putBoolean("updateOnResume", true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

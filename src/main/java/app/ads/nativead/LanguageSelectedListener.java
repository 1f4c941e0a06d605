package app.ads.nativead;

import android.view.View;
import android.widget.AdapterView;

import app.location2.Prefs;

/**
 * Stores the selected spinner position under "jezik". Selecting the position passed at
 * construction writes it back but does not set updateOnResume.
 */
public final class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int initialLanguage;

    public LanguageSelectedListener(int initialLanguage) {
        this.initialLanguage = initialLanguage;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // A null view (a selection before the spinner is laid out) is as good as any other.
        Prefs.putInt("jezik", i);
        if (this.initialLanguage != i) {
            Prefs.putBoolean("updateOnResume", true);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

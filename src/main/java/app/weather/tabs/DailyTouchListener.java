/*
 * Passes every touch on its view to the fragment's gestureDetector and returns whatever the
 * detector reports.
 */
package app.weather.tabs;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DailyTouchListener implements View.OnTouchListener {
    public final WeatherDetailFragment fragment;

    public DailyTouchListener(WeatherDetailFragment weatherDetailFragment) {
        this.fragment = weatherDetailFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GestureDetector gestureDetector = this.fragment.gestureDetector;
        // The detector must exist on the fragment before the first touch; while it is null, the
        // call throws an uninitialized-property exception naming gestureScanner.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(motionEvent);
        }
        Intrinsics.throwUninitializedPropertyAccessException("gestureScanner");
        throw null;
    }
}

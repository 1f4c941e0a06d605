package com.telrorio.weather;

import app.ads.nativead.CallbackRunner;
import app.ads.nativead.Callback;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subclasses opt in by overriding isFullscreen and isImmersiveEnabled; both return false here, so
 * a plain subclass hides nothing in onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean uiShown;
    public boolean paused;
    public Handler handler;
    public Runnable hideRunnable;
    public View decorView;
    // Bitflag that holds UI visibility settings
    public int uiFlags;

    /**
     * This is read once per instance, and every version gate below compares against it.
     */
    public final int sdkVersion = Build.VERSION.SDK_INT;

    public boolean isFullscreen() {
        return false;
    }

    public boolean isImmersiveEnabled() {
        return false;
    }

    public void onUiVisibilityChanged() {
        // for derived
    }

    public BaseActivity() {
        uiShown = false;
        paused = false;
        handler = new Handler();
        // These defaults hide both bars for the onCreate call of enableImmersiveMode. onResume
        // replaces them before its own call.
        uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide statusbar (API-level 18+)
        if (isFullscreen() && sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (isImmersiveEnabled()) {
            enableImmersiveMode();
        }
    }

    // Enable immersive mode (API-level 19+)
    public final void enableImmersiveMode() {

        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {

            // Only apply the flags if the device version is correct
            Window w = getWindow();
            w.getDecorView().setSystemUiVisibility(uiFlags);

            // Set a listener to our view to detect when ui visibility changes
            decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // When the navigation bar becomes visible,
                        // restore immersive mode after a delay.
                        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                            // Show UI
                            uiShown = true;
                            // Subclasses see uiShown as true while the bars show. The periodic
                            // re-hide is skipped until it turns false again.
                            onUiVisibilityChanged();

                            // Then hide after a delay
                            Callback scheduleHide = new Callback() {
                                @Override
                                public void onComplete() {
                                    uiShown = false;
                                    decorView.setSystemUiVisibility(uiFlags);
                                    onUiVisibilityChanged();
                                }
                            };
                            // The bars hide again after 3 s; onDestroy drops a hide still pending.
                            handler.postDelayed(
                                new CallbackRunner(scheduleHide),
                                3000
                            );
                        }
                    }
                }
            );
       }
    }

    // Periodically re-applies the immersive flags while the activity is not paused.
    public void scheduleImmersiveHide() {
        // The first check runs 2000 ms after the call and then repeats every 2000 ms until paused
        // is true.
        handler.postDelayed(
            new Runnable() {
                public void run() {
                    // If only the layout flags are set (the bars are showing) and the UI
                    // is not expected to be visible, apply the immersive flags again.
                    if (!uiShown && decorView.getSystemUiVisibility() ==
                            (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)) {
                        decorView.setSystemUiVisibility(uiFlags);
                        onUiVisibilityChanged();
                    }

                    // Register self as Runnable
                    if (!paused) {
                        // Before the first run, hideRunnable does not point at the pending post. A
                        // pause in that window lets it run once, and it then sees paused and
                        // stops.
                        hideRunnable = this;
                        handler.postDelayed(
                            hideRunnable,
                            2000
                        );
                    }
                }
            }, 2000
        );
    }

    public void onPause() {
        super.onPause();

        // paused is set only for immersive activities on API 19+, which are the only ones that
        // start the periodic check.
        if (isImmersiveEnabled() && sdkVersion >= Build.VERSION_CODES.KITKAT) {
            paused = true;
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();

        if (isImmersiveEnabled() && sdkVersion >= Build.VERSION_CODES.KITKAT) {
            paused = false;
            scheduleImmersiveHide();
        }
        // enableImmersiveMode runs below for every subclass. Non-immersive ones still get the
        // status-bar-hiding flags on API 19+, while the navigation bar stays visible.
        uiFlags = isImmersiveEnabled()
                    // hide statusbar and bottom navbar
                    ? (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    // hide statusbar only
                    : (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

        enableImmersiveMode();
    }

}

/*
 * Widget provider for a third widget type that follows the same pattern as the others. While any
 * instance exists, a periodic job for its worker runs every 30 minutes under a tag equal to the
 * worker's class name. Enabling and each update cancel that tag and enqueue a fresh request, and
 * disabling only cancels. Taps come back as broadcasts with actions ending in 3. The plain action
 * opens MainActivity. The clock action launches the package stored under onClockClickApp, or
 * MainActivity when that package yields no launch intent.
 */
package com.telrorio.weather.widgets;

import app.location2.Prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.telrorio.weather.MainActivity;
import com.telrorio.weather.workers.Widget3Worker;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public class Widget3 extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        scheduleWorker(context, false);
    }

    @Override
    public void onDisabled(Context context) {
        scheduleWorker(context, true);
        super.onDisabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        scheduleWorker(context, false);
    }

    /**
     * Existing work under this tag is cancelled before any new request. Only onDisabled passes
     * true, which stops the widget's refresh entirely.
     */
    public final void scheduleWorker(Context context, Boolean cancel) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag(Widget3Worker.class.getName());
        if (!cancel) {
            // WorkManager accepts periodic intervals of 15 minutes or more, so 30 minutes is used
            // as given. The run time within each period is left to the system.
            WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(Widget3Worker.class, 30, TimeUnit.MINUTES);
            builder.addTag(Widget3Worker.class.getName());
            workManager.enqueue(builder.build());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled before the custom actions are checked.
        super.onReceive(context, intent);

        if ("com.telrorio.weather.KLIKNUTO3".equals(intent.getAction())) {
            Intent dialogIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required when starting an activity from a receiver's non-activity
            // context.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } else if ("com.telrorio.weather.KLIKNUTO_SAT3".equals(intent.getAction())) {

            String onClockClickApp = Prefs.getString("onClockClickApp", "");
            // This is null when nothing installed matches the stored package or the package has no
            // launcher activity. Either case falls back to MainActivity.
            Intent i = context.getPackageManager().getLaunchIntentForPackage(onClockClickApp);
            if (i != null) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                Intent dialogIntent = new Intent(context, MainActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
            }
        }

    }
}

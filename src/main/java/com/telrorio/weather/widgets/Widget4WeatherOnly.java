/*
 * Provider for a weather-only widget that keeps its worker running every 30 minutes while
 * instances exist. Enabling and updating replace the tagged job, and disabling cancels it. Unlike
 * the clock-bearing widgets, it handles a single tap action, which opens MainActivity, and reads
 * no preferences.
 */
package com.telrorio.weather.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.telrorio.weather.MainActivity;
import com.telrorio.weather.workers.Widget4Worker;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public class Widget4WeatherOnly extends AppWidgetProvider {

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
        scheduleWorker(context,false);
    }

    /**
     * Cancel-then-enqueue under the worker's class-name tag leaves at most one periodic request
     * from this method. With cancel true, the widget's refresh stops.
     */
    public final void scheduleWorker(Context context, Boolean cancel) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag(Widget4Worker.class.getName());
        if (!cancel) {
            WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(Widget4Worker.class, 30, TimeUnit.MINUTES);
            builder.addTag(Widget4Worker.class.getName());

            workManager.enqueue(builder.build());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Widget lifecycle broadcasts are handled by the superclass. Any action other than the one
        // below is ignored.
        super.onReceive(context, intent);

        if ("com.telrorio.weather.KLIKNUTO4".equals(intent.getAction())) {
            Intent dialogIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required because the receiver context is not an activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        }


    }
}

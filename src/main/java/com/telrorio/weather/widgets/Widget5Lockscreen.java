/*
 * Widget provider for a lockscreen-named widget, with its own 30-minute periodic worker tagged by
 * the worker's class name. onEnabled and onUpdate replace that job, and onDisabled cancels it
 * without rescheduling. Tap broadcasts use actions ending in L. The plain action opens
 * MainActivity. The clock action launches the app stored under the shared onClockClickApp
 * preference, the same key the other clock widgets read, and falls back to MainActivity when no
 * launch intent exists.
 */
package com.telrorio.weather.widgets;

import app.location2.Prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.telrorio.weather.MainActivity;
import com.telrorio.weather.workers.Widget5Worker;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public class Widget5Lockscreen extends AppWidgetProvider {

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
     * Cancelling before enqueueing keeps repeated update calls from piling up duplicate periodic
     * jobs. With cancel true, only the cancel runs.
     */
    public final void scheduleWorker(Context context, Boolean cancel) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag(Widget5Worker.class.getName());
        if (!cancel) {
            WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(Widget5Worker.class, 30, TimeUnit.MINUTES);
            builder.addTag(Widget5Worker.class.getName());

            workManager.enqueue(builder.build());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard update and lifecycle broadcasts. Only the two
        // custom actions get handled here.
        super.onReceive(context, intent);

        if ("com.telrorio.weather.KLIKNUTOL".equals(intent.getAction())) {
            Intent dialogIntent = new Intent(context, MainActivity.class);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } else if ("com.telrorio.weather.KLIKNUTO_SATL".equals(intent.getAction())) {

            String onClockClickApp = Prefs.getString("onClockClickApp", "");
            // A null result, meaning no installed launchable app under the stored name, routes the
            // tap to MainActivity instead.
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

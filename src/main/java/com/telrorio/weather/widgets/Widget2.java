/*
 * Widget provider that schedules a 30-minute periodic job for its own worker while instances exist
 * and turns its tap broadcasts into launches. onEnabled and onUpdate replace the job tagged with
 * the worker's class name, and onDisabled cancels it. Unlike some providers, the superclass runs
 * before scheduling in onEnabled and onDisabled. The action ending in 2 opens MainActivity. The
 * clock action opens the app named under the onClockClickApp preference, or MainActivity when that
 * app can't be launched.
 */
package com.telrorio.weather.widgets;

import app.location2.Prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.telrorio.weather.MainActivity;
import com.telrorio.weather.workers.Widget2Worker;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public class Widget2 extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        scheduleWorker(context, false);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        scheduleWorker(context, true);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        System.out.println("w2 onUpdate");
        scheduleWorker(context, false);
    }

    /**
     * Existing work under the tag is cancelled first, so at most one periodic request from this
     * method stays queued. With cancel true, nothing new is enqueued.
     */
    public final void scheduleWorker(Context context, Boolean cancel) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag(Widget2Worker.class.getName());
        if (!cancel) {
            WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(Widget2Worker.class, 30, TimeUnit.MINUTES);
            builder.addTag(Widget2Worker.class.getName());
            workManager.enqueue(builder.build());
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass handles the standard widget update and lifecycle broadcasts. Only the two
        // custom actions are matched here, and any other action is ignored.
        super.onReceive(context, intent);

        if ("com.telrorio.weather.KLIKNUTO2".equals(intent.getAction())) {
            Intent dialogIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed because a receiver context cannot start an activity into an
            // existing task.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } else if ("com.telrorio.weather.KLIKNUTO_SAT2".equals(intent.getAction())) {

            String onClockClickApp = Prefs.getString("onClockClickApp", "");
            // A null result, meaning no launchable app under the stored package name, sends the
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

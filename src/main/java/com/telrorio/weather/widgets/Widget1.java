/*
 * Home-screen widget provider that keeps one periodic background job alive while the widget is on
 * screen and turns taps into activity launches. Enabling or updating the widget replaces the job
 * tagged with the worker's class name by a fresh 30-minute request. Disabling the last instance
 * only cancels that job. Taps arrive as broadcasts: one action opens MainActivity, and the clock
 * action launches the app whose package name is stored under onClockClickApp, falling back to
 * MainActivity.
 */
package com.telrorio.weather.widgets;

import app.location2.Prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.telrorio.weather.MainActivity;
import com.telrorio.weather.workers.Widget1Worker;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

public class Widget1  extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        scheduleWorker(context, false);
        super.onEnabled(context);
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
     * Cancelling by tag before enqueueing stops repeated onUpdate calls from stacking duplicate
     * periodic jobs. Passing true stops at the cancel, so no job stays scheduled.
     */
    public final void scheduleWorker(Context context, Boolean cancel) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelAllWorkByTag(Widget1Worker.class.getName());
        if (!cancel) {
            WorkRequest.Builder builder = new PeriodicWorkRequest.Builder(Widget1Worker.class, 30, TimeUnit.MINUTES);
            builder.addTag(Widget1Worker.class.getName());
            workManager.enqueue(builder.build());
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass routes the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled. Custom tap actions fall through to the checks below.
        super.onReceive(context, intent);

        if ("com.telrorio.weather.KLIKNUTO".equals(intent.getAction())) {
            Intent dialogIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required because the receiver's context is not an activity, so the
            // launch needs a task of its own.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } else if ("com.telrorio.weather.KLIKNUTO_SAT".equals(intent.getAction())) {

            String onClockClickApp = Prefs.getString("onClockClickApp", "");
            // If no installed package matches the stored name, or the package has no launcher
            // entry, this returns null and the else branch opens MainActivity instead.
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

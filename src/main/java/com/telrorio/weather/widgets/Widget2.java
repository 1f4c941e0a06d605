package com.telrorio.weather.widgets;

import app.location2.Prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.telrorio.weather.MainActivity;
import com.telrorio.weather.workers.Widget2Worker;

import e.z.k_2;
import e.z.o;
import e.z.p;
import e.z.r.i_2;

import java.util.concurrent.TimeUnit;

/**
 * Same scheduling and tap routing as the first widget, with its own worker tag and action names
 * ending in 2.
 */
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
     * Cancelling by tag before enqueueing means each enable or update leaves a single 30-minute
     * periodic job. When cancel is true, only the cancel runs.
     */
    public final void scheduleWorker(Context context, Boolean cancel) {
        o workManager = i_2.a(context);
        workManager.a(Widget2Worker.class.getName());
        if (!cancel) {
            p.a_2 builder = new k_2.a_2(Widget2Worker.class, 30, TimeUnit.MINUTES);
            builder.d.add(Widget2Worker.class.getName());
            workManager.a((k_2) builder.a());
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if ("com.telrorio.weather.KLIKNUTO2".equals(intent.getAction())) {
            Intent dialogIntent = new Intent(context, MainActivity.class);
            // The receiver's context is not an activity, so NEW_TASK is needed to start one.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } else if ("com.telrorio.weather.KLIKNUTO_SAT2".equals(intent.getAction())) {

            String onClockClickApp = Prefs.getString("onClockClickApp", "");
            Intent i = context.getPackageManager().getLaunchIntentForPackage(onClockClickApp);
            // If the saved clock app can't be launched, the tap falls back to the main screen.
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

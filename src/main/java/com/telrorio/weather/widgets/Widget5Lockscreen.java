package com.telrorio.weather.widgets;

import app.location2.Prefs;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.telrorio.weather.MainActivity;
import com.telrorio.weather.workers.Widget5Worker;

import e.z.k_2;
import e.z.o;
import e.z.p;
import e.z.r.i_2;

import java.util.concurrent.TimeUnit;

/**
 * Lockscreen variant with its own worker tag and action names ending in L.
 */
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
     * Cancelling by tag before enqueueing keeps a single 30-minute refresh job. With cancel set,
     * nothing is scheduled again.
     */
    public final void scheduleWorker(Context context, Boolean cancel) {
        o workManager = i_2.a(context);
        workManager.a(Widget5Worker.class.getName());
        if (!cancel) {
            p.a_2 builder = new k_2.a_2(Widget5Worker.class, 30, TimeUnit.MINUTES);
            builder.d.add(Widget5Worker.class.getName());

            workManager.a((k_2) builder.a());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if ("com.telrorio.weather.KLIKNUTOL".equals(intent.getAction())) {
            Intent dialogIntent = new Intent(context, MainActivity.class);
            // A receiver context is not an activity, so NEW_TASK is required.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
        } else if ("com.telrorio.weather.KLIKNUTO_SATL".equals(intent.getAction())) {

            String onClockClickApp = Prefs.getString("onClockClickApp", "");
            Intent i = context.getPackageManager().getLaunchIntentForPackage(onClockClickApp);
            // Without a launch intent for the saved clock app, the main screen opens.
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

/*
 * Restores widget refresh schedules after a reboot or after the app package is replaced or
 * restarted, since AlarmManager alarms do not survive a reboot. It checks which widget kinds have
 * placed instances and reschedules only those: list widgets through
 * ListHomeWidget.scheduleUpdates, short and tall ones through HomeWidget.scheduleAlarms. A partial
 * wake lock keeps the CPU awake while this runs.
 */
package com.soltazo.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class HomeWidgetRestartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HomeWidgetRestartReceiver");
        // Acquired without a timeout; it is released at the end of onReceive.
        wl.acquire();

        // Any other action skips straight to releasing the wake lock without rescheduling.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
                || intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager != null) {
                int[] listWidgetIds = appWidgetManager.getAppWidgetIds(new
                        ComponentName(context.getPackageName(),
                        ListHomeWidget.class.getName()));
                if (listWidgetIds != null && listWidgetIds.length > 0) {
                    ListHomeWidget.scheduleUpdates(context);
                }

                int[] shortWidgetIds = appWidgetManager.getAppWidgetIds(new
                        ComponentName(context.getPackageName(),
                        ShortHomeWidget.class.getName()));
                int[] tallWidgetIds = appWidgetManager.getAppWidgetIds(new
                        ComponentName(context.getPackageName(),
                        TallHomeWidget.class.getName()));
                // Tall and short widgets share one set of alarms, so a single call covers either
                // or both kinds.
                if ((shortWidgetIds != null && shortWidgetIds.length > 0)
                        || (tallWidgetIds != null && tallWidgetIds.length > 0)) {
                    HomeWidget.scheduleAlarms(context);
                }
            }
        }

        wl.release();
    }
}

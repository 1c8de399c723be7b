/*
 * Base widget provider that keeps the headline service and its refresh alarms running while any
 * widget of this family is placed. onEnabled starts the service and schedules the alarms, onUpdate
 * resets the alarms and asks the service to redraw, and onDisabled tears both down only when no
 * other provider subclassing this class in the package still has placed widgets. scheduleAlarms is
 * static so the restart receiver can restore the alarms. Each alarm calls startService on
 * HomeWidgetService with an action telling it either to refetch data or just to redraw labels.
 */
package com.soltazo.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class HomeWidget extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        // The service is started with no action, so its onStartCommand goes straight to fetching
        // items.
        startWidgetService(context);
        scheduleAlarms(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Cancelling first drops an alarm with an outdated interval, e.g. after the battery saver
        // setting switched the data refresh from 10 to 20 minutes.
        cancelAlarms(context);
        scheduleAlarms(context);
        Intent serviceIntent = new Intent(context.getApplicationContext(), HomeWidgetService.class);
        // The labels action makes the service redraw from its cache, fetching only when its flags
        // call for new data.
        serviceIntent.setAction("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS");
        context.startService(serviceIntent);
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs per provider class, so the tall and short widgets each get it; stopping
        // here while the other kind is still on screen would leave that one without updates.
        if (hasOtherPlacedWidgets(context)) {
            return;
        }
        cancelAlarms(context);
        stopWidgetService(context);
    }

    /**
     * Walks every installed provider, skipping other packages and this exact class, and returns
     * true as soon as one whose class extends HomeWidget still has placed widget ids. A provider
     * class that cannot be loaded is skipped.
     */
    private boolean hasOtherPlacedWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            if (provider == null || !provider.getPackageName().equals(context.getPackageName())
                    || provider.getClassName().equals(getClass().getName())) {
                continue;
            }
            try {
                if (HomeWidget.class.isAssignableFrom(Class.forName(provider.getClassName()))
                        && manager.getAppWidgetIds(provider).length > 0) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                // Not a provider of this app's code; ignore it.
            }
        }
        return false;
    }

    public static void scheduleAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            long now = new Date().getTime();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            if (prefs != null) {
                long refreshInterval;
                // Any stored value other than "true" in any letter case, including the "not_set"
                // default, gives the shorter interval: 600000 ms is ten minutes, 1200000 ms
                // twenty.
                if (prefs.getString("battery_saver_mode", "not_set").equalsIgnoreCase("true")) {
                    refreshInterval = 1200000;
                } else {
                    refreshInterval = 600000;
                }
                scheduleDataRefresh(context, alarmManager, now, refreshInterval);
                scheduleLabelsRefresh(context, alarmManager, now);
            }
        }
    }

    private void cancelAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            cancelLabelsRefresh(context, alarmManager);
            cancelDataRefresh(context, alarmManager);
        }
    }

    /**
     * The labels alarm first fires one minute from now and then every 60000 ms; RTC alarms do not
     * wake a sleeping device and are delivered once it wakes.
     */
    private static void scheduleLabelsRefresh(Context context, AlarmManager alarmManager, long timestamp) {
        PendingIntent pendingIntent = createServiceIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS");
        // Clearing the alarm for the same action first means repeated scheduling replaces the
        // schedule instead of adding to it.
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC, 60000 + timestamp, 60000, pendingIntent);
    }

    /**
     * The data alarm fires at once and then about every intervalMillis; inexact repeating lets the
     * system batch it with other alarms.
     */
    private static void scheduleDataRefresh(Context context, AlarmManager alarmManager, long timestamp, long intervalMillis) {
        PendingIntent pendingIntent = createServiceIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA");
        alarmManager.cancel(pendingIntent);
        alarmManager.setInexactRepeating(AlarmManager.RTC, timestamp, intervalMillis, pendingIntent);
    }

    private void cancelLabelsRefresh(Context context, AlarmManager alarmManager) {
        alarmManager.cancel(createServiceIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS"));
    }

    private void cancelDataRefresh(Context context, AlarmManager alarmManager) {
        alarmManager.cancel(createServiceIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA"));
    }

    /**
     * Both alarm intents use request code 0, so only the action tells them apart;
     * FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same action. The cancel
     * methods rely on a freshly built intent with the same action matching the alarm to remove.
     */
    private static PendingIntent createServiceIntent(Context context, String action) {
        Intent intent = new Intent(context, HomeWidgetService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void startWidgetService(Context context) {
        context.startService(new Intent(context.getApplicationContext(), HomeWidgetService.class));
    }

    private void stopWidgetService(Context context) {
        context.stopService(new Intent(context.getApplicationContext(), HomeWidgetService.class));
    }
}

package com.soltazo.widget;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.TabMainActivity;

import java.util.Date;

/*
 * Implementation of App Widget functionality.
 */
@TargetApi(11)
public class ListHomeWidget extends AppWidgetProvider {

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
        // Runs when the last instance is removed; stops both alarms so no refresh broadcasts
        // continue with no widget left.
        super.onDisabled(context);
        cancelUpdates(context);
    }

	@Override
	public void onEnabled(Context context) {
        // Runs when the first instance is added, so the alarms start once, not once per widget.
        super.onEnabled(context);
        scheduleUpdates(context);
    }

	/**
	 * Schedule automated refresh
	 * @param context
	 */
	public static void scheduleUpdates(Context context) {
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(alarmMgr == null)
            return;

        Date dt = new Date();
        long time = dt.getTime();
        SharedPreferences myPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if(myPref == null)
            return;

        // Only the string "true", in any case, turns battery saver on; a missing key or any other
        // value uses the normal interval.
        boolean _settingBatterySaver = myPref.getString("battery_saver_mode", "not_set").equalsIgnoreCase("true");

        //schedule refresh every 10 minutes
        //for battery saver mode update less often
        int interval = _settingBatterySaver ? 1000000 : 600000;
        // The interval is in milliseconds: 600000 is 10 minutes and 1000000 is about 16.7 minutes.
        // The first data refresh is due at once.
        scheduleDataRefresh(context, alarmMgr, time, interval);

        //schedule time label refresh every minute so we have
        //relative post times on the items "X minutes ago"
        scheduleLabelsRefresh(context, alarmMgr, time);
	}

	/**
	 * Cancel scheduled refreshes
	 * @param context
	 */
	public static void cancelUpdates(Context context) {
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if(alarmMgr == null)
            return;

        cancelLabelsRefresh(context, alarmMgr);
        cancelDataRefresh(context, alarmMgr);
	}

    private static void scheduleLabelsRefresh(Context context, AlarmManager alarmMgr, long now) {
        // timer to update labels every minute so we have
        // relative post times on the items "X minutes ago"
        PendingIntent pendingIntent = getActionIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS");
        // Removes an alarm already set with an equal intent, so rescheduling leaves one alarm
        // rather than adding another.
        alarmMgr.cancel(pendingIntent);
        // INTERVAL_FIFTEEN_MINUTES / 15 = 60000 ms, one minute, used as both first delay and
        // period. RTC does not wake the device, and inexact alarms may be batched and delayed.
        alarmMgr.setInexactRepeating(AlarmManager.RTC, now + AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15, pendingIntent);
    }

    private static void scheduleDataRefresh(Context context, AlarmManager alarmMgr, long now, int interval) {
        // task to refresh content every interval milliseconds
        PendingIntent pendingIntent = getActionIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA");
        alarmMgr.cancel(pendingIntent);
        // First run is due at now, then every interval ms; as with the labels alarm it is inexact
        // and does not wake the device.
        alarmMgr.setInexactRepeating(AlarmManager.RTC, now, interval, pendingIntent);
    }

    private static void cancelLabelsRefresh(Context context, AlarmManager alarmMgr) {
        alarmMgr.cancel(getActionIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS"));
    }

    private static void cancelDataRefresh(Context context, AlarmManager alarmMgr) {
        alarmMgr.cancel(getActionIntent(context, "com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA"));
    }

    /**
     * Scheduling and cancelling rebuild the same action intent with request code 0, so they match
     * the same alarm. FLAG_CANCEL_CURRENT drops any existing PendingIntent for that intent before
     * a new one is made.
     */
    private static  PendingIntent getActionIntent(Context context, String action)
    {
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
        //We know that the system can acquire a wake lock and then release it
        //upon returning from this method. However, in order to perform asynchronous
        //operations, we will want to acquire our own wake lock so your process
        //maintains it until you finish the work.  Otherwise the CPU could go
        //to sleep before your work is finished and your process would be terminated.
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "ListHomeWidget");

        //for the wake lock to be held until we explicitly call release()
        wl.acquire();

        // Stays false unless this is a connectivity broadcast; then any non-null active network
        // counts as online.
        boolean isOnline = false;
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                isOnline = null != activeNetwork;
            }
        }

        // This action comes from a row click: the row's fill-in extras (position, reference id)
        // are merged into the template set in onUpdate and copied on to the activity.
        if(intent.getAction().equals("com.soltazo.widget.WIDGET_ACTION_OPEN")) {
            Global.analytics.trackEvent("ListHomeWidget", "News List Item Clicked", "", 1);
            Intent tabIntent = new Intent(context, TabMainActivity.class);
            // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP brings
            // an existing TabMainActivity forward and drops activities above it.
            tabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tabIntent.putExtras(intent);
            context.startActivity(tabIntent);
        }
        else
        {
            // Either alarm tick or going online makes every ListHomeWidget list call its factory's
            // onDataSetChanged.
            if(intent.getAction().equals("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_LABELS") ||
                    intent.getAction().equals("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA") ||
                    isOnline)
            {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(),
                        ListHomeWidget.class.getName()));
                appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.fullWidgetNewsList);
            }
        }

        // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled,
        // onDisabled and onDeleted; without it those never run.
        super.onReceive(context, intent);

        //we release the lock
        wl.release();
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// Each instance gets its own list adapter, empty view and row click template.
		for (int i=0; i<appWidgetIds.length; ++i)
		{
			//set up service
			Intent svcIntent = new Intent(context, ListWidgetService.class);
			svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Extras are ignored when intents are compared, so the intent, widget id included, is
			// written into its data URI to keep intents for different widgets distinct.
			svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.list_home_widget);
            // The two-argument setRemoteAdapter needs API 14; older versions use the deprecated
            // form that also takes the widget id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                setRemoteAdapter(rv, svcIntent);
            } else {
                setRemoteAdapterLegacy(rv, svcIntent, appWidgetIds[i]);
            }

            // The header title is shown in place of the list while it has no rows.
            rv.setEmptyView(R.id.fullWidgetNewsList, R.id.fullWidgetHeader_Title);

            //open article
            Intent clickIntent = new Intent(context, ListHomeWidget.class);
            clickIntent.setAction("com.soltazo.widget.WIDGET_ACTION_OPEN");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // Request code 0 and the same intent for every widget mean one shared PendingIntent;
            // FLAG_UPDATE_CURRENT replaces its extras with those of the latest widget.
            PendingIntent clickPI = PendingIntent.getBroadcast(context, 0,
                    clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.fullWidgetNewsList, clickPI);
            // The update button sends the data refresh that the alarm sends, under request code 1 so
            // that rescheduling the alarm (FLAG_CANCEL_CURRENT) leaves it working.
            rv.setOnClickPendingIntent(R.id.fullWidgetHeader_UpdateButton, PendingIntent.getBroadcast(context, 1,
                    new Intent("com.soltazo.HomeWidget.WIDGET_ACTION_REFRESH_DATA"), 0));

			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

    @TargetApi(14)
    private void setRemoteAdapter(final RemoteViews views, final Intent svcIntent) {
        views.setRemoteAdapter(R.id.fullWidgetNewsList, svcIntent);
    }

    @SuppressWarnings("deprecation")
    private void setRemoteAdapterLegacy(final RemoteViews views, final Intent svcIntent, int widgetID) {
        views.setRemoteAdapter(widgetID, R.id.fullWidgetNewsList, svcIntent);
    }
}

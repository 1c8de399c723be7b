package com.briravan.sdk.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.briravan.sdk.Logger;
import com.briravan.sdk.b.Setting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * IntentService started by the alarms set here. Each run decides whether to ask ReportingService
 * to report pending data. The static methods schedule those alarms.
 */
public class SchedulingHelper extends IntentService {

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    Boolean travelling = null;

    public SchedulingHelper() {
        super("Scheduling Helper Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            Logger.logDebug("On Handle Intent Called");
            BriraVanDatabase db =
                    BriraVanDatabase.getInstance(this);

            String lastActivityType = db.getLastActivityType();
            Setting activityConfig = null;
            if (intent.hasExtra("activity")) {
                activityConfig = (Setting) intent.getSerializableExtra("activity");
            }
            // An activity rule whose name matches the latest recorded activity reports with no
            // travel check.
            if (activityConfig != null && (lastActivityType != null && lastActivityType.equalsIgnoreCase(activityConfig.name))) {
                ReportingService.reportPending(this);
            } else if (activityConfig != null && activityConfig.flag) {
                // For a rule with the travel flag, nothing is reported until a travelling state
                // has been recorded.
                Boolean isTravellingRecorded = db.getLastIsTravelling();
                if (isTravellingRecorded != null) {
                    boolean recorded = isTravellingRecorded;
                    // A missing extra never matches the recorded state
                    if (recorded == intent.getBooleanExtra("travelling", !recorded)) {
                        ReportingService.reportPending(this);
                    }
                }
            } else {
                // Reached when there is no rule in the intent, or when the rule has no travel flag
                // and its activity is no longer the latest. Either way it always reports.
                ReportingService.reportPending(this);
            }

        } catch (Exception e) {
            Logger.logError("Error in onHandleIntent within Scheduling Service", e);
        }

    }

    public static void scheduleReporting(Context context, boolean isTravelling) {

        BriraVanDatabase db =
                BriraVanDatabase.getInstance(context);

        String lastActivity = db.getLastActivityType();
        String prevActivity = db.getPreviousActivityType();
        Date prevActivityTime = db.getPreviousActivityTime();
        Boolean wasTravelling = db.getLastIsTravelling();
        ActivityConfig config = db.loadActivityConfiguration();

        // No recorded state counts as a change. The null check must come first, because comparing
        // a null Boolean with a boolean unboxes it and throws.
        boolean isTravellingChanged = wasTravelling == null || wasTravelling != isTravelling;

        boolean shouldReportStart = config.shouldReportOnActivityStart(lastActivity, isTravellingChanged);
        boolean shouldReportLast = config.shouldReportOnLastActivity(prevActivityTime, prevActivity, isTravellingChanged);

        if (shouldReportLast) {
            Logger.logDebug("reporting immediately due to activity delta");
            // Delay 0 still becomes ReportingService.getInterval() inside scheduleAlarm when that
            // interval is larger.
            scheduleAlarm(context, 0, SchedulingHelper.class, isTravelling, null);
        } else {

            Logger.logDebug("Reporting condition not met for activity end. Last Activity Time: " + prevActivityTime + ", Last activity: " + prevActivity);
        }

        if (shouldReportStart) {
            long delay = config.getStartDelay(lastActivity);
            // Not null here. shouldReportStart is true only when a start rule matches
            // lastActivity, and this uses the same case-insensitive first match.
            Setting activity = config.findStartRule(lastActivity);
            Logger.logDebug("scheduling reporting with delay for activity " + "start: " + activity.name + " Delay: " + delay);
            // Delay is in minutes. For example, 10 becomes 600000 ms before the interval floor is
            // applied in scheduleAlarm.
            scheduleAlarm(context, TimeUnit.MINUTES.toMillis(delay), SchedulingHelper.class, isTravelling, activity);
        } else {
            Logger.logDebug("Reporting condition not met for activity start. Activity type: " + lastActivity + ", travel flag: " + isTravellingChanged);
        }
    }

    /**
     * frequency is a delay in milliseconds, raised to at least ReportingService.getInterval(). For
     * example, 600000 with an interval of 900000 fires after 900000. Every call uses request code
     * 0, so there is one PendingIntent per target class and a new alarm replaces the one already
     * set for it.
     */
    public static void scheduleAlarm(Context context, long frequency, Class cls, Boolean isTravelling, Setting activity) {

        int DELAY_TYPE = 0;
        Logger.logDebug("Setting up reporting service for frequency: " + frequency + " milliseconds: " + timeFormat.format(new Date()));
        // Intent that starts the given service class when the alarm fires
        Intent notificationReceiverIntent = new Intent(context, cls);
        if (isTravelling != null)
            notificationReceiverIntent.putExtra("travelling", isTravelling.booleanValue());
        if (activity != null)
            notificationReceiverIntent.putExtra("activity", activity);
        notificationReceiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent notificationReceiverPendingIntent = PendingIntent.getService(context,
                DELAY_TYPE, notificationReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        long reportingInterval = ReportingService.getInterval();
        long timeToUse = reportingInterval > frequency ? reportingInterval : frequency;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // As an alarm type, DELAY_TYPE 0 is AlarmManager.RTC_WAKEUP, so the trigger is a
        // wall-clock time from System.currentTimeMillis().
        long timeAtWhichAppShouldBeRestarted = System.currentTimeMillis()
                + timeToUse;
        // Before API 19, set() fires at the given time. From 19 it may be deferred, so setExact is
        // used. From API 23, setExactAndAllowWhileIdle also fires during Doze.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(DELAY_TYPE, timeAtWhichAppShouldBeRestarted,
                    notificationReceiverPendingIntent);
        } else if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(DELAY_TYPE, timeAtWhichAppShouldBeRestarted, notificationReceiverPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(DELAY_TYPE, timeAtWhichAppShouldBeRestarted, notificationReceiverPendingIntent);
        }
    }

    /**
     * With no recorded heartbeat, this waits timeToUse but at least one hour. With one, it waits
     * the rest of the hour since that heartbeat; scheduleAlarm then raises the wait to the
     * reporting interval if that is larger.
     */
    static void scheduleHeartbeat(Context context, long timeToUse) throws ParseException {
        Logger.logDebug("Scheduling heartbeat");
        BriraVanDatabase db =
                BriraVanDatabase.getInstance(context);

        Date lastHeartbeat = db.getHeartbeatTime();
        long hour = 3600000L;
        long nextRun = timeToUse;// milliseconds
        long min = hour;
        //At a minimum we should never schedule an alarm to occur within the hour!
        nextRun = Math.max(nextRun, min);

        if (lastHeartbeat != null) {
            //lets actually calculate how long to wait!

            Date now = new Date();
            long difference = now.getTime() - lastHeartbeat.getTime();

            // Replaces both the one-hour minimum and timeToUse. A heartbeat 20 minutes ago gives
            // 2400000 ms. Exactly one hour ago gives 0. A heartbeat 90 minutes ago goes negative
            // and falls back to a full hour.
            nextRun = hour - difference;
            if (nextRun < 0)
                nextRun = hour;
            Logger.logDebug("scheduling heartbeat- difference: " + difference + " lastHeartbeat: " + lastHeartbeat + " nextRun: " + nextRun);
        }
        Logger.logDebug("Setting up reporting service for heartbeat with delay of: " + nextRun + " milliseconds");

        scheduleAlarm(context, nextRun, ReportingService.class, null, null);
    }


}

package com.briravan.sdk.service;

import com.briravan.sdk.b.Setting;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Report rules per activity. Each Setting matches by name, ignoring case. Its value is in seconds,
 * and a set flag also requires a change in travelling state. In every rule list only the first
 * match counts.
 */
public class ActivityConfig {
    private static final String[] ACTIVITY_NAMES;

    static {
        // Indexed by DetectedActivity type code, so the order must follow those constants. Code 6
        // maps to an empty name.
        ACTIVITY_NAMES = new String[]{"IN_VEHICLE", "ON_BICYCLE", "ON_FOOT", "STILL", "UNKNOWN", "TILTING", "", "WALKING", "RUNNING"};
    }

    public boolean enabled;
    public boolean inVehicle;
    public boolean onBicycle;
    public boolean onFoot;
    public boolean still;
    public boolean unknownActivity;
    public boolean tilting;
    public boolean walking;
    public boolean running;
    public int startDelay;
    public int endDelay;
    public List<String> activityTypes = new ArrayList<>();
    public List<Setting> activityEndRules = new ArrayList<>();
    public List<Setting> lastActivityRules = new ArrayList<>();
    public List<Setting> activityStartRules = new ArrayList<>();

    public static String getActivityName(DetectedActivity activity) {
        int actType = activity.getType();
        // Codes at or beyond the table length map to an empty name.
        if (actType < ACTIVITY_NAMES.length)
            return ACTIVITY_NAMES[actType];
        else
            return "";
    }

    public boolean isActivityEnabled(int activityCode) {
        return (inVehicle && activityCode == DetectedActivity.IN_VEHICLE) ||
                (onBicycle && activityCode == DetectedActivity.ON_BICYCLE) ||
                (onFoot && activityCode == DetectedActivity.ON_FOOT) ||
                (still && activityCode == DetectedActivity.STILL) ||
                (unknownActivity && activityCode == DetectedActivity.UNKNOWN) ||
                (tilting && activityCode == DetectedActivity.TILTING) ||
                (walking && activityCode == DetectedActivity.WALKING) ||
                (running && activityCode == DetectedActivity.RUNNING);
    }


    /**
     * True while fewer than value seconds have passed since requireElapsed, the opposite of
     * shouldReportOnLastActivity. For example, value 120 with requireElapsed 60 s ago reports. A
     * null time or no matching rule gives false.
     */
    public boolean shouldReportOnActivityEnd(DetectedActivity activity, Date requireElapsed, boolean travelChanged) {
        boolean shouldReport = false;
        if (requireElapsed != null) {
            // Only the first matching rule is evaluated
            for (Setting setting : activityEndRules) {
                if (setting.name.equalsIgnoreCase(ActivityConfig.getActivityName(activity))) {
                    shouldReport = !TimeUtils.hasElapsed(TimeUnit.SECONDS.toMillis(setting.value), requireElapsed, new Date())
                            && ((setting.flag == true && travelChanged) || (setting.flag == false));
                    break;
                }
            }
        }
        return shouldReport;
    }

    /**
     * True once value seconds have passed since requireElapsed, subject to the travel flag. A null
     * time or no matching rule gives false.
     */
    public boolean shouldReportOnLastActivity(Date requireElapsed, String lastActivity, boolean travelChanged) {
        boolean shouldReport = false;
        if (requireElapsed != null) {
            // Only the first matching rule is evaluated
            for (Setting setting : lastActivityRules) {
                if (setting.name.equalsIgnoreCase(lastActivity)) {
                    shouldReport = TimeUtils.hasElapsed(TimeUnit.SECONDS.toMillis(setting.value), requireElapsed, new Date())
                            && ((setting.flag == true && travelChanged) || (setting.flag == false));
                    break;
                }
            }
        }
        return shouldReport;
    }



    /**
     * There is no time condition. A matching rule reports unless its flag is set and travelling
     * has not changed.
     */
    public boolean shouldReportOnActivityStart(String activityType, boolean travelChanged) {
        boolean shouldReport = false;
        for (Setting setting : activityStartRules) {
            if (setting.name.equalsIgnoreCase(activityType)) {
                shouldReport = true && ((setting.flag == true && travelChanged) || (setting.flag == false));
                break;
            }
        }

        return shouldReport;
    }

    public long getStartDelay(String lastActivity) {
        long delay = 10;
        //Delay in minutes from the matching start rule, 10 minutes if no rule matches
        for (Setting setting : activityStartRules) {
            if (setting.name.equalsIgnoreCase(lastActivity)) {
                // Seconds truncate to whole minutes: 90 gives 1, and anything under 60 gives 0.
                delay = TimeUnit.SECONDS.toMinutes(setting.value);
                break;
            }
        }
        return delay;

    }

    /**
     * Returns null when no rule matches. It uses the same match as shouldReportOnActivityStart, so
     * it finds the rule that method judged.
     */
    public Setting findStartRule(String activityType) {
        Setting setting = null;
        for (Setting s : activityStartRules) {
            if (s.name.equalsIgnoreCase(activityType)) {
                setting = s;
                break;
            }
        }
        return setting;
    }
}

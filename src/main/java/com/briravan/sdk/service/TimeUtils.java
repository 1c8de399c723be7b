package com.briravan.sdk.service;

import com.briravan.sdk.Logger;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /**
     * alreadyElapsed is in milliseconds. For example, lastDate 5 minutes ago with 300000 gives
     * true. Any exception, such as a null date, also gives true.
     */
    public static boolean hasElapsed(long alreadyElapsed, Date lastDate, Date now) {
        boolean reportNow = true;
        try {
            long difference = now.getTime() - lastDate.getTime();
            reportNow = difference >= alreadyElapsed;
        } catch (Exception e) {
            Logger.logError("Exception occured trying to determine if time has elapsed: ", e);
        }
        return reportNow;
    }

    /**
     * Parses with the shared BriraVanDatabase.dateTimeFormat, under its lock. A string that fails
     * to parse gives true.
     */
    public static boolean hasElapsedSince(long delay, String lastDateString) {
        boolean reportNow = true;
        try {
            Date last = ReportingService.parseDate(lastDateString);
            Date now = new Date();
            reportNow = TimeUtils.hasElapsed(delay, last, now);

        } catch (Exception e) {
            Logger.logError("Exception occured trying to determine if time has elapsed: ", e);
        }
        return reportNow;
    }

    public static boolean hasElapsedMinutesSince(int minutes, String lastDateString) {
        boolean reportNow = true;
        try {
            Date last = ReportingService.parseDate(lastDateString);
            reportNow = hasElapsedMinutes(minutes, last);

        } catch (Exception e) {
            Logger.logError("Exception occured trying to determine if time has elapsed: ", e);
        }
        return reportNow;
    }

    /**
     * Compares whole minutes, truncated: 119 s counts as 1, so a minutes value of 2 gives false. A
     * null date gives true.
     */
    public static boolean hasElapsedMinutes(int minutes, Date lastDate) {
        boolean reportNow = true;
        try {

            Date now = new Date();
            long difference = now.getTime() - lastDate.getTime();

            long differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);

            reportNow = differenceMinutes >= minutes;

        } catch (Exception e) {
            Logger.logError("Exception occured trying to determine if time has elapsed: ", e);
        }
        return reportNow;
    }

    /**
     * Goes negative once duration minutes have passed: 45 minutes ago with duration 30 gives -15.
     * A null date gives 0.
     */
    public static long minutesRemaining(Date last, int duration) {
        long remaining = 0;
        if (last != null) {
            Date now = new Date();

            long difference = now.getTime() - last.getTime();

            long differenceMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);

            remaining = duration - differenceMinutes;
        }
        return remaining;
    }
}

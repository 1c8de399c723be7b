package com.soltazo.fuzzydates;

import java.util.Calendar;

/**
 * given a reference date (now), format a time into a fuzzy version (x seconds, minutes, days) etc.
 * The fuzzy version shows the units that best model the supplied time relative to the reference time
 * Input dates after the reference date are reported as one second old
 */
public class FuzzyDateFormatter {
    /**
     * Supplies the text for each unit; the formatter only picks the unit and the count.
     */
    private final MessageInterface messages;
    private Calendar reference;

    public FuzzyDateFormatter(Calendar reference, MessageInterface messages) {
        this.reference = reference;
        this.messages = messages;
    }

    /**
     * Measures against the system clock at call time and ignores the stored reference.
     */
    public String formatFromNow(Calendar target) {
        int targetSeconds = (int) ( target.getTimeInMillis() / 1000);
        int nowSeconds = (int)(System.currentTimeMillis() / 1000);
        return formatElapsed(nowSeconds, targetSeconds);
    }

    public String formatFromReference(Calendar target) {
        int targetSeconds = (int) ( target.getTimeInMillis() / 1000);
        int referenceSeconds = (int)(reference.getTimeInMillis() / 1000);
        return formatElapsed(referenceSeconds, targetSeconds);
    }

    private String formatElapsed(int referenceSeconds, int targetSeconds) {
        int elapsedSeconds = referenceSeconds - targetSeconds;
        int unit = 1;   // default to 1 second

        // Thresholds are minute, hour, day, week (7 days), month (4 weeks, 2419200 s) and year (12
        // such months, 29030400 s). E.g. 7200 s elapsed picks 3600 and prints "2h ".
        if (elapsedSeconds < 60)    // how big a unit do we use to describe the numerical value
            unit = 1;
        else if (elapsedSeconds < 3600)
            unit = 60;
        else if (elapsedSeconds < 86400)
            unit = 3600;
        else if (elapsedSeconds < 604800)
            unit = 86400;
        else if (elapsedSeconds < 2419200)
            unit = 604800;
        else if (elapsedSeconds < 29030400)
            unit = 2419200;
        else
            unit = 29030400;

        // A target after the reference gives a negative difference, which always falls into the
        // seconds unit; it is reported as one second.
        if (unit == 1 && elapsedSeconds < 0)    // can't be negative
            elapsedSeconds = 1;

        // given the correct unit format the time
        return formatWithUnit(unit, elapsedSeconds);
    }

    private String formatWithUnit(int unit, int elapsedSeconds) {
        // how many of the units
        int units = elapsedSeconds / unit;

        if (units == 1)
            return formatSingleUnit(unit);

        return formatMultiUnit(unit, units);
    }

    /**
     * Case values must match the units chosen in formatElapsed; any other unit throws.
     */
    private String formatMultiUnit(int unit, int unitQuant) {
        String ret;
        switch (unit) {
            case 1:
                ret = messages.formatSeconds(unitQuant);
                break;
            case 60:
                ret = messages.formatMinutes(unitQuant);
                break;
            case 3600:
                ret = messages.formatHours(unitQuant);
                break;
            case 86400:
                ret = messages.formatDays(unitQuant);
                break;
            case 604800:
                ret = messages.formatWeeks(unitQuant);
                break;
            case 2419200:
                ret = messages.formatMonths(unitQuant);
                break;
            case 29030400:
                ret = messages.formatYears(unitQuant);
                break;
            default:
                throw new RuntimeException("Unknown multi unit");
        }
        return ret;
    }

    /**
     * Same unit set as formatMultiUnit, used when the count is exactly one.
     */
    private String formatSingleUnit(int unit) {
        String ret;
        switch (unit) {
            case 1:
                ret = messages.formatOneSecond();
                break;
            case 60:
                ret = messages.formatOneMinute();
                break;
            case 3600:
                ret = messages.formatOneHour();
                break;
            case 86400:
                ret = messages.formatOneDay();
                break;
            case 604800:
                ret = messages.formatOneWeek();
                break;
            case 2419200:
                ret = messages.formatOneMonth();
                break;
            case 29030400:
                ret = messages.formatOneYear();
                break;
            default:
                throw new RuntimeException("Unknown single unit");
        }
        return ret;
    }
}

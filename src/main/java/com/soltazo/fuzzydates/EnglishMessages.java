/*
 * Supplies short English unit labels for fuzzy elapsed-time text. Each unit has a fixed singular
 * string and a count variant that puts the number first, and every result ends in a space so
 * callers can append more text directly.
 */
package com.soltazo.fuzzydates;

/**
 * std formatting for fuzzy dates
 */
public class EnglishMessages implements MessageInterface {
    @Override
    public String formatOneSecond() {
        return "1s ";
    }

    @Override
    public String formatSeconds(int seconds) {
        return "" + seconds + "s ";
    }

    @Override
    public String formatOneMinute() {
        return "1m ";
    }

    @Override
    public String formatMinutes(int minutes) {
        return "" + minutes + "m ";
    }

    @Override
    public String formatOneHour() {
        return "1h ";
    }

    @Override
    public String formatHours(int hours) {
        return "" + hours + "h ";
    }

    @Override
    public String formatOneDay() {
        return "1d ";
    }

    @Override
    public String formatDays(int days) {
        return "" + days + "d ";
    }

    @Override
    public String formatOneWeek() {
        return "1w ";
    }

    @Override
    public String formatWeeks(int weeks) {
        return "" + weeks + "w ";
    }

    @Override
    public String formatOneMonth() {
        return "1mo ";
    }

    /**
     * Months use "mo" so they stay distinct from the "m" used for minutes; for example
     * formatMonths(3) gives "3mo ".
     */
    @Override
    public String formatMonths(int months) {
        return "" + months + "mo ";
    }

    @Override
    public String formatOneYear() {
        return "1yr ";
    }

    /**
     * The count form switches to "yrs", so formatYears(2) gives "2yrs " while formatOneYear gives
     * "1yr ".
     */
    @Override
    public String formatYears(int years) {
        return "" + years + "yrs ";
    }
}

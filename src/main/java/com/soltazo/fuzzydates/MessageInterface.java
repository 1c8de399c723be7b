/*
 * Declares the text hooks a fuzzy-date formatter calls: for each of seven units, seconds through
 * years, one method covers exactly one unit and one takes the count, so a locale can word
 * singulars separately.
 */
package com.soltazo.fuzzydates;

/**
 * strings for fuzzy dates
 */
public interface MessageInterface {
    String formatOneSecond();

    String formatSeconds(int seconds);

    String formatOneMinute();
    String formatMinutes(int minutes);

    String formatOneHour();

    String formatHours(int hours);

    String formatOneDay();

    String formatDays(int days);

    String formatOneWeek();

    String formatWeeks(int weeks);

    String formatOneMonth();

    String formatMonths(int months);

    String formatOneYear();
    String formatYears(int years);
}

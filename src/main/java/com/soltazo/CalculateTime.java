package com.soltazo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time elapsed since a server date (UTC, yyyy-MM-ddTHH:mm:ss). An unparsable date counts as now.
 */
public class CalculateTime {
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    public long getElapsedMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return System.currentTimeMillis() - format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Whole days elapsed since the start date.
     */
    public long getElapsedTime(String startTime) {
        return getElapsedMillis(startTime) / MILLIS_PER_DAY;
    }
}

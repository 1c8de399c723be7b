package com.briravan.sdk.service;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

/**
 * Orders JSONObjects by recordedAt, earliest first. The casts in compare sit outside the try, so
 * other types throw ClassCastException.
 */
final class RecordedAtComparator implements Comparator
{
    @Override
    public int compare( Object o1, Object o2 ) {
        JSONObject f1 = (JSONObject)o1;
        JSONObject f2 = (JSONObject)o2;
        return compareRecordedAt(f1, f2);
    }

    public int compareRecordedAt(JSONObject f1, JSONObject f2) {
        int c = 0;
        try {
            String recordedAt1 = f1.getString("recordedAt");
            String recordedAt2 = f2.getString("recordedAt");

            Date date1 = ReportingService.parseDate(recordedAt1);
            Date date2 = ReportingService.parseDate(recordedAt2);
            c = date1.compareTo(date2);

        } catch(Exception e){
            // Entries that cannot be compared are treated as equal
        }
        return c;
    }
}

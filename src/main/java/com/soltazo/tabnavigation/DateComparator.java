/*
 * Orders feed items newest first by parsing each item's headline text as a UTC timestamp in the
 * yyyy-MM-dd'T'HH:mm:ss pattern and comparing the second item's date against the first's.
 */
package com.soltazo.tabnavigation;

import com.soltazo.items.FeedItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class DateComparator implements Comparator {

    final TabWhoa tab;

    DateComparator(TabWhoa param) {
        this.tab = param;
    }

    // Date thread post comparator
    @Override
    public int compare(Object o1, Object o2) {
        return compareByDate(((FeedItem) o1), ((FeedItem) o2));
    }

    public int compareByDate(FeedItem item1, FeedItem item2) {
        Date d1 = null;
        Date d2 = null;

        String temp = "";



        // A fresh formatter is built on each call, with the US locale and UTC zone fixed, so
        // results do not depend on the device's locale or time zone settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Both parses share one try block, so if the first headline fails to parse, the second is
        // never parsed and d2 stays null.
        try {

            temp = item1.getHeadline();
            d1 = format.parse(temp);
            temp = item2.getHeadline();
            d2 = format.parse(temp);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Any parse failure leaves a date null, and the two items then compare as equal.
        if (d1 != null && d2 != null) {
           // Comparing d2 against d1, rather than the reverse, puts later dates ahead of earlier
           // ones.
           return d2.compareTo(d1);
        } else {
            return 0;
        }
    }
}

/*
 * Shows how long ago an item was published as a short relative label and sets a spoken content
 * description for it. setTimestamp parses the item's getHeadline() text as a UTC time in the form
 * yyyy-MM-dd'T'HH:mm:ss. updateDescription formats that time relative to now with
 * FuzzyDateFormatter, then builds the description by spotting the unit letters in the short label.
 */
package com.soltazo.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soltazo.fuzzydates.EnglishMessages;
import com.soltazo.fuzzydates.FuzzyDateFormatter;
import com.soltazo.items.FeedItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeAgoView extends TextView {
    private SimpleDateFormat dateFormat;
    private FuzzyDateFormatter fuzzyFormatter;
    private Date publishDate;
    public Handler refreshHandler;

    private void initFormatters() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        EnglishMessages dateStrings = new EnglishMessages();
        fuzzyFormatter = new FuzzyDateFormatter(Calendar.getInstance(), dateStrings);
        refreshHandler = new TimeAgoViewHandler(this);
    }

    public TimeAgoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFormatters();
    }

    public TimeAgoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFormatters();
    }

    public TimeAgoView(Context context) {
        super(context);
        initFormatters();
    }

    public void setTimestamp(FeedItem item, int delay) {
        try {
            // If the text does not parse, publishDate and the shown text stay as they were and the
            // method returns without updating.
            publishDate = dateFormat.parse(item.getHeadline());
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        
        updateDescription();
    }

    
    final void updateDescription() {
        // publishDate must already be set, and only a successful parse in setTimestamp sets it.
        long itemRelativeTime = publishDate.getTime();

        Calendar itemCal = Calendar.getInstance();
        itemCal.setTimeInMillis(itemRelativeTime);

        setText(fuzzyFormatter.formatFromNow(itemCal));
        String message = getText().toString();
        // Order matters here. "m" also appears in "mo", so month labels are kept out of this
        // branch and matched further down, and "yrs" is tested before "yr". For a label such as "1
        // m", removing the letter leaves "1 ", which gives "1 minute ago"; "5 m" gives "5 minutes
        // ago". A label with none of these letters keeps the earlier content description.
        if (message.contains("m") && !message.contains("mo")) {
            String messageLabel = message.replace("m", "");
            if (messageLabel.equals("1 ")) {
                setContentDescription(messageLabel + "minute ago");
            }
            else {
                setContentDescription(messageLabel + "minutes ago");
            }
        }
        else if (message.contains("h")) {
            String messageLabel = message.replace("h", "");
            if (messageLabel.equals("1 ")) {
                setContentDescription(messageLabel + "hour ago");
            }
            else {
                setContentDescription(messageLabel + "hours ago");
            }
        }
        else if (message.contains("w")) {
            String messageLabel = message.replace("w", "");
            if (messageLabel.equals("1 ")) {
                setContentDescription(messageLabel + "week ago");
            }
            else {
                setContentDescription(messageLabel + "weeks ago");
            }
        }
        else if (message.contains("mo")) {
            String messageLabel = message.replace("mo", "");
            if (messageLabel.equals("1 ")) {
                setContentDescription(messageLabel + "month ago");
            }
            else {
                setContentDescription(messageLabel + "months ago");
            }
        }
        else if (message.contains("yrs")) {
            // Year labels have no singular or plural switch: "yrs" always reads "years ago" and
            // "yr" always reads "year ago".
            String messageLabel = message.replace("yrs", "");
            setContentDescription(messageLabel + "years ago");
        }
        else if (message.contains("yr")) {
            String messageLabel = message.replace("yr", "");
            setContentDescription(messageLabel + "year ago");
        }
    }
}

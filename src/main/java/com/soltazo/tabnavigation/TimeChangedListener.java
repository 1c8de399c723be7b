/*
 * Writes the picked time into timeView in 12-hour form with an AM/PM suffix, then asks the profile
 * to refresh its quiet-time display.
 */
package com.soltazo.tabnavigation;

import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimeChangedListener implements TimePicker.OnTimeChangedListener {

    final TabProfile profile;

    private TextView timeView;

    public TimeChangedListener(TabProfile param, TextView timeView) {
        this.profile = param;

        this.timeView = timeView;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minuteOfHour) {

        String timeValue = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minuteOfHour);

        // Calendar.AM_PM is 0 for AM and 1 for PM. For example, 14:05 gives "02:05 PM", and
        // because hh shows hour 0 as 12, 0:30 gives "12:30 AM".
        int hour = calendar.get(Calendar.AM_PM);
        String timeOfDay = "AM";
        if (hour == 1) {
            timeOfDay = "PM";
        }
        timeValue = dateFormat.format(calendar.getTime()) + " " + timeOfDay;
        timeView.setText(timeValue);

        profile.updateQuietTimeDisplay(true);



    }
}

/*
 * Lets the user choose a location radius with a seek bar. Each progress change updates the label
 * and a pending value. When the drag ends, the value is saved to default shared preferences under
 * "user_geo_radius" and the summary text is refreshed.
 */
package com.soltazo;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

class SubGeoRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SubActivityView activity;
    final TextView radiusLabel;
    final Context context;
    final TextView radiusSummary;
    String radiusValue;

    SubGeoRadiusSeekListener(SubActivityView activity, TextView radiusLabel,
                             Context context, TextView radiusSummary) {
        this.activity = activity;
        this.radiusLabel = radiusLabel;
        this.context = context;
        this.radiusSummary = radiusSummary;
        radiusValue = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 0 is shown and stored as 1, so the saved radius is at least 1; there is no
        // upper clamp here.
        if (progress == 0)
            progress = 1;
        radiusLabel.setText(String.valueOf(progress));
        radiusValue = String.valueOf(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The activity's prefs field is reassigned to the default preferences at every drag end.
        activity.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The value stays null until the first progress change, so a drag ending before then saves
        // nothing.
        if (radiusValue != null) {
            activity.prefs.edit()
                    .putString("user_geo_radius", String.valueOf(radiusValue)).apply();
            // The number picks the plural form, so 1 and 5 can give different summary wording.
            radiusSummary.setText(activity.getResources()
                    .getQuantityString(R.plurals.pref_location_distance_summary,
                            Integer.parseInt(radiusValue)));
        }
    }
}

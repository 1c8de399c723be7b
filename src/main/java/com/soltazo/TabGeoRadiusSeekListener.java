/*
 * Seek bar listener for the location radius on the main tab screen. Progress updates the label and
 * a pending value. Releasing the bar writes the value as a string to "user_geo_radius" in default
 * shared preferences and updates the plural summary.
 */
package com.soltazo;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

class TabGeoRadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TabMainActivity activity;
    final Context context;
    final TextView radiusSummary;
    final TextView radiusLabel;
    String radiusValue;

    TabGeoRadiusSeekListener(TabMainActivity activity, TextView radiusLabel,
                             Context context, TextView radiusSummary) {
        this.activity = activity;
        this.radiusLabel = radiusLabel;
        this.context = context;
        this.radiusSummary = radiusSummary;
        radiusValue = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is clamped to the range 1 to 200: 0 becomes 1 and 250 becomes 200, so the label
        // and saved value stay in that range.
        if (progress < 1)
            progress = 1;
        if (progress > 200)
            progress = 200;
        radiusLabel.setText(String.valueOf(progress));
        radiusValue = String.valueOf(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // activity.preferences is reset to the default preferences each time a drag ends.
        activity.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The value stays null until the first progress change, so nothing is saved before then.
        if (radiusValue != null) {
            activity.preferences.edit()
                    .putString("user_geo_radius", String.valueOf(radiusValue)).apply();
            radiusSummary.setText(activity.getResources()
                    .getQuantityString(R.plurals.pref_location_distance_summary,
                            Integer.parseInt(radiusValue)));
        }
    }
}

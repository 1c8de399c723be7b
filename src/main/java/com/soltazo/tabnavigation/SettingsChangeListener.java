/*
 * On any shared preference change, whatever its key, redraws the trending panel's list and
 * re-registers alert tags for the panel's activity.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final TrendingTopicsPanel panel;


    SettingsChangeListener(TrendingTopicsPanel param) {
        this.panel = param;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        panel.trendingAdapter.notifyDataSetChanged();

        AlertTagsController controller = new AlertTagsController();
        controller.registerTags(panel.getActivity());
    }
}

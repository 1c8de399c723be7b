/*
 * On any shared preference change, whatever its key, redraws the whoa tab's list and re-registers
 * alert tags for the tab's activity.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final TabWhoa tab;

    PreferenceChangeListener(TabWhoa param) {
        this.tab = param;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        tab.whoaAdapter.notifyDataSetChanged();

        AlertTagsController controller = new AlertTagsController();
        controller.registerTags(tab.getActivity());
    }
}

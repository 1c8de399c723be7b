/*
 * On any shared-preference change, redraws the headlines list and re-registers alert tags for the
 * activity.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class TabHeadlinesPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final TabHeadlines headlines;

    TabHeadlinesPreferenceListener(TabHeadlines headlines) {
        this.headlines = headlines;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The adapter can still be null when a preference changes, so the redraw is skipped in
        // that case.
        if (headlines.adapter != null) {
            headlines.adapter.notifyDataSetChanged();
        }
        new AlertTagsController().registerTags(headlines.getActivity());
    }
}

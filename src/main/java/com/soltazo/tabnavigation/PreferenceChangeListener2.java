/*
 * On any shared preference change, whatever the key, refreshes the topics adapter and registers
 * alert tags again through a new AlertTagsController for the view's activity.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class PreferenceChangeListener2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SubFragmentAllTopicsView topicsView;

    PreferenceChangeListener2(final SubFragmentAllTopicsView view) {
        topicsView = view;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        this.topicsView.adapter.notifyDataSetChanged();

        new AlertTagsController().registerTags(this.topicsView.getActivity());
    }
}

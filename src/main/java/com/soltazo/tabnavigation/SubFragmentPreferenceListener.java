/*
 * Reacts to any shared-preference change for SubFragmentView. It redraws the topic header, or
 * fetches the topic by itemId when none is loaded yet, then refreshes the adapter and re-registers
 * alert tags for the activity.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class SubFragmentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SubFragmentView fragment;

    SubFragmentPreferenceListener(SubFragmentView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (fragment.topic != null) {
            fragment.setupTopicHeader(fragment.topic);
        }
        else {
            fragment.loadTopic(fragment.itemId);
        }
        fragment.adapter.notifyDataSetChanged();
        new AlertTagsController().registerTags(fragment.getActivity());
    }
}

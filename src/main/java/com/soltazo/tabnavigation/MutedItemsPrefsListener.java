/*
 * On every shared preference change, whatever the key, redraws the muted-items list and
 * re-registers alert tags against the fragment's activity.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class MutedItemsPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SubFragmentMutedItemsView fragment;

    MutedItemsPrefsListener(SubFragmentMutedItemsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        //force update ui
        fragment.adapter.notifyDataSetChanged();

        //refresh alert tags
        new AlertTagsController().registerTags(fragment.getActivity());
    }
}

/*
 * Reacts to every shared preference change, whatever the key, by redrawing the deep-link fragment
 * and re-registering alert tags against its activity.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class DeepLinkPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SubFragmentDeepLinkView fragment;

    DeepLinkPrefsListener(SubFragmentDeepLinkView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        //force update ui
        if (fragment.topicItem != null) {
            // Reapplying the current topic lets topic-dependent UI pick up the new preferences.
            // When there is no topic yet, only the list redraws.
            fragment.applyTopic(fragment.topicItem);
        }
        fragment.adapter.notifyDataSetChanged();

        //refresh alert tags
        new AlertTagsController().registerTags(fragment.getActivity());
    }
}

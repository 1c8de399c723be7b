/*
 * On any shared-preference change, reapplies the current topic to the push-item view if one is
 * set, refreshes its adapter and re-registers alert tags. Unlike the sub-fragment listener, it
 * never fetches a missing topic.
 */
package com.soltazo.tabnavigation;

import android.content.SharedPreferences;

import com.soltazo.AlertTagsController;

class SubFragmentPushItemPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    final SubFragmentPushItemView pushItemView;

    SubFragmentPushItemPreferenceListener(SubFragmentPushItemView pushItemView) {
        this.pushItemView = pushItemView;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (pushItemView.topic != null) {
            pushItemView.setTopic(pushItemView.topic);
        }
        pushItemView.adapter.notifyDataSetChanged();
        new AlertTagsController().registerTags(pushItemView.getActivity());
    }
}

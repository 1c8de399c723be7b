package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.customviews.CustomPopups;

class TopicMuteClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final String topic;
    final AdapterViewHolderStruct holder;
    /**
     * Stored as the topic's value when it is muted.
     */
    final int count;

    TopicMuteClickListener(BreakingNewsTabViewAdapter adapter, String topic, AdapterViewHolderStruct holder, int count) {
        this.adapter = adapter;
        this.topic = topic;
        this.holder = holder;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        // display popup notification for given item
        CustomPopups mutePopup = new CustomPopups(adapter.context);
        // Shown before the state toggles, so it appears on both mute and unmute.
        mutePopup.showMutedPopup(topic);

        // get status for item in muted shared preferences
        if (adapter.mutedPrefs.contains(topic)) {
            // item was already muted so remove item and set regular alt text
            adapter.mutedPrefs.edit().remove(topic).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(2131296469));
            Global.tracker.sendEvent("MainFeed", "TopicUnmuted", topic, 0);
        } else {
            // item was not muted, so add it to shared memory and set muted alt text
            adapter.mutedPrefs.edit().putInt(topic, count).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(2131296474));
            Global.tracker.sendEvent("MainFeed", "TopicMuted", topic, 0);

            // Only muting is reported here; unmuting goes to the tracker alone.
            AnalyticsHelper.trackEvent("TopicMuted", adapter.context);
        }
    }
}

/*
 * Toggles a watchlist topic's mute state from its mute button. The topic's key in mutedPrefs is
 * the state: a click removes the key to unmute, or stores the topic's sort order to mute. It then
 * sets the button's description and sends a tracker event whose category and action come from
 * resources.
 */
package com.soltazo.tabviewadapters;

import android.view.View;
import android.widget.TextView;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;

class TopicMuteListener implements View.OnClickListener {

    //reference to adapter
    final WatchlistCustomAdapter adapter;
    //fields
    final String topicName;
    final TextView textView;

    //constructor
    TopicMuteListener(WatchlistCustomAdapter customAdapter, String name, TextView muteButton) {
        adapter = customAdapter;
        topicName = name;
        textView = muteButton;
    }

    @Override
    public void onClick(View v) {
        // Only the presence of the key is tested, so any stored value counts as muted.
        if (adapter.mutedPrefs.contains(topicName)) {  //Unmute this topic
            adapter.mutedPrefs.edit().remove(topicName).apply();
            textView.setContentDescription(adapter.context.getResources().getString(R.string.unsaveButtonDescription));
            Global.tracker.sendEvent(adapter.context.getResources().getString(R.string.evt_category),
                    adapter.context.getResources().getString(R.string.evt_action_unmute_topic),
                    "", 1);
        } else { //Mute this topic
            // Muting reads trendingTopics, so topicName must be present there. Its topic id is
            // stored.
            adapter.mutedPrefs.edit().putInt(topicName, adapter.trendingTopics.get(topicName).getSortOrder()).apply();
            textView.setContentDescription(adapter.context.getResources().getString(R.string.saveButtonDescription));
            Global.tracker.sendEvent(adapter.context.getResources().getString(R.string.evt_category),
                    adapter.context.getResources().getString(R.string.evt_action_mute_topic),
                    "", 1);
            // Only muting also reports to AnalyticsHelper; unmuting goes to the tracker alone.
            AnalyticsHelper.trackEvent("TopicMuted", adapter.context);
        }
    }

}

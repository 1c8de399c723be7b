/*
 * Toggles a topic's mute state from a related-topics card. The child adapter's mutedPrefs stores
 * muted topics keyed by name. A click removes an existing key, or adds one holding the given
 * value. It then updates the description on the clicked view itself and sends a tracker event.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;

class RelatedTopicMuteListener implements View.OnClickListener {

    //reference to adapter
    final RelatedTopicsChildAdapter adapter;
    //fields
    final String topicName;
    final AdapterViewHolderStruct holder;
    final int value;

    //constructor
    RelatedTopicMuteListener(RelatedTopicsChildAdapter childAdapter, String name, AdapterViewHolderStruct vHolder, int mediaHeight) {
        adapter = childAdapter;
        topicName = name;
        holder = vHolder;
        value = mediaHeight;
    }

    @Override
    public void onClick(View view) {
        if (adapter.mutedPrefs.contains(topicName)) { //Unmute
            adapter.mutedPrefs.edit().remove(topicName).apply();
            // Unlike the feed mute handlers, the description goes on the clicked view rather than
            // on a holder field, and no confirmation popup is shown.
            view.setContentDescription(adapter.context.getResources().getString(R.string.saveButtonDescription)); //Saved
            //Track topic unmuted
            Global.tracker.sendEvent("PermalinkHeadline", "TopicUnmuted", topicName, 0);
        } else {
            adapter.mutedPrefs.edit().putInt(topicName, value).apply();
            view.setContentDescription(adapter.context.getResources().getString(R.string.unsaveButtonDescription)); //Not Saved
            //Track topic muted
            Global.tracker.sendEvent("PermalinkHeadline", "TopicMuted", topicName, 0);
            AnalyticsHelper.trackEvent("TopicMuted", adapter.context);
        }
    }
}

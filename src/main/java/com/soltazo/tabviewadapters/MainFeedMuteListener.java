/*
 * Toggles whether a topic is muted from a breaking-news feed row. The adapter's mutedPrefs holds
 * the mute state keyed by topic name. A click removes the key if it is present, or stores the
 * given value under it if it is absent. It then updates the row's save control description to
 * match and reports the change to the tracker.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.customviews.CustomPopups;

class MainFeedMuteListener implements View.OnClickListener {

    //reference to adapter
    final BreakingNewsTabViewAdapter adapter;
    //fields
    final String topicName;
    final AdapterViewHolderStruct holder;
    final int value;

    //constructor
    MainFeedMuteListener(BreakingNewsTabViewAdapter feedAdapter, String name, AdapterViewHolderStruct vHolder, int mediaHeight) {
        adapter = feedAdapter;
        topicName = name;
        holder = vHolder;
        value = mediaHeight;
    }

    @Override
    public void onClick(View view) {
        CustomPopups popups = new CustomPopups(adapter.context);
        // The popup is shown before the state check, so it appears for both mute and unmute.
        popups.showMutedPopup(topicName); //Show confirmation
        if (adapter.mutedPrefs.contains(topicName)) { //Unmute
            adapter.mutedPrefs.edit().remove(topicName).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(R.string.saveButtonDescription)); //Saved
            //Track topic unmuted on the main feed
            Global.tracker.sendEvent("MainFeed", "TopicUnmuted", topicName, 0);
        } else {  //Else mute
            // The value stored is the constructor's mediaHeight argument; only the presence of the
            // key decides the mute state here.
            adapter.mutedPrefs.edit().putInt(topicName, value).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(R.string.unsaveButtonDescription)); //Not Saved
            //Track topic muted on the main feed
            Global.tracker.sendEvent("MainFeed", "TopicMuted", topicName, 0);
            AnalyticsHelper.trackEvent("TopicMuted", adapter.context);
        }
    }

}

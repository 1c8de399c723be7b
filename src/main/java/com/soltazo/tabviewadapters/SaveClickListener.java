/*
 * Toggles a topic's mute state from a regular feed row of the fragment adapter. It shows the muted
 * popup, then flips the topic's key in mutedPrefs and updates the row's save control description.
 * It also sends a tracker event whose category comes from a string resource.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.customviews.CustomPopups;

class SaveClickListener implements View.OnClickListener {

    //reference to adapter
    final FragmentViewAdapter adapter;
    //fields
    final String topicName;
    final AdapterViewHolderStruct holder;
    final int value;

    //constructor
    SaveClickListener(FragmentViewAdapter feedAdapter, String name, AdapterViewHolderStruct vHolder, int mediaHeight) {
        adapter = feedAdapter;
        topicName = name;
        holder = vHolder;
        value = mediaHeight;
    }

    @Override
    public void onClick(View view) {
        CustomPopups popups = new CustomPopups(adapter.context);
        popups.showMutedPopup(topicName); //Show confirmation
        // Presence of the key is the mute state: present means muted, so this branch unmutes by
        // removing the key.
        if (adapter.mutedPrefs.contains(topicName)) { //Unmute
            adapter.mutedPrefs.edit().remove(topicName).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(R.string.saveButtonDescription)); //Saved
            //Track topic unmuted
            Global.tracker.sendEvent(adapter.context.getResources().getString(R.string.evt_regular_view), "TopicUnmuted", topicName, 0);
        } else {  //Else mute
            // The stored int is the mediaHeight passed to the constructor; the mute check only
            // looks at the key.
            adapter.mutedPrefs.edit().putInt(topicName, value).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(R.string.unsaveButtonDescription)); //Not Saved
            //Track topic muted
            Global.tracker.sendEvent(adapter.context.getResources().getString(R.string.evt_regular_view), "TopicMuted", topicName, 0);
            AnalyticsHelper.trackEvent("TopicMuted", adapter.context);
        }
    }

}

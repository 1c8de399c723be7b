/*
 * One-way unmute for a watchlist topic: a click removes the topic from mutedPrefs and sends an
 * unmute tracker event. It does nothing if the topic is not muted.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;

class TopicMuteToggleListener implements View.OnClickListener {

    //reference to adapter
    final WatchlistCustomAdapter adapter;
    //fields
    final String topicName;

    //constructor
    TopicMuteToggleListener(WatchlistCustomAdapter customAdapter, String name) {
        adapter = customAdapter;
        topicName = name;
    }

    @Override
    public void onClick(View v) {
        // Unlike TopicMuteListener, there is no mute branch here and no button description to
        // update.
        if (adapter.mutedPrefs.contains(topicName)) {  //Pop this muted topic
            adapter.mutedPrefs.edit().remove(topicName).apply();
            Global.tracker.sendEvent(adapter.context.getResources().getString(R.string.evt_category),
                    adapter.context.getResources().getString(R.string.evt_action_unmute_topic),
                    "", 1);
        }
    }

}

/*
 * Toggles alerting for a watchlist topic. When alertPrefs has the topic, it removes the topic's id
 * string from the adapter's topicNames and the key from alertPrefs. Otherwise it hands off to
 * subscribeTopic. Either way, the headline view's description is set to match.
 */
package com.soltazo.tabviewadapters;

import android.content.SharedPreferences;
import android.view.View;

import com.soltazo.R;

class TopicAlertToggleListener implements View.OnClickListener {

    //reference to adapter
    final WatchlistCustomAdapter adapter;
    //fields
    final String topicName;
    final WatchlistViewHolder holder;

    //constructor
    TopicAlertToggleListener(WatchlistCustomAdapter customAdapter, String name, WatchlistViewHolder wHolder) {
        adapter = customAdapter;
        topicName = name;
        holder = wHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.alertPrefs.contains(topicName)) { //If already set, then unalert
            // topicIds must map this name, or the get(...).toString() call throws before the
            // preference is removed.
            adapter.topicNames.remove(adapter.topicIds.get(topicName).toString());
            SharedPreferences.Editor sp = adapter.alertPrefs.edit();
            sp.remove(topicName);
            sp.apply();
            holder.headlineView.setContentDescription(adapter.context.getResources().getString(R.string.alertButtonDescription));

        } else if (!adapter.alertPrefs.contains(topicName)) { //Else Alert
            adapter.subscribeTopic(topicName);
            holder.headlineView.setContentDescription(adapter.context.getResources().getString(R.string.unalertButtonDescription));
        }

    }

}

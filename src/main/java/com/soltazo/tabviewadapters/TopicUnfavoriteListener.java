/*
 * Unfavorite handler for a watchlist topic: it marks the favorite button not subscribed and
 * removes the topic from both the adapter's alertPrefs and its favoritedPrefs.
 */
package com.soltazo.tabviewadapters;

import android.view.View;
import android.widget.TextView;

import com.soltazo.Global;
import com.soltazo.R;

class TopicUnfavoriteListener implements View.OnClickListener {

    //reference to adapter
    final WatchlistCustomAdapter adapter;
    //fields
    final TextView textView;
    final String topicName;

    //constructor
    TopicUnfavoriteListener(WatchlistCustomAdapter customAdapter, TextView favButton, String name) {
        adapter = customAdapter;
        textView = favButton;
        topicName = name;
    }

    @Override
    public void onClick(View v) {
        textView.setContentDescription(adapter.context.getResources().getString(R.string.notSubscribedButtonDescription));
        // Only removing an alert sends a tracker event, using the alert action string; removing a
        // favorite is silent.
        if (adapter.alertPrefs.contains(topicName)) {  //Pop this alerting topic
            adapter.alertPrefs.edit().remove(topicName).apply();
            Global.tracker.sendEvent(adapter.context.getResources().getString(R.string.evt_category),
                    adapter.context.getResources().getString(R.string.evt_action_alert),
                    "", 1);

        }
        // This is independent of the alert check, so a favorite with no alert is also cleared.
        if (adapter.favoritedPrefs.contains(topicName)) { //And pop this favorited topic too...
            adapter.favoritedPrefs.edit().remove(topicName).apply(); //Set proper fav setting
        }

    }

}

package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.FeedItem;

/**
 * Adds the topic to the favorites and shows the watchlist popup for the item's first topic
 */
class WatchlistPinClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final String topic;
    final int count;
    final FeedItem item;

    WatchlistPinClickListener(BreakingNewsTabViewAdapter adapter, String topic, int count, FeedItem item) {
        this.adapter = adapter;
        this.topic = topic;
        this.count = count;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // store item in favorites list as topic id integer value
        adapter.favoritedPrefs.edit().putInt(topic, count).apply();

        // The favorite is stored even when the popup is suppressed; only "not_set" or "true", in
        // any case, show it.
        if (adapter.notificationsSupported.equalsIgnoreCase("not_set") ||
                adapter.notificationsSupported.equalsIgnoreCase("true")) {
            // Unlike WatchlistClickListener, this passes the item's first topic and a true flag.
            new WatchlistPopup(adapter.context, item.getFirstTopic(), true);
        }
    }
}

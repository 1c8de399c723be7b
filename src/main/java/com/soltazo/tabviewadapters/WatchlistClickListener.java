/*
 * Adds a topic to the favorites preferences with its score, then shows the watchlist popup for the
 * item. The popup is shown only when notifications are "not_set" or "true", case ignored.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TrendingTopicItem;

class WatchlistClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final String topic;
    final int score;
    final FeedItem item;

    WatchlistClickListener(BreakingNewsTabViewAdapter adapter, String topic, int score, FeedItem item) {
        this.adapter = adapter;
        this.topic = topic;
        this.score = score;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // store item in favorites list as topic id integer value
        adapter.favoritedPrefs.edit().putInt(topic, score).apply();

        if (adapter.notificationsSupported.equalsIgnoreCase("not_set") || adapter.notificationsSupported.equalsIgnoreCase("true")) {
            // The item is cast to TrendingTopicItem, so any row using this listener must carry one
            // when the popup is shown.
            new WatchlistPopup(adapter.context, (TrendingTopicItem) item, false);
        }
    }
}

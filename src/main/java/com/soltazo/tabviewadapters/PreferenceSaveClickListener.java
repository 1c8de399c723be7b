/*
 * Click handler that writes one integer under a topic key into the adapter's favorited
 * preferences. It then shows a watchlist popup for the sub-topic picked from the feed item by
 * subIndex, but only when the adapter's notification setting allows it.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.FeedItem;

class PreferenceSaveClickListener implements View.OnClickListener {
    final String topic;
    final int value;
    final FeedItem item;
    final int subIndex;
    final FragmentViewAdapter adapter;

    PreferenceSaveClickListener(FragmentViewAdapter adapter, String str, int i, FeedItem item, int subIndex) {
        this.adapter = adapter;
        this.topic = str;
        this.value = i;
        this.item = item;
        this.subIndex = subIndex;
    }

    @Override
    public void onClick(View v) {
        this.adapter.favoritedPrefs.edit().putInt(this.topic, this.value).apply();
        // The popup runs only for "not_set" or "true", in any letter case. Any other setting value
        // skips the popup. The preference write above happens in every case.
        if (this.adapter.notificationsSupported.equalsIgnoreCase("not_set") || this.adapter.notificationsSupported.equalsIgnoreCase("true")) {
            new WatchlistPopup(this.adapter.context, this.item.pickTopic(this.subIndex), true);
        }
    }
}

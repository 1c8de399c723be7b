/*
 * Click handler that adds a topic to the watchlist. It stores watchValue under the topic key in
 * the favorited preferences and updates the follow button's accessibility text. It builds a
 * WatchlistPopup for the item unless notifications are marked as unsupported.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.R;
import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TopicItem;

class WatchlistClickListener2 implements View.OnClickListener {
    final FragmentViewAdapter adapter;
    final String topicKey;
    final int watchValue;
    final AdapterViewHolderStruct holder;
    final FeedItem item;

    WatchlistClickListener2(FragmentViewAdapter adapter, String topicKey, int watchValue,
                            AdapterViewHolderStruct holder, FeedItem item) {
        this.adapter = adapter;
        this.topicKey = topicKey;
        this.watchValue = watchValue;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Not a toggle: each click writes the key again, overwriting any earlier value.
        adapter.favoritedPrefs.edit().putInt(topicKey, watchValue).apply();
        holder.followButton.setContentDescription(adapter.context.getResources().getString(R.string.accessibility_watch_on));

        // Compared ignoring case; only "not_set" or "true" leads to the popup, and any other value
        // skips it.
        if (adapter.notificationsSupported.equalsIgnoreCase("not_set") ||
                adapter.notificationsSupported.equalsIgnoreCase("true")) {
            // The item must be a TopicItem here, or the cast throws ClassCastException. The new
            // popup is not kept by this listener.
            new WatchlistPopup(adapter.context, (TopicItem) item, true);
        }
    }
}

/*
 * Follow handler on a related-topics card. It stores the topic in the child adapter's
 * favoritePrefs and marks the follow button as subscribed. When notification support is not_set or
 * true, it also opens a WatchlistPopup for the item.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.R;
import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.FeedItem;
import com.soltazo.items.TopicItem;

class TopicAlertListener implements View.OnClickListener {

    //reference to adapter
    final RelatedTopicsChildAdapter adapter;
    //fields
    final String topicName;
    final int value;
    final AdapterViewHolderStruct holder;
    final FeedItem item;

    //constructor
    TopicAlertListener(RelatedTopicsChildAdapter childAdapter, String name, int mediaHeight, AdapterViewHolderStruct vHolder, FeedItem feedItem) {
        adapter = childAdapter;
        topicName = name;
        value = mediaHeight;
        holder = vHolder;
        item = feedItem;
    }

    @Override
    public void onClick(View view) {
        adapter.favoritePrefs.edit().putInt(topicName, value).apply(); //add to favorites

        holder.followButton.setContentDescription(adapter.context.getResources().getString(R.string.subscribedButtonDescription));

        // The comparison ignores case, so TRUE or Not_Set also open the popup. Any other value,
        // such as false, only records the favorite.
        if (adapter.notificationSupport.equalsIgnoreCase("not_set") || adapter.notificationSupport.equalsIgnoreCase("true")) {
            // The cast requires the feed item to be a TopicItem whenever this popup is opened.
            WatchlistPopup watchlistPopup = new WatchlistPopup(adapter.context, (TopicItem) item, true);
        }
    }

}

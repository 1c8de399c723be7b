/*
 * Subscribe handler for a pushed-topic row: it records the topic in favoritedPrefs, keyed by
 * getTitle2() with the push id as value, then opens a WatchlistPopup for the item.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.controls.WatchlistPopup;
import com.soltazo.items.TopicPushItem;

class PushSubscribeClickListener implements View.OnClickListener {

    //reference to adapter
    final FragmentViewAdapter adapter;
    //fields
    final TopicPushItem item;

    //constructor
    PushSubscribeClickListener(FragmentViewAdapter feedAdapter, TopicPushItem pushItem) {
        adapter = feedAdapter;
        item = pushItem;
    }

    @Override
    public void onClick(View view) {
        // intValue() is called on the push id, so a null id would throw here, before the popup
        // opens.
        adapter.favoritedPrefs.edit().putInt(item.getTitle2(), item.getPushId().intValue()).apply(); //add to favorites
        WatchlistPopup watchlistPopup = new WatchlistPopup(adapter.context, item, true);
    }
}

/*
 * Swap-list click handler that first drops the topic's entry, keyed by its title, from the
 * alertTopics preferences. It then passes the topic's slug and its getRank2() value to the
 * adapter's saveAlertSetting, together with the adapter's enabled flag.
 */
package com.soltazo.tabviewadapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.soltazo.items.TopicItem;

class SwapItemClickListener implements View.OnClickListener {

    //reference to adapter
    final SwapListAdapter adapter;
    //fields
    final TopicItem item;

    //constructor
    SwapItemClickListener(SwapListAdapter swapListAdapter, TopicItem topicItem) {
        adapter = swapListAdapter;
        item = topicItem;
    }

    @Override
    public void onClick(View view) {

        // The alertTopics file is opened directly through the adapter's context rather than
        // through a preferences field on the adapter.
        SharedPreferences.Editor e = adapter.context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE).edit();
        e.remove(item.getTitle());
        e.apply();

        int alertId = item.getRank2();

        adapter.saveAlertSetting(adapter.context, item.getSlug(), alertId, adapter.enabled);

    }

}

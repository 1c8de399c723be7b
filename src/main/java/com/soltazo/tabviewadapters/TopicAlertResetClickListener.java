/*
 * Resets a topic's follow state on tap by removing it from the alert preferences and then from the
 * favorites preferences. Each removal updates the follow text's content description. The unalert
 * tracker event fires only if the topic was alerted, and a topic in neither store is left
 * untouched.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;

class TopicAlertResetClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final String topic;
    final AdapterViewHolderStruct holder;

    TopicAlertResetClickListener(BreakingNewsTabViewAdapter adapter, String topic, AdapterViewHolderStruct holder) {
        this.adapter = adapter;
        this.topic = topic;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // item was already alerted so remove item and alert text
        if (adapter.alertPrefs.contains(topic)) {
            // clear item from alerts list
            adapter.alertPrefs.edit().remove(topic).apply();
            holder.followText.setContentDescription(adapter.context.getResources().getString(2131296467));
            Global.tracker.sendEvent("FeedView", "TopicUnalerted", topic, 0);
        }

        // clear item from favorites list if needed
        if (adapter.favoritedPrefs.contains(topic)) {
            adapter.favoritedPrefs.edit().remove(topic).apply();
            // This runs after the alert branch, so when both existed the favorites description
            // overrides the alert one.
            holder.followText.setContentDescription(adapter.context.getResources().getString(2131296473));
        }
    }
}

/*
 * Removes a topic from both the alert and favorites preferences when tapped, updating the follow
 * text's content description after each removal. Each store is checked on its own, so a topic held
 * in only one store is still cleared there. The unalert event is sent only when an alert existed.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;

class TopicAlertClearClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final String topic;
    final AdapterViewHolderStruct holder;

    TopicAlertClearClickListener(BreakingNewsTabViewAdapter adapter, String topic, AdapterViewHolderStruct holder) {
        this.adapter = adapter;
        this.topic = topic;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // clear item from alerts list if needed
        if (adapter.alertPrefs.contains(topic)) {
            adapter.alertPrefs.edit().remove(topic).apply();
            holder.followText.setContentDescription(adapter.context.getResources().getString(2131296467));
            Global.tracker.sendEvent("FeedView", "TopicUnalerted", topic, 0);
        }

        // clear item from favorites list if needed
        if (adapter.favoritedPrefs.contains(topic)) {
            adapter.favoritedPrefs.edit().remove(topic).apply();
            // If both stores held the topic, this description is the one that remains, since it is
            // set last.
            holder.followText.setContentDescription(adapter.context.getResources().getString(2131296473));
        }
    }
}

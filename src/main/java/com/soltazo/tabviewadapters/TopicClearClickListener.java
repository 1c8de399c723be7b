/*
 * Click handler that removes one topic key from the adapter's alert preferences and then from its
 * favorited preferences. It updates the holder's follow-text content description after each
 * removal it makes. Only the alert removal is reported to analytics, as a TopicUnalerted event.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;

class TopicClearClickListener implements View.OnClickListener {
    final String topic;
    final AdapterViewHolderStruct holder;
    final FragmentViewAdapter adapter;

    TopicClearClickListener(FragmentViewAdapter adapter, String str, AdapterViewHolderStruct holder) {
        this.adapter = adapter;
        this.topic = str;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Each store is checked with contains first, so a topic missing from a store causes no
        // write, no description change and no analytics event for that store.
        if (this.adapter.alertPrefs.contains(this.topic)) {
            this.adapter.alertPrefs.edit().remove(this.topic).apply();
            this.holder.followText.setContentDescription(this.adapter.context.getResources().getString(R.string.unfavorited_topic));
            Global.analytics.trackEvent("FeedView", "TopicUnalerted", this.topic, 0);
        }
        // This check is separate from the alert branch, not an else. A topic held in both stores
        // loses both entries, and the description set in this branch is the one left on the view.
        if (this.adapter.favoritedPrefs.contains(this.topic)) {
            this.adapter.favoritedPrefs.edit().remove(this.topic).apply();
            this.holder.followText.setContentDescription(this.adapter.context.getResources().getString(R.string.favorited_topic));
        }
    }
}

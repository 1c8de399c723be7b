/*
 * Click handler that stops alerts for a topic on a permalink headline. It removes the topic key
 * from both the alert and the favorited preference stores, sending a tracker event only for the
 * alert removal.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;

class PermalinkUnalertClickListener implements View.OnClickListener {
    final FragmentViewAdapter adapter;
    final AdapterViewHolderStruct holder;
    final String topicKey;

    PermalinkUnalertClickListener(FragmentViewAdapter adapter, AdapterViewHolderStruct holder, String topicKey) {
        this.adapter = adapter;
        this.holder = holder;
        this.topicKey = topicKey;
    }

    @Override
    public void onClick(View view) {
        // Set on every click, and on the holder's follow button rather than the clicked view, even
        // when neither key was present.
        holder.followButton.setContentDescription(adapter.context.getResources().getString(R.string.accessibility_watch_finish));
        if (adapter.alertPrefs.contains(topicKey)) {
            adapter.alertPrefs.edit().remove(topicKey).apply();

            Global.tracker.sendEvent("PermalinkHeadline", "TopicUnalerted", topicKey, 0);

        }
        // Removed without any tracker event, and independently of whether an alert key existed.
        if (adapter.favoritedPrefs.contains(topicKey))
            adapter.favoritedPrefs.edit().remove(topicKey).apply();
    }
}

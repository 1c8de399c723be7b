/*
 * Click handler that toggles mute for one topic on a permalink headline. The muted
 * SharedPreferences store is the state: the topic is muted exactly when its key is present. Each
 * click removes or adds the key, updates the clicked view's accessibility text and sends a tracker
 * event.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;

class PermalinkMuteClickListener implements View.OnClickListener {
    final FragmentViewAdapter adapter;
    final String topicKey;
    final AdapterViewHolderStruct holder;
    final int muteValue;

    PermalinkMuteClickListener(FragmentViewAdapter adapter, String topicKey,
                               AdapterViewHolderStruct holder, int muteValue) {
        this.adapter = adapter;
        this.topicKey = topicKey;
        this.holder = holder;
        this.muteValue = muteValue;
    }

    @Override
    public void onClick(View view) {
        // The stored value is never read here; only whether the key exists decides the branch.
        if (adapter.mutedPrefs.contains(topicKey)) {
            adapter.mutedPrefs.edit().remove(topicKey).apply();
            view.setContentDescription(adapter.context.getResources().getString(R.string.accessibility_mute_on));

            Global.tracker.sendEvent("PermalinkHeadline", "TopicUnmuted", topicKey, 0);
        } else {
            // muteValue, fixed when the listener was built, is the value kept under the topic key.
            adapter.mutedPrefs.edit().putInt(topicKey, muteValue).apply();
            view.setContentDescription(adapter.context.getResources().getString(R.string.accessibility_mute_off));

            Global.tracker.sendEvent("PermalinkHeadline", "TopicMuted", topicKey, 0);
            // The extra analytics call happens only when muting, not when unmuting.
            AnalyticsHelper.trackEvent("TopicMuted", adapter.context);
        }
    }
}

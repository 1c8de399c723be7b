/*
 * Click handler that toggles mute for a topic push row, using the item's title2 as the preference
 * key. When muting, the item's push id is stored; when unmuting, the key is removed. A popup
 * naming the topic is shown either way.
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.customviews.CustomPopups;
import com.soltazo.items.TopicPushItem;

class TopicMuteClickListener2 implements View.OnClickListener {
    final FragmentViewAdapter adapter;
    final TopicPushItem item;
    final AdapterViewHolderStruct holder;

    TopicMuteClickListener2(FragmentViewAdapter adapter, TopicPushItem item, AdapterViewHolderStruct holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no title there is no key, so the click does nothing: no popup and no preference
        // change.
        if (item.getTitle2() == null || item.getTitle2().isEmpty())
            return;

        // The muted popup is shown before the state check, so it also appears when the click
        // unmutes.
        CustomPopups popups = new CustomPopups(adapter.context);
        popups.showMutedPopup(item.getTitle2());

        if (adapter.mutedPrefs.contains(item.getTitle2())) {
            adapter.mutedPrefs.edit().remove(item.getTitle2()).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(R.string.accessibility_mute_on));
            Global.tracker.sendEvent("TopicPushItem View", "TopicUnmuted", item.getTitle2(), 0);
        } else {
            // Key presence marks the mute; the push id is kept as the value and is narrowed to
            // int.
            adapter.mutedPrefs.edit().putInt(item.getTitle2(), item.getPushId().intValue()).apply();
            holder.saveText.setContentDescription(adapter.context.getResources().getString(R.string.accessibility_mute_off));
            Global.tracker.sendEvent("TopicPushItem View", "TopicMuted", item.getTitle2(), 0);
            AnalyticsHelper.trackEvent("TopicMuted", adapter.context);
        }

    }
}

/*
 * Handles a tap that adds a whoa: it submits the whoa through the controller, marks the state as
 * whoaed and shows the count label for position + 1. For now, popular and ad items it also
 * animates the info row to its expanded margin, and the nearby row too when the item is nearby. It
 * then stores the key in whoaPrefs, switches whoaedView's accessibility text to the remove
 * wording, and reports the add to the tracker, AnalyticsHelper and countUpdate.
 */
package com.soltazo.controls;

import android.view.View;

import com.soltazo.AnalyticsHelper;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PopularItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;

class WhoaAddClickListener implements View.OnClickListener {
    final WhoaController controller;
    final FeedItem item;
    final AdapterViewHolderStruct holder;
    final int position;
    final String key;
    WhoaAddClickListener(WhoaController controller, FeedItem item, AdapterViewHolderStruct holder, int position, String key) { this.controller = controller; this.item = item; this.holder = holder; this.position = position; this.key = key; }

    @Override
    public void onClick(View view) {
        controller.submitWhoa(item, holder);
        controller.updateWhoaState(true, true);
        // Position is zero-based, so position 0 shows the label for 1.
        holder.shareText.setText(WhoaController.buildCountLabel(position + 1));

        if (item instanceof NowItem || item instanceof PopularItem || item instanceof AdFeedItem) {
            BottomMarginAnimation animation = new BottomMarginAnimation(controller, holder.infoLayout, 400, true, 80);
            holder.infoLayout.startAnimation(animation);

            if (controller.isNearby(item)) {
                BottomMarginAnimation nearbyAnimation = new BottomMarginAnimation(controller, holder.nearbyLayout, 400, true, 80);
                holder.nearbyLayout.startAnimation(nearbyAnimation);
            }
        }

        // The key is stored as its own value; WhoaRemoveClickListener deletes this same key.
        controller.whoaPrefs.edit().putString(key, key).apply();
        controller.whoaedView.setContentDescription(controller.context.getResources().getString(R.string.whoa_remove));
        Global.tracker.sendEvent("WhoaInteraction", "Whoa Added", "", 1);
        controller.countUpdate.addWhoa(key);

        AnalyticsHelper.trackEvent("WhoaAdded", controller.context);
    }
}

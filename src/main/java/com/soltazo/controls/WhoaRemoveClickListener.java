/*
 * Handles a tap that removes a whoa, mirroring the add listener: it marks the state as not whoaed
 * and, for now, popular and ad items, collapses the info row, plus the nearby row when the item is
 * nearby. It then deletes the key from whoaPrefs, sets whoaView's accessibility text to the add
 * wording, and reports the removal to the tracker and countUpdate.
 */
package com.soltazo.controls;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.items.AdFeedItem;
import com.soltazo.items.FeedItem;
import com.soltazo.items.NowItem;
import com.soltazo.items.PopularItem;
import com.soltazo.tabviewadapters.AdapterViewHolderStruct;

class WhoaRemoveClickListener implements View.OnClickListener {
    final WhoaController controller;
    final FeedItem item;
    final AdapterViewHolderStruct holder;
    final String key;
    WhoaRemoveClickListener(WhoaController controller, FeedItem item, AdapterViewHolderStruct holder, String key) { this.controller = controller; this.item = item; this.holder = holder; this.key = key; }

    @Override
    public void onClick(View view) {
        // Unlike adding, nothing goes through submitWhoa, the count label is left unchanged, and
        // no AnalyticsHelper event fires.
        controller.updateWhoaState(false, true);

        if (item instanceof NowItem || item instanceof PopularItem || item instanceof AdFeedItem) {
            BottomMarginAnimation animation = new BottomMarginAnimation(controller, holder.infoLayout, 400, false, 80);
            holder.infoLayout.startAnimation(animation);

            if (controller.isNearby(item)) {
                BottomMarginAnimation nearbyAnimation = new BottomMarginAnimation(controller, holder.nearbyLayout, 400, false, 80);
                holder.nearbyLayout.startAnimation(nearbyAnimation);
            }
        }

        controller.whoaPrefs.edit().remove(key).apply();
        controller.whoaView.setContentDescription(controller.context.getResources().getString(R.string.whoa_add));
        Global.tracker.sendEvent("WhoaInteraction", "Whoa Removed", "", 1);
        controller.countUpdate.removeWhoa(key);
    }
}

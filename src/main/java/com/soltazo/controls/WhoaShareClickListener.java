/*
 * Shares a feed item's body through ShareController, passing the permalink when present or the
 * summary otherwise and "headline" as the third argument, then logs the share under the feed tab's
 * name.
 */
package com.soltazo.controls;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.items.FeedItem;

class WhoaShareClickListener implements View.OnClickListener {
    final WhoaController controller;
    final FeedItem item;
    WhoaShareClickListener(WhoaController controller, FeedItem item) { this.controller = controller; this.item = item; }
    @Override
    public void onClick(View v) {
        ShareController shareController = new ShareController(controller.context);
        // A null or empty permalink falls back to the summary.
        String target = (item.getPermalink() != null && item.getPermalink().length() > 0) ? item.getPermalink() : item.getSummary();
        shareController.share(item.getBody(), target, "headline");
        Global.tracker.sendEvent(controller.context.getResources().getString(R.string.str_tab_feed), "Share Item Clicked", "", 1);
    }
}

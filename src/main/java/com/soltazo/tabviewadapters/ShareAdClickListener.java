/*
 * Shares an ad and logs the share. The text is the ad body followed by a string resource. The link
 * is the share URL when it is non-empty, otherwise the summary. The tracker label always carries
 * the sort order and adds the first topic id only when it is positive, so a sort order of 7 with
 * topic 12 gives "Id: 7 TopicId: 12".
 */
package com.soltazo.tabviewadapters;

import android.view.View;

import com.soltazo.Global;
import com.soltazo.controls.ShareController;
import com.soltazo.items.AdFeedItem;

class ShareAdClickListener implements View.OnClickListener {
    final BreakingNewsTabViewAdapter adapter;
    final AdFeedItem adItem;

    ShareAdClickListener(BreakingNewsTabViewAdapter adapter, AdFeedItem adItem) {
        this.adapter = adapter;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {
        ShareController sCont = new ShareController(adapter.context);
        String txt = "";

        if (adItem.getShareUrl() != null && adItem.getShareUrl().length() > 0) {
            txt = adItem.getShareUrl();
        } else {
            txt = adItem.getSummary();
        }

        sCont.share(adItem.getBody() + adapter.context.getString(2131296735), txt, "headline");
        String label = "Id: " + adItem.getSortOrder().toString();

        if (adItem.getFirstTopicId() > 0) {
            label += " TopicId: " + Integer.toString(adItem.getFirstTopicId());
        }
        Global.tracker.sendEvent("Ads", "Share Ad Clicked", label, 1);
    }
}
